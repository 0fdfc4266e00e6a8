/*
 * Holds the notification settings for the proxy service so they can travel inside an Intent as a
 * Parcelable. writeToParcel writes the twelve fields in constructor order, and
 * Creator.createFromParcel reads them back in exactly that order, so the two must always be
 * changed together. Android's Parcel machinery finds the reader through the static CREATOR field.
 */
package com.gartedex.proxy.core

import android.os.Parcel
import android.os.Parcelable

data class AtomProxyNotification(
    var notificationId: Int,
    var channelId: String,
    var notificationTitle: String,
    var notificationConnectedMessage: String,
    var notificationConnectingMessage: String,
    var notificationPacketMessage: String,
    var notificationDisconnectedMessage: String,
    var themeColor: Int,
    var notificationIcon: Int,
    var notificationDisconnectIcon: Int,
    var notificationDisconnectText: String,
    var notificationDisconnectClass: String
) : Parcelable {

    /**
     * The order is one int, six strings, three ints, then two strings. It must match the reads in
     * createFromParcel one for one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(notificationId)
        parcel.writeString(channelId)
        parcel.writeString(notificationTitle)
        parcel.writeString(notificationConnectedMessage)
        parcel.writeString(notificationConnectingMessage)
        parcel.writeString(notificationPacketMessage)
        parcel.writeString(notificationDisconnectedMessage)
        parcel.writeInt(themeColor)
        parcel.writeInt(notificationIcon)
        parcel.writeInt(notificationDisconnectIcon)
        parcel.writeString(notificationDisconnectText)
        parcel.writeString(notificationDisconnectClass)
    }

    /**
     * Returning 0 declares that the parcelled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AtomProxyNotification> {
        override fun createFromParcel(parcel: Parcel): AtomProxyNotification {
            // Each readString is asserted non-null with !!, so a parcel that lacks a string here
            // throws NullPointerException instead of building the object.
            return AtomProxyNotification(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns a null-filled array of the requested size for Parcel to fill.
         */
        override fun newArray(size: Int): Array<AtomProxyNotification?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AtomProxyNotification> = Creator()
    }
}
