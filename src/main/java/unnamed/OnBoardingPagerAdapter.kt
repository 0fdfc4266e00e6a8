/*
 * Supplies ViewPager pages for an intro list: each page inflates one text layout, shows its
 * slide's text, and is added to and later removed from the container by the pager.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.obsavex.R

class OnBoardingPagerAdapter(internal val context: Context, private val itemList: List<IntroSlide>) : PagerAdapter() {

    override fun getCount(): Int {
        return itemList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so an equality check matches a
        // view to its key.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent drops the layout root's params; addView then gives the page
        // default ones.
        val item = layoutInflater.inflate(R.layout.on_boarding_text_layout, null)
        val tobe = itemList[position]

        val introText = item.findViewById<TextView>(R.id.introText)
        introText.text = tobe.text

        container.addView(item)
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
