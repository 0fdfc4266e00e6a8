/*
 * AppCompat radio button that passes itself and its XML attribute set to CustomViewStyler.apply
 * right after the superclass constructor runs.
 */
package com.obsavex.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import unnamed.CustomViewStyler;

public class CustomRadioButton extends AppCompatRadioButton {

    /**
     * Built from code with no attribute set, so CustomViewStyler is not called.
     */
    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomViewStyler.apply(context, this, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomViewStyler.apply(context, this, attrs);
    }

}
