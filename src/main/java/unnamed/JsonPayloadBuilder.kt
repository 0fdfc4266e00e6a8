/*
 * Builds the JSON bodies for requests. The app id is put into an app key object, passed through
 * JsonUtils.encrypt and wrapped under "data". A privacy state becomes a dev_pref object, which
 * sits inside the bid object, which in turn goes under "meta" of a request built on the default
 * params. Each method starts a fresh JsonObjectBuilder and returns its build result, so the
 * methods share no state and can be called in any order.
 */
package unnamed

import com.moengage.core.internal.exception.CryptographyFailedException
import com.moengage.core.internal.exception.SecurityModuleMissingException
import org.json.JSONException
import org.json.JSONObject

class JsonPayloadBuilder {

    /**
     * Builds the "data" payload from the app key json.
     *
     * @param appId App id put into the app key json
     *
     * @throws CryptographyFailedException
     * @throws SecurityModuleMissingException
     * @throws JSONException
     */
    @Throws(CryptographyFailedException::class,
        SecurityModuleMissingException::class,
        JSONException::class)
    fun buildDataPayload(appId: String): JSONObject {
        val dataJson = buildAppKeyJson(appId)
        // Only the app key object is encrypted; the outer object just holds the result as its
        // "data" value.
        val encryptedPayload = JsonUtils.encrypt(json = dataJson)
        return JSONObject().put("data", encryptedPayload)
    }

    @Throws(JSONException::class)
    fun buildAppKeyJson(appId: String): JSONObject {
        return JsonObjectBuilder().putString("app_key", appId)
            .build()
    }

    @Throws(JSONException::class)
    fun buildDevPrefJson(privacyState: PrivacyState): JSONObject? {
        // e_t_p is the inverse of the opt-out flag: an opted-out state writes false, any other
        // state writes true.
        return JsonObjectBuilder()
            .putBoolean("e_t_p", !privacyState.isTrackingOptedOut).build()
    }

    @Throws(JSONException::class)
    fun buildBidJson(bidRequest: BidRequest): JSONObject? {
        return JsonObjectBuilder()
            .putString("bid", bidRequest.bid)
            .putString("request_time", bidRequest.requestTime)
            .put("dev_pref", buildDevPrefJson(bidRequest.privacyState))
            .also {
                // With an empty list the integrations key is left out entirely rather than written
                // as an empty array.
                if (bidRequest.integrations.isNotEmpty()) {
                    it.putArray("integrations", JsonUtils.toJsonArray(bidRequest.integrations))
                }
            }
            .build()
    }

    @Throws(JSONException::class)
    fun buildRequestJson(request: AdRequest2): JSONObject {

        // Starts from the request's default params, then adds meta and query_params to them.
        return JsonObjectBuilder(
            request.requestData.defaultParams
        ).put(
            "meta",
            buildBidJson(request.requestData.bidRequest)
        )
            .put("query_params", request.requestData.queryParams)
            .build()
    }

    @Throws(JSONException::class)
    fun buildPayloadJson(request: IntegrationRequest): JSONObject {

        val builder = JsonObjectBuilder()
            .put("query_params", request.baseRequest.queryParams.toJson())

        // meta is added only when there are integrations; with none, the payload holds only
        // query_params.
        if (request.integrations.isNotEmpty()) {
            builder.put(
                "meta",
                JsonObjectBuilder()
                    .putArray("integrations", JsonUtils.toJsonArray(request.integrations))
                    .build()
            )
        }

        return builder.build()
    }
}
