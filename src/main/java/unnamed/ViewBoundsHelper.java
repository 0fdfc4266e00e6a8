/*
 * Sets a view's four bounds in one call through View.setLeftTopRightBottom.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewBoundsHelper extends ViewTransformHelper {

    public static boolean supported = true;

    @Override
    @SuppressLint("NewApi")
    public void setBounds(View view, int l, int t, int r, int b) {
        if (supported) {
            try {
                view.setLeftTopRightBottom(l, t, r, b);
            } catch (NoSuchMethodError e) {
                supported = false;
            }
        }
    }
}
