/*
 * Receives a Drawable for either the placeholder state or the error state.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {

    void onPlaceholder(Drawable drawable);

    void onError(Drawable drawable);
}
