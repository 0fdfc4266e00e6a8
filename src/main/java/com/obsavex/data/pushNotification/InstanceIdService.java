/*
 * Handles a refreshed push token: it injects its dependencies, stores the token and the connecting
 * profile, and sends the token to the server only for a logged-in user whose VPN is not both
 * running and connected.
 */
package com.obsavex.data.pushNotification;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obsavex.AppController;
import com.obsavex.common.Utilities;
import com.obsavex.data.models.Header;
import com.obsavex.ui.ConnectionProfile;

import javax.inject.Inject;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.Logger;
import unnamed.ProfileStore;

public class InstanceIdService extends FirebaseInstanceIdService {
    @Inject
    public ApiClient apiClient;
    String deviceToken;

    @Override
    public void onTokenRefresh() {

        // Must run first so that apiClient is set before sendTokenToServer uses it.
        AppController.get(this).getAppComponent().inject(this);
        // Get updated InstanceID token.
        deviceToken = FirebaseInstanceId.getInstance().getToken();
        Utilities.saveString(this, "device_token", deviceToken);
        Logger.debug("InstanceIdService", "FirebaseInstanceId: " + deviceToken);
        ProfileStore.setProfile(ConnectionProfile.getConnectingProfile());

        // If user is already logged in
        if (Utilities.getBoolean(this, "login_chk")) {
            // Sends unless the VPN service is running and connected; if either check fails, the
            // token is sent.
            if (!Utilities.isVpnServiceRunning(this) || !Utilities.isVpnConnected()) {
                sendTokenToServer(deviceToken);
            }
        }
    }

    private void sendTokenToServer(String refreshedToken) {
        try {
            // Without a stored client id, nothing is sent.
            if (!TextUtils.isEmpty(Utilities.getString(InstanceIdService.this, "client_id"))) {
                apiClient.updateDeviceToken(refreshedToken, Utilities.getString(this, "client_id"), null, new ApiCallback<Header>() {
                    @Override
                    public void onResponse(Header response) {

                    }

                    @Override
                    public void onFailure(String errorMessage) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(String message) {
                        // Only a success is logged; the other outcomes do nothing.
                        Logger.debug("InstanceIdService", "Device token updated: " + message);
                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
