/*
 * Holds a response that Gson or Moshi maps from the JSON keys header and body; only the body is
 * exposed, and it may be null.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.sdk.android.data.model.Header;
import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;

import org.jetbrains.annotations.Nullable;

public final class MultipleDedicatedDNSResponse {
   @SerializedName("header")
   @Json(name = "header")
   @Nullable
   private Header header;
   @SerializedName("body")
   @Json(name = "body")
   @Nullable
   private MultipleDedicatedDNSBody body;

   @Nullable
   public final MultipleDedicatedDNSBody getBody() {
      return this.body;
   }
}
