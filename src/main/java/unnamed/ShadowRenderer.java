/*
 * Paints soft drop shadows as gradients. Corners use a radial gradient drawn as a pie arc, and
 * edges use a vertical linear gradient, each inside a canvas save/restore with the caller's matrix
 * applied. setShadowColor derives three copies of one color at falling alpha. The static color and
 * stop arrays are rewritten on each draw, so all instances share them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public class ShadowRenderer {

    /**
     * Static and overwritten on every draw, so concurrent drawing from several threads would share
     * this data.
     */
    public static final int[] linearColors = new int[3];
    public static final float[] linearPositions = new float[]{0f, .5f, 1f};
    public static final int[] radialColors = new int[4];
    /**
     * Entries 1 and 2 are recomputed for each corner from the elevation and radius.
     */
    public static final float[] radialPositions = new float[]{0f, .0f, 50f / 100f, 1f};

    public final Path path = new Path();

    public final Paint cornerPaint;
    public final Paint edgePaint;
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();

    public int red;
    public int alpha;
    public int blue;

    public ShadowRenderer() {
        this(Color.BLACK);
    }

    public ShadowRenderer(int color) {
        setShadowColor(color);

        clearPaint.setColor(Color.TRANSPARENT);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(cornerPaint);
    }

    public Paint getShadowPaint() {
        return shadowPaint;
    }

    public void setShadowColor(int color) {
        // The same color is stored at alpha 0x44, 0x14 and 0x00: from strongest shadow to fully
        // faded.
        alpha = ColorUtils.setAlphaComponent(color, 0x44);
        red = ColorUtils.setAlphaComponent(color, 0x14);
        blue = ColorUtils.setAlphaComponent(color, 0x00);
        shadowPaint.setColor(alpha);
    }

    public void drawCorner(
            Canvas canvas,
            Matrix matrix,
            RectF shadowBounds,
            int shadowElevation,
            float startAngle,
            float sweepAngle) {
        // A negative sweep draws an inverted corner: the bounds are not expanded, and the gradient
        // fades in toward the rim rather than out.
        boolean inverse = sweepAngle < 0;
        final Path arcPath = path;
        if (inverse) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = blue;
            radialColors[2] = red;
            radialColors[3] = alpha;
        } else {
            // The pie path is built from the unexpanded bounds so it can later clip out the
            // shape's own corner.
            arcPath.rewind();
            arcPath.moveTo(shadowBounds.centerX(), shadowBounds.centerY());
            arcPath.arcTo(shadowBounds, startAngle, sweepAngle);
            arcPath.close();

            // Grows the bounds by the elevation on every side. This mutates the caller's RectF.
            shadowBounds.inset(-shadowElevation, -shadowElevation);
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = alpha;
            radialColors[2] = red;
            radialColors[3] = blue;
        }
        float shadowRadius = shadowBounds.width() / 2f;
        // Stops before a zero or negative radius can be used as a divisor.
        if (shadowRadius <= 0) {
            return;
        }

        // Example: bounds 10 wide with elevation 5 grow to 20, so the radius is 10. That gives
        // startRatio 0.5, midRatio 0.25 and stops 0, 0.5, 0.75, 1.
        float startRatio = 1 - (((float) shadowElevation) / shadowRadius);
        final float midRatio = (1 - startRatio) / 2f;
        radialPositions[1] = startRatio;
        radialPositions[2] = midRatio + startRatio;

        RadialGradient gradient =
                new RadialGradient(
                        shadowBounds.centerX(), shadowBounds.centerY(),
                        shadowRadius,
                        radialColors,
                        radialPositions,
                        Shader.TileMode.CLAMP);

        cornerPaint.setShader(gradient);
        canvas.save();
        canvas.concat(matrix);
        // Squashes the circular gradient into an ellipse when the bounds are not square.
        canvas.scale(1, shadowBounds.height() / shadowBounds.width());
        if (!inverse) {
            // The difference clip keeps the shadow out of the area covered by the shape itself.
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcPath, clearPaint);
        }
        canvas.drawArc(shadowBounds, startAngle, sweepAngle, true, cornerPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF shadowBounds, int shadowElevation) {
        // These two steps together extend the rect upward by the elevation. For example, top 10
        // and bottom 20 with elevation 4 become top 6 and bottom 20.
        shadowBounds.bottom += shadowElevation;
        shadowBounds.offset(0, -shadowElevation);


        // The gradient runs from fully faded at the top to the strongest shadow at the bottom.
        linearColors[0] = blue;
        linearColors[1] = red;
        linearColors[2] = alpha;
        Shader shader =
                new LinearGradient(
                        shadowBounds.left, shadowBounds.top,
                        shadowBounds.left, shadowBounds.bottom,
                        linearColors,
                        linearPositions,
                        Shader.TileMode.CLAMP);
        edgePaint.setShader(shader);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(shadowBounds, edgePaint);
        canvas.restore();
    }
}
