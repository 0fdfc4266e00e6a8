/*
 * Only Gson's @SerializedName names the keys, and the getters keep the s prefix; Serializable lets
 * an entry go into an Intent or Bundle as a whole.
 */
package com.obsavex.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of applications/help-content/list (HelpBody parcels the list): a question and its
 * answer page (HTML), as the help screen lists and opens them.
 */
public class HelpContent implements Serializable {
    @SerializedName("sTitle")
    private String sTitle;
    @SerializedName("sDescription")
    private String sDescription;

    public String getsTitle() {
        return sTitle;
    }

    public String getsDescription() {
        return sDescription;
    }
}
