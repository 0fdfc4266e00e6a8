/*
 * Holds three credential strings, psk, vpnPassword and vpnUsername, which Moshi fills from keys of
 * the same names, and makes them Parcelable. writeToParcel writes the three values in field order,
 * and CREATOR reads them back into a fresh instance in that same order.
 */
package com.obsavex.data.retrofit_responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class PskModel implements Parcelable {
    @Expose
    @Json(name = "psk")
    private String psk;
    @Expose
    @Json(name = "vpnPassword")
    private String vpnPassword;
    @Expose
    @Json(name = "vpnUsername")
    private String vpnUsername;

    public int describeContents() {
        return 0;
    }

    public String getPsk() {
        return psk;
    }

    public String getVpnPassword() {
        return vpnPassword;
    }

    public String getVpnUsername() {
        return vpnUsername;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public void setVpnPassword(String vpnPassword) {
        this.vpnPassword = vpnPassword;
    }

    public void setVpnUsername(String vpnUsername) {
        this.vpnUsername = vpnUsername;
    }

    public static final Parcelable.Creator<PskModel> CREATOR = new Parcelable.Creator<PskModel>() {
        public PskModel createFromParcel(Parcel in) {
            PskModel model = new PskModel();
            // read in the same order as writeToParcel writes
            model.psk = (String) in.readValue(String.class.getClassLoader());
            model.vpnPassword = (String) in.readValue(String.class.getClassLoader());
            model.vpnUsername = (String) in.readValue(String.class.getClassLoader());
            return model;
        }

        public PskModel[] newArray(int size) {
            return new PskModel[size];
        }
    };

    /**
     * This order, psk then vpnPassword then vpnUsername, is the contract with createFromParcel.
     * All three are strings, so a mismatched order would fail no cast but would silently swap the
     * values, for example putting the password into vpnUsername.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(psk);
        dest.writeValue(vpnPassword);
        dest.writeValue(vpnUsername);
    }
}
