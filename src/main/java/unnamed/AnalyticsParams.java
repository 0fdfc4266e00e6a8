/*
 * Holds analytics parameter names and fills a caller's Bundle with purchase details. The static
 * builder writes into the Bundle it is given and returns that same Bundle, so the caller can add
 * more parameters to it or pass it on.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsavex.data.models.APackage;

/**
 * Parameter names of the app's purchase and sign-up analytics events, and the purchase parameters
 * every in-app purchase event (success, failure, Firebase PURCHASE) carries.
 */
public final class AnalyticsParams {

    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String CLIENT_ID = "client_id";
    public static final String APP_VERSION = "app_version";
    public static final String USER_TYPE = "user_type";
    /**
     * These names stay private; callers reach them only through buildPurchaseParams.
     */
    private static final String PLAN = "plan";
    private static final String PACKAGE_PERIOD = "package_period";
    private static final String TRIAL = "trial";

    private AnalyticsParams() {
    }

    /**
     * Adds the plan, product and package to params and returns it. The Firebase PURCHASE event
     * carries its own value and currency (withValue false); the app's own events get them here.
     */
    public static Bundle buildPurchaseParams(String plan, String sku, String currency, APackage aPackage,
                                             Bundle params, boolean withValue) {
        params.putString(PLAN, plan);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, sku);
        // With no package only the plan and the item id go in; value and currency are then left
        // out even when withValue is true.
        if (aPackage != null) {
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, aPackage.getSPackageTitle());
            params.putInt(PACKAGE_PERIOD, aPackage.getIPackagePeriod());
            params.putBoolean(TRIAL, aPackage.isbShowTrialProduct());
            if (withValue) {
                params.putDouble(FirebaseAnalytics.Param.VALUE, aPackage.getSPackageBilledPrice());
                params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            }
        }
        return params;
    }
}
