package com.obsavex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.notification_policies.NotificationScreens;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;
import com.obsavex.ui.language.LanguageActivity;
import com.obsavex.ui.obsavex_intro.ObsavexIntroActivity;
import com.obsavex.ui.promotion.promotionSlider.PromotionSliderActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The language, intro and promotion slider screens, started by intent as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View languageRow(LanguageActivity activity, int position) {
        RecyclerView list = activity.binding.languageList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The four languages are listed by their own names; a pick is stored and the app's resources follow it. */
    @Test
    public void languagePickIsStoredAndApplied() {
        AppController app = AppController.getInstance();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(4, activity.binding.languageList.getAdapter().getItemCount());
        View deutsch = languageRow(activity, 1);
        assertEquals("Deutsch", ((TextView) deutsch.findViewById(R.id.languageName)).getText().toString());

        deutsch.performClick();
        try {
            assertEquals("de", Utilities.getStringPref(app, "obsavex_locale"));
            assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
            LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            assertTrue(((android.widget.RadioButton) languageRow(again, 1).findViewById(R.id.languageCheck)).isChecked());
        } finally {
            LanguageActivity.Companion.applyLocale(app, "en");
        }
    }

    private static String pageTitle(ObsavexIntroActivity activity) {
        ViewPager pager = activity.binding.pager;
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.introTitle)).getText().toString();
    }

    /** Next walks the intro's pages to the last, previous goes back, and next on the last page closes it. */
    @Test
    public void introNextAndPreviousToTheEnd() {
        ObsavexIntroActivity activity = Robolectric.buildActivity(ObsavexIntroActivity.class).setup().get();
        ViewPager pager = activity.binding.pager;
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.reclaim_your_privacy), pageTitle(activity));

        activity.binding.btnPrevious.performClick();
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            activity.binding.btnNext.performClick();
            idle();
        }
        assertEquals(3, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.multiple_vpn_servers_world_wide), pageTitle(activity));
        activity.binding.btnPrevious.performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.binding.btnNext.performClick();
        activity.binding.btnNext.performClick();
        assertTrue(activity.isFinishing());
    }

    private static NotificationScreens screen(String button, String label, int image) {
        NotificationScreens screen = new NotificationScreens();
        screen.setButton_title(button);
        screen.setLbl_button_title(label);
        screen.setLocalImageResId(image);
        return screen;
    }

    /** The slider shows the policy's title and the screens it is handed as pages; its button leads to the plans. */
    @Test
    public void promotionSliderPages() {
        PromotionSliderActivity.Companion.setScreens(Arrays.asList(
                screen("Get the offer", "Ends soon", R.drawable.img_onboarding_1),
                screen("See plans", "Three devices", R.drawable.img_onboarding_2)));
        Intent intent = new Intent(AppController.getInstance(), PromotionSliderActivity.class)
                .putExtra("title", "Spring sale").putExtra("description", "<b>40%</b> off");
        PromotionSliderActivity activity = Robolectric.buildActivity(PromotionSliderActivity.class, intent).setup().get();
        idle();
        assertEquals("Spring sale", activity.binding.titleText.getText().toString());
        assertEquals("40% off", activity.binding.subtitleText.getText().toString());
        ViewPager pager = activity.binding.pager;
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, activity.binding.tabLayout.getTabCount());
        ImageView second = pager.getChildAt(1).findViewById(R.id.imageView);
        assertEquals(R.drawable.img_onboarding_2, shadowOf(((BitmapDrawable) second.getDrawable()).getBitmap()).getCreatedFromResId());
        // the button and its label carry the titles of the page created last
        assertEquals("See plans", activity.binding.actionButton.getText().toString());
        assertEquals("Three devices", activity.binding.lblButtonText.getText().toString());

        pager.setCurrentItem(1);
        assertEquals(1, PromotionSliderActivity.Companion.getCurrentPosition());
        activity.binding.actionButton.performClick();
        assertEquals(FttpPricingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
