/*
 * Slide layout that inflates its child layout, installs a forward directional slider and its
 * renderer, and paints a right-aligned text label with a moving grey-white-grey shine. The
 * gradients need the view's width, so they are built once after the first global layout. While the
 * view is attached, scrollRunnable advances gradientIndex and invalidates every 50 ms. The loop
 * starts 100 ms after attach and stops on detach.
 */
package com.obsavex.core.common.views.slide_to_unlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obsavex.R;
import com.obsavex.core.common.views.slide_to_unlock.sliders.Direction;

import unnamed.DirectionalSlider;
import unnamed.IosSliderRenderer;

public class IosSlider extends SlideLayout {
    public Rect textBounds = new Rect();
    public Paint textPaint;
    public LinearGradient[] gradients;
    public String text;
    public int paddingRight;
    /**
     * Index of the gradient used as the text shader on the next draw; it wraps to 0 after the last
     * one.
     */
    public int gradientIndex = 0;
    /**
     * True only while attached; scrollRunnable checks it before re-posting itself.
     */
    public boolean animating = false;

    public IosSlider(Context context) {
        super(context);
        init();
    }

    public IosSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IosSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        View.inflate(getContext(), R.layout.ios_slider, this);
        setSlider(new DirectionalSlider(Direction.FORWARD));
        setRenderer(new IosSliderRenderer(this));
        setAllowEventsAfterFinishing(true);
        setChildId(R.id.ios_child);

        text = "";
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ios_text_size));
        paddingRight = getResources().getDimensionPixelSize(R.dimen.ios_padding_right);

        // Build the gradients
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshGradients(IosSlider.this);
                // The listener removes itself after the first call, so the gradients reflect the
                // width at the first layout only.
                IosSlider.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public final void buildGradients() {
        int time = 100;
        int length = 5;
        int span = 3;
        gradients = new LinearGradient[time];
        // The arithmetic is integer before the float conversion. Width 500 gives 500*3/100 = 15,
        // so gradient i spans 15i to 15(i+5), a 75 px band. Over 100 steps the band's start moves
        // up to 1485 px, three widths, so the shine crosses the view and then stays off it for
        // most of the cycle.
        float dl = getWidth() * span / time;

        int[] colors = {0xFF888888, 0xFFFFFFFF, 0xFF888888};
        for (int i = 0; i < time; i++) {
            // CLAMP extends the grey end colors beyond the band, so text outside it is drawn plain
            // grey.
            gradients[i] = new LinearGradient(dl * i, 0, dl * (i + length), 0, colors, null, Shader.TileMode.CLAMP);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        animating = true;
        postDelayed(scrollRunnable, 100);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animating = false;
        // Removing the pending callback stops a queued tick, and the cleared flag stops a tick
        // that is already running from re-posting.
        removeCallbacks(scrollRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // The text's right edge sits paddingRight from the view's right edge.
        final int x = getWidth() - textBounds.width() - paddingRight;
        // This centers the baseline vertically; ascent is negative, so height 100, ascent −30 and
        // descent 8 give (100 − 8 + 30) / 2 = 61.
        final int y = (int) (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;

        if (gradients != null && gradients.length > 0) {
            textPaint.setShader(gradients[gradientIndex]);
        }
        canvas.drawText(text, x, y, textPaint);
    }

    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            gradientIndex++;
            if (gradientIndex >= gradients.length) {
                gradientIndex = 0;
            }
            invalidate();
            if (animating) {
                postDelayed(getScrollRunnable(IosSlider.this), 50);
            }
        }
    };

    public static void refreshGradients(IosSlider iosSlider) {
        iosSlider.buildGradients();
    }

    public static Runnable getScrollRunnable(IosSlider iosSlider) {
        return iosSlider.scrollRunnable;
    }
}
