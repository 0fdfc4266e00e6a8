/*
 * Turns the advance features fetched for a country into a JSON string stored on the connecting
 * profile, then starts the quick connect on the adapter that asked for them. The adapter's
 * startQuickConnect runs even when building the JSON throws.
 */
package unnamed;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureTable;
import com.obsavex.ui.ConnectionProfile;

import io.realm.RealmList;

import org.json.JSONStringer;

public class AdvanceFeatureCallback implements CollectionCallback<AdvanceFeatureTable> {

    private final ServerListAdapter serverAdapter;

    public AdvanceFeatureCallback(ServerListAdapter serverAdapter) {
        this.serverAdapter = serverAdapter;
    }

    @Override
    public void onSuccess(RealmList<AdvanceFeatureTable> list) {
        try {
            // Builds {"aAdvanceFeatures":[{"id":…,"key":…}]}, one object per feature with "key"
            // taken from the slug; an empty list gives an empty array.
            JSONStringer jsonStringer = new JSONStringer().object().key("aAdvanceFeatures").array();

            for (int i = 0; i < list.size(); i++) {

                jsonStringer.object().key("id").value(list.get(i).getId()).key("key").value(list.get(i).getSlug()).endObject();
                ConnectionProfile.getConnectingProfile().setAdvanceFeatureId(list.get(0).getId());
            }
            jsonStringer.endArray().endObject();
            ConnectionProfile.getConnectingProfile().setAdvanceFeatureJSON(jsonStringer.toString());
        } catch (Exception ignore) {
        }
        serverAdapter.startQuickConnect();
    }

    @Override
    public void onError(String message) {

    }
}
