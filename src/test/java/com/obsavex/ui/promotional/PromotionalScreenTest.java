package com.obsavex.ui.promotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.promotional.PromotionalPlanModel;
import com.obsavex.ui.ConnectionProfile;

import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ApiRequestManager;
import unnamed.ResponseCallback;

/**
 * The promotional plans screen as an intent opens it. Its plans request is encrypted with the hidden
 * cipher key, so the test hands the view model the decrypted answer: the stand-in server's plan
 * data. The host has no store.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionalScreenTest {

    /** The repository past the encrypted request: answers with the plans the test supplies. */
    static final class PlansBehindTheKey extends ApiRequestManager {
        final PromotionalPlanModel plans;

        PlansBehindTheKey(Context context, PromotionalPlanModel plans) {
            super(null, null, context);
            this.plans = plans;
        }

        @Override
        public void getPromotionalPlans(String iClientId, String sCurrency, String sCountry,
                ResponseCallback<PromotionalPlanModel> callback) {
            callback.onSuccess(plans);
        }
    }

    @Test
    public void listsThePlansAndStaysUnpaidWithNoStore() throws Exception {
        AppController app = AppController.getInstance();
        ConnectionProfile.getConnectingProfile().setiIsPremium(0);
        Utilities.putBooleanPref(app, "login_chk", true);
        JsonArray products = JsonParser.parseReader(new FileReader("stubs/backend-data/products-promotional-list.json"))
                .getAsJsonObject().getAsJsonArray("products");
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        products.forEach(p -> ids.add(p.getAsJsonObject().get("iProductId").getAsString()));
        body.add("aProductId", ids);
        body.add("oProduct", products);
        JsonObject answer = new JsonObject();
        answer.add("body", body);
        PromotionalPlanModel plans = new Gson().fromJson(answer, PromotionalPlanModel.class);

        ActivityController<PromotionalActivity> controller = Robolectric.buildActivity(PromotionalActivity.class,
                new Intent(app, PromotionalActivity.class));
        PromotionalActivity screen = controller.get();
        new ViewModelProvider(screen.getViewModelStore(), new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends androidx.lifecycle.ViewModel> T create(Class<T> modelClass) {
                return (T) new PromotionalViewModel(app, new PlansBehindTheKey(app, plans));
            }
        }).get(PromotionalViewModel.class);
        controller.setup();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.layout(0, 0, 800, 1600);
        // sorted by iSortOrder; with no store the package's own price shows
        assertEquals(2, list.getChildCount());
        assertEquals("1 Year", ((TextView) list.getChildAt(0).findViewById(R.id.titleView)).getText().toString());
        assertEquals("$59.88", ((TextView) list.getChildAt(0).findViewById(R.id.priceView)).getText().toString());
        assertEquals("1 Month", ((TextView) list.getChildAt(1).findViewById(R.id.titleView)).getText().toString());

        // buy: with no store the purchase flow gets nowhere
        View buy = screen.findViewById(R.id.progressOverlay);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, ConnectionProfile.getConnectingProfile().getiIsPremium());
    }
}
