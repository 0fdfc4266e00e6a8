/*
 * Wraps a user reply as a Header plus a UserModel body, named for Moshi by @Json. It implements
 * Parcelable by writing header then body, and the CREATOR reads them back in that same order.
 */
package com.obsavex.data.retrofitResponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.UserModel;
import com.squareup.moshi.Json;

public class UserResponse implements Parcelable {


    @Expose
    @Json(name = ("header"))
    public Header header;
    public Header getHeader() {
        return this.header;
    }
    public void setHeader(Header header) {
        this.header = header;
    }
    @Expose
    @Json(name = ("body"))
    public UserModel body;
    /**
     * Returns the "body" field, which holds the UserModel.
     */
    public UserModel getUserModel() {
        return this.body;
    }
    public void setUserModel(UserModel body) {
        this.body = body;
    }

    /**
     * Creates a blank instance and assigns both fields directly, since no Parcel constructor
     * exists.
     */
    public static final Parcelable.Creator<UserResponse> CREATOR = new Parcelable.Creator<UserResponse>() {
        @Override
        public UserResponse createFromParcel(Parcel in) {
            UserResponse instance = new UserResponse();
            instance.header = ((Header) in.readValue((Header.class.getClassLoader())));
            instance.body = ((UserModel) in.readValue((UserModel.class.getClassLoader())));
            return instance;
        }

        @Override
        public UserResponse[] newArray(int size) {
            return (new UserResponse[size]);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must keep the order used in createFromParcel. Writing body before header would swap the
     * casts and fail when reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }
}
