/*
 * Abstract data-binding holder for a tabbed screen. It keeps final references to a ViewPager, its
 * TabLayout, a toolbar and the app bar, supplied by a subclass constructor in that parameter
 * order.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class TabbedActivityBinding extends ViewDataBinding {

    public final AppBarLayout appBarLayout;

    public final TabLayout tabLayout;

    public final Toolbar toolbar;

    public final ViewPager viewPager;

    public TabbedActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ViewPager viewPager, TabLayout tabLayout, Toolbar toolbar, AppBarLayout appBarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.appBarLayout = appBarLayout;
    }
}
