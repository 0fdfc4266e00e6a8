/*
 * Holds one connection setting read from JSON by Moshi: a protocol number, DNS and server type
 * strings, a multiport value and a nested ProtocolSwitch. It is Parcelable. writeToParcel and the
 * Parcel constructor handle the five fields in one fixed order, so a new field must be added to
 * both at the same position.
 */
package com.obsavex.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

public class SmartConnect implements Parcelable {


    /**
     * This is a primitive, so a missing protocol_number key leaves 0, not null; the same holds for
     * multiport.
     */
    @Expose
    @Json(name = "protocol_number")
    private int protocol_number;
    @Expose
    @Json(name = "dns")
    private String dns;

    public String getServer_type() {
        return server_type;
    }

    public void setServer_type(String server_type) {
        this.server_type = server_type;
    }

    @Expose
    @Json(name = "server_type")
    private String server_type;

    @Expose
    @Json(name = "multiport")
    private int multiport;
    @Expose
    @Json(name = "protocol_switch")
    private ProtocolSwitch protocol_switch;

    public SmartConnect() {
    }

    /**
     * readValue returns Integer for the two ints, which are unboxed on assignment. The strings and
     * the nested ProtocolSwitch come back null if null was written. ProtocolSwitch is rebuilt
     * through its own CREATOR, found with its class loader.
     */
    public SmartConnect(Parcel in) {
        protocol_number = (Integer) in.readValue(Integer.class.getClassLoader());
        dns = (String) in.readValue(String.class.getClassLoader());
        server_type = (String) in.readValue(String.class.getClassLoader());
        multiport = (Integer) in.readValue(Integer.class.getClassLoader());
        protocol_switch = (ProtocolSwitch) in.readValue(ProtocolSwitch.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(protocol_number);
        dest.writeValue(dns);
        dest.writeValue(server_type);
        dest.writeValue(multiport);
        // writeValue stores the nested object together with its class name, which readValue needs
        // in order to locate ProtocolSwitch's CREATOR.
        dest.writeValue(protocol_switch);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SmartConnect> CREATOR = new Parcelable.Creator<SmartConnect>() {
        @Override
        public SmartConnect createFromParcel(Parcel in) {
            return new SmartConnect(in);
        }

        @Override
        public SmartConnect[] newArray(int size) {
            return new SmartConnect[size];
        }
    };

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public int getProtocol_number() {
        return protocol_number;
    }

    public void setProtocol_number(int protocol_number) {
        this.protocol_number = protocol_number;
    }

    public int getMultiport() {
        return multiport;
    }

    public void setMultiport(int multiport) {
        this.multiport = multiport;
    }

    public ProtocolSwitch getProtocol_switch() {
        return protocol_switch;
    }

    public void setProtocol_switch(ProtocolSwitch protocol_switch) {
        this.protocol_switch = protocol_switch;
    }

}
