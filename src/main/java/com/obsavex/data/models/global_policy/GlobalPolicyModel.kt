/*
 * Wraps one string field named "data" for both Gson and Moshi serialization.
 */
package com.obsavex.data.models.global_policy

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

class GlobalPolicyModel {
    @Expose
    @SerializedName("data")
    @Json(name = "data")
    var data: String? = null
}
