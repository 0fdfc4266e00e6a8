/*
 * Runs the first-launch introduction as four slides, each shown as an image in one pager and as
 * text in a second pager. The two pagers stay in step because touches are forwarded between them
 * and the next button moves both at once, while the tab indicator follows only the image pager.
 * Moving past the last slide leads to sign-up, to pricing or to no new screen, depending on the
 * login_chk preference and the connecting profile's premium value, and then the screen closes.
 * Other buttons open the main screen without an account or open login.
 */
package com.obsavex.ui.authentication.ivacyonboarding

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.valvanex.firebase.IFirebaseRemoteManager
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.Utilities
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.authentication.login.LoginActivity
import com.obsavex.ui.authentication.signUp.SignUpActivity
import com.obsavex.ui.fttp_pricing.FttpPricingActivity
import com.obsavex.ui.main.MainActivity
import javax.inject.Inject
import unnamed.Analytics
import unnamed.IntroImageAdapter
import unnamed.IntroSlide
import unnamed.OnBoardingBinding
import unnamed.OnBoardingPagerAdapter

class OnBoardingScreen : AppCompatActivity(){

    @Inject
    @SuppressLint("ClickableViewAccessibility")
    lateinit var remoteManager: IFirebaseRemoteManager
    /**
     * Nullable only until onCreate inflates it; every later access uses !! and relies on onCreate
     * having already run.
     */
    private var binding: OnBoardingBinding? = null

    private var introImageViewAdapter: IntroImageAdapter? = null
    private var introTextViewAdapter: OnBoardingPagerAdapter? = null

    /**
     * Both adapters share this list, so its size (four after onCreate) is the page count of each
     * pager and the bound the next button checks against.
     */
    private val introSlides = ArrayList<IntroSlide>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before remoteManager is read a few lines below, since this lateinit field is
        // filled only by this injection.
        AppController.getInstance()?.getAppComponent()?.injectOnBoardingScreen(this)
        binding = OnBoardingBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // Only an exact true selects the ads label, and anything else falls through to the
        // FreemiumManager check. The separate continue-free button is made visible only when
        // neither freemium mode applies.
        if (remoteManager.getEnableAdsFreemium() == true)
        {
            binding!!.useLimitedText.setText("USE LIMITED WITH ADS")
        }
        else if (FreemiumManager.enabled) {
            binding!!.useLimitedText.setText("USE WITH LIMITED FEATURES")
        }else{
            binding!!.continueFreeButton.setVisibility(View.VISIBLE)
        }

        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        introSlides.add(
            IntroSlide(
                R.drawable.img_onboarding_1,
                getString(R.string.onboardingFirstText),
                getString(R.string.reclaim_your_privacy)
            )
        )
        introSlides.add(
            IntroSlide(
                R.drawable.img_onboarding_2,
                getString(R.string.onboardingSecondText),
                getString(R.string.protect_multiple_devices)
            )
        )
        introSlides.add(
            IntroSlide(
                R.drawable.img_onboarding_3,
                getString(R.string.onboardingThirdText),
                getString(R.string.attain_true_internet_freedom)
            )
        )
        introSlides.add(
            IntroSlide(
                R.drawable.img_onboarding_4,
                getString(R.string.onboardingForthText),
                getString(R.string.multiple_vpn_servers_world_wide)
            )
        )

        introImageViewAdapter = IntroImageAdapter(this, introSlides)
        introTextViewAdapter = OnBoardingPagerAdapter(this, introSlides)

        binding!!.imagePager.adapter = introImageViewAdapter
        binding!!.textPager.adapter = introTextViewAdapter

        // Forward touch events on the image slider to the text slider
        binding!!.imagePager.setOnTouchListener { _, event ->
            binding!!.textPager.onTouchEvent(event)
            // Returning false leaves the event unconsumed, so the touched pager still scrolls
            // itself while its twin receives a copy.
            false
        }

        // Forward touch events on the text slider to the image slider
        binding!!.textPager.setOnTouchListener { _, event ->
            binding!!.imagePager.onTouchEvent(event)
            false
        }

        // Link the tab indicator to the image slider and keep it non-interactive
        binding!!.tabLayout.setupWithViewPager(binding!!.imagePager)

        binding!!.tabLayout.isClickable = false
        binding!!.tabLayout.isEnabled = false

        binding!!.nextButton.setOnClickListener {
            var currentPos = binding!!.imagePager.currentItem
            // Example: on the fourth slide (index 3), currentPos becomes 4, which equals the slide
            // count, so the exit branch below runs. From index 0 it becomes 1, and both pagers
            // simply advance.
            if (currentPos < introSlides.size) {
                currentPos++
                binding!!.tabLayout.isEnabled = false
                binding!!.imagePager.currentItem = currentPos
                binding!!.textPager.currentItem = currentPos
                if (currentPos == introSlides.size) {
                    if (!Utilities.getBooleanPref(this,"login_chk"))
                    {
                        val signUpActivity =
                            Intent(this@OnBoardingScreen, SignUpActivity::class.java)
                        startActivity(signUpActivity)
                    }
                    else
                    {
                        // A logged-in user with a premium value below 1 is sent to pricing; with 1
                        // or more, no screen is started and the activity only finishes.
                        if (ConnectionProfile.getConnectingProfile().getiIsPremium() < 1)
                        {
                            val intent = Intent(this, FttpPricingActivity::class.java)
                            startActivity(intent)
                        }

                     }
                    // Runs on all three exit paths, including the one that starts no new activity.
                    finish()
                }
            }
        }

        // Adding click listener to the text view
        val continueFreeClick = View.OnClickListener {
            val mainScreen = Intent(this@OnBoardingScreen, MainActivity::class.java)
            startActivity(mainScreen)
            finish()
        }
        binding!!.useLimitedText.setOnClickListener(continueFreeClick)
        binding!!.continueFreeButton.setOnClickListener(continueFreeClick)

        binding!!.loginButton.setOnClickListener {

            // Login is refused with a snackbar while the VPN is busy. The onboarding screen stays
            // open either way, because this path never calls finish.
            if (Utilities.isVpnBusy(this))
                Utilities.showSingleLineSnackbar(this, getString(R.string.disconnect_vpn_first))
            else {
                val loginActivity = Intent(this@OnBoardingScreen, LoginActivity::class.java)
                startActivity(loginActivity)
                overridePendingTransition(R.anim.enter, R.anim.exit)
            }
        }

        // Hides login when the login_chk preference already marks the user as logged in, the same
        // preference the next button branches on.
        if (Utilities.getBooleanPref(this,"login_chk"))
        {
            binding!!.loginButton.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on first creation, so coming back from login counts as
        // a new screen view.
        val screenName = OnBoardingScreen::class.java.simpleName
        Analytics.logScreen("OnBoarding", screenName)
    }
}
