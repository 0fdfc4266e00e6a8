/*
 * Every overload goes through bodyOf, so a failed answer throws before any body is read. The
 * overloads differ only in how they unwrap the body and in whether a missing body is allowed.
 */
package unnamed

import com.lorrovia.proxy.utils.error.AtomProxyException
import retrofit2.Response

/**
 * Turns the proxy API's HTTP answers into their bodies; an unsuccessful answer is thrown as an
 * AtomProxyException carrying the HTTP code.
 */
object ResponseMapper {
    private fun <T> bodyOf(response: Response<T>): T? {
        // isSuccessful means an HTTP code from 200 to 299; the exception carries the code and the
        // status message.
        if (!response.isSuccessful) throw AtomProxyException(response.code(), response.message())
        // The body may be null even on success, e.g. when it is empty.
        return response.body()
    }

    fun map(response: Response<CountryList>): CountryList? = bodyOf(response)

    /**
     * These overloads erase to the same JVM signature, so each one needs its own name.
     */
    @JvmName("mapChannels")
    fun map(response: Response<ChannelList>): ChannelList? = bodyOf(response)

    @JvmName("mapToken")
    fun map(response: Response<AccessTokenResponse>): AccessToken? = bodyOf(response)?.body

    @JvmName("mapServer")
    fun map(response: Response<GetServerDetailsResponse>): GetServerDetailsResponse =
        bodyOf(response) ?: throw AtomProxyException(response.code(), ErrorCodes.messageFor(response.code()))
}
