/*
 * Adapts ViewPager page selection to a lambda; the scroll and scroll-state callbacks keep the base
 * class's empty bodies.
 */
package unnamed

import androidx.viewpager.widget.ViewPager

/** Hands each page a ViewPager settles on to the given function. */
class PageSelectedListener(private val onSelected: (Int) -> Unit) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        onSelected(position)
    }
}
