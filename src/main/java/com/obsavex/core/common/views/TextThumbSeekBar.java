/*
 * Seek bar that writes its current progress number in bold white text centered over the thumb. It
 * recomputes the text position on every draw from the padding, the thumb offset and the progress
 * ratio.
 */
package com.obsavex.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.obsavex.R;

public class TextThumbSeekBar extends AppCompatSeekBar {

    public TextPaint textPaint;
    public int thumbSize;

    public TextThumbSeekBar(Context context) {
        this(context, null);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        // Passing the platform seekBarStyle attribute keeps the standard seek bar look when no
        // style is given.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        thumbSize = getResources().getDimensionPixelSize(R.dimen.thumb_size);
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String progress = String.valueOf(getProgress());
        Rect bounds = new Rect();
        textPaint.getTextBounds(progress, 0, progress.length(), bounds);
        int start = getPaddingLeft() - getThumbOffset();
        int end = getPaddingRight() - getThumbOffset();
        // start and end are each side's padding minus the thumb offset, and width is the track
        // span they leave.
        int width = getWidth() - start - end;
        float progressRatio = (float) getProgress() / getMax();
        // The x term moves the text from start + thumbSize/2 at 0% to start + width − thumbSize/2
        // at 100%, following the thumb's center. Example: width 400, start 10, thumbSize 40 and
        // progress 25 of 100 give 100 + 10 + 10 = 120. The baseline is half the height plus half
        // the text height, which centers the digits vertically.
        canvas.drawText(progress,
            width * progressRatio + start + thumbSize * (0.5f - progressRatio),
            getHeight() / 2.0f + bounds.height() / 2.0f,
            textPaint);
    }
}
