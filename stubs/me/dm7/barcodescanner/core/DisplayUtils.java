// Stands in for me.dm7.barcodescanner.core.DisplayUtils (barcodescanner 1.9.8; see
// BarcodeScannerView): the display orientation the scanner rotates frames for.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtils {
    public static int getScreenOrientation(Context context) {
        // Any orientation that is not landscape counts as portrait here; the library compares the
        // display's width and height.
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }
}
