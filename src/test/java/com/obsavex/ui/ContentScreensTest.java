/*
 * Each test builds one screen with Robolectric, works it through its binding fields and checks
 * what follows: pages, preferences, started intents, dialogs and toasts. Tests that need the
 * server call backend() first, and stop() ends that server and clears the ConnectionProfile client
 * id that signIn or a test may have set. await and idle run the main looper on the test thread, so
 * callbacks posted by network responses and pager transitions run before assertions. signIn makes
 * an account with one direct HTTP request and copies what a login would leave into preferences and
 * the profile.
 */
package com.obsavex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.notification_policies.NotificationScreens;
import com.obsavex.ui.blog.BlogActivity;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;
import com.obsavex.ui.gdpr_terms.GDPRTermsActivity;
import com.obsavex.ui.refer_a_friend.ReferFriendActivity;
import com.obsavex.ui.webviewactivity.WebViewActivity;
import com.obsavex.ui.language.LanguageActivity;
import com.obsavex.ui.obsavex_intro.ObsavexIntroActivity;
import com.obsavex.ui.promotion.promotionSlider.PromotionSliderActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ApiStandInServer;
import unnamed.BlogPagerAdapter;
import unnamed.KeylessApiRequestManager;

/**
 * The language, GDPR consent, blog, refer-a-friend, intro and promotion slider screens, started by
 * intent as Android starts them. The content requests go to the stand-in backend with their bodies
 * plain (KeylessApiRequestManager), where the app encrypts them with the hidden key.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    private ApiStandInServer server;

    /**
     * Starts the server and installs KeylessApiRequestManager on the app. The server is kept in
     * the field so that stop() can end it.
     */
    private AppController backend() throws Exception {
        AppController app = AppController.getInstance();
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        KeylessApiRequestManager.install(app, server);
        return app;
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        // The client id lives on the shared connecting profile, so it is cleared here; otherwise a
        // signed-in state would reach the next test.
        ConnectionProfile.getConnectingProfile().setClientId(null);
    }

    /**
     * Unlike the await in MessagingServiceTest, this one does not assert. When the 8000 ms run out
     * it just returns, and the caller's next assertion reports the failure.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
    }

    /** An account made on the stand-in, with the state a login leaves: its tokens and client id. */
    private String signIn(AppController app) throws Exception {
        // setDoOutput(true) together with writing a body makes HttpURLConnection send a POST to
        // users/register, under the guest bearer token.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "users/register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("authorization", "Bearer guest");
        c.getOutputStream().write("{\"sEmail\":\"eve@example.com\",\"sPassword\":\"secret12\"}".getBytes());
        // Reading the input stream is what sends the request. The new client id is nested under
        // "body" in the JSON reply.
        String clientId = new JSONObject(new String(c.getInputStream().readAllBytes())).getJSONObject("body").getString("clientId");
        // Each of these response headers is stored under its own name. getHeaderField returns null
        // for a header the reply lacks.
        for (String header : new String[] {"ivc-at", "ivc-ate", "ivc-rt", "ivc-rte", "ivc-type"}) {
            Utilities.putStringPref(app, header, c.getHeaderField(header));
        }
        Utilities.putBooleanPref(app, "login_chk", true);
        ConnectionProfile.getConnectingProfile().setClientId(clientId);
        return clientId;
    }

    /** Back stays blocked; accepting reads the policy and stores the consent to it, then the screen closes. */
    @Test
    @SuppressWarnings("unchecked")
    public void consentIsSentWithThePolicyValues() throws Exception {
        AppController app = backend();
        String clientId = signIn(app);
        GDPRTermsActivity activity = Robolectric.buildActivity(GDPRTermsActivity.class).setup().get();
        // Back is pressed before anything else, so the check shows the screen refuses to close
        // before consent.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.binding.acceptButton.performClick();
        // Closing happens only after the server answers the consent request, so the test waits for
        // isFinishing instead of checking it at once.
        await(activity::isFinishing);
        assertEquals("Consent stored", ShadowToast.getTextOfLatestToast());
        // consents is a private server map from client id to the fields of the consent stored for
        // it, read by reflection.
        Field consents = ApiStandInServer.class.getDeclaredField("consents");
        consents.setAccessible(true);
        Map<String, String> consent = ((Map<String, Map<String, String>>) consents.get(server)).get(clientId);
        // "3" and "Analytics" are the device-support id and category of the policy the server
        // hands out, so the request carried the policy's values.
        assertEquals("3", consent.get("iGDPRDeviceSupportId"));
        assertEquals("Analytics", consent.get("sCategoryName"));
        // consent given: the main screen asks no more
        assertEquals(1, ConnectionProfile.getConnectingProfile().getGDPRStatus());
    }

    /** The categories become tabs, each page lists its articles (featured first), and an article opens. */
    @Test
    public void blogTabsAndAnArticle() throws Exception {
        AppController app = backend();
        // The flag is set first so the test can see that opening the blog clears it.
        Utilities.putBooleanPref(app, "blog_notification_chk", true);
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class).setup().get();
        // The tabs are built only after the categories response arrives, so the test waits for
        // both tabs.
        await(() -> activity.binding.tabLayout.getTabCount() == 2);
        assertEquals("Privacy", activity.binding.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Streaming", activity.binding.tabLayout.getTabAt(1).getText().toString());
        assertFalse(Utilities.getBooleanPref(app, "blog_notification_chk"));

        ViewPager pager = activity.binding.viewPager;
        // Idling lets pending fragment work run, so the first page's list and adapter exist before
        // they are read.
        idle();
        ListAdapter articles = ((BlogPagerAdapter.BlogFragment) pager.getAdapter().instantiateItem(pager, 0)).blogListView.blogListAdapter;
        assertEquals(2, articles.getCount());
        // A null convertView makes the adapter build a fresh row. The pager is passed only as a
        // parent for layout.
        View featured = articles.getView(0, null, pager);
        assertEquals("Public Wi-Fi", ((TextView) featured.findViewById(R.id.blogTitle)).getText().toString());
        featured.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Public Wi-Fi", opened.getStringExtra("web_view_title"));
        // The article's link reaches WebViewActivity through its static url field, not through an
        // intent extra.
        assertEquals("https://blog.example/public-wifi", WebViewActivity.url);

        // Selecting a tab moves the pager to the same index, which the next line checks.
        activity.binding.tabLayout.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        idle();
        ListAdapter streaming = ((BlogPagerAdapter.BlogFragment) pager.getAdapter().instantiateItem(pager, 1)).blogListView.blogListAdapter;
        // The first item of the second tab is that category's first article.
        assertEquals("Servers for streaming", ((unnamed.BlogArticle) streaming.getItem(0)).getTitle());
    }

    /** The referral content fills the screen; share opens the chooser with the message and the account's link, a finished share is thanked. */
    @Test
    public void referralShare() throws Exception {
        backend();
        // Client id 7 is what the referral link ends with: /r/7.
        ConnectionProfile.getConnectingProfile().setClientId("7");
        ReferFriendActivity activity = Robolectric.buildActivity(ReferFriendActivity.class).setup().get();
        // The content layout is shown only after the referral response arrives.
        await(() -> activity.binding.contentLayout.getVisibility() == View.VISIBLE);
        idle();
        assertEquals("Invite your friends", activity.binding.titleText.getText().toString());

        activity.binding.shareButton.performClick();
        // The chooser is started for a result, so the screen learns when the share has finished.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try this VPN with me: https://refer.example/r/7", send.getStringExtra(Intent.EXTRA_TEXT));

        // Handing RESULT_OK back for the chooser is what makes the screen show its thank-you
        // dialog.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.referral_shared),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Runs every task that is due now on the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView creates view holders only when it is measured and laid out. Without this,
     * findViewHolderForAdapterPosition would return null for the row.
     */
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
        // The try/finally puts English back even when an assertion fails, so later tests do not
        // run under German resources.
        try {
            assertEquals("de", Utilities.getStringPref(app, "obsavex_locale"));
            assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // A second screen reads the stored pick, so row 1 must show as checked.
            LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            assertTrue(((android.widget.RadioButton) languageRow(again, 1).findViewById(R.id.languageCheck)).isChecked());
        } finally {
            LanguageActivity.Companion.applyLocale(app, "en");
        }
    }

    private static String pageTitle(ObsavexIntroActivity activity) {
        ViewPager pager = activity.binding.pager;
        // instantiateItem gives the fragment for the current page, whose view holds that page's
        // title.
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

        // Previous on the first page leaves the pager at 0 instead of moving below it.
        activity.binding.btnPrevious.performClick();
        assertEquals(0, pager.getCurrentItem());
        // Three clicks of next move from page 0 to page 3, the last of the four. Idling after each
        // lets the pager settle.
        for (int i = 0; i < 3; i++) {
            activity.binding.btnNext.performClick();
            idle();
        }
        assertEquals(3, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.multiple_vpn_servers_world_wide), pageTitle(activity));
        activity.binding.btnPrevious.performClick();
        assertEquals(2, pager.getCurrentItem());
        // The first click moves from 2 to 3; the second, made on the last page, closes the screen.
        activity.binding.btnNext.performClick();
        activity.binding.btnNext.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds one slider page from its button title, its label and a local image resource.
     */
    private static NotificationScreens screen(String button, String label, int image) {
        NotificationScreens screen = new NotificationScreens();
        screen.setButton_title(button);
        screen.setLbl_button_title(label);
        screen.setLocalImageResId(image);
        return screen;
    }

    /** The slider shows the policy's title and the screens it is handed as pages, each with its titles, in turn; its button leads to the plans. */
    @Test
    public void promotionSliderPages() {
        // The screens are set through the companion before the activity is built, so the activity
        // has them when it is created.
        PromotionSliderActivity.Companion.setScreens(Arrays.asList(
                screen("Get the offer", "Ends soon", R.drawable.img_onboarding_1),
                screen("See plans", "Three devices", R.drawable.img_onboarding_2)));
        Intent intent = new Intent(AppController.getInstance(), PromotionSliderActivity.class)
                .putExtra("title", "Spring sale").putExtra("description", "<b>40%</b> off");
        PromotionSliderActivity activity = Robolectric.buildActivity(PromotionSliderActivity.class, intent).setup().get();
        idle();
        assertEquals("Spring sale", activity.binding.titleText.getText().toString());
        // The description is shown as HTML, so "<b>40%</b> off" reads as "40% off" with the tags
        // rendered, not printed.
        assertEquals("40% off", activity.binding.subtitleText.getText().toString());
        ViewPager pager = activity.binding.pager;
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, activity.binding.tabLayout.getTabCount());
        // With two pages, the pager's default offscreen limit of 1 keeps both pages as children,
        // so child 1 is the second page.
        ImageView second = pager.getChildAt(1).findViewById(R.id.imageView);
        assertEquals(R.drawable.img_onboarding_2, shadowOf(((BitmapDrawable) second.getDrawable()).getBitmap()).getCreatedFromResId());
        // the button and its label carry the titles of the page shown
        assertEquals("Get the offer", activity.binding.actionButton.getText().toString());
        assertEquals("Ends soon", activity.binding.lblButtonText.getText().toString());

        // every 5 s the next page, after the last one the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 s of looper time the pager is on page 1, and the button and label have switched
        // to that page's titles.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("See plans", activity.binding.actionButton.getText().toString());
        assertEquals("Three devices", activity.binding.lblButtonText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Another 5 s wraps from the last page back to page 0.
        assertEquals(0, pager.getCurrentItem());
        activity.binding.actionButton.performClick();
        assertEquals(FttpPricingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
