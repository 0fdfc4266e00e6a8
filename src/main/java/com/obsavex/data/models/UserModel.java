/*
 * Only Gson or Moshi fill these fields, from the JSON keys given in the annotations; there are no
 * setters. Fields prefixed i are ints sent as numbers and s-prefixed ones are Strings, and the
 * getters keep those prefixes (getiIsPremium, getsSKU). An absent key leaves a String null and an
 * int 0. Serializable lets the whole account go into an Intent or Bundle.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * The account in the body of the login, sign-up, profile and payment answers.
 */
public class UserModel implements Serializable {

    @SerializedName("email")
    @Expose
    @Json(name = "email")
    private String email;

    /**
     * clientId, uuid and sGUID are all kept as Strings; this class neither checks nor relates
     * them.
     */
    @SerializedName("clientId")
    @Expose
    @Json(name = "clientId")
    private String clientId;

    @SerializedName("uuid")
    @Expose
    @Json(name = "uuid")
    private String uuid;

    @SerializedName("username")
    @Expose
    @Json(name = "username")
    private String username;

    @SerializedName("firstname")
    @Expose
    @Json(name = "firstname")
    private String firstname;

    @SerializedName("lastname")
    @Expose
    @Json(name = "lastname")
    private String lastname;

    @SerializedName("plan")
    @Expose
    @Json(name = "plan")
    private String plan;

    /**
     * expiry stays the raw String from the server; nothing here parses it into a date.
     */
    @SerializedName("expiry")
    @Expose
    @Json(name = "expiry")
    private String expiry;

    /**
     * A number rather than a boolean, so callers compare the value themselves; an answer without
     * the key reads as 0.
     */
    @SerializedName("iIsPremium")
    @Expose
    @Json(name = "iIsPremium")
    private int iIsPremium;

    @SerializedName("sVPNUserName")
    @Expose
    @Json(name = "sVPNUserName")
    private String sVPNUserName;

    @SerializedName("sVPNPassword")
    @Expose
    @Json(name = "sVPNPassword")
    private String sVPNPassword;

    @SerializedName("sSKU")
    @Expose
    @Json(name = "sSKU")
    private String sSKU;

    @SerializedName("sGUID")
    @Expose
    @Json(name = "sGUID")
    private String sGUID;

    /**
     * Like iIsPremium, these flags are 0 when their key is missing, the same as a sent 0.
     */
    @SerializedName("iIsTrialAvailable")
    @Expose
    @Json(name = "iIsTrialAvailable")
    private int iIsTrialAvailable;

    @SerializedName("iIsUserMapped")
    @Expose
    @Json(name = "iIsUserMapped")
    private int iIsUserMapped;

    @SerializedName("iIsLifetimeUser")
    @Expose
    @Json(name = "iIsLifetimeUser")
    private int iIsLifetimeUser;

    @SerializedName("iGDPRStatus")
    @Expose
    @Json(name = "iGDPRStatus")
    private int iGDPRStatus;

    @SerializedName("iIsNewlyCreated")
    @Expose
    @Json(name = "iIsNewlyCreated")
    private int iIsNewlyCreated;

    /**
     * Every getter returns the field as parsed, with no defaults or trimming.
     */
    public String getEmail() {
        return email;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPlan() {
        return plan;
    }

    public String getExpiry() {
        return expiry;
    }

    public int getiIsPremium() {
        return iIsPremium;
    }

    public String getsVPNUserName() {
        return sVPNUserName;
    }

    public String getsVPNPassword() {
        return sVPNPassword;
    }

    public String getsSKU() {
        return sSKU;
    }

    public String getsGUID() {
        return sGUID;
    }

    public int getiIsTrialAvailable() {
        return iIsTrialAvailable;
    }

    public int getiIsUserMapped() {
        return iIsUserMapped;
    }

    public int getiIsLifetimeUser() {
        return iIsLifetimeUser;
    }

    public int getiGDPRStatus() {
        return iGDPRStatus;
    }

    public int getiIsNewlyCreated() {
        return iIsNewlyCreated;
    }
}
