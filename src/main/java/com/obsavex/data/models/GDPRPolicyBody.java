/*
 * Maps one policy entry from JSON through Gson @SerializedName keys that carry i and s prefixes.
 * The accessors drop those prefixes, so getTitle reads sTitle and getId reads iId. The class only
 * stores the values and contains no logic.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GDPRPolicyBody {
    /**
     * The three ids are primitive ints, so a missing key leaves 0, which cannot be told apart from
     * a real 0.
     */
    @SerializedName("iId")
    @Expose
    private int iId;
    @SerializedName("iGDPRDeviceSupportId")
    @Expose
    private int iGDPRDeviceSupportId;
    @SerializedName("iGDPRCategoryId")
    @Expose
    private int iGDPRCategoryId;
    /**
     * The String fields stay null when their keys are missing, and sUploadPath is kept exactly as
     * received, with nothing here resolving it.
     */
    @SerializedName("sCategoryName")
    @Expose
    private String sCategoryName;
    @SerializedName("sTitle")
    @Expose
    private String sTitle;
    @SerializedName("sDescription")
    @Expose
    private String sDescription;
    @SerializedName("sUploadPath")
    @Expose
    private String sUploadPath;

    public int getId() {
        return iId;
    }

    public void setId(int iId) {
        this.iId = iId;
    }

    public int getGDPRDeviceSupportId() {
        return iGDPRDeviceSupportId;
    }

    public void setGDPRDeviceSupportId(int iGDPRDeviceSupportId) {
        this.iGDPRDeviceSupportId = iGDPRDeviceSupportId;
    }

    public int getGDPRCategoryId() {
        return iGDPRCategoryId;
    }

    public void setGDPRCategoryId(int iGDPRCategoryId) {
        this.iGDPRCategoryId = iGDPRCategoryId;
    }

    public String getCategoryName() {
        return sCategoryName;
    }

    public void setCategoryName(String sCategoryName) {
        this.sCategoryName = sCategoryName;
    }

    public String getTitle() {
        return sTitle;
    }

    public void setTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getDescription() {
        return sDescription;
    }

    public void setDescription(String sDescription) {
        this.sDescription = sDescription;
    }

    public String getUploadPath() {
        return sUploadPath;
    }

    public void setUploadPath(String sUploadPath) {
        this.sUploadPath = sUploadPath;
    }

}
