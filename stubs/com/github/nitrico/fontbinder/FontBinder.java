// Stands in for com.github.nitrico.fontbinder.FontBinder (not served on Maven Central): sets a
// TextView's typeface from the app's assets, fonts/<name>.ttf, loading each font once; a font the
// app does not ship leaves the view's typeface as it is.
package com.github.nitrico.fontbinder;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class FontBinder {

    private static final Map<String, Typeface> FONTS = new HashMap<>();

    private FontBinder() {
    }

    public static void setFont(TextView view, String fontName) {
        if (view == null || fontName == null) {
            return;
        }
        Typeface typeface;
        synchronized (FONTS) {
            if (!FONTS.containsKey(fontName)) {
                Typeface loaded = null;
                try {
                    loaded = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + fontName + ".ttf");
                } catch (RuntimeException e) {
                    // not shipped
                }
                FONTS.put(fontName, loaded);
            }
            typeface = FONTS.get(fontName);
        }
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
