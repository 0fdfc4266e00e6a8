/*
 * A pass-through hook: configure returns the same builder unchanged, so the call can sit inside a
 * build chain.
 */
package unnamed

import okhttp3.OkHttpClient

/**
 * The last step of building the core HTTP client. Release builds add nothing to it.
 */
object ClientBuilderHelper {
    fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder
}
