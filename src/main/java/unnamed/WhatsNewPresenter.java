/*
 * Shows the "What's New" notice from a cached notification response. loadWhatsNew reads a stored
 * JSON string, parses it into an AppNotificationResponse, and passes the title and description of
 * the first body whose action is "WhatsNew" to the view.
 */
package unnamed;

import com.obsavex.AppController;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.AppNotificationBody;
import com.obsavex.data.retrofit_responses.AppNotificationResponse;
import com.obsavex.ui.whats_new.WhatsNewActivity;

public class WhatsNewPresenter implements WhatsNewContract {
    public AnalyticsTracker2 analytics;
    public WhatsNewActivity activity;
    /**
     * Despite its name, this field holds the view that receives showContent.
     */
    public final WhatsNewView presenter;

    public WhatsNewPresenter(WhatsNewView presenter, WhatsNewActivity activity,
            AnalyticsTracker2 analytics) {
        this.presenter = presenter;
        this.activity = activity;
        this.analytics = analytics;
    }

    @Override
    public void loadWhatsNew() {
        try {
            // The response comes from a locally stored string, not a network call.
            String newNotificationResponse = Utilities.getStringOrNull(AppController.Companion.getInstance(),
                    "app_notification_response");
            AppNotificationResponse appNotificationResponse = Utilities.fromJsonString(
                    newNotificationResponse,
                    AppNotificationResponse.class);

            if (appNotificationResponse != null && appNotificationResponse.getBody() != null) {
                for (int i = 0; i < appNotificationResponse.getBody().size(); i++) {
                    // Matches the action case-insensitively, so "whatsnew" also qualifies.
                    if (((AppNotificationBody) appNotificationResponse.getBody().get(i)).getAction()
                            .equalsIgnoreCase("WhatsNew")) {
                        presenter.showContent(
                                ((AppNotificationBody) appNotificationResponse.getBody().get(i)).getTitle(),
                                ((AppNotificationBody) appNotificationResponse.getBody().get(i)).getDescription()
                        );
                        // Only the first matching entry is shown.
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
