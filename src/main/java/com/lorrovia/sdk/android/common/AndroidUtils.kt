/*
 * Android helpers: a coordinate range check, a DNS lookup capped at two seconds that reports
 * through a callback, image tinting and button drawables, and conversion of colours to six-digit
 * HTML hex strings.
 */
package com.lorrovia.sdk.android.common

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import androidx.core.graphics.BlendModeCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.internal.toHexString
import java.net.Inet4Address
import java.net.InetAddress
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.content.ContextCompat

/**
 * Truncates each value to Int before the range test, so 90.7 becomes 90 and passes; a null
 * coordinate fails because null is in no range.
 */
inline fun isValidLatLang(latitude: Double?, longitude: Double?): Boolean {
    val isValidLatitude = latitude?.toInt() in -90..90
    val isValidLongitude = longitude?.toInt() in -180..180
    return isValidLatitude && isValidLongitude
}

inline suspend fun dnsLookupWithTimeout(
    host: String,
    isIPv4OnlySupportedDNS: Boolean,
    crossinline callback: (hostAddress: String?) -> Unit
) {
    // Returns at once, because the work runs in a new IO scope not tied to the caller, so the
    // callback fires later on an IO thread.
    CoroutineScope(Dispatchers.IO).launch {
        val lookup = async {
            try {
                // In IPv4-only mode, IPv6 and loopback results become null, and any lookup
                // exception also yields null.
                if (!isIPv4OnlySupportedDNS) {
                    InetAddress.getByName(host).hostAddress
                } else {
                    val address = InetAddress.getByName(host)
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        address.hostAddress
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                null
            }
        }
        // On timeout the result is null, so the callback sees the same value as for a failed
        // lookup.
        val result = withTimeoutOrNull(2000L) { lookup.await() }

        if (null == result) {
            callback.invoke(null)
        } else {
            callback.invoke(result)
        }
    }
}

inline fun ImageView.setColorTint(colorId: Int) {
    val newColor = ContextCompat.getColor(context, colorId)
    // SRC_IN keeps the image's alpha shape and fills it with the resolved colour.
    val colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(newColor, BlendModeCompat.SRC_IN)
    this.colorFilter = colorFilter
}

/**
 * Sets the left drawable and clears the other three; an id of 0 shows none.
 */
inline fun Button.setStartDrawable(icon: Int = 0) =
    this.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)

fun Context.getStringHtmlColorNoAlpha(colorId: Int): String =
    toStringHtmlColorNoAlpha(ContextCompat.getColor(this, colorId))

/**
 * For example, 0xFF112233 gives "ff112233", then "#112233", and 0x1234 pads to "00001234", then
 * "#001234".
 */
fun toStringHtmlColorNoAlpha(color: Int): String {
    // Pad to AARRGGBB, then strip the alpha byte.
    return "#" + color.toHexString().padStart(8, '0').drop(2)
}
