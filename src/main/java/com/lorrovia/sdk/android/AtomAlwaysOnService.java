package com.lorrovia.sdk.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNService;

import de.blinkt.openvpn.core.OpenVPNService;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

/**
 * Atom's own Always on vpn service.
 * Based on the last successful dialed protocol this service starts the matching VPN service.
 */
public class AtomAlwaysOnService extends Service {

    private  static  final String TAG = AtomAlwaysOnService.class.getName();
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
    private String getServiceAction(){

        // The connect action is the default, and it is replaced when no VPN profile flag has been
        // saved.
        String assServiceAction = "ACTION_ALWAYS_ON_CONNECT";
        if (!Common.getSavedBooleanMultiProcess(AtomManager.getInstance().mContext, "isVPNProfileSet")) {
            // this action does not trigger VPN connect, it will show a notification
            assServiceAction = "SHOW_NO_PROFILE_NOTIFICATION";
        }

        return  assServiceAction;
    }
    /**
     * Forwards a "stopService" action to the strongSwan state service and the OpenVPN service
     * and stops this service.
     */
    private boolean stopServiceIfRequire(Intent intent){
        // A null intent is never treated as a stop request, so the method falls through to
        // reconnecting.
        if(null != intent)
        {
            String action = intent.getAction();
            // The action is matched case-insensitively, and the same action is forwarded unchanged
            // to both VPN services.
            if ("stopService".equalsIgnoreCase(action)) {

                //change vpn state to disconnected and cancel notification
                Intent stopConnectIntent = new Intent(AtomAlwaysOnService.this, VpnStateService.class);
                stopConnectIntent.setAction(action);
                startService(stopConnectIntent);

                Intent startIntent = new Intent(AtomAlwaysOnService.this, OpenVPNService.class);
                startIntent.setAction(action);
                startService(startIntent);

                // The notification is removed along with foreground state before the service stops
                // itself.
                stopForeground(true);
                stopSelf();

                return  true;
            }
        }
        return  false;
    }
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Stops the VPN services if requested, otherwise starts the service of the last successful dialed protocol.
     * @param intent intent received for the start command
     * @param flags flag of the intent
     * @param startId id of the start command.
     * @return returns the sticky mode of the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(null != intent)
            String.format("action: %s",intent.getAction());
        else
            String.format("intent is null");

        if(stopServiceIfRequire(intent))
            return START_NOT_STICKY;

        Intent connectIntent = new Intent();

        String assServiceAction = getServiceAction();
        // now get the saved last successful dialed protocol
        String lastSuccessfulDialedProtocol = Common.getSaveData(AtomAlwaysOnService.this, "LastSuccessfulDialedProtocol");
        // A switch on a null String throws NullPointerException, so null becomes "", which matches
        // no case and starts nothing.
        if (null == lastSuccessfulDialedProtocol)
            lastSuccessfulDialedProtocol = "";
        // There is no default case. An unknown protocol starts no service, yet the connect action
        // still returns START_STICKY.
        switch (lastSuccessfulDialedProtocol) {
            case "UDP":
            case "TCP":
            {
                // The always-on flag is set before the service starts, so the started service sees
                // it from its first command.
                ConnectionDetails.getConnectionDetails().setAlwaysOnVPNTriggered(true);
                connectIntent.setAction(assServiceAction);
                connectIntent.setClass(AtomAlwaysOnService.this, OpenVPNService.class);
                startService(connectIntent);
            }
            break;
            case "WireGuard":
            {
                ConnectionDetails.getConnectionDetails().setAlwaysOnVPNTriggered(true);
                connectIntent.setAction(assServiceAction);
                connectIntent.setClass(AtomAlwaysOnService.this, WireGuardVPNService.class);
                startService(connectIntent);

            }
            break;
            case "IKEV":
            {
                // The strongSwan state service receives the action first, even the no-profile
                // notification action, and only then is the profile loaded.
                Intent IKEVStateIntent = new Intent(AtomAlwaysOnService.this, VpnStateService.class);
                IKEVStateIntent.setAction(assServiceAction);
                startService(IKEVStateIntent);

                // In the no-profile case the method returns here, before the stored profile is
                // read or CharonVpnService is started.
                if("SHOW_NO_PROFILE_NOTIFICATION".equalsIgnoreCase(assServiceAction))
                    return START_NOT_STICKY;

                ConnectionDetails.getConnectionDetails().setAlwaysOnVPNTriggered(true);
                VpnProfileDataSource mDataSource = new VpnProfileDataSource(AtomAlwaysOnService.this).open();
                // Profile id 1 is the only profile read, and the same id is passed on as "_id".
                VpnProfile profile = mDataSource.getVpnProfile(1L);

                connectIntent.setClass(this, CharonVpnService.class);
                connectIntent.putExtra("_id", 1L);
                connectIntent.putExtra("username", profile.getUsername());
                connectIntent.putExtra("password", profile.getPassword());
                connectIntent.putExtra("org.strongswan.android.MainActivity.REQUIRES_PASSWORD", profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
                connectIntent.putExtra("org.strongswan.android.MainActivity.PROFILE_NAME", profile.getName());
                connectIntent.setAction(assServiceAction);
                // The data source is closed before the service starts. All profile values have
                // already been copied into the intent.
                mDataSource.close();
                startService(connectIntent);
            }
            break;
        }

        // only the always-on connect action keeps the service sticky
        if (!"ACTION_ALWAYS_ON_CONNECT".equalsIgnoreCase(assServiceAction) )
            return START_NOT_STICKY;

        return START_STICKY;
    }
}
