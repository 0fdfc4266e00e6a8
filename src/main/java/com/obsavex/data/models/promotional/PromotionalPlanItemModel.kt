/*
 * Gson-mapped, parcelable body of a promotional plan. Every field is nullable and defaults to
 * null, so absent JSON keys come out null. Parcelize lets the model travel between Android
 * components in a Bundle or Intent.
 */
package com.obsavex.data.models.promotional

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromotionalPlanItemModel(

    @field:Expose
    @field:SerializedName("aProductId")
    val aProductId: List<String>? = null,

    @field:Expose
    @field:SerializedName("iTimerDuration")
    val iTimerDuration: Int? = null,

    @field:Expose
    @field:SerializedName("iTimerStatus")
    val iTimerStatus: Int? = null,

    @field:Expose
    @field:SerializedName("oProduct")
    val oProduct: List<PromotionalProductModel>? = null,

    @field:Expose
    @field:SerializedName("sDescription")
    val sDescription: String? = null,

    @field:Expose
    @field:SerializedName("sImage")
    val sImage: String? = null,

    @field:Expose
    @field:SerializedName("sMainHeading")
    val sMainHeading: String? = null,

    @field:Expose
    @field:SerializedName("sSubtitle")
    val sSubtitle: String? = null,

    @field:Expose
    @field:SerializedName("sTitle")
    val sTitle: String? = null

): Parcelable {

    /**
     * True only when iTimerStatus is exactly 1; a null, 0 or 2 gives false.
     */
    fun timerVisibility(): Boolean = iTimerStatus == 1

}
