package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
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

    override fun getItemId(position: Int): Long = articles[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_blog, parent, false)
        val article = articles[position]
        view.findViewById<TextView>(R.id.blogTitle).text = article.title
        view.findViewById<TextView>(R.id.blogDescription).text = article.description
        if (!article.image.isNullOrEmpty()) {
            picasso.load(article.image).into(view.findViewById<ImageView>(R.id.blogImage))
        }
        view.setOnClickListener { openArticle(article) }
        return view
    }

    private fun openArticle(article: BlogArticle) {
        WebViewActivity.url = article.url
        context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("web_view_title", article.title))
    }
}
