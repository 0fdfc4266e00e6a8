/*
 * Holds a set of link strings parsed from JSON under snake_case keys and carries them between
 * Android components as a Parcelable. Moshi maps each field by its @Json name, and Gson keeps the
 * @Expose'd fields. A Parcel round trip goes out through writeToParcel and comes back through
 * CREATOR into the Parcel constructor, which must read the twelve values in the same order they
 * were written. Every field is a nullable String with no defaults and no checks on its content.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class ExternalLinks implements Parcelable {

    @Json(name = "support")
    @Expose
    private String support;
    @Json(name = "privacy_policy")
    @Expose
    private String privacy_policy;
    @Json(name = "terms_conditions")
    @Expose
    private String terms_conditions;
    @Json(name = "download_link")
    @Expose
    private String download_link;
    @Json(name = "windows_download_link")
    @Expose
    private String windows_download_link;
    @Json(name = "android_download_link")
    @Expose
    private String android_download_link;
    @Json(name = "mac_download_link")
    @Expose
    private String mac_download_link;
    @Json(name = "ios_download_link")
    @Expose
    private String ios_download_link;
    @Json(name = "share_link")
    @Expose
    private String share_link;
    @Json(name = "ip_to_location_url")
    @Expose
    private String ip_to_location_url;
    @Json(name = "security_lookout")
    @Expose
    private String security_lookout;
    @Json(name = "security_tools_app")
    @Expose
    private String security_tools_app;


    /**
     * No-arg constructor for the JSON libraries and for callers that fill the object through the
     * setters; every field starts as null.
     */
    public ExternalLinks(){}

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. The Parcel stores no field
     * names, so these reads are purely positional and must follow writeToParcel's order exactly;
     * otherwise links silently land in the wrong fields. A null that writeValue stored comes back
     * from readValue as null, so absent links survive the round trip.
     */
    public ExternalLinks(Parcel in) {
        support = (String) in.readValue(String.class.getClassLoader());
        privacy_policy = (String) in.readValue(String.class.getClassLoader());
        terms_conditions = (String) in.readValue(String.class.getClassLoader());
        download_link = (String) in.readValue(String.class.getClassLoader());
        windows_download_link = (String) in.readValue(String.class.getClassLoader());
        android_download_link = (String) in.readValue(String.class.getClassLoader());
        mac_download_link = (String) in.readValue(String.class.getClassLoader());
        ios_download_link = (String) in.readValue(String.class.getClassLoader());
        share_link = (String) in.readValue(String.class.getClassLoader());
        ip_to_location_url = (String) in.readValue(String.class.getClassLoader());
        security_lookout = (String) in.readValue(String.class.getClassLoader());
        security_tools_app = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android finds this static field by its exact name CREATOR when unmarshalling. newArray
     * returns a typed array of the requested size with all entries null, for use when a Parcel
     * holds an array of these objects.
     */
    public static final Creator<ExternalLinks> CREATOR = new Creator<ExternalLinks>() {
        @Override
        public ExternalLinks createFromParcel(Parcel in) {
            return new ExternalLinks(in);
        }

        @Override
        public ExternalLinks[] newArray(int size) {
            return new ExternalLinks[size];
        }
    };

    /**
     * The getters return the stored strings unchanged and may return null when the JSON omitted
     * the key; nothing here checks that a value is a well-formed URL.
     */
    public String getAndroid_download_link() {
        return android_download_link;
    }

    public String getDownload_link() {
        return download_link;
    }

    public String getIos_download_link() {
        return ios_download_link;
    }

    public String getIp_to_location_url() {
        return ip_to_location_url;
    }

    public String getMac_download_link() {
        return mac_download_link;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public String getSecurity_lookout() {
        return security_lookout;
    }

    public String getSecurity_tools_app() {
        return security_tools_app;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getSupport() {
        return support;
    }

    public String getTerms_conditions() {
        return terms_conditions;
    }

    public String getWindows_download_link() {
        return windows_download_link;
    }

    /**
     * The setters store the argument as given, including null or an empty string, and change what
     * writeToParcel will emit next.
     */
    public void setAndroid_download_link(String android_download_link) {
        this.android_download_link = android_download_link;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public void setIos_download_link(String ios_download_link) {
        this.ios_download_link = ios_download_link;
    }

    public void setIp_to_location_url(String ip_to_location_url) {
        this.ip_to_location_url = ip_to_location_url;
    }

    public void setMac_download_link(String mac_download_link) {
        this.mac_download_link = mac_download_link;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public void setSecurity_lookout(String security_lookout) {
        this.security_lookout = security_lookout;
    }

    public void setSecurity_tools_app(String security_tools_app) {
        this.security_tools_app = security_tools_app;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public void setTerms_conditions(String terms_conditions) {
        this.terms_conditions = terms_conditions;
    }

    public void setWindows_download_link(String windows_download_link) {
        this.windows_download_link = windows_download_link;
    }

    /**
     * Returns 0 because no field holds a file descriptor or any other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, which lets null fields be written. A new field
     * needs a write appended here and a read at the same position in the Parcel constructor. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(support);
        dest.writeValue(privacy_policy);
        dest.writeValue(terms_conditions);
        dest.writeValue(download_link);
        dest.writeValue(windows_download_link);
        dest.writeValue(android_download_link);
        dest.writeValue(mac_download_link);
        dest.writeValue(ios_download_link);
        dest.writeValue(share_link);
        dest.writeValue(ip_to_location_url);
        dest.writeValue(security_lookout);
        dest.writeValue(security_tools_app);
    }
}
