package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class WakeLocks {

    public static final String TAG = Logger.tagWithPrefix("WakeLocks");

    // Weak map of the created WakeLocks and their tags.
    public static final WeakHashMap<WakeLock, String> wakeLocks = new WeakHashMap<>();

    /**
     * Creates a new wakelock and adds it to the map of tracked wakelocks.
     *
     * @param context The application context.
     * @param tag     TAG for the {@link android.os.PowerManager.WakeLock}.
     * @return a new wakelock with the specified TAG.
     */
    public static WakeLock newWakeLock(Context context, String tag) {
        PowerManager powerManager =
                (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // The prefix marks these locks. For example, tag "Sync" becomes "WorkManager: Sync".
        String prefixTag = "WorkManager: " + tag;
        // A partial lock keeps the CPU running while the screen may turn off.
        WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, prefixTag);
        // WeakHashMap is not thread-safe, so every access locks on the map.
        synchronized (wakeLocks) {
            wakeLocks.put(wakeLock, prefixTag);
        }
        return wakeLock;
    }


    /**
     * Logs which WakeLocks are currently held.
     */
    public static void logHeldWakeLocks() {
        // Copied under the lock so isHeld() and logging run without holding it. The strong copy
        // also keeps entries from vanishing during the loop.
        Map<WakeLock, String> heldWakeLocks = new HashMap<>();
        synchronized (wakeLocks) {
            heldWakeLocks.putAll(wakeLocks);
        }
        Set<WakeLock> keys = heldWakeLocks.keySet();
        for (WakeLock wakeLock : keys) {
            if (wakeLock != null && wakeLock.isHeld()) {
                String message = String.format("WakeLock held for %s", heldWakeLocks.get(wakeLock));
                Logger.get().debug(TAG, message);
            }
        }
    }
}
