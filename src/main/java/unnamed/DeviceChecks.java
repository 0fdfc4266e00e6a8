package unnamed;

import android.os.Build;

import java.util.Locale;

/** Class with functionality to check the device for specific properties. */
public class DeviceChecks {
  /**
   * Lower-cases with the English locale so the result doesn't depend on the device language.
   */
  public static boolean isMeizu() {
    return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu");
  }
}
