// Stands in for the support library's android.support.v4.view.accessibility.AccessibilityEventCompat,
// which the snackbar library (com.nispok:snackbar, built before AndroidX) calls; an app build maps
// it to AndroidX (Jetifier), so the support library is not a dependency here.
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventCompat {

    private AccessibilityEventCompat() {
    }

    public static AccessibilityRecordCompat asRecord(AccessibilityEvent event) {
        return new AccessibilityRecordCompat(event);
    }
}
