/*
 * Represents one data center parsed from JSON, plus two client-side fields, reachability and
 * response time, that setters fill after a ping. It can pass between Android components as a
 * Parcelable: writeToParcel and CREATOR write and read the same six values in the same order.
 * Equality and hashing use only id, name and host name, so ping results never change an object's
 * identity.
 */
package com.lorrovia.sdk.android.data.model.dataCenters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

public class DataCenterModel implements Parcelable {
    @Expose
    @SerializedName("id")
    @Json(name = "id")
    private int id;
    @Expose
    @SerializedName("name")
    @Json(name = "name")
    private String name;
    @Expose
    @SerializedName("ping_ip_address")
    @Json(name = "ping_ip_address")
    private String pingIpAddress;
    @Expose
    @SerializedName("host_name")
    @Json(name = "host_name")
    private String hostName;
    private boolean reachable;
    private int responseTime;

    public boolean isReachable() {
        return reachable;
    }


    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public int getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(int responseTime) {
        this.responseTime = responseTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPingIpAddress() {
        return pingIpAddress;
    }

    public void setPingIpAddress(String pingIpAddress) {
        this.pingIpAddress = pingIpAddress;
    }

    public String getHostName() {
        return this.hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes and tags each value, and createFromParcel reads them back in exactly
        // this order, so adding or reordering a field means changing both places together.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(pingIpAddress);
        dest.writeValue(hostName);
        dest.writeValue(reachable);
        dest.writeValue(responseTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataCenterModel> CREATOR = new Creator<DataCenterModel>() {
        @Override
        public DataCenterModel createFromParcel(Parcel p) {
            DataCenterModel model = new DataCenterModel();
            // The casts unbox the Integer and Boolean objects that writeValue stored for id,
            // reachable and responseTime.
            model.id = (Integer) p.readValue(int.class.getClassLoader());
            model.name = (String) p.readValue(String.class.getClassLoader());
            model.pingIpAddress = (String) p.readValue(String.class.getClassLoader());
            model.hostName = (String) p.readValue(String.class.getClassLoader());
            model.reachable = (Boolean) p.readValue(boolean.class.getClassLoader());
            model.responseTime = (Integer) p.readValue(int.class.getClassLoader());
            return model;
        }

        @Override
        public DataCenterModel[] newArray(int size) {
            return new DataCenterModel[size];
        }
    };


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DataCenterModel)) {
            return false;
        }
        DataCenterModel dataCenter = (DataCenterModel) obj;
        // pingIpAddress, reachable and responseTime are ignored, so two copies of one center with
        // different ping results still compare equal.
        return id == dataCenter.id &&
                (name == null ? dataCenter.name == null : name.equals(dataCenter.name)) &&
                (hostName == null ? dataCenter.hostName == null : hostName.equals(dataCenter.hostName));
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals, so equal objects get equal hashes; for example, a
        // null name, id 5 and a null hostName give 17*31=527, then 527*31+5=16342, then
        // 16342*31=506602.
        int result = 17;
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + id;
        result = 31 * result + (hostName == null ? 0 : hostName.hashCode());
        return result;
    }
}
