/*
 * Wraps a JSON "data_centers" array as a list of DataCenterModel; the @Nullable marks warn callers
 * that the list is null when the key is absent.
 */
package com.lorrovia.sdk.android.data.model.dataCenters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DataCenterBody {
    @SerializedName(
            value = "data_centers"
    )
    @Expose
    @Json(name = "data_centers")
    @Nullable
    private List<DataCenterModel> dataCenterList;

    @Nullable
    public final List<DataCenterModel> getDataCenterList() {
        return this.dataCenterList;
    }

}
