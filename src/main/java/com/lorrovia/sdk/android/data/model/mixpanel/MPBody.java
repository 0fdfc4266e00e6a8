/*
 * Holds a list of event strings read from the "mixpanel_event" JSON key; with no setter, only Gson
 * or Moshi reflection fills it, and it stays null when the key is absent.
 */
package com.lorrovia.sdk.android.data.model.mixpanel;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@Keep
public final class MPBody {
    @SerializedName("mixpanel_event")
    @Json(name = "mixpanel_event")
    @Nullable
    private List<String> mpEvent;

    @Nullable
    public final List<String> getMpEvent() {
        return this.mpEvent;
    }
}
