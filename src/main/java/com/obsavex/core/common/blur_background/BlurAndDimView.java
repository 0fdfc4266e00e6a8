/*
 * Paints a cropped, downsampled bitmap stretched over the menu-width strip at the left, tints that
 * strip with a translucent drawer color, and covers the rest of the view with a second rectangle.
 * setImage builds the bitmap and all three rectangles from the current view size, then triggers a
 * redraw. onDraw draws nothing until setImage has run.
 */
package com.obsavex.core.common.blur_background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obsavex.R;

public class BlurAndDimView extends View {
    public int menuWidth;
    public int sampleSize;
    public Rect dimmedRect;
    public Bitmap image;
    public Rect sourceRect;
    public Rect blurredRect;
    public Paint bitmapPaint;
    public Paint borderPaint;
    public Paint dimPaint;

    public BlurAndDimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public BlurAndDimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    public BlurAndDimView(Context context) {
        this(context, null);
        initPaints();
    }

    public final void initPaints() {
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint();
        dimPaint = new Paint();
        dimPaint.setColor(getResources().getColor(R.color.colorDrawerBg));
        // 178 of 255 is about 70% opacity.
        dimPaint.setAlpha(178);
        menuWidth = getResources().getDimensionPixelSize(R.dimen.browse_menu_width);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap image = this.image;
        if (image != null) {
            canvas.drawBitmap(image, sourceRect, blurredRect, bitmapPaint);
            canvas.drawRect(blurredRect, dimPaint);
            // borderPaint keeps the Paint defaults, an opaque black fill.
            canvas.drawRect(dimmedRect, borderPaint);
        }
    }

    public void setImage(Bitmap scaledBitmap, int sampleSize) {
        // The view must already be laid out, because a zero height gives a zero-sized crop and
        // createBitmap throws; a zero sampleSize divides by zero. Example: menuWidth 300, height
        // 1200 and sampleSize 4 crop 75×300 from the top-left, which blurredRect later stretches
        // back to 300×1200.
        image = Bitmap.createBitmap(scaledBitmap, 0, 0, menuWidth / sampleSize, getHeight() / sampleSize);
        sourceRect = new Rect(0, 0, image.getWidth(), image.getHeight());
        blurredRect = new Rect(0, 0, menuWidth, getHeight());
        dimmedRect = new Rect(menuWidth, 0, getWidth(), getHeight());
        this.sampleSize = sampleSize;
        invalidate();
    }
}
