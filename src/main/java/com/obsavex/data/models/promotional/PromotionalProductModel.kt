/*
 * Holds a promotional product's optional package list, trial-display flag, product id and trial
 * period, which Gson maps from JSON and Android passes between components as a Parcelable.
 * writeToParcel writes the fields in declaration order, each behind a presence flag.
 * Creator.createFromParcel reads them back in exactly that order, so any change to one side must
 * be mirrored in the other. CREATOR exposes the Creator as the static field the Android framework
 * looks up.
 */
package com.obsavex.data.models.promotional

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obsavex.data.models.APackage

data class PromotionalProductModel(
    @Expose @SerializedName("aPackages") val aPackages: List<APackage>? = null,
    @Expose @SerializedName("bShowTrialProduct") val bShowTrialProduct: Boolean? = null,
    @Expose @SerializedName("iProductId") val iProductId: Int? = null,
    @Expose @SerializedName("iTrialPeriod") val iTrialPeriod: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the property into a local lets the compiler smart-cast it to non-null inside the
        // else branch.
        val aPackages = aPackages
        if (aPackages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count goes before the elements so the reader knows how many readParcelable calls
            // to make; two packages write 1, 2, then two parcelables.
            parcel.writeInt(aPackages.size)
            for (aPackage in aPackages) {
                parcel.writeParcelable(aPackage, flags)
            }
        }
        val bShowTrialProduct = bShowTrialProduct
        if (bShowTrialProduct == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Stored as 1 or 0; the reader treats any nonzero value as true.
            parcel.writeInt(if (bShowTrialProduct) 1 else 0)
        }
        val iProductId = iProductId
        if (iProductId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(iProductId)
        }
        val iTrialPeriod = iTrialPeriod
        if (iTrialPeriod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(iTrialPeriod)
        }
    }

    class Creator : Parcelable.Creator<PromotionalProductModel> {
        override fun createFromParcel(parcel: Parcel): PromotionalProductModel {
            // A leading 0 means the list was null and no size follows; otherwise the size and then
            // that many elements come next.
            val aPackages: List<APackage>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<APackage?>(size)
                for (i in 0 until size) {
                    // This class's class loader is used to resolve the element class when each
                    // package is unmarshalled.
                    list.add(parcel.readParcelable(PromotionalProductModel::class.java.classLoader))
                }
                @Suppress("UNCHECKED_CAST")
                list as List<APackage>
            }
            // The ints 1, 0 give false, while a single 0 gives null and consumes only one int.
            val bShowTrialProduct = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val iProductId = if (parcel.readInt() == 0) null else parcel.readInt()
            val iTrialPeriod = if (parcel.readInt() == 0) null else parcel.readInt()
            return PromotionalProductModel(aPackages, bShowTrialProduct, iProductId, iTrialPeriod)
        }

        override fun newArray(size: Int): Array<PromotionalProductModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionalProductModel> = Creator()
    }
}
