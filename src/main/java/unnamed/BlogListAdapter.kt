/*
 * ListView adapter over one category's articles. Each row is bound through data binding: title and
 * description are copied in and the image is loaded by Picasso. A tap stores the article's URL in
 * WebViewActivity's static url and starts that activity with the title as an extra.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import com.obsavex.R
import com.obsavex.ui.webviewactivity.WebViewActivity
import com.squareup.picasso.Picasso

/** A category's articles (layout item_blog); an article opens in the in-app web page. */
class BlogListAdapter(
    private val context: Context,
    private val articles: List<BlogArticle>,
    private val picasso: Picasso,
    private val blogIndex: Int
) : BaseAdapter() {

    override fun getCount(): Int = articles.size

    override fun getItem(position: Int): BlogArticle = articles[position]

    /**
     * Item ids are the articles' own ids, so two articles with the same id share an item id.
     */
    override fun getItemId(position: Int): Long = articles[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row reuses the binding attached to convertView; the !! throws if that view
        // was not inflated through data binding.
        val binding: ItemBlogBinding = if (convertView == null)
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_blog, parent, false)
        else DataBindingUtil.getBinding(convertView)!!
        val article = articles[position]
        binding.blogTitle.text = article.title
        binding.blogDescription.text = article.description
        if (!article.image.isNullOrEmpty()) {
            picasso.load(article.image).into(binding.blogImage)
        } else {
            picasso.cancelRequest(binding.blogImage)
            binding.blogImage.setImageDrawable(null)
        }
        binding.root.setOnClickListener { openArticle(article) }
        return binding.root
    }

    private fun openArticle(article: BlogArticle) {
        // url is set on the class rather than on the intent, so it must be written before
        // startActivity, and every launch shares it.
        WebViewActivity.url = article.url
        context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("web_view_title", article.title))
    }
}
