/*
 * Binds the intro screen's toolbar, ViewPager, page-indicator TabLayout, and previous and next
 * buttons to fields. mapBindings walks the inflated tree into a six-slot array, with the root at 0
 * and the five id-mapped views at 1 to 5, and the constructor casts each slot. The binding holds
 * no variables, so its only state is a dirty flag marking whether a scheduled rebind has yet to
 * run.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obsavex.R;

/**
 * Binding for the activity_obsavex_intro layout: the intro's toolbar, pager, page dots and buttons. No variables.
 */
public class ActivityObsavexIntroBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.pager, 2);
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.btnPrevious, 4);
        sViewsWithIds.put(R.id.btnNext, 5);
    }

    public final android.widget.LinearLayout rootLayout;
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * This is the older androidx.viewpager ViewPager, not ViewPager2, so adapters and listeners
     * set on it must use that API.
     */
    public final androidx.viewpager.widget.ViewPager pager;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final android.widget.Button btnPrevious;
    public final android.widget.Button btnNext;

    public long mDirtyFlags = -1L;

    public ActivityObsavexIntroBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * Each cast must match the view class in the layout for its slot. Slot 0 must be a
     * LinearLayout because the root tag is cleared through rootLayout right after.
     */
    public ActivityObsavexIntroBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.pager = (androidx.viewpager.widget.ViewPager) bindings[2];
        this.tabLayout = (com.google.android.material.tabs.TabLayout) bindings[3];
        this.btnPrevious = (android.widget.Button) bindings[4];
        this.btnNext = (android.widget.Button) bindings[5];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's variables are set through their setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Sets the flag to 1 under the lock, then asks the library to run executeBindings on a
        // later frame.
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
