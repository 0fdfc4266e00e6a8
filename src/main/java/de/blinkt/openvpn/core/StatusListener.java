/*
 * Bridges a bound OpenVPNStatusService to the SDK's listeners. bindStatusService binds the
 * service; onServiceConnected then either registers statusCallback and replays the service's past
 * log items from a pipe, or, for an in-process service, only hands over the log cache directory.
 * Each updateStateString call records the level, may start the 15 s timeout timer, updates the
 * shared flags by ConnectionStatus ordinal, fires connect, disconnect or failure listeners, and
 * ends with one notifyStateChange. The setters must run before statuses arrive, because
 * stateListeners and unableToConnectListener are used without null checks, and the static fields
 * carry state across instances.
 */
package de.blinkt.openvpn.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.Location;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.ConnectedLocationListener;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.lorrovia.sdk.android.DisconnectedOnCOCListener;
import com.lorrovia.sdk.android.DisconnectionMethodType;
import com.lorrovia.sdk.android.Errors;
import com.lorrovia.sdk.android.EventListener;
import com.lorrovia.sdk.android.IperfTest;
import com.lorrovia.sdk.android.UnableToConnectListener;
import com.lorrovia.sdk.android.VPNStateListener;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.TrafficUpdate;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.remote.AtomRepository;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.obsavex.R;
import android.preference.PreferenceManager;

/**
 * Turns status callbacks from the bound OpenVPNStatusService into SDK state, analytics and failure
 * listener calls. The static fields are shared by every instance.
 */
public class StatusListener implements VpnStatus.LogListener {
    /**
     * Set to a yyyy-MM-dd HH:mm:ss.SSS time on the first Connected of a session and persisted
     * under the lastConnectedTime preference. Almost every other state, and the delayed disconnect
     * report, reset it to an empty string.
     */
    public static String lastConnectedTime;
    /**
     * Stamped when a wait or connect level arrives with a new attempt count. It is stamped again
     * on every reconnecting level, which uses the SimpleDateFormat pattern rather than
     * Common.getCurrentTime.
     */
    public static String connectionStartTime;
    /**
     * connectionActive and waitingForReply steer how case 5 reads a process exit. waitingForReply
     * is true only after a Connected level.
     */
    public static boolean connectionActive = true;
    /**
     * Read only in case 5, as the detail of a set-up failure; this class never assigns it, and an
     * empty or null value falls through to the generic invalid-config message.
     */
    public static String lastErrorMessage;
    public static boolean waitingForReply;
    /**
     * Becomes true once a server-reply, wait, case 6 or reconnecting status is seen, and false
     * after failures and disconnects. It gates the connected timestamp and the analytics event,
     * and it selects case 5's set-up failure branch.
     */
    public boolean networkAvailable = false;
    /**
     * Holds a string resource id, so the timer compares it with R.string ids, not with
     * ConnectionStatus values.
     */
    public int currentState;
    /**
     * The attempt count that last started the timeout timer. Example: a wait level with attempts 2
     * starts the timer and stores 2; a retry level still at 2 does nothing; once the timer resets
     * this to 0, the next level at 2 starts a new timer.
     */
    public int lastConnectionAttempts;
    /**
     * Null means no timer is running; ticks, onFinish and case 6 clear it so that the next
     * scheduleTimeoutTimer call can build one.
     */
    public CountDownTimer timeoutTimer;
    public Context context;
    public boolean connectionTimedOut;
    /**
     * Set through setCancelPendingFlag and read only when the no-process level arrives, where it
     * turns the disconnect into a cancelled one.
     */
    public boolean cancelPending;
    public int reconnectAttempts;
    public boolean authFailed;
    /**
     * Captured in bindStatusService and used only when the service turns out to run in this
     * process.
     */
    public File cacheDir;
    /**
     * Iterated without null checks in most notify methods, so setStateListeners must run before
     * any status, traffic or connected callback arrives.
     */
    public List<VPNStateListener> stateListeners;
    /**
     * Called directly from the failure cases and the delayed reports; only the timeout's onFinish
     * checks it for null, so it must be set before statuses arrive.
     */
    public UnableToConnectListener unableToConnectListener;
    /**
     * notifyAnalyticsEvent tolerates null, but the disconnect event and the unable-to-browse
     * report call it directly, so it must be set before those run.
     */
    public EventListener analyticsListener;
    /**
     * Optional; null skips the location lookups after connect.
     */
    public List<ConnectedLocationListener> connectedLocationListeners;
    public DisconnectedOnCOCListener cocListener;
    /**
     * The last status handed in by the service; it is only stored here.
     */
    public ConnectionStatus connectionStatus;
    /**
     * Optional; used only to cancel an outstanding connected-location request on disconnect.
     */
    public AtomRepository repository;

    /**
     * Binder stub handed to the service in onServiceConnected. Its methods run on binder threads,
     * so the delayed reports and the timer go through Handlers on the main looper.
     */
    public IStatusCallbacks statusCallback = new IStatusCallbacks.Stub() {
        // Runs the whole state pipeline: store the level, forward it to VpnStatus, possibly start
        // the timeout timer, update flags and fire listeners per status, apply the reconnecting
        // override, then dispatch exactly one state string. dispatchMessage starts as Connecting,
        // which survives for case 6 and for case 4 while the network is up.
        @Override
        public void updateStateString(String msg, String localizedMsg, int level, ConnectionStatus connection_status) throws RemoteException {
            // Keeps the latest level, a string resource id, for the timeout timer to inspect.
            currentState = level;
            // VpnStatus is updated first, so its own listeners see the state before this object's
            // listeners do.
            VpnStatus.updateStateString(msg, localizedMsg, level, connection_status);
            connectionStatus = connection_status;
            String dispatchMessage = "Connecting";
            // Fetched once, so the delayed case-4 report uses the details seen now; other calls
            // below fetch them again.
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            // The timeout timer starts once per new attempt count. Repeated wait or connect levels
            // within the same attempt don't restart it, and scheduleTimeoutTimer also does nothing
            // while a timer reference is held.
            if (level == R.string.state_tcp_connect || level == R.string.state_wait || level == R.string.state_waitconnectretry) {
                if (lastConnectionAttempts != connectionDetails.getConnectionAttempts()) {
                    connectionStartTime = Common.getCurrentTime(Calendar.getInstance());
                    lastConnectionAttempts = connectionDetails.getConnectionAttempts();
                    scheduleTimeoutTimer();
                }
            }
            // The cases key on ConnectionStatus ordinals, so reordering that enum silently remaps
            // every branch below.
            switch (connection_status.ordinal()) {
                case 0: {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // The timestamp is written only while no connected event has been sent, and
                    // the stored value is read back after. Repeated connected callbacks therefore
                    // keep the first time of the session.
                    if (networkAvailable && !AtomManager.isConnectedEventSent) {
                        Calendar calendar = Calendar.getInstance();
                        // Locale.US keeps the digits and separators fixed whatever the device
                        // locale is.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                        lastConnectedTime = sdf.format(calendar.getTime());
                        sharedPreferences.edit().putString("lastConnectedTime", lastConnectedTime).apply();
                    }
                    lastConnectedTime = sharedPreferences.getString("lastConnectedTime", lastConnectedTime);
                    // notifyConnected runs before the flags below change, so it still sees
                    // networkAvailable from earlier statuses; a connect reached without one of
                    // them sends no connected analytics event.
                    notifyConnected();
                    connectionActive = true;
                    // waitingForReply set to true is what lets a later no-process level count as a
                    // normal disconnect in case 5.
                    waitingForReply = true;
                    reconnectAttempts = 0;
                    // Clearing connectionTimedOut lets the next session's no-process level be
                    // reported again.
                    connectionTimedOut = false;
                    dispatchMessage = "Connected";
                    break;
                }
                case 4: {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // After 2 s the failure is reported only if the manager then reads
                    // DISCONNECTED, so a quick recovery stays silent.
                    mainHandler.postDelayed(() -> reportDisconnectedFailure(level, connectionDetails), 2000L);
                    // The delayed report is posted whatever the network state; only the dispatched
                    // text depends on it.
                    if (!networkAvailable) {
                        dispatchMessage = "No network available";
                    }
                    break;
                }
                // Nothing in this class clears authFailed, so later drops and timeouts in this
                // object are also reported as authentication failures.
                case 7:
                    // Authentication failure clears connectionActive, so a following no-process
                    // level reaches no report branch in case 5, not even the cancel one.
                    connectionActive = false;
                    networkAvailable = false;
                    waitingForReply = false;
                    lastConnectedTime = "";
                    dispatchMessage = "Authentication failed";
                    reconnectAttempts = 0;
                    authFailed = true;
                    unableToConnectListener.onUnableToConnect(new AtomException(5038, Errors.getErrorMessage(
                            5038), new AtomException(7, Errors.getErrorMessage(
                            5038))), ConnectionDetails.getConnectionDetails());
                    break;
                case 2:
                    // A server reply leaves waitingForReply as it was and only resets the
                    // reconnect counter.
                    networkAvailable = true;
                    lastConnectedTime = "";
                    connectionActive = true;
                    dispatchMessage = "Server replied";
                    reconnectAttempts = 0;
                    break;
                case 3:
                    networkAvailable = true;
                    lastConnectedTime = "";
                    connectionActive = true;
                    // Clearing waitingForReply means a no-process level that follows is treated as
                    // a set-up failure through the networkAvailable branch, not as a normal
                    // disconnect.
                    waitingForReply = false;
                    dispatchMessage = "Waiting for server reply";
                    break;
                case 10:
                    // Reported at once. Leaving connectionActive true with networkAvailable and
                    // waitingForReply false means a following no-process level reaches none of
                    // case 5's report branches unless a cancel is pending, so only this failure is
                    // sent.
                    unableToConnectListener.onUnableToConnect(new AtomException(5040, Errors.getErrorMessage(
                            5040), new AtomException(10, context.getString(level))), ConnectionDetails.getConnectionDetails());
                    networkAvailable = false;
                    connectionActive = true;
                    waitingForReply = false;
                    lastConnectedTime = "";
                    dispatchMessage = "Generic Vpn Error";
                    break;
                // Same flag pattern as case 10, so a following no-process level adds no second
                // report.
                case 9:
                    networkAvailable = false;
                    connectionActive = true;
                    waitingForReply = false;
                    unableToConnectListener.onUnableToConnect(new AtomException(5040, Errors.getErrorMessage(
                            5040), new AtomException(9, context.getString(level))), ConnectionDetails.getConnectionDetails());
                    lastConnectedTime = "";
                    dispatchMessage = "unknown";
                    reconnectAttempts = 0;
                    break;
                case 5:
                    dispatchMessage = "Disconnected";

                    // Only the no-process level ends a session with a listener outcome, and never
                    // after a timeout, which onFinish has already reported. The checks run in this
                    // order: a pending cancel, then a normal disconnect after Connected, then
                    // failures while still setting up.
                    if (level == R.string.state_noprocess &&
                            !connectionTimedOut) {
                        if (connectionActive) {
                            if (cancelPending) {
                                notifyDisconnected(true);
                                reconnectAttempts = 0;
                            } else if (waitingForReply) {
                                // A normal disconnect after a Connected level; the listeners get
                                // onDisconnected.
                                notifyDisconnected(false);
                                reconnectAttempts = 0;
                            } else if (networkAvailable) {
                                // Set-up failure: networkAvailable is true but no Connected was
                                // seen. The counter and flag are cleared before the failure to
                                // report is chosen.
                                reconnectAttempts = 0;
                                networkAvailable = false;

                                // The flag is consumed here so a later drop isn't also taken as a
                                // wifi switch. The report waits 2 s and fires only if the manager
                                // isn't CONNECTED by then.
                                if (Common.getSavedBoolean(context, "CANCEL_COMMAND_SENT")) {
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.postDelayed(() -> reportWifiSwitchFailure(), 2000L);
                                    Common.saveBoolean(context, "CANCEL_COMMAND_SENT", false);
                                } else if (authFailed) {
                                    unableToConnectListener.onUnableToConnect(new AtomException(5038, Errors.getErrorMessage(
                                            5038), new AtomException(7, Errors.getErrorMessage(
                                            5038))), ConnectionDetails.getConnectionDetails());
                                } else if (!TextUtils.isEmpty(lastErrorMessage)) {
                                    unableToConnectListener.onUnableToConnect(new AtomException(5040, Errors.getErrorMessage(
                                            5040), new AtomException(0, lastErrorMessage)), ConnectionDetails.getConnectionDetails());
                                } else {
                                    // Last resort: the message joins the level's string, the
                                    // localized message and the raw message, separated by " : ".
                                    unableToConnectListener.onUnableToConnect(new AtomException(5040, Errors.getErrorMessage(
                                            5040),
                                            new AtomException(0, "Invalid ovpn config : "
                                                    + context.getString(level) + " : " + localizedMsg + " : " + msg)), ConnectionDetails.getConnectionDetails());
                                }

                            }
                        }
                        // Clearing cancelPending keeps the next session's disconnect from being
                        // reported as a user cancel.
                        cancelPending = false;
                        lastConnectedTime = "";
                    }

                    // These resets apply to every level of this status, not only the no-process
                    // one.
                    networkAvailable = false;
                    waitingForReply = false;
                    lastConnectedTime = "";
                    break;
                case 6:
                    // Listeners hear onConnecting before the flags reset for a fresh attempt.
                    notifyConnecting();
                    connectionActive = true;
                    networkAvailable = true;
                    lastConnectedTime = "";
                    waitingForReply = false;
                    reconnectAttempts = 0;
                    connectionTimedOut = false;
                    // Dropping the reference lets scheduleTimeoutTimer create a fresh timer for
                    // the next attempt.
                    timeoutTimer = null;
                    break;
                // Ordinals without a case, such as 1 and 8, change no flags and dispatch
                // Disconnected.
                default:
                    dispatchMessage = "Disconnected";
                    break;
            }
            // Levels are compared through their resource strings, ignoring case, not by id.
            if (context.getString(level).equalsIgnoreCase(context.getString(R.string.state_reconnecting))) {
                // The isReconnectingCalled flag and the start_time value record the reconnect in
                // saved data; this class writes them but never reads them.
                Common.saveBoolean(context, "isReconnectingCalled", true);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
                Common.saveData(context, "start_time", Common.getCurrentTime(Calendar.getInstance()));
                connectionStartTime = sdf.format(calendar.getTime());
                // Whatever the case above set, a reconnecting level overrides the flags and the
                // dispatched text.
                connectionActive = true;
                networkAvailable = true;
                lastConnectedTime = "";
                waitingForReply = false;

                // The counter is reset by several states above and grows on every reconnecting
                // level. With counts 0 to 5 the result is "Reconnecting"; from the seventh
                // reconnect on, each one reports a failure.
                if (reconnectAttempts >= 6) {
                    unableToConnectListener.onUnableToConnect(new AtomException(5040, Errors.getErrorMessage(
                            5040), new AtomException(0, context.getString(level))), ConnectionDetails.getConnectionDetails());
                    // From here the dispatched text is DISCONNECTED in upper case, unlike the
                    // Disconnected used elsewhere.
                    dispatchMessage = "DISCONNECTED";
                } else {
                    dispatchMessage = "Reconnecting";
                }
                reconnectAttempts++;
            }
            // Exactly one state string is dispatched per status callback, after all flag changes.
            notifyStateChange(dispatchMessage);
        }

        @Override
        public void connectedVPN(String cmd) throws RemoteException {
            VpnStatus.setConnectedVPNProfile(cmd);
        }

        @Override
        public void updateByteCount(long deltain, long deltaout, long rateIn, long rateOut) throws RemoteException {
            // VpnStatus receives only the deltas; TrafficUpdate turns the rates and deltas into
            // the four strings for the listeners.
            VpnStatus.updateByteCount(deltain, deltaout);
            TrafficUpdate trafficUpdate = new TrafficUpdate(rateIn, rateOut, deltain, deltaout);
            notifyTrafficUpdate(trafficUpdate.getSessionDownloadString(), trafficUpdate.getSessionUploadString(), trafficUpdate.getDownloadSpeedString(), trafficUpdate.getUploadSpeedString());
        }

        @Override
        public void newLogItem(LogItem item) throws RemoteException {
            VpnStatus.newLogItem(item);
        }

        // Runs on the main looper 2 s after a wifi-switch drop; nothing is reported if the manager
        // is gone or reads CONNECTED by then.
        private void reportWifiSwitchFailure() {
            if (AtomManager.getInstance() != null &&
                    !AtomManager.getInstance().getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED")) {
                unableToConnectListener.onUnableToConnect(new AtomException(5039, Errors.getErrorMessage(
                        5039), new AtomException(0, "Reconnecting due to wifi switching")), ConnectionDetails.getConnectionDetails());
            }
        }

        // Uses the level and details captured when case 4 fired, and clears lastConnectedTime only
        // when a report is made.
        private void reportDisconnectedFailure(int level, ConnectionDetails connectionDetails) {
            if (AtomManager.getInstance() != null &&
                    AtomManager.getInstance().getCurrentVpnStatus(context).equalsIgnoreCase("DISCONNECTED")) {
                unableToConnectListener.onUnableToConnect(new AtomException(5039, Errors.getErrorMessage(
                        5039), new AtomException(4, context.getString(level))), connectionDetails);
                lastConnectedTime = "";
            }
        }
    };

    /**
     * Bind callbacks arrive on the main thread, so the log replay below reads the pipe on that
     * thread until the end marker.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            IServiceStatus service = IServiceStatus.Stub.asInterface(iBinder);
            try {
                // A null local interface means the binder lives in another process, so past log
                // items are replayed through the pipe. Otherwise only the cache directory is
                // handed to VpnStatus.
                if (iBinder.queryLocalInterface("de.blinkt.openvpn.core.IServiceStatus") == null) {
                    VpnStatus.setConnectedVPNProfile(service.getLastConnectedVPN());
                    // Registering returns a descriptor whose stream carries the service's past log
                    // records.
                    ParcelFileDescriptor openFile = service.registerStatusCallback(statusCallback);
                    DataInputStream dataInputStream = new DataInputStream(new ParcelFileDescriptor
                            .AutoCloseInputStream(openFile));
                    // Replay the service's log items until the end marker
                    short logtag = dataInputStream.readShort();
                    // Each record is a short length followed by that many bytes, and 0x7fff ends
                    // the stream. A short never exceeds 32767, so this buffer always holds one
                    // record.
                    byte[] buf = new byte[65336];
                    while (logtag != 0x7fff) {
                        // readFully blocks until logtag bytes arrive; an early end of stream
                        // throws IOException, which ends the replay in the catch below.
                        dataInputStream.readFully(buf, 0, logtag);
                        // The item is built from the first logtag bytes only; the rest of buf may
                        // hold bytes from earlier records.
                        LogItem logItem = new LogItem(buf, logtag);
                        VpnStatus.newLogItem(logItem, false);
                        logtag = dataInputStream.readShort();
                    }
                    // Closing the stream also closes the descriptor through AutoCloseInputStream.
                    dataInputStream.close();
                } else {
                    VpnStatus.initLogCache(cacheDir);
                }
            } catch (RemoteException | IOException e) {
                // Replay and remote failures are logged to VpnStatus rather than thrown, so
                // binding still completes.
                VpnStatus.logException(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Unregisters this object from VpnStatus when the service goes away.
            VpnStatus.removeLogListener(StatusListener.this);
        }
    };

    /**
     * cacheDir is set before binding because onServiceConnected may need it. Binding with
     * BIND_AUTO_CREATE starts the service if it isn't running.
     */
    public void bindStatusService(Context context) {
        Intent intent = new Intent(context, OpenVPNStatusService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        cacheDir = context.getCacheDir();
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // context is stored after bindService is requested. The callbacks need it for strings and
        // preferences, so this must run before statuses arrive.
        this.context = context;
    }

    /**
     * A null-safe analytics hook; events are dropped when no listener is set.
     */
    public final void notifyAnalyticsEvent(@EventListener.AtomAnalyticsEvent String event, AtomException exception, ConnectionDetails connectionDetails) {
        if (analyticsListener != null)
            analyticsListener.onAnalyticsEvent(event, exception, connectionDetails);
    }

    /**
     * Everything inside the loop runs once per state listener: the analytics event, the saved
     * host, the connectivity check and the location lookups. stateListeners must be set before any
     * connected status arrives.
     */
    public final void notifyConnected() {
        for (VPNStateListener listener : stateListeners) {
            if (AtomManager.getInstance() != null) {
                AtomManager.getInstance().vpnState = "Connected";
            }
            // Gated by networkAvailable as it stood before case 0 changed any flags.
            if (networkAvailable) {
                notifyAnalyticsEvent("AnalyticsConnectedEvent", null, ConnectionDetails.getConnectionDetails());
                Common.saveData(context, "lastDialedHost", ConnectionDetails.getConnectionDetails().getServerAddress());
            }
            // Both onConnected overloads are called, first with the details and then without.
            listener.onConnected(ConnectionDetails.getConnectionDetails());
            listener.onConnected();
            // With no protocol on the details, the saved last-dialed protocol stays as it was.
            if (ConnectionDetails.getConnectionDetails().getProtocol() != null) {
                ConnectionDetails.getConnectionDetails().setLastDialedProtocolSlug(ConnectionDetails.getConnectionDetails().getProtocol().getProtocol());
                Common.saveData(context, "LastSuccessfulDialedProtocol", ConnectionDetails.getConnectionDetails().getProtocol().getProtocol());
            }
            if (AtomManager.getInstance() != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                // The connectivity probe starts 5 s after connect with a 4000 timeout. A failed
                // probe is reported only if the manager still reads CONNECTED.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Common.internetConnectivityAvailable(context, 4000, AtomManager.getInstance().apiUrlModel, AtomManager.getInstance().getVPNProperties(), isInternetAvailable -> onConnectivityChecked(isInternetAvailable));
                    }

                    private void onConnectivityChecked(boolean isInternetAvailable) {
                        if (!isInternetAvailable) {
                            // The unable-to-browse flag is recorded on the details even when the
                            // listener is not told.
                            ConnectionDetails.getConnectionDetails().setLastConnectionWasUTB(true);
                            AtomException atomException = new AtomException(5097, Errors.getErrorMessage(5097));
                            if (AtomManager.getInstance() != null &&
                                    AtomManager.getInstance().getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED")) {
                                analyticsListener.onAnalyticsEvent("AnalyticsUnableToBrowseEvent", atomException, ConnectionDetails.getConnectionDetails());
                                listener.onUnableToAccessInternet(atomException, ConnectionDetails.getConnectionDetails());
                            }
                        } else {
                            ConnectionDetails.getConnectionDetails().setLastConnectionWasUTB(false);
                        }
                    }
                }, 5000);

                if (connectedLocationListeners != null) {
                    for (final ConnectedLocationListener locationListener : connectedLocationListeners) {
                        // Each listener gets its own lookup; an exception from one is printed and
                        // the loop moves on to the next.
                        try {
                            final AtomManager instance = AtomManager.getInstance();
                            // A location is requested only while connected. The callbacks check
                            // again because the status can change before the reply.
                            if (instance != null && "Connected"
                                    .equalsIgnoreCase(instance.getCurrentVpnStatus(instance.mContext))) {
                                instance.getConnectedLocation(new Callback<Location>() {
                                    @Override
                                    public void onSuccess(Location value) {
                                        if ("Connected".equalsIgnoreCase
                                                (instance.getCurrentVpnStatus(instance.mContext))) {

                                            // A null location on success reaches the listener as
                                            // an error.
                                            if (value != null) {
                                                locationListener.onConnectedLocation(value, null);
                                            } else {
                                                locationListener.onConnectedLocation(null,
                                                        new AtomException(5110,
                                                                Errors.getErrorMessage(5110)));
                                            }

                                        }
                                    }

                                    @Override
                                    public void onError(AtomException errorMessage) {
                                        // Errors are reported the same way as a null location, and
                                        // again only while still connected.
                                        if (AtomManager.getInstance()
                                                .getCurrentVpnStatus(AtomManager.getAppInstance()).equalsIgnoreCase("CONNECTED")) {
                                            locationListener.onConnectedLocation(null, new AtomException(5110,
                                                    Errors.getErrorMessage(5110)));
                                        }
                                    }

                                    @Override
                                    public void onNetworkError(AtomException errorMessage) {
                                        if (AtomManager.getInstance()
                                                .getCurrentVpnStatus(AtomManager.getAppInstance()).equalsIgnoreCase("CONNECTED")) {
                                            locationListener.onConnectedLocation(null, new AtomException(5110,
                                                    Errors.getErrorMessage(5110)));
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // The iperf test runs once per connected callback, after all listeners, whether or not any
        // listener exists.
        if (AtomManager.getInstance() != null) new IperfTest(AtomManager.getInstance()).performIperfTest();
    }

    /**
     * Runs on case 6; like the other notify loops, it needs stateListeners set.
     */
    public final void notifyConnecting() {
        for (VPNStateListener listener : stateListeners) {
            listener.onConnecting();
        }
    }

    /**
     * When isCancelled is true, listeners get no onDisconnected call. Only the cancelled flag on
     * ConnectionDetails and the analytics event reflect it.
     */
    public final void notifyDisconnected(boolean isCancelled) {
        // Cancels any connected-location lookup still in flight so it can't report after the
        // disconnect.
        if (repository != null) {
            repository.cancelGetConnectedLocation();
        }
        if (stateListeners != null) {
            // a copy: a listener may remove and re-add itself while it is told
            for (VPNStateListener listener : new ArrayList<>(stateListeners)) {
                // The manager's vpnState is written once per listener, so with no listeners it
                // stays unchanged.
                if (AtomManager.getInstance() != null) {
                    AtomManager.getInstance().vpnState = "Disconnected";
                }
                // A cancel always sends the cancelled analytics event; otherwise the disconnect
                // event is sent only while the saved disconnect_event_sent flag is false.
                if (isCancelled) {
                    notifyAnalyticsEvent("AnalyticsCancelledEvent", null, ConnectionDetails.getConnectionDetails());
                } else if (!Common.getSavedBoolean(context, "disconnect_event_sent")) {
                    Common.printTestLog("Sending Disconnect Event, StatusListener.onDisconnected");
                    analyticsListener.onAnalyticsEvent("AnalyticsDisconnectedEvent", null, ConnectionDetails.getConnectionDetails());
                    Common.saveBoolean(context, "disconnect_event_sent", false);
                }

                // This is set inside the loop, so with an empty listener list neither the
                // cancelled flag nor any analytics event is updated.
                ConnectionDetails.getConnectionDetails().setCancelled(isCancelled);
                if (!isCancelled) {
                    listener.onDisconnected(ConnectionDetails.getConnectionDetails());
                    listener.onDisconnected(isCancelled);
                }
            }
        }
        // The COC listener fires only for a non-cancelled disconnect whose method type is
        // COCDisconnected.
        if (!isCancelled && cocListener != null) {
            if (ConnectionDetails.getConnectionDetails() != null && ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == DisconnectionMethodType.COCDisconnected) {
                cocListener.disconnectedOnCOC();
            }
        }
    }

    /**
     * Called for every byte-count update; it needs stateListeners set.
     */
    public void notifyTrafficUpdate(String sessionDownload, String sessionUpload, String downloadSpeed, String uploadSpeed) {

        for (VPNStateListener listener : stateListeners) {
            listener.onPacketsTransmitted(sessionDownload, sessionUpload, downloadSpeed, uploadSpeed);
        }
    }

    /**
     * Every dispatched state string also feeds the manager's unable-to-browse detection.
     */
    public final void notifyStateChange(String state) {
        // Listeners are iterated directly, without the copy that notifyDisconnected makes.
        for (VPNStateListener listener : stateListeners) {
            listener.onStateChange(state);
        }
        if (AtomManager.getInstance() != null)
            AtomManager.getInstance().checkUTBDetection(state);
    }

    public void setEventListener(EventListener listener) {
        analyticsListener = listener;
    }

    public void setRepository(AtomRepository repository) {
        this.repository = repository;
    }

    public void setConnectedLocationListeners(List<ConnectedLocationListener> listeners) {
        connectedLocationListeners = listeners;
    }

    public void setCocListener(DisconnectedOnCOCListener cocListener) {
        this.cocListener = cocListener;
    }

    /**
     * Must be set true before the no-process level arrives for the disconnect to be reported as a
     * cancel; case 5 clears it afterwards.
     */
    public void setCancelPendingFlag(boolean cancel) {
        this.cancelPending = cancel;
    }

    public void setUnableToConnectListener(UnableToConnectListener listener) {
        this.unableToConnectListener = listener;
    }

    /**
     * The list is kept by reference, so later changes to it show up in the following
     * notifications.
     */
    public void setStateListeners(List<VPNStateListener> listeners) {
        stateListeners = listeners;
    }

    /**
     * The timer is built on the main looper because CountDownTimer posts through a Handler and
     * needs a Looper thread. It runs 15 s with 500 ms ticks, and any tick that sees a connected
     * state cancels it.
     */
    public final void scheduleTimeoutTimer() {
        if (timeoutTimer == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            // The reference is assigned inside the posted runnable, so it becomes non-null only
            // once the main looper runs it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 15000 ms in 500 ms steps gives up to 30 onTick calls before onFinish.
                    timeoutTimer = new CountDownTimer(15000L, 500L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Either the global last level or this object's last state being
                            // connected is enough.
                            if (VpnStatus.mLastLevel == ConnectionStatus.LEVEL_CONNECTED || currentState == R.string.state_connected) {
                                if (timeoutTimer != null) {
                                    timeoutTimer.cancel();
                                    timeoutTimer = null;
                                }
                                System.gc();
                                // Resetting the attempt count lets a later wait level for the same
                                // attempt start a new timer.
                                lastConnectionAttempts = 0;
                            }
                        }

                        @Override
                        public void onFinish() {
                            // A timeout is reported only if both the global status and the last
                            // level still show a connect or wait phase after 15 s.
                            if ((VpnStatus.mLastLevel == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET || VpnStatus.mLastLevel == ConnectionStatus.LEVEL_ERROR || VpnStatus.mLastLevel == ConnectionStatus.UNKNOWN_LEVEL) && (currentState == R.string.state_wait || currentState == R.string.state_reconnecting || currentState == R.string.state_resolve || currentState == R.string.state_tcp_connect || currentState == R.string.state_waitconnectretry)) {
                                // This makes case 5 skip its no-process reporting, so one timeout
                                // yields a single failure callback. Connected and case 6 reset it.
                                connectionTimedOut = true;
                                if (unableToConnectListener != null) {
                                    if (authFailed) {
                                        unableToConnectListener.onUnableToConnect(new AtomException(5038, Errors.getErrorMessage(
                                                5038), new AtomException(7, Errors.getErrorMessage(
                                                5038))), ConnectionDetails.getConnectionDetails());
                                    } else {
                                        // The message is Connection timeout : followed by the text
                                        // of the last level, such as the wait state's string.
                                        unableToConnectListener.onUnableToConnect(new AtomException(5040, Errors.getErrorMessage(
                                                5040), new AtomException(0, "Connection timeout : "
                                                + context.getString(currentState))), ConnectionDetails.getConnectionDetails());
                                    }
                                    if (timeoutTimer != null) {
                                        timeoutTimer.cancel();
                                        timeoutTimer = null;
                                    }
                                }
                                // Resetting here lets the next wait or connect level start a timer
                                // again.
                                lastConnectionAttempts = 0;
                            }
                        }
                    }.start();
                }
            });
        }
    }

    /**
     * The VpnStatus log-listener hook: every log level resolves the item's text with context and
     * takes the same path.
     */
    @Override
    public void newLog(LogItem item) {
        switch (item.getLogLevel().ordinal()) {
            case 0:
                item.getString(context);
                break;
            case 1:
                item.getString(context);
                break;
            case 3:
                item.getString(context);
                break;
            case 4:
                item.getString(context);
                break;
            default:
                item.getString(context);
                break;
        }
    }

}
