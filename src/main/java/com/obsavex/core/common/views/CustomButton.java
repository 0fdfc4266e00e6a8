/*
 * AppCompat button that passes itself and its XML attribute set to CustomViewStyler.apply right
 * after the superclass constructor runs.
 */
package com.obsavex.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import unnamed.CustomViewStyler;

public class CustomButton extends AppCompatButton {

    /**
     * Built from code with no attribute set, so CustomViewStyler is not called.
     */
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomViewStyler.apply(context, this, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomViewStyler.apply(context, this, attrs);
    }

}
