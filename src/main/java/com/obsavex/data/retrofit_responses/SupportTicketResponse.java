/*
 * A Parcelable type with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a parceled instance comes back as another empty object. If fields are ever added,
 * both methods must grow together in the same order.
 */
package com.obsavex.data.retrofit_responses;

import android.os.Parcel;
import android.os.Parcelable;

public class SupportTicketResponse implements Parcelable {

    public SupportTicketResponse(Parcel in) {
    }

    public static final Creator<SupportTicketResponse> CREATOR = new Creator<SupportTicketResponse>() {
        @Override
        public SupportTicketResponse createFromParcel(Parcel in) {
            return new SupportTicketResponse(in);
        }

        @Override
        public SupportTicketResponse[] newArray(int size) {
            return new SupportTicketResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
