/*
 * Binds the blog screen, a tabbed layout. Its app bar, toolbar, tabs and pager are found by id and
 * passed up to TabbedActivityBinding, while this class keeps only the root. The layout has no
 * variables, so the dirty-flag cycle just marks a rebind as pending and then clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obsavex.R;

/**
 * Binding for the activity_blog layout: the tabbed layout's app bar, toolbar, tabs and pager. No
 * variables.
 */
public class ActivityBlogBinding extends TabbedActivityBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }

    public final LinearLayout rootLayout;

    /**
     * Set to all bits at creation, then narrowed to bit 0 by the invalidateAll call in the
     * constructor; executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    public ActivityBlogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ActivityBlogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views go to the parent in reverse slot order, from the pager in slot 4 down to the
        // app bar in slot 1; reordering sViewsWithIds means reordering these casts too.
        super(bindingComponent, root, 0, (ViewPager) bindings[4], (TabLayout) bindings[3], (Toolbar) bindings[2],
                (AppBarLayout) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction until executeBindings runs after the requested rebind.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
