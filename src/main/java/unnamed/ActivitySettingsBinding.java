/*
 * Gives the settings screen typed access to its toolbar, tab layout and view pager. The single
 * static inflate builds the root and hands it to the root-only constructor, which walks the tree
 * with mapBindings; the array constructor then casts each slot into its field. The layout has no
 * variables, so the dirty flag only records whether a rebind is waiting: invalidateAll sets it and
 * executeBindings clears it without touching any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.obsavex.R;

/**
 * Binding for the activity_settings layout. It has no bound variables; the screen reads its views.
 */
public class ActivitySettingsBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so these ids take slots 1 to 3 and mapBindings is asked for 4
        // entries.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }

    public final LinearLayout rootLayout;
    public final MaterialToolbar toolbar;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    public long mDirtyFlags = -1L;

    public ActivitySettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ActivitySettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 gives this binding no observable slots for onFieldChange to
        // report.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.toolbar = (MaterialToolbar) bindings[1];
        this.tabLayout = (TabLayout) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag and schedules a rebind, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        // Always inflates with no parent and never attaches, so the caller must add the root to
        // its container itself.
        View root = inflater.inflate(R.layout.activity_settings, null, false);
        return new ActivitySettingsBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: with a single flag bit, any earlier state collapses into
            // one pending rebind.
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
            // Only resets the flag, because the layout has no expressions to write into the views.
            mDirtyFlags = 0;
        }
    }
}
