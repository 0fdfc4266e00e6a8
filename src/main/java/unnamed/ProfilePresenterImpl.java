/*
 * loadUserDetails shows the progress bar and requests the profile for the client id saved in
 * preferences. On every outcome it hides the bar before passing the user or an error to the view.
 * onUpgradeClicked opens the pricing screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.UserModel;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;
import com.obsavex.ui.profile.ProfileActivity;

/**
 * Reads the signed-in account from the API client and shows it; upgrade opens the plans.
 */
public class ProfilePresenterImpl implements ProfilePresenter {

    private final ProfileView view;
    private final ProfileActivity activity;
    private final ApiRequestManager dataManager;
    private final ActivityProfileBinding binding;

    public ProfilePresenterImpl(ProfileView view, ProfileActivity activity, ApiRequestManager dataManager,
            ActivityProfileBinding binding) {
        this.view = view;
        this.activity = activity;
        this.dataManager = dataManager;
        this.binding = binding;
    }

    @Override
    public void loadUserDetails() {
        binding.progressBar.setVisibility(View.VISIBLE);
        // The id is read from the "client_id" string preference at call time. The reply arrives
        // through the callback, so the bar stays visible until one of its three branches runs.
        dataManager.getUserProfile(Utilities.getStringPref(activity, "client_id"), null, new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel user) {
                // INVISIBLE keeps the bar's layout space, unlike GONE.
                binding.progressBar.setVisibility(View.INVISIBLE);
                view.showUserDetails(user);
            }

            @Override
            public void onError(String error) {
                binding.progressBar.setVisibility(View.INVISIBLE);
                view.showErrorDialog();
            }

            @Override
            public void onNetworkError(String message) {
                // Network failures end the same way as server errors: the view gets the same
                // dialog.
                binding.progressBar.setVisibility(View.INVISIBLE);
                view.showErrorDialog();
            }
        });
    }

    @Override
    public void onUpgradeClicked() {
        activity.startActivity(new Intent(activity, FttpPricingActivity.class));
        // Placed right after startActivity so these animations apply to that transition.
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
