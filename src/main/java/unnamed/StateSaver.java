/*
 * Contract for capturing state as a Parcelable and restoring it later.
 */
package unnamed;

import android.os.Parcelable;

public interface StateSaver {
	Parcelable saveState();

	void restoreState(Parcelable state);
}
