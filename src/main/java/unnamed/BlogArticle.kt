/*
 * Mutable holder for one blog entry. Numbers start at 0, text at null and featured at false until
 * they are set.
 */
package unnamed

/** One article as the blog list shows it, with the category it is listed under. */
class BlogArticle {
    var title: String? = null
    var description: String? = null
    var image: String? = null
    var url: String? = null
    var id = 0
    var categoryId = 0
    var categoryName: String? = null
    var featured = false

    fun setisFeatured(featured: Boolean) {
        this.featured = featured
    }
}
