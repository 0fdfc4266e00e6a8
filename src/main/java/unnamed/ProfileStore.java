/*
 * The string is parsed twice: once by org.json to reject non-objects, then by Gson into a
 * ConnectionProfile. That profile becomes the current one before it is saved.
 */
package unnamed;

import com.google.gson.Gson;
import com.obsavex.ui.ConnectionProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a connection profile given as JSON the connecting profile and stores it; text that is
 * not a JSON object is refused with JSONException and changes nothing.
 */
public final class ProfileStore {

    private ProfileStore() {
    }

    public static void applyProfile(String json) throws JSONException {
        // The parsed result is dropped; only the exception matters.
        new JSONObject(json);
        ConnectionProfile.setConnectionProfile(new Gson().fromJson(json, ConnectionProfile.class));
        ConnectionProfile.saveConnectionProfile();
    }
}
