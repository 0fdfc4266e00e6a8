/*
 * Holds a channel's display, app-package and protocol data as a mutable model that Android can
 * pass as a Parcelable. Equality treats two channels as the same when their ids match or when both
 * carry the same non-empty code, and hashing uses the id alone. The nested Creator, exposed to the
 * platform through CREATOR, reads back what writeToParcel writes.
 */
package com.lorrovia.core.models

import android.os.Parcel
import android.os.Parcelable

open class Channel: Parcelable {
    var id = 0
    var name: String? = null

    var url: String? = null
    var order: Int? = 0

    var iconUrl: String? = null

    var packageNameAndroidTv: String? = null

    var packageNameAndroid: String? = null

    var packageNameAmazonFireStick: String? = null
    var quality: String? = null
    var country: String? = null
    var slug: String? = null
    var code: String? = null

    var isFreemium = false

    var recommendedProtocol: Protocol? = null

    var protocols: MutableList<Protocol>? = ArrayList()

    var channelProtocolDns: List<ChannelProtocolDns> = ArrayList()
    var customAttributes: List<CustomAttribute>? = null
    /**
     * Read-only alias that always mirrors isFreemium.
     */
    val isFree: Boolean
        get() = isFreemium

    var active: Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    // Channels match by id or by a code that both have
    override fun equals(other: Any?): Boolean {
        // && binds tighter than ||, so a code match counts only when this channel's code is
        // non-empty; channels with ids 3 and 4 and null codes are unequal.
        return other is Channel && (id == other.id || !code.isNullOrEmpty() && this.code == other.code)
    }

    /**
     * Only the id, which equal channels share when they match by id; channels matched by code
     * alone may still differ.
     */
    override fun hashCode(): Int = id

    class Creator : Parcelable.Creator<Channel> {
        override fun createFromParcel(`in`: Parcel): Channel {
            val item = Channel()
            // Reads the single int that writeToParcel writes, so the two stay paired.
            `in`.readInt()
            return item
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Channel> = Creator()
    }
}
