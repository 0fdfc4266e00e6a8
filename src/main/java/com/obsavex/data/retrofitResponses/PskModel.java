/*
 * Holds three strings from the body of a PSK reply: psk, vpnPassword and vpnUsername. Moshi's
 * @Json names map them. It is Parcelable so PSKResponse can nest it. The values pass through a
 * Parcel in a fixed order: psk, vpnPassword, vpnUsername.
 */
package com.obsavex.data.retrofitResponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class PskModel implements Parcelable {

    @Expose
    @Json(name = ("psk"))
    public String psk;
    @Expose
    @Json(name = ("vpnPassword"))
    public String vpnPassword;
    @Expose
    @Json(name = ("vpnUsername"))
    public String vpnUsername;

    public String getPsk() {
        return this.psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public String getVpnPassword() {
        return this.vpnPassword;
    }

    public void setVpnPassword(String vpnPassword) {
        this.vpnPassword = vpnPassword;
    }

    public String getVpnUsername() {
        return this.vpnUsername;
    }

    public void setVpnUsername(String vpnUsername) {
        this.vpnUsername = vpnUsername;
    }

    /**
     * PSKResponse's createFromParcel reaches this CREATOR through readValue, which locates it to
     * rebuild the nested body.
     */
    public static final Parcelable.Creator<PskModel> CREATOR = new Parcelable.Creator<PskModel>() {
        @Override
        public PskModel createFromParcel(Parcel in) {
            // Starts with all three strings null; each read then overwrites one.
            PskModel instance = new PskModel();
            // Read in the same order as writeToParcel writes
            instance.psk = ((String) in.readValue((String.class.getClassLoader())));
            instance.vpnPassword = ((String) in.readValue((String.class.getClassLoader())));
            instance.vpnUsername = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        @Override
        public PskModel[] newArray(int size) {
            return (new PskModel[size]);
        }

    };

    /**
     * Returns zero, since only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added must be written and read at the same position in createFromParcel, or the
     * later strings end up in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(psk);
        dest.writeValue(vpnPassword);
        dest.writeValue(vpnUsername);
    }
}
