/*
 * Concrete binding for the location screen. mapBindings fills a six-slot array, and the
 * constructor hands the app bar, title, root layout, toolbar, pager and tabs to
 * ActivityLocationBinding, which holds them as fields. setViewModel stores the view model, but
 * nothing here reads it, so no rebind is requested for it. Rebind state is a single dirty flag
 * that invalidateAll sets and executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;
import com.obsavex.ui.main.locations.countries.LocationViewModel;

/**
 * Binding for activity_location. Its only variable is the view model, which no view expression
 * reads, so binding has nothing to apply.
 */
public class ActivityLocationBinding2 extends ActivityLocationBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** Maps view ids to slots 1–5 of the bindings array; slot 0 is the root. */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.titleView, 3);
        sViewsWithIds.put(R.id.tabLayout, 4);
        sViewsWithIds.put(R.id.viewPager, 5);
    }

    public long mDirtyFlags = -1L;

    public ActivityLocationBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ActivityLocationBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass parameters come in a different order from the slots, so each cast names
        // its slot explicitly. Slot 0, the root, is passed as the LinearLayout.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            );
        this.linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only stores the reference: it neither marks flags dirty nor calls requestRebind, since no
     * view depends on it.
     */
    @Override
    public void setViewModel(LocationViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, including the view model's, so the view model can only be
        // set through setViewModel.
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
