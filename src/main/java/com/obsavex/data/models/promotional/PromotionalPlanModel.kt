/*
 * Top-level promotional plan response that pairs a Header with the PromotionalPlanItemModel body.
 * Both are nullable, so callers must handle a missing header or body.
 */
package com.obsavex.data.models.promotional

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obsavex.data.models.Header
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromotionalPlanModel(

    @field:Expose
    @field:SerializedName("body")
    val body: PromotionalPlanItemModel? = null,

    @field:Expose
    @field:SerializedName("header")
    val header: Header? = null

) : Parcelable
