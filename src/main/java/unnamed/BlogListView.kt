/*
 * Builds the article list for one blog category from the blog response stored as a JSON string
 * preference, then attaches an adapter for it to the given ListView. Loading runs once, from init,
 * so the adapter is set as soon as the object is constructed.
 */
package unnamed

import android.content.Context
import android.widget.ListView

import com.obsavex.core.common.Utilities
import com.obsavex.data.models.BlogBody
import com.squareup.picasso.Picasso

class BlogListView(private val context: Context, private val picasso: Picasso, private val listView: ListView, private val blogIndex: Int) {

    lateinit var blogListAdapter: BlogListAdapter
    private var articles = ArrayList<BlogArticle>()

    init {

        articles = ArrayList()

        loadBlogs()
    }


    private fun loadBlogs() {
        val blogFullBody =  Utilities.fromJsonString (Utilities.getStringPref(context, "blog_Response"), BlogBody::class.java)

        for (i in 0 until blogFullBody.blog[blogIndex].articles.size) {
            val au = BlogArticle()
            au.title = blogFullBody.blog[blogIndex].articles[i].title
            au.description = blogFullBody.blog[blogIndex].articles[i].description
            au.image = blogFullBody.blog[blogIndex].articles[i].image
            au.url = blogFullBody.blog[blogIndex].articles[i].url
            au.id = blogFullBody.blog[blogIndex].articles[i].id.toInt()
            au.categoryId = blogFullBody.blog[blogIndex].categoryId.toInt()
            au.categoryName = blogFullBody.blog[blogIndex].categoryName
            val featured = blogFullBody.blog[blogIndex].articles[i].isFeatured
            // Featured articles, with isFeatured equal to 1, are inserted at index 0, so each
            // later one goes ahead of earlier ones: with featured articles at positions 2 and 5,
            // the list starts 5, 2, then the rest in order.
            if (featured != null && featured.toInt() == 1) {
                au.setisFeatured(true)
                articles.add(0, au)
            } else {
                articles.add(au)
            }
        }

        blogListAdapter = BlogListAdapter(this.context, articles, this.picasso, blogIndex)
        this.listView.adapter = blogListAdapter

    }



}
