// Stand-in for InternetAvailabilityChecker's listener interface (com.treebo:internetavailabilitychecker is not served).
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
