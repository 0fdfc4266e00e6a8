/*
 * Holds one user account record returned as JSON, with client id, uuid, user name, email, first
 * and last name, plan and expiry text, VPN user name and password, GUID, SKU and currency strings.
 * It also carries Integer premium, trial, GDPR, affiliate and mapping values. Gson or Moshi fill
 * it using the exact keys in each @Json annotation, and Android moves it between components as a
 * Parcel. The Parcel constructor and writeToParcel handle all nineteen fields in one fixed order,
 * which must stay identical in both.
 */
package com.valvanex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class DefaultUser implements Parcelable {

    @Expose
    @Json(name = "iClientId")
    private Integer iClientId;
    @Expose
    @Json(name = "sUuid")
    private String sUuid;
    @Expose
    @Json(name = "sUserName")
    private String sUserName;
    @Expose
    @Json(name = "sEmail")
    private String sEmail;
    @Expose
    @Json(name = "sFirstName")
    private String sFirstName;
    @Expose
    @Json(name = "sLastName")
    private String sLastName;
    /**
     * The expiry is kept as raw text; this class does not parse or compare it as a date, so any
     * formatting is left to callers.
     */
    @Expose
    @Json(name = "sExpiry")
    private String sExpiry;
    @Expose
    @Json(name = "sPlan")
    private String sPlan;
    /**
     * Integer values such as iIsPremium are stored as given and never interpreted in this class;
     * because they are boxed, each is null when the JSON omits it.
     */
    @Expose
    @Json(name = "iIsPremium")
    private Integer iIsPremium;
    @Expose
    @Json(name = "sVPNUserName")
    private String sVPNUserName;
    @Expose
    @Json(name = "sVPNPassword")
    private String sVPNPassword;
    @Expose
    @Json(name = "sGUID")
    private String sGUID;
    @Expose
    @Json(name = "sSKU")
    private String sSKU;
    @Expose
    @Json(name = "iGDPRStatus")
    private Integer iGDPRStatus;
    /**
     * sCurrency and sCurrencyPrefix are separate strings; nothing here derives one from the other.
     */
    @Expose
    @Json(name = "sCurrency")
    private String sCurrency;
    @Expose
    @Json(name = "sCurrencyPrefix")
    private String sCurrencyPrefix;
    @Expose
    @Json(name = "iAffiliateStatus")
    private Integer iAffiliateStatus;
    @Expose
    @Json(name = "iIsTrialAvailable")
    private Integer iIsTrialAvailable;
    @Expose
    @Json(name = "iIsUserMapped")
    private Integer iIsUserMapped;

    /**
     * Required by Android's Parcelable contract; createFromParcel delegates to the Parcel
     * constructor, and newArray sizes arrays for bulk unparcelling.
     */
    public final static Creator<DefaultUser> CREATOR = new Creator<DefaultUser>() {


        @SuppressWarnings({
                "unchecked"
        })
        public DefaultUser createFromParcel(Parcel in) {
            return new DefaultUser(in);
        }

        public DefaultUser[] newArray(int size) {
            return (new DefaultUser[size]);
        }

    };

    /**
     * Reads the nineteen tagged values in writeToParcel's order; the String and Integer casts
     * depend on each position, so inserting a field in one method but not the other shifts all
     * later values and makes a cast throw ClassCastException.
     */
    public DefaultUser(Parcel in) {
        iClientId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        sUuid = ((String) in.readValue((String.class.getClassLoader())));
        sUserName = ((String) in.readValue((String.class.getClassLoader())));
        sEmail = ((String) in.readValue((String.class.getClassLoader())));
        sFirstName = ((String) in.readValue((String.class.getClassLoader())));
        sLastName = ((String) in.readValue((String.class.getClassLoader())));
        sExpiry = ((String) in.readValue((String.class.getClassLoader())));
        sPlan = ((String) in.readValue((String.class.getClassLoader())));
        iIsPremium = ((Integer) in.readValue((Integer.class.getClassLoader())));
        sVPNUserName = ((String) in.readValue((String.class.getClassLoader())));
        sVPNPassword = ((String) in.readValue((String.class.getClassLoader())));
        sGUID = ((String) in.readValue((String.class.getClassLoader())));
        sSKU = ((String) in.readValue((String.class.getClassLoader())));
        iGDPRStatus = ((Integer) in.readValue((Integer.class.getClassLoader())));
        sCurrency = ((String) in.readValue((String.class.getClassLoader())));
        sCurrencyPrefix = ((String) in.readValue((String.class.getClassLoader())));
        iAffiliateStatus = ((Integer) in.readValue((Integer.class.getClassLoader())));
        iIsTrialAvailable = ((Integer) in.readValue((Integer.class.getClassLoader())));
        iIsUserMapped = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * Leaves all nineteen fields null until a JSON adapter or the setters fill them.
     */
    public DefaultUser() {
    }

    /**
     * Getter and setter names keep the field's type prefix after get or set, for example
     * getIClientId for iClientId.
     */
    public Integer getIAffiliateStatus() {
        return iAffiliateStatus;
    }

    public Integer getIClientId() {
        return iClientId;
    }

    public Integer getIGDPRStatus() {
        return iGDPRStatus;
    }

    public Integer getIIsPremium() {
        return iIsPremium;
    }

    public Integer getIIsTrialAvailable() {
        return iIsTrialAvailable;
    }

    public Integer getIIsUserMapped() {
        return iIsUserMapped;
    }

    public String getSCurrency() {
        return sCurrency;
    }

    public String getSCurrencyPrefix() {
        return sCurrencyPrefix;
    }

    public String getSEmail() {
        return sEmail;
    }

    public String getSExpiry() {
        return sExpiry;
    }

    public String getSFirstName() {
        return sFirstName;
    }

    public String getSGUID() {
        return sGUID;
    }

    public String getSLastName() {
        return sLastName;
    }

    public String getSPlan() {
        return sPlan;
    }

    public String getSSKU() {
        return sSKU;
    }

    public String getSUserName() {
        return sUserName;
    }

    public String getSUuid() {
        return sUuid;
    }

    public String getSVPNPassword() {
        return sVPNPassword;
    }

    public String getSVPNUserName() {
        return sVPNUserName;
    }

    public void setIAffiliateStatus(Integer iAffiliateStatus) {
        this.iAffiliateStatus = iAffiliateStatus;
    }

    public void setIClientId(Integer iClientId) {
        this.iClientId = iClientId;
    }

    public void setIGDPRStatus(Integer iGDPRStatus) {
        this.iGDPRStatus = iGDPRStatus;
    }

    public void setIIsPremium(Integer iIsPremium) {
        this.iIsPremium = iIsPremium;
    }

    public void setIIsTrialAvailable(Integer iIsTrialAvailable) {
        this.iIsTrialAvailable = iIsTrialAvailable;
    }

    public void setIIsUserMapped(Integer iIsUserMapped) {
        this.iIsUserMapped = iIsUserMapped;
    }

    public void setSCurrency(String sCurrency) {
        this.sCurrency = sCurrency;
    }

    public void setSCurrencyPrefix(String sCurrencyPrefix) {
        this.sCurrencyPrefix = sCurrencyPrefix;
    }

    public void setSEmail(String sEmail) {
        this.sEmail = sEmail;
    }

    public void setSExpiry(String sExpiry) {
        this.sExpiry = sExpiry;
    }

    public void setSFirstName(String sFirstName) {
        this.sFirstName = sFirstName;
    }

    public void setSGUID(String sGUID) {
        this.sGUID = sGUID;
    }

    public void setSLastName(String sLastName) {
        this.sLastName = sLastName;
    }

    public void setSPlan(String sPlan) {
        this.sPlan = sPlan;
    }

    public void setSSKU(String sSKU) {
        this.sSKU = sSKU;
    }

    public void setSUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public void setSUuid(String sUuid) {
        this.sUuid = sUuid;
    }

    public void setSVPNPassword(String sVPNPassword) {
        this.sVPNPassword = sVPNPassword;
    }

    public void setSVPNUserName(String sVPNUserName) {
        this.sVPNUserName = sVPNUserName;
    }

    /**
     * Returns 0 because only strings and integers are written, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue adds a type tag per value, so null fields are written as such and come back null
     * from the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(iClientId);
        dest.writeValue(sUuid);
        dest.writeValue(sUserName);
        dest.writeValue(sEmail);
        dest.writeValue(sFirstName);
        dest.writeValue(sLastName);
        dest.writeValue(sExpiry);
        dest.writeValue(sPlan);
        dest.writeValue(iIsPremium);
        dest.writeValue(sVPNUserName);
        dest.writeValue(sVPNPassword);
        dest.writeValue(sGUID);
        dest.writeValue(sSKU);
        dest.writeValue(iGDPRStatus);
        dest.writeValue(sCurrency);
        dest.writeValue(sCurrencyPrefix);
        dest.writeValue(iAffiliateStatus);
        dest.writeValue(iIsTrialAvailable);
        dest.writeValue(iIsUserMapped);
    }
}
