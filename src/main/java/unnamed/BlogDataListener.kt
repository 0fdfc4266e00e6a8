/*
 * Callback that receives the parsed blog body after a successful fetch.
 */
package unnamed

import com.obsavex.data.models.BlogBody

/** Receives the blog list once it has arrived. */
interface BlogDataListener {
    fun onBlogData(blogData: BlogBody)
}
