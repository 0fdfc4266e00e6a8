/*
 * Describes one city parsed from JSON by Gson or Moshi: its id, owning country id, name and nested
 * data centers, all exposed through read-only getters.
 */
package com.lorrovia.sdk.android.data.model.cities;

import com.lorrovia.sdk.android.data.model.dataCenters.DataCenterModel;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

public class CityModel {
    @Json(name = "id")
    @SerializedName("id")
    private int id;
    @Json(name = "country_id")
    @SerializedName("country_id")
    private int countryId;
    @Json(name = "name")
    @SerializedName("name")
    private String name;
    /**
     * Each nested "data_centers" entry becomes a DataCenterModel; when the key is absent the list
     * stays null.
     */
    @Json(name = "data_centers")
    @SerializedName("data_centers")
    private List<DataCenterModel> dataCenters;

    public int getId(){
        return this.id;
    }

    public String getName(){
        return this.name;
    }

    public int getCountryId(){
        return this.countryId;
    }

    public List<DataCenterModel> getDataCenters(){
        return this.dataCenters;
    }
}
