package com.obsavex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import backend.ApiStandInServer;
import com.nispok.snackbar.SnackbarManager;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.data.models.dynamic_urls.ApiUrls;
import com.obsavex.ui.feedback.FeedbackActivity;
import com.obsavex.ui.support_ticket.SupportTicketActivity;

import java.io.File;

import unnamed.ActivitySupportTicketBinding;
import unnamed.FeedbackBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The support and content screens, started by intent as Android starts them, against the
 * stand-in backend the app is pointed at through its own API URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest {

    private ApiStandInServer server;
    private AppController app;

    @Before
    public void start() throws Exception {
        app = AppController.getInstance();
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 1, 3600).start();
        ApiUrls urls = ApiUrls.getInstance(app);
        urls.setBase_url(server.baseUrl());
        urls.setSecondary_base_url(server.baseUrl());
        ApiUrls.setInstance(app, urls);
        BoundLayouts.register()
                .bind(R.layout.activity_feedback, FeedbackBinding::new)
                .bind(R.layout.activity_support_ticket, ActivitySupportTicketBinding::new);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static int drawableOf(ImageView view) {
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /** The text of the snackbar the screen shows last. */
    private static String shownSnackbar() {
        shadowOf(Looper.getMainLooper()).idle();
        return SnackbarManager.getCurrentSnackbar().getText().toString();
    }

    /** Picking a rating lights its image; an empty note or a missing account stops the sending. */
    @Test
    public void feedbackRatingAndChecksBeforeSending() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.mBinding.rating4Image.performClick();
        assertEquals(R.drawable.ic_feedback4_active, drawableOf(activity.mBinding.rating4Image));
        assertEquals(R.drawable.ic_feedback1_inactive, drawableOf(activity.mBinding.rating1Image));

        activity.mBinding.sendButton.performClick();
        assertEquals(activity.getString(R.string.empty_feedback), activity.mBinding.messageInput.getError().toString());

        activity.mBinding.messageInput.setText("Fast servers");
        // freemium is on and nobody is logged in: the email field shows and must hold an address
        assertEquals(View.VISIBLE, activity.mBinding.emailInputLayout.getVisibility());
        activity.mBinding.sendButton.performClick();
        assertEquals(activity.getString(R.string.invalid_email), activity.mBinding.emailInput.getError().toString());

        activity.mBinding.emailInput.setText("ann@example.com");
        activity.mBinding.sendButton.performClick();
        assertEquals(activity.getString(R.string.login_to_send_feedback), shownSnackbar());
        assertNull(activity.mBinding.messageInput.getError());
    }

    /** Without an account the ticket screen asks to log in; a subject and a message are required. */
    @Test
    public void supportTicketAsksForLoginAndChecksItsFields() {
        SupportTicketActivity activity = Robolectric.buildActivity(SupportTicketActivity.class).setup().get();
        assertEquals(activity.getString(R.string.login_to_create_ticket), shownSnackbar());

        activity.binding.submitButton.performClick();
        assertEquals(activity.getString(R.string.empty_subject), activity.binding.subjectInput.getError().toString());
        activity.binding.subjectInput.setText("Can't connect");
        activity.binding.submitButton.performClick();
        assertNull(activity.binding.subjectInput.getError());
        assertEquals(activity.getString(R.string.empty_message), activity.binding.messageInput.getError().toString());
    }
}
