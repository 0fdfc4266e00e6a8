package com.lorrovia.core.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Channel is Parcelable, but a parcel carries none of its fields, so a Channel read back from one
 * has only default values.
 */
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
     * Mirrors isFreemium and has no setter of its own.
     */
    val isFree: Boolean
        get() = isFreemium

    var active: Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a single int marker and no fields; Creator.createFromParcel reads exactly that one
     * int, so both sides must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    // Channels match by id or by code
    override fun equals(other: Any?): Boolean {
        return other is Channel && (id == other.id || this.code == other.code)
    }

    /**
     * Folds every listed field in turn with the usual 31 multiplier; a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (order?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (packageNameAndroidTv?.hashCode() ?: 0)
        result = 31 * result + (packageNameAndroid?.hashCode() ?: 0)
        result = 31 * result + (packageNameAmazonFireStick?.hashCode() ?: 0)
        result = 31 * result + (quality?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (slug?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (protocols?.hashCode() ?: 0)
        result = 31 * result + (customAttributes?.hashCode() ?: 0)
        result = 31 * result + channelProtocolDns.hashCode()
        result = 31 * result + active.hashCode()
        return result
    }

    class Creator : Parcelable.Creator<Channel> {
        override fun createFromParcel(`in`: Parcel): Channel {
            val item = Channel()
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
