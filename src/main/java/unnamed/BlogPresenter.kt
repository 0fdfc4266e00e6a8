/*
 * Fetches blog posts through ApiRequestManager while the activity's progress dialog is shown. On
 * success the body is saved as JSON and then passed to the listener; on error only a toast
 * appears.
 */
package unnamed

import com.google.gson.Gson
import com.obsavex.core.common.Utilities
import com.obsavex.data.retrofit_responses.BlogResponse
import com.obsavex.ui.base.BaseActionBarActivity

/**
 * Reads the blog list; it is kept in the "blog_Response" preference, where each category's page
 * reads its articles, and handed to the listener.
 */
class BlogPresenter(
    private val activity: BaseActionBarActivity,
    private val listener: BlogDataListener,
    private val binding: TabbedActivityBinding,
    private val repository: ApiRequestManager
) {

    fun load() {
        // The same dialog is handed to getBlogPosts; neither callback here dismisses it.
        activity.progressDialog.show()
        repository.getBlogPosts(activity.progressDialog, object : ResponseCallback<BlogResponse> {
            override fun onSuccess(response: BlogResponse) {
                // The JSON is saved before the listener runs, so anything the listener starts
                // finds the fresh copy.
                Utilities.putStringPref(activity, "blog_Response", Gson().toJson(response.body))
                listener.onBlogData(response.body)
            }

            override fun onError(error: String) {
                Utilities.showToast(activity, error)
            }
        })
    }
}
