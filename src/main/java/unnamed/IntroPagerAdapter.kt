/*
 * Builds the intro's pages as fragments for a ViewPager: slides are appended through addSlide, and
 * getItem turns the slide at a position into a new IntroPageFragment whose arguments carry its
 * image id, title and text. The fragment reads only those arguments, so it can be recreated from
 * saved state without the adapter's list. Only the current page's fragment is resumed; the others
 * stop at started.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.obsavex.R

/** The intro's pages: one page fragment per slide, in the order they are added. */
class IntroPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val slides = ArrayList<IntroSlide>()

    fun addSlide(slide: IntroSlide) {
        slides.add(slide)
        // Tells the pager the count changed so the new page shows up.
        notifyDataSetChanged()
    }

    /** The index of the last page. */
    fun maxIndex(): Int = slides.size - 1

    override fun getCount(): Int = slides.size

    override fun getItem(position: Int): Fragment {
        val slide = slides[position]
        return IntroPageFragment().apply {
            arguments = Bundle().apply {
                // These keys must match the ones IntroPageFragment reads.
                putInt("image", slide.image)
                putString("title", slide.title)
                putString("text", slide.text)
            }
        }
    }

    /** One intro page: the slide's picture, title and text (layout fragment_obsavex_intro). */
    class IntroPageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val binding: FragmentObsavexIntroBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_obsavex_intro, container, false)
            // Throws if the fragment has no arguments, so it must come from getItem.
            val args = requireArguments()
            binding.introImage.setImageResource(args.getInt("image"))
            binding.introTitle.text = args.getString("title")
            binding.introText.text = args.getString("text")
            return binding.root
        }
    }
}
