/*
 * Holds the result of an IP-to-location lookup as eight flat fields, which Moshi fills from the
 * keys named in each @Json annotation. It can also travel in a Parcel. writeToParcel writes the
 * eight values with writeValue in a fixed order, and CREATOR reads them into a fresh instance in
 * that same order, so the two lists must change together.
 */
package com.obsavex.data.retrofit_responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class IpToLocationResponse implements Parcelable {
    /**
     * Being a primitive, this reads false when the key is absent. writeValue boxes it to a
     * Boolean, which CREATOR casts back and unboxes.
     */
    @Expose
    @Json(name = "success")
    private boolean success;
    @Expose
    @Json(name = "ip")
    private String ip;
    @Expose
    @Json(name = "city")
    private String city;
    @Expose
    @Json(name = "country")
    private String country;
    @Expose
    @Json(name = "iso2")
    private String iso2;
    /**
     * Latitude and longitude are kept as text exactly as received, and no numeric parsing happens
     * here.
     */
    @Expose
    @Json(name = "latitude")
    private String latitude;
    @Expose
    @Json(name = "longituge")
    private String longitude;
    @Expose
    @Json(name = "isp")
    private String isp;

    /**
     * This order is the contract with CREATOR: success, ip, city, country, iso2, latitude,
     * longitude, isp. Adding a field in only one place would shift every later read, failing the
     * Boolean cast or swapping strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeValue(ip);
        dest.writeValue(city);
        dest.writeValue(country);
        dest.writeValue(iso2);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(isp);
    }

    public int describeContents() {
        return 0;
    }


    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getIp() {
        return ip;
    }

    public String getIso2() {
        return iso2;
    }

    public String getIsp() {
        return isp;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIso2(String iso2) {
        this.iso2 = iso2;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static final Parcelable.Creator<IpToLocationResponse> CREATOR = new Parcelable.Creator<IpToLocationResponse>() {
        public IpToLocationResponse createFromParcel(Parcel in) {
            IpToLocationResponse response = new IpToLocationResponse();
            response.success = (Boolean) in.readValue(boolean.class.getClassLoader());
            response.ip = (String) in.readValue(String.class.getClassLoader());
            response.city = (String) in.readValue(String.class.getClassLoader());
            response.country = (String) in.readValue(String.class.getClassLoader());
            response.iso2 = (String) in.readValue(String.class.getClassLoader());
            response.latitude = (String) in.readValue(String.class.getClassLoader());
            response.longitude = (String) in.readValue(String.class.getClassLoader());
            response.isp = (String) in.readValue(String.class.getClassLoader());
            return response;
        }

        public IpToLocationResponse[] newArray(int size) {
            return new IpToLocationResponse[size];
        }
    };
}
