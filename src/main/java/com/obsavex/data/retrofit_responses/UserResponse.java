/*
 * Holds a reply whose body is a UserModel, which Moshi fills from the "header" and "body" keys,
 * and makes it Parcelable. writeToParcel writes the header and then the body with writeValue.
 * CREATOR creates an empty instance and sets the private fields from the parcel in that same
 * order.
 */
package com.obsavex.data.retrofit_responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.UserModel;
import com.squareup.moshi.Json;

public class UserResponse implements Parcelable {
    @Expose
    @Json(name = "header")
    private Header header;
    @Expose
    @Json(name = "body")
    private UserModel body;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(header);
        dest.writeValue(body);
    }

    public static final Parcelable.Creator<UserResponse> CREATOR = new Parcelable.Creator<UserResponse>() {
        public UserResponse createFromParcel(Parcel in) {
            UserResponse response = new UserResponse();
            response.header = (Header) in.readValue(Header.class.getClassLoader());
            // The UserModel class loader is passed so readValue can find that class when the body
            // is rebuilt.
            response.body = (UserModel) in.readValue(UserModel.class.getClassLoader());
            return response;
        }

        public UserResponse[] newArray(int size) {
            return new UserResponse[size];
        }
    };

    public Header getHeader() {
        return header;
    }

    /**
     * Returns the value mapped from the "body" key. This getter and setUserModel are named after
     * the model type rather than the JSON key.
     */
    public UserModel getUserModel() {
        return body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setUserModel(UserModel userModel) {
        this.body = userModel;
    }

}
