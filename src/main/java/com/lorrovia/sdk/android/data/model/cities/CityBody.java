/*
 * Holds the "city" array of a JSON response as a list of CityModel objects, filled by Gson or
 * Moshi through the field annotations.
 */
package com.lorrovia.sdk.android.data.model.cities;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.util.List;

public class CityBody {
    @Json(name = "city")
    @SerializedName("city")
    private List<CityModel> city;
    public List<CityModel> getCitiesList(){
        return city;
    }
}
