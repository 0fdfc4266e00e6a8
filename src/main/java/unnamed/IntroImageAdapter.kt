/*
 * Shows each slide's picture as a bare ImageView page in a ViewPager; the ImageView itself is the
 * page key that instantiateItem returns, isViewFromObject matches and destroyItem removes.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/** The onboarding picture pager: one image page per slide. */
class IntroImageAdapter(internal val context: Context, private val itemList: List<IntroSlide>) : PagerAdapter() {

    override fun getCount(): Int {
        return itemList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Uses the slide's image as a drawable resource id; the view is added to the container here,
     * as a PagerAdapter must do itself.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.setImageResource(itemList[position].image)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
