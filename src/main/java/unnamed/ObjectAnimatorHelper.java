/*
 * Static helper that forwards the auto-cancel flag to the given ObjectAnimator.
 */
package unnamed;

import android.animation.ObjectAnimator;

public class ObjectAnimatorHelper {
  public static void setAutoCancel(ObjectAnimator objectAnimator, boolean autoCancel) {
    objectAnimator.setAutoCancel(autoCancel);
  }
}
