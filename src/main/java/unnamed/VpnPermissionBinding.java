/*
 * Data-binding class for a layout with a root LinearLayout and two buttons. The first constructor
 * maps the layout's tagged views into a three-slot array, and the second keeps references to those
 * views and marks everything dirty. The layout declares no variables and no observed fields, so a
 * rebind only clears the dirty flag. The binding therefore gives access to views and never sets
 * any values on them.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the screen that asks for the VPN permission before the first connection.
 */
public class VpnPermissionBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 are where mapBindings puts these buttons, and the second constructor reads
        // them back from the same slots, so the two places must change together.
        sViewsWithIds.put(R.id.btnGivePermission, 1);
        sViewsWithIds.put(R.id.btnCancel, 2);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.Button btnGivePermission;
    public final android.widget.Button btnCancel;

    /**
     * Starting at -1 sets every bit, so a new binding reports pending work even before
     * invalidateAll narrows the value to bit 0.
     */
    public long mDirtyFlags = -1L;

    public VpnPermissionBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the slot count, covering indices 0 through 2 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public VpnPermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the number of observable fields this binding listens to, which matches
        // onFieldChange returning false for every change.
        super(bindingComponent, root, 0);
        this.btnGivePermission = (android.widget.Button) bindings[1];
        this.btnCancel = (android.widget.Button) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag the root carried.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the binding's own lock, the same lock that invalidateAll and
        // executeBindings write under.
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
            // Bit 0 alone marks the single, whole-layout rebind; requestRebind then schedules
            // executeBindings.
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
            // With nothing to bind, the only work is to clear the flags, after which
            // hasPendingBindings answers false.
            mDirtyFlags = 0;
        }
    }
}
