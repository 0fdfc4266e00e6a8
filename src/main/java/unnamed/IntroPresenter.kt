/*
 * Gives the intro pager its four slides and steps through them on the activity's pager;
 * setupAdapter must run before next or previous, as both read the lateinit adapter.
 */
package unnamed

import com.obsavex.R
import com.obsavex.ui.obsavex_intro.ObsavexIntroActivity

/** Fills the intro's pages and moves through them for its next and previous buttons. */
class IntroPresenter(private val activity: ObsavexIntroActivity, private val view: IntroView) {

    private lateinit var adapter: IntroPagerAdapter

    fun setupAdapter(adapter: IntroPagerAdapter) {
        this.adapter = adapter
        // IntroSlide takes the picture, then the text, then the title, so the first string here is
        // the body and the second the heading.
        adapter.addSlide(IntroSlide(R.drawable.img_onboarding_1, activity.getString(R.string.onboardingFirstText), activity.getString(R.string.reclaim_your_privacy)))
        adapter.addSlide(IntroSlide(R.drawable.img_onboarding_2, activity.getString(R.string.onboardingSecondText), activity.getString(R.string.protect_multiple_devices)))
        adapter.addSlide(IntroSlide(R.drawable.img_onboarding_3, activity.getString(R.string.onboardingThirdText), activity.getString(R.string.attain_true_internet_freedom)))
        adapter.addSlide(IntroSlide(R.drawable.img_onboarding_4, activity.getString(R.string.onboardingForthText), activity.getString(R.string.multiple_vpn_servers_world_wide)))
    }

    /** Next page; on the last page the intro is done and closes. */
    fun next() {
        val pager = activity.binding.pager
        // With four slides maxIndex is 3: from page 2 this moves to page 3, and a tap on page 3
        // calls activity.onBackPressed instead.
        if (pager.currentItem < adapter.maxIndex()) {
            pager.setCurrentItem(pager.currentItem + 1, true)
        } else {
            activity.onBackPressed()
        }
    }

    /** Previous page; the first page stays. */
    fun previous() {
        val pager = activity.binding.pager
        if (pager.currentItem > 0) {
            pager.setCurrentItem(pager.currentItem - 1, true)
        }
    }
}
