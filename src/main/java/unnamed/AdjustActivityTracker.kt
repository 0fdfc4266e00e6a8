/*
 * Relays activity lifecycle events to the Adjust SDK. Resume and pause call Adjust.onResume and
 * Adjust.onPause, while start and stop move a shared counter, and attribution is requested each
 * time that counter rises from zero to one.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.obsavex.AppController

class AdjustActivityTracker(private val application: AppController) :
    Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Counts started minus stopped activities; it sits in the companion, so every tracker
         * instance shares one value.
         */
        var activeCount = 0
    }


    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onActivityStarted(activity: Activity) {
        activeCount++
        if (activeCount == 1) {
            Adjust.getAttribution()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        activeCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
