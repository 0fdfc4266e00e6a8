/*
 * Holds help content and its timestamp from JSON, and moves them between components as a
 * Parcelable. Parceling writes the list first and then the timestamp, and the Parcel constructor
 * reads them back in that same order.
 */
package com.obsavex.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HelpBody implements Parcelable {

    @SerializedName("sTimeStamp")
    @Expose
    private String sTimeStamp;
    /**
     * Stays null when the JSON has no "helpContent" key.
     */
    @SerializedName("helpContent")
    @Expose
    private List<HelpContent> helpContent = null;

    public HelpBody() { }

    public HelpBody(Parcel in) {
        // readList appends into the list it is given, so a new list is created first;
        // HelpContent's class loader is passed so that the elements can be rebuilt.
        helpContent = new ArrayList<>();
        in.readList(helpContent, HelpContent.class.getClassLoader());
        sTimeStamp = (String) in.readValue(String.class.getClassLoader());
    }

    public List<HelpContent> getHelpContent() {
        return helpContent;
    }

    public void setHelpContent(List<HelpContent> helpContent) {
        this.helpContent = helpContent;
    }

    public String getSTimeStamp() {
        return sTimeStamp;
    }

    public void setSTimeStamp(String sTimeStamp) {
        this.sTimeStamp = sTimeStamp;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(helpContent);
        dest.writeValue(sTimeStamp);
    }

    public static final Creator<HelpBody> CREATOR = new Creator<HelpBody>() {
        @Override
        public HelpBody createFromParcel(Parcel in) {
            return new HelpBody(in);
        }

        @Override
        public HelpBody[] newArray(int size) {
            return new HelpBody[size];
        }
    };
}
