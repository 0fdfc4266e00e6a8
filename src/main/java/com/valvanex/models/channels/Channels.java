/*
 * Plain data holder for one channel record, with Gson JSON mappings and Android Parcelable
 * support. Gson fills the fields from the JSON keys named by SerializedName, and the getters and
 * setters pass the values through unchanged. writeToParcel and the Parcel constructor copy an
 * instance through a Parcel in one fixed field order. No field is validated or derived, so every
 * value, including null, is kept as given.
 */
package com.valvanex.models.channels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channels implements Parcelable {

    /**
     * Each SerializedName gives the JSON key Gson reads and writes for the field. Expose only has
     * an effect when Gson is built to exclude fields that lack it.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("category_id")
    @Expose
    private Integer category_id;
    @SerializedName("category_name")
    @Expose
    private String category_name;
    @SerializedName("channel_url")
    @Expose
    private String channel_url;
    @SerializedName("order")
    @Expose
    private Integer order;

    @SerializedName("icon_url")
    @Expose
    private String icon_url;

    @SerializedName("package_name_android_tv")
    @Expose
    private String package_name_android_tv;

    @SerializedName("package_name_android")
    @Expose
    private String package_name_android;

    @SerializedName("package_name_amazon_fs")
    @Expose
    private String package_name_amazon_fs;

    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * This is the only primitive field, so when the JSON has no is_free key it stays 0 rather than
     * null, unlike the boxed Integer fields around it.
     */
    @SerializedName("is_free")
    @Expose
    private int is_free;

    @SerializedName("is_updated")
    @Expose
    private Integer is_updated;

    @SerializedName("is_deleted")
    @Expose
    private Integer is_deleted;

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. The reads must follow the exact
     * order of the writes there, because readValue takes the next tagged value. A field added or
     * moved on one side only would shift every later value into the wrong field and can make the
     * casts fail.
     */
    public Channels(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        category_id = (Integer) in.readValue(Integer.class.getClassLoader());
        category_name = (String) in.readValue(String.class.getClassLoader());
        channel_url = (String) in.readValue(String.class.getClassLoader());
        order = (Integer) in.readValue(Integer.class.getClassLoader());
        icon_url = (String) in.readValue(String.class.getClassLoader());
        package_name_android_tv = (String) in.readValue(String.class.getClassLoader());
        package_name_android = (String) in.readValue(String.class.getClassLoader());
        package_name_amazon_fs = (String) in.readValue(String.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        // writeToParcel boxes is_free into a non-null Integer, so this cast and the unboxing
        // always have a value. The loader is only consulted for Parcelable or Serializable values,
        // so the null one from int.class has no effect here.
        is_free = (Integer) in.readValue(int.class.getClassLoader());
        is_updated = (Integer) in.readValue(Integer.class.getClassLoader());
        is_deleted = (Integer) in.readValue(Integer.class.getClassLoader());
    }


    public Integer getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getChannel_url() {
        return channel_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIs_deleted() {
        return is_deleted;
    }

    /**
     * Returns 0 when the value was never set, because the field is primitive.
     */
    public int getIs_free() {
        return is_free;
    }

    public Integer getIs_updated() {
        return is_updated;
    }

    public String getName() {
        return name;
    }

    public Integer getOrder() {
        return order;
    }

    public String getPackage_name_amazon_fs() {
        return package_name_amazon_fs;
    }

    public String getPackage_name_android() {
        return package_name_android;
    }

    public String getPackage_name_android_tv() {
        return package_name_android_tv;
    }

    public Integer getStatus() {
        return status;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setChannel_url(String channel_url) {
        this.channel_url = channel_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIs_deleted(Integer is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setIs_updated(Integer is_updated) {
        this.is_updated = is_updated;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setPackage_name_amazon_fs(String package_name_amazon_fs) {
        this.package_name_amazon_fs = package_name_amazon_fs;
    }

    public void setPackage_name_android(String package_name_android) {
        this.package_name_android = package_name_android;
    }

    public void setPackage_name_android_tv(String package_name_android_tv) {
        this.package_name_android_tv = package_name_android_tv;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns 0 because no file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field with writeValue, which stores a type tag before each value so nulls come
     * back as null; flags is ignored. Keep this order in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(category_id);
        dest.writeValue(category_name);
        dest.writeValue(channel_url);
        dest.writeValue(order);
        dest.writeValue(icon_url);
        dest.writeValue(package_name_android_tv);
        dest.writeValue(package_name_android);
        dest.writeValue(package_name_amazon_fs);
        dest.writeValue(status);
        dest.writeValue(is_free);
        dest.writeValue(is_updated);
        dest.writeValue(is_deleted);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances and typed
     * arrays when reading Channels from a Parcel.
     */
    public static final Creator<Channels> CREATOR = new Creator<Channels>() {
        @Override
        public Channels createFromParcel(Parcel in) {
            return new Channels(in);
        }

        @Override
        public Channels[] newArray(int size) {
            return new Channels[size];
        }
    };

    /**
     * Gives an empty instance to fill through setters or JSON parsing; all fields start null and
     * is_free starts at 0.
     */
    public Channels() {

    }
}
