/*
 * Retrofit endpoint that looks up a location for an IP, sending method and time as query
 * parameters.
 */
package com.obsavex.data.source;

import com.obsavex.data.retrofit_responses.IpToLocationResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DailerXNApi {

    @GET("ip_location.php")
    Call<IpToLocationResponse> getLocationFromIP(@Query("method") String method, @Query("time") String time);
}
