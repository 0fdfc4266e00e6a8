/*
 * Pager adapter that creates one BlogFragment per tab and passes the tab position as the blogIndex
 * argument. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page. The state-saving
 * base class can destroy off-screen fragments and rebuild them from their arguments.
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
import com.obsavex.ui.base.BaseActionBarActivity

/** One page per blog category, in the order of the tabs. */
class BlogPagerAdapter(fragmentManager: FragmentManager, private val tabCount: Int) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabCount

    /**
     * The position goes into arguments rather than a field so that it survives fragment
     * re-creation.
     */
    override fun getItem(position: Int): Fragment =
        BlogFragment().apply { arguments = Bundle().apply { putInt("blogIndex", position) } }

    /** A category's page: its articles (layout fragment_blog). */
    class BlogFragment : Fragment() {
        lateinit var blogListView: BlogListView

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val binding: FragmentBlogBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_blog, container, false)
            // The cast throws unless the host activity is a BaseActionBarActivity; its injected
            // picasso is shared by every page.
            blogListView = BlogListView(requireContext(), (requireActivity() as BaseActionBarActivity).picasso,
                binding.blogList, requireArguments().getInt("blogIndex"))
            return binding.root
        }
    }
}
