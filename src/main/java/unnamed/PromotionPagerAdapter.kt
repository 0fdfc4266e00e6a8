/*
 * Feeds a ViewPager one inflated promotion page for each NotificationScreens item. Each page shows
 * the downloaded bitmap when present, otherwise a local drawable resource. instantiateItem adds
 * the page view to the container and returns that view as the page key. So isViewFromObject
 * compares against the view itself, and destroyItem removes it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.obsavex.R
import com.obsavex.data.models.notification_policies.NotificationScreens

class PromotionPagerAdapter(
    private var context: Context,
    private var viewPagerAdapterList: ArrayList<NotificationScreens>,
    private var promotionViewModel: PromotionViewModel
) : PagerAdapter() {
    private var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return viewPagerAdapterList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The cast requires the root of pager_promotion_item to be a LinearLayout, and any other
        // root throws ClassCastException.
        return view == `object` as LinearLayout
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View = inflater.inflate(R.layout.pager_promotion_item, container, false)
        val imageView = itemView.findViewById<View>(R.id.imageView) as ImageView

        if(viewPagerAdapterList[position].downloadedImage != null){
            imageView.setImageBitmap(viewPagerAdapterList[position].downloadedImage)
        }
        else if (viewPagerAdapterList[position].localImageResId!=0) {
            imageView.setImageResource(viewPagerAdapterList[position].localImageResId)
        }

        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView((`object` as LinearLayout))
    }
}
