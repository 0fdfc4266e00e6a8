/*
 * Abstract data-binding holder for the location screen: it keeps final references to the app bar,
 * container, title, toolbar, tab strip and pager views, plus the bound LocationViewModel. The
 * static inflate methods build it from R.layout.activity_location. A concrete subclass supplies
 * setViewModel, while getViewModel only returns whatever mViewModel currently holds.
 */
package unnamed;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.obsavex.R;
import com.obsavex.ui.main.locations.countries.LocationViewModel;

public abstract class ActivityLocationBinding extends ViewDataBinding {

    public final AppBarLayout appBarLayout;

    public final LinearLayout linearLayout;

    public final TextView titleView;

    public final MaterialToolbar toolbar;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    /**
     * Stays null until something assigns it, and getViewModel reads it directly.
     */
    public LocationViewModel mViewModel;

    public ActivityLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBarLayout, TextView titleView, LinearLayout linearLayout, MaterialToolbar toolbar,
            ViewPager2 viewPager, TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.titleView = titleView;
        this.linearLayout = linearLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    /**
     * Uses the default binding component so callers need not pass one.
     */
    public static ActivityLocationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLocationBinding inflate(LayoutInflater inflater, Object _bindingComponent) {
        // Inflates with no parent and without attaching, so the caller adds the root view itself.
        return (ActivityLocationBinding)inflateInternal(inflater, R.layout.activity_location, null, false, _bindingComponent);
    }

    public LocationViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(LocationViewModel viewModel);
}
