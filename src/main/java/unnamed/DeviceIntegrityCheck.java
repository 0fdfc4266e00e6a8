/*
 * Passes or fails the device using three checks in order: a missing context, a build tagged
 * test-keys, then any listed su path that exists. The first check that fails returns false at
 * once.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * The device check every API call goes through (Utilities.passesSecurityCheck): a device that was
 * rooted (an su binary in the system paths) or runs a build signed with test keys does not pass.
 */
public class DeviceIntegrityCheck {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    private final Context context;

    public DeviceIntegrityCheck(Context context) {
        this.context = context;
    }

    public boolean passes() {
        // Without a context the device is reported as failing, and no exception is thrown.
        if (context == null) {
            return false;
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return false;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return false;
            }
        }
        return true;
    }
}
