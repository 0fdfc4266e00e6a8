package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.force_update.ForceUpdateActivity;

/**
 * Handles the update screen's two buttons for the activity it was built with. Updating opens the
 * app's listing in a store app, or in a browser if that fails. Skipping records a preference,
 * relaunches the app from its launch intent and finishes this activity.
 */
public class ForceUpdatePresenterImpl implements ForceUpdatePresenter {
    public final ForceUpdateView view;
    public final ForceUpdateActivity activity;
    public final ActivityForceUpdateBinding binding;

    public ForceUpdatePresenterImpl(ForceUpdateView view, ForceUpdateActivity activity,
            ActivityForceUpdateBinding binding) {
        this.view = view;
        this.activity = activity;
        this.binding = binding;
    }

    /**
     * Opens the app's store page; without a store app, its web page.
     */
    @Override
    public void onUpdateNowClick() {
        try {
            // The store URI resolves only when a store app is installed; otherwise startActivity
            // throws ActivityNotFoundException and the web page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Sets no_thanks_chk and starts the app again from its launcher screen, which then skips the
     * update check once and clears the flag.
     */
    @Override
    public void onSkipClick() {
        Utilities.putBooleanPref(activity, "no_thanks_chk", true);
        activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));
        // This applies to the transition that was just started, so it has to come after
        // startActivity.
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
        // Finishing removes the update screen, so pressing back does not return to it.
        activity.finish();
    }
}
