/*
 * Opens PromotionActivity and lays out its list so the footer views exist. It then clicks Continue
 * twice, changing only the login_chk preference between clicks, and checks which screen each click
 * starts.
 */
package com.obsavex.ui.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.authentication.signUp.SignUpActivity;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The upsell screen a locked row opens: its list shows the Continue footer, which opens sign-up for
 * a guest and pricing once logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionScreenTest {

    @Test
    public void continueOpensSignUpOrPricing() {
        PromotionActivity screen = Robolectric.buildActivity(PromotionActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.binding.promotionList;
        // A ListView creates its rows and footer only during layout; without measure and layout,
        // findViewById would not find continueButton.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        Button continueButton = list.findViewById(R.id.continueButton);

        continueButton.performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The same button is clicked again; only the preference differs, and that alone switches
        // the started activity from sign-up to pricing.
        Utilities.putBooleanPref(screen, "login_chk", true);
        continueButton.performClick();
        assertEquals(FttpPricingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
