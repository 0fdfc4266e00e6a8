/*
 * Drives the accept button of the GDPR terms screen through two chained API calls. onAcceptClick
 * disables the button and fetches the policy for the connecting profile's client id. Only in that
 * call's success callback does it send the consent. showFailure is the error path for both steps,
 * and the presenter keeps no state beyond the four collaborators passed in.
 */
package unnamed;

import android.app.Activity;

import com.obsavex.data.models.GDPRPolicyBody;
import com.obsavex.data.retrofit_responses.MessageResponse;
import com.obsavex.ui.ConnectionProfile;

/**
 * Accepting the terms reads the GDPR policy the account is asked about and stores the user's
 * consent to it (its device-support id and category). The screen closes once the consent is
 * stored; any failure is shown and the screen stays.
 */
public class GDPRTermsPresenterImpl {

    private final GDPRTermsView view;
    private final Activity activity;
    private final ActivityGdprTermsBinding binding;
    private final ApiRequestManager repository;

    public GDPRTermsPresenterImpl(GDPRTermsView view, Activity activity, ActivityGdprTermsBinding binding,
            ApiRequestManager repository) {
        this.view = view;
        this.activity = activity;
        this.binding = binding;
        this.repository = repository;
    }

    public void onAcceptClick() {
        // Read once and captured, so both requests use the same client id even if the connecting
        // profile changes while they run.
        final String clientId = ConnectionProfile.getConnectingProfile().getClientId();
        // Disabled first so repeated taps cannot start a second pair of requests. Only showFailure
        // turns it back on; on success the screen closes instead.
        binding.acceptButton.setEnabled(false);
        repository.getUserConsent(clientId, new ResponseCallback<GDPRPolicyBody>() {
            @Override
            public void onSuccess(GDPRPolicyBody policy) {
                // The policy's device-support id goes through String.valueOf, so an id of 7 is
                // sent as "7".
                repository.storeUserConsent(String.valueOf(policy.getGDPRDeviceSupportId()), policy.getCategoryName(),
                        clientId, new ResponseCallback<MessageResponse>() {
                            @Override
                            public void onSuccess(MessageResponse response) {
                                view.showMessage(response.getHeader().getMessage());
                                // Consent given: the main screen asks no more.
                                ConnectionProfile.getConnectingProfile().setGDPRStatus(1);
                                // Saved before finish(), so the stored profile already holds
                                // status 1 by the time the screen goes away.
                                ConnectionProfile.saveConnectionProfile();
                                activity.finish();
                            }

                            @Override
                            public void onError(String message) {
                                showFailure(message);
                            }
                        });
            }

            @Override
            public void onError(String message) {
                showFailure(message);
            }
        });
    }

    /**
     * Both failure paths share this. The button comes back so the user can retry, and the screen
     * stays open.
     */
    private void showFailure(String message) {
        binding.acceptButton.setEnabled(true);
        view.showMessage(message);
    }
}
