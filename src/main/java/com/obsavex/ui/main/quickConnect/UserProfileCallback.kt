/*
 * On a successful user profile response, disconnects the current VPN through the atomManager and
 * then copies each user field onto the connecting profile, including the sVPN username and
 * password that ConnectVpnCallback later reads. All three failure callbacks do nothing, so the
 * profile is left unchanged.
 */
package com.obsavex.ui.main.quickConnect

import com.obsavex.AppController
import com.obsavex.data.models.UserModel
import com.obsavex.ui.ConnectionProfile
import unnamed.ResponseCallback

/** Callback for user profile refresh. */
internal class UserProfileCallback : ResponseCallback<UserModel?> {
    override fun onSuccess(userModel: UserModel?) {
        // The disconnect is skipped silently if the app instance or its atomManager is null.
        AppController.getInstance()?.atomManager?.disconnect(QuickConnectPresenter.activity)
        ConnectionProfile.getConnectingProfile().setEmail(userModel?.getEmail())
        ConnectionProfile.getConnectingProfile().setClientId(userModel?.getClientId())
        ConnectionProfile.getConnectingProfile().setUuid(userModel?.getUuid())
        ConnectionProfile.getConnectingProfile().setUsername(userModel?.getUsername())
        ConnectionProfile.getConnectingProfile().setFirstname(userModel?.getFirstname())
        ConnectionProfile.getConnectingProfile().setLastname(userModel?.getLastname())
        ConnectionProfile.getConnectingProfile().setPlan(userModel?.getPlan())
        ConnectionProfile.getConnectingProfile().setExpiry(userModel?.getExpiry())
        // If userModel is null, the fields above have already been set to null and this line
        // throws, so the remaining fields keep their old values.
        val isPremium = userModel?.getiIsPremium()!!
        ConnectionProfile.getConnectingProfile().setiIsPremium(isPremium)
        ConnectionProfile.getConnectingProfile().setsVPNUserName(userModel.getsVPNUserName())
        ConnectionProfile.getConnectingProfile().setsVPNPassword(userModel.getsVPNPassword())
        ConnectionProfile.getConnectingProfile().setsSKU(userModel.getsSKU())
        ConnectionProfile.getConnectingProfile().setsGUID(userModel.getsGUID())
        ConnectionProfile.getConnectingProfile().setIsTrialAvailable(userModel.getiIsTrialAvailable())
        ConnectionProfile.getConnectingProfile().setiIsUserMapped(userModel.getiIsUserMapped())
    }

    override fun onError(message: String) {}
    override fun onNetworkError(message: String) {}
    override fun onFailure(code: Int, message: String) {}
}
