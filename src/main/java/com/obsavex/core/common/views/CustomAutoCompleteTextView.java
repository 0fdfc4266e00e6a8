/*
 * Autocomplete text field that passes itself and its XML attribute set to CustomViewStyler.apply
 * right after the superclass constructor runs.
 */
package com.obsavex.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import unnamed.CustomViewStyler;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Built from code with no attribute set, so CustomViewStyler is not called.
     */
    public CustomAutoCompleteTextView(Context context) {
        super(context);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomViewStyler.apply(context, this, attrs);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomViewStyler.apply(context, this, attrs);
    }

}
