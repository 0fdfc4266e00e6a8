/*
 * Caches the primary and fallback API base URLs read from ApiUrls. Both stay null until refresh()
 * is first called, and only refresh() can change them.
 */
package unnamed

import android.content.Context

import com.obsavex.data.models.dynamic_urls.ApiUrls

import javax.inject.Inject

/**
 * The API domains in use: the primary and fallback base URLs of the stored ApiUrls, read again by
 * refresh() once StartUpRepository has stored new ones.
 */
class DomainConfiguration @Inject constructor(private val context: Context) {

    /**
     * Null before the first refresh(). The private setter keeps callers from overwriting a value
     * read from storage.
     */
    var baseUrl: String? = null
        private set
    var secondaryBaseUrl: String? = null
        private set

    /**
     * Both fields are read from the same ApiUrls, so after this call they always come from one
     * stored set.
     */
    fun refresh() {
        val apiUrls = ApiUrls.getInstance(context)
        baseUrl = apiUrls.base_url
        secondaryBaseUrl = apiUrls.secondary_base_url
    }
}
