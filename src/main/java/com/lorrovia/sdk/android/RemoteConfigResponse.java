/*
 * Gson envelope of the remote config response: the settings sit under body.remote_config and are
 * read with getBody().getRemoteConfig(); either step gives null when its key is absent.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

/**
 * remoteconfig.json: a body holding the remote config.
 */
public class RemoteConfigResponse {
    @SerializedName("body")
    private Body body;

    public Body getBody() { return body; }

    public static class Body {
        @SerializedName("remote_config")
        private RemoteConfig remoteConfig;

        public RemoteConfig getRemoteConfig() { return remoteConfig; }
    }
}
