/*
 * Single-method callback that receives one result of type O.
 */
package unnamed;

import android.annotation.SuppressLint;

public interface ResultCallback<O> {
  void accept(@SuppressLint("UnknownNullness") O result);
}
