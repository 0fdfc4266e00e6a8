/*
 * Wraps the inflated split tunnelling layout: the short constructor has
 * ViewDataBinding.mapBindings fill an 11-slot array from the view tree, slot 0 being the root and
 * slots 1 to 10 the views listed in sViewsWithIds, and the long constructor casts each slot into
 * its field. mDirtyFlags, guarded by the instance lock, is the only state the rebind methods
 * share: invalidateAll raises it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;
import com.obsavex.core.AdConfig;

/**
 * Binding for the split tunnelling screen (activity_split_tunneling): the views the screen reads, mapped by id.
 */
public class ActivitySplitTunnelingBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot index; each number must match a cast in the long constructor, so
     * a new view needs an entry here, a larger count for mapBindings and a new field.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.splitTunnelingSwitch, 2);
        sViewsWithIds.put(R.id.switchLabel, 3);
        sViewsWithIds.put(R.id.optionAllApps, 4);
        sViewsWithIds.put(R.id.optionAllowApps, 5);
        sViewsWithIds.put(R.id.optionDisallowApps, 6);
        sViewsWithIds.put(R.id.appListHeader, 7);
        sViewsWithIds.put(R.id.appListContainer, 8);
        sViewsWithIds.put(R.id.appListView, 9);
        sViewsWithIds.put(R.id.adContainer, 10);
    }

    public final android.widget.LinearLayout rootLayout;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final androidx.appcompat.widget.SwitchCompat splitTunnelingSwitch;
    public final android.widget.TextView switchLabel;
    public final android.widget.CheckedTextView optionAllApps;
    public final android.widget.CheckedTextView optionAllowApps;
    public final android.widget.CheckedTextView optionDisallowApps;
    public final android.widget.TextView appListHeader;
    public final android.widget.LinearLayout appListContainer;
    public final android.widget.ListView appListView;
    public final android.widget.LinearLayout adContainer;

    /**
     * Starts at -1 and becomes 1 through invalidateAll in the constructor, so a new binding
     * reports pending work until executeBindings sets it to 0.
     */
    public long mDirtyFlags = -1L;

    public ActivitySplitTunnelingBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the array size: the root plus the ten ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public ActivitySplitTunnelingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.splitTunnelingSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[2];
        this.switchLabel = (android.widget.TextView) bindings[3];
        this.optionAllApps = (android.widget.CheckedTextView) bindings[4];
        this.optionAllowApps = (android.widget.CheckedTextView) bindings[5];
        this.optionDisallowApps = (android.widget.CheckedTextView) bindings[6];
        this.appListHeader = (android.widget.TextView) bindings[7];
        this.appListContainer = (android.widget.LinearLayout) bindings[8];
        this.appListView = (android.widget.ListView) bindings[9];
        this.adContainer = (android.widget.LinearLayout) bindings[10];
        // Clears the tag that mapBindings read from the root, before setRootTag records this
        // binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public AdConfig mAdConfig;

    /**
     * Holds the adConfig the layout's locked-feature views are bound to.
     */
    public void setAdConfig(AdConfig adConfig) {
        this.mAdConfig = adConfig;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Chosen by the value's type, not by variableId: any AdConfig is taken whatever the id,
        // and anything else, null included, gives false.
        if (variable instanceof AdConfig) {
            setAdConfig((AdConfig) variable);
            return true;
        }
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
        // Writes no view; it only zeroes the flags, so after the first pass hasPendingBindings is
        // false until invalidateAll runs again.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
