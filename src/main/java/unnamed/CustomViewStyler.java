/*
 * Applies the font named by a text view's customFont layout attribute through FontBinder.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.nitrico.fontbinder.FontBinder;
import com.obsavex.R;

/**
 * Styles the app's Custom* text views from their layout attributes: the font named by
 * customFont, loaded as the bindings load theirs. A view without the attribute keeps its font.
 */
public final class CustomViewStyler {

    private CustomViewStyler() {
    }

    public static void apply(Context context, TextView view, AttributeSet attrs) {
        // Resolves attrs against the CustomViewStyler styleable. The returned TypedArray must be
        // recycled, and the finally block does this even if setting the font throws.
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.CustomViewStyler);
        try {
            FontBinder.setFont(view, values.getString(R.styleable.CustomViewStyler_customFont));
        } finally {
            values.recycle();
        }
    }
}
