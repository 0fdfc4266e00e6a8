/*
 * Wraps the smart_connect array of a JSON response, read by Moshi, as a list of SmartConnect
 * entries. It makes that list Parcelable so it can be handed between Android components.
 */
package com.obsavex.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class SmartConnectBody implements Parcelable {

    @Expose
    @Json(name = "smart_connect")
    private List<SmartConnect> smart_connect = null;

    public SmartConnectBody() {
    }

    public List<SmartConnect> getSmartConnect() {
        return smart_connect;
    }

    public void setSmartConnect(List<SmartConnect> smart_connect) {
        this.smart_connect = smart_connect;
    }

    /**
     * readList fills a new ArrayList in place and rebuilds each SmartConnect with its class
     * loader. The list is therefore never null after unparcelling, while one built from JSON may
     * be.
     */
    public SmartConnectBody(Parcel in) {
        smart_connect = new ArrayList<SmartConnect>();
        in.readList(smart_connect, SmartConnect.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(smart_connect);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SmartConnectBody> CREATOR = new Parcelable.Creator<SmartConnectBody>() {
        @Override
        public SmartConnectBody createFromParcel(Parcel in) {
            return new SmartConnectBody(in);
        }

        @Override
        public SmartConnectBody[] newArray(int size) {
            return new SmartConnectBody[size];
        }
    };
}
