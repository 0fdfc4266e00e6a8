/*
 * Asks for VPN consent as soon as it is created and reports the outcome through
 * AtomManager.isSDKPermissionGranted and its result code. When consent is needed,
 * requestPermission opens the system dialog. Otherwise it calls onActivityResult directly with
 * RESULT_OK. onActivityResult sets result 1002 on OK. On cancel it sets 1003 and sends a local
 * "cancelPermission" broadcast, and in both cases it finishes the activity.
 */
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;

import com.lorrovia.sdk.android.AtomManager;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import com.obsavex.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VpnPermission extends Activity {

    /**
     * Ties the consent request to its result; onActivityResult ignores every other request code.
     */
    final public int requestCode = 71;
    final public String tag = "VpnPermission";

    public void requestPermission() {
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            AtomManager.isSDKPermissionGranted = true;
            VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission, ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException ane) {
                VpnStatus.logError(R.string.no_vpn_support_image);
            }
        } else {
            // The flag is set false here, but the simulated OK result below sets it back to true
            // before the activity finishes.
            AtomManager.isSDKPermissionGranted = false;
            onActivityResult(requestCode, Activity.RESULT_OK, null);
        }
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        if (request == requestCode) {
            if (result == Activity.RESULT_OK) {
                AtomManager.isSDKPermissionGranted = true;
                setResult(1002);
                finish();
            } else if (result == Activity.RESULT_CANCELED) {
                AtomManager.isSDKPermissionGranted = false;
                VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", R.string.state_user_vpn_permission_cancelled, ConnectionStatus.LEVEL_NOTCONNECTED);
                // On N and later, a warning about always-on VPN is also logged when consent is
                // cancelled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    VpnStatus.logError(R.string.nought_alwayson_warning);
                }
                Intent cancel = new Intent("cancelPermission");
                LocalBroadcastManager.getInstance(this).sendBroadcast(cancel);
                setResult(1003);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermission();
    }
}
