/*
 * Full-screen screen where a user watches rewarded ads to add free minutes to a time balance
 * stored under "time_left_in_millis". onCreate starts an ad load through RewardAdManager and
 * observes its shared adLoaded value, which enables the watch button or shows a no-ad dialog. Each
 * granted reward adds minutes, rewrites the stored balance, opens the earned dialog and starts the
 * next load. From that dialog the user either returns the balance as a result or waits for another
 * ad.
 */
package com.obsavex.ui.main

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.valvanex.firebase.IFirebaseRemoteManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.ui.fttp_pricing.FttpPricingActivity
import java.util.Calendar
import javax.inject.Inject
import unnamed.ActivityRewardAdBinding
import unnamed.Analytics
import unnamed.AnalyticsEvents
import unnamed.RewardAdManager

/**
 * activity for showing ads to users in exchange for rewards
 */
class RewardAdActivity : AppCompatActivity() {
    /**
     * Running total of minutes granted on this screen, raised by freemiumTime on every reward and
     * added in full by updateTimeLeft.
     */
    private var accumulatedMinutes = 0
    private var binding: ActivityRewardAdBinding? = null
    /**
     * True while the earned dialog is up, so a false adLoaded does not also open the no-ad dialog.
     */
    private var dialogShown = false
    private var freemiumTime = 0
    private var timeLeftInMillis : Long = 0

    @Inject
    lateinit var remoteManager: IFirebaseRemoteManager

    /**
     * Turns the stored remaining time into an end time from now, moves it on by accumulatedMinutes
     * and stores the new remainder; e.g. stored 600000 ms with 30 minutes gives about 600000 +
     * 1800000 = 2400000 ms.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    fun updateTimeLeft() {
        val instance = Calendar.getInstance()

        timeLeftInMillis = Utilities.getLongPref(
            this,
            "time_left_in_millis"
        )
        // Only a positive stored balance moves the calendar; zero or negative leaves it at now, so
        // an expired balance restarts from the current time.
        if (instance.timeInMillis < timeLeftInMillis + instance.timeInMillis) instance.setTimeInMillis(
            timeLeftInMillis + instance.timeInMillis
        )
        instance.add(Calendar.MINUTE, accumulatedMinutes)
        // Records in preferences that the time was extended while a VPN connection was active.
        if (Utilities.isVpnConnected(this)) {
            Utilities.putBooleanPref(
                this,
                "timer_connected_on_connected_state",
                true
            )
        }
        // Subtracting the wall-clock time turns the end time back into a duration.
        timeLeftInMillis = instance.getTimeInMillis() - System.currentTimeMillis()
        Utilities.putLongPref(
            this,
            "time_left_in_millis",
            timeLeftInMillis
        )
        AnalyticsEvents.sendRewardGranted()
    }

    /**
     * Non-cancelable dialog after each reward: Not now returns the balance with RESULT_OK and
     * closes; Watch ad shows the next ad after a 1 s delay.
     */
    fun showEarnedDialog() {
        dialogShown = true
        val earnedDialog = MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_Theme_MyApp_MaterialAlertDialog)
            .setTitle("Amazing! You have earned " + freemiumTime + " minutes.")
            .setMessage(getString(R.string.earned_message))
            .setCancelable(false)
            .setNegativeButton("Not now") { dialog, id ->
                val i = Intent()
                i.putExtra(KEY_AFTER_WATCHING_AD, true)
                i.putExtra("time_left_in_millis", timeLeftInMillis)
                setResult(RESULT_OK, i)
                AnalyticsEvents.sendRewardCancelled()
                finish()
            }
            .setPositiveButton("Watch ad") { dialog: DialogInterface, id: Int ->
                Handler().postDelayed({
                    showRewardAd()
                    // Cleared only after the delay, so a false adLoaded arriving before then does
                    // not bring up the no-ad dialog.
                    dialogShown = false
                }, 1000)
            }
            .create()
        earnedDialog.setOnShowListener { dialog ->
            // keep "Watch ad" disabled until another ad has loaded
            (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                .setClickable(false)
            (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                .setAlpha(.2f)
            // Only true re-enables and undims the button; false leaves it disabled.
            RewardAdManager.adLoaded.observe(
                this
            ) { aBoolean: Boolean ->
                if (aBoolean == true) {
                    (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                        .setClickable(true)
                    (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                        .setAlpha(1f)
                }
            }
        }
        earnedDialog.show()
    }

    private fun showNoAdAvailable() {
        val dialog = MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_Theme_MyApp_MaterialAlertDialog)
            .setMessage(getString(R.string.no_ad_available))
            .setTitle(getString(R.string.reward_unavailable))
            .setCancelable(false)
            .setPositiveButton("OK") { d: DialogInterface, i: Int ->
                d.dismiss()
                finish()
            }
            .create()
        dialog.show()
    }

    /**
     * The loading view stays up until adLoaded reports a result, which hides it.
     */
    fun showBannerAd() {
        binding?.loadingView?.visibility = View.VISIBLE
        RewardAdManager.loadAd(this)
    }

    /**
     * The callback adds minutes, saves them and shows the dialog before marking the ad used, so
     * dialogShown is already true when adLoaded turns false.
     */
    fun showRewardAd() {
        RewardAdManager.rewardedAd.show(this) { reward -> // reward granted
            accumulatedMinutes += freemiumTime
            updateTimeLeft()
            showEarnedDialog()
            RewardAdManager.updateAdLoaded(false)
            showBannerAd()
        }
    }

    private fun getRewardClickListener(): View.OnClickListener? {
        return View.OnClickListener { v ->
            showRewardAd()
            AnalyticsEvents.sendRewardRequested()
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before remoteManager is read below, or the lateinit property throws.
        AppController.getInstance()?.getAppComponent()?.injectRewardAdActivity(this)
        binding = ActivityRewardAdBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        showBannerAd()
        freemiumTime = remoteManager.getDefaultFreemiumTime() ?: 0
        binding?.txtDescription?.text = ("Get " + freemiumTime +
                " Minutes’ Worth Of Secure Connectivity \n" +
                "With Nimbus Shield. Want More? Get A Premium \n" +
                "Subscription Instead.")
        binding?.btnBack?.setOnClickListener { onBackPressed() }
        // Null, the value onDestroy leaves behind, is ignored; true arms the watch button, false
        // disarms it.
        RewardAdManager.adLoaded.observe(this
        ) { aBoolean ->
            if (aBoolean == null) {
                return@observe
            }
            if (aBoolean == true) {
                binding?.btnWatchAd?.setOnClickListener(getRewardClickListener())
                binding?.loadingView?.visibility = View.GONE
            } else {
                binding?.btnWatchAd?.setOnClickListener(null)
                binding?.loadingView?.visibility = View.GONE
                if (!dialogShown) {
                    showNoAdAvailable()
                }
            }
        }
        binding?.btnUpgrade?.setOnClickListener {
            startActivity(Intent(this, FttpPricingActivity::class.java))
            overridePendingTransition(R.anim.enter, R.anim.exit)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting to null, which the observer in onCreate ignores, keeps this screen's last ad
        // state from reaching a later one.
        RewardAdManager.adLoaded.value = null
    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreen(
            "RewardAd",
            RewardAdActivity::class.java.simpleName
        )
    }

    companion object {
        /**
         * Boolean extra set in the result when the user leaves the earned dialog with Not now.
         */
        const val KEY_AFTER_WATCHING_AD = "after_watching_ADS"
    }
}
