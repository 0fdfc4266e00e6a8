/*
 * Describes one proxy channel. It holds an id and name, category id and name, a channel URL, an
 * order value, an icon URL, three package names for different platforms, and status, is_updated
 * and is_deleted values, each mapped from a JSON key by Gson. writeToParcel writes all thirteen
 * fields in declaration order with writeValue, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order. Every field is a boxed or reference type, so a key
 * missing from the JSON stays null and stays null through parceling.
 */
package com.valvanex.models.proxychannels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProxyChannel implements Parcelable
{

    /**
     * The id is a boxed Integer rather than an int, so a missing id is null instead of zero, and
     * writeValue and readValue keep that null.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("category_id")
    private Integer category_id;
    @Expose
    @SerializedName("category_name")
    private String category_name;
    @Expose
    @SerializedName("channel_url")
    private String channel_url;
    @Expose
    @SerializedName("order")
    private Integer order;
    @Expose
    @SerializedName("icon_url")
    private String icon_url;
    /**
     * Each platform has its own package name field tied to its own JSON key, and each field can be
     * null independently of the others.
     */
    @Expose
    @SerializedName("package_name_android_tv")
    private String package_name_android_tv;
    @Expose
    @SerializedName("package_name_android")
    private String package_name_android;
    @Expose
    @SerializedName("package_name_amazon_fs")
    private String package_name_amazon_fs;
    @Expose
    @SerializedName("status")
    private Integer status;
    /**
     * is_updated and is_deleted keep the Integer values as received, not booleans; this class does
     * not interpret them.
     */
    @Expose
    @SerializedName("is_updated")
    private Integer is_updated;
    @Expose
    @SerializedName("is_deleted")
    private Integer is_deleted;
    public final static Creator<ProxyChannel> CREATOR = new Creator<ProxyChannel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ProxyChannel createFromParcel(Parcel in) {
            return new ProxyChannel(in);
        }

        public ProxyChannel[] newArray(int size) {
            return (new ProxyChannel[size]);
        }

    }
            ;

    /**
     * The thirteen reads follow the same order as the thirteen writes in writeToParcel. A new
     * field must go in at the same position on both sides, or every later value lands in the wrong
     * field and a cast such as String onto an Integer throws ClassCastException.
     */
    protected ProxyChannel(Parcel in) {
        this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.category_id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.category_name = ((String) in.readValue((String.class.getClassLoader())));
        this.channel_url = ((String) in.readValue((String.class.getClassLoader())));
        this.order = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.icon_url = ((String) in.readValue((String.class.getClassLoader())));
        this.package_name_android_tv = ((String) in.readValue((String.class.getClassLoader())));
        this.package_name_android = ((String) in.readValue((String.class.getClassLoader())));
        this.package_name_amazon_fs = ((String) in.readValue((String.class.getClassLoader())));
        this.status = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.is_updated = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.is_deleted = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     * 
     */
    public ProxyChannel() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getChannel_url() {
        return channel_url;
    }

    public void setChannel_url(String channel_url) {
        this.channel_url = channel_url;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPackage_name_android_tv() {
        return package_name_android_tv;
    }

    public void setPackage_name_android_tv(String package_name_android_tv) {
        this.package_name_android_tv = package_name_android_tv;
    }

    public String getPackage_name_android() {
        return package_name_android;
    }

    public void setPackage_name_android(String package_name_android) {
        this.package_name_android = package_name_android;
    }

    public String getPackage_name_amazon_fs() {
        return package_name_amazon_fs;
    }

    public void setPackage_name_amazon_fs(String package_name_amazon_fs) {
        this.package_name_amazon_fs = package_name_amazon_fs;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIs_updated() {
        return is_updated;
    }

    public void setIs_updated(Integer is_updated) {
        this.is_updated = is_updated;
    }

    public Integer getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(Integer is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * writeValue puts a type tag before each value. That tag lets the constructor read each
     * Integer or String back with one call and keeps null values as null.
     */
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
        dest.writeValue(is_updated);
        dest.writeValue(is_deleted);
    }

    /**
     * Zero means the parceled data holds no file descriptors.
     */
    public int describeContents() {
        return  0;
    }

}
