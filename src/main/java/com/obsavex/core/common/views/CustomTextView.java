/*
 * Plain text view that passes itself and its XML attribute set to CustomViewStyler.apply right
 * after the superclass constructor runs.
 */
package com.obsavex.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.CustomViewStyler;

public class CustomTextView extends TextView {

    /**
     * Built from code with no attribute set, so CustomViewStyler is not called.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomViewStyler.apply(context, this, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomViewStyler.apply(context, this, attrs);
    }

}
