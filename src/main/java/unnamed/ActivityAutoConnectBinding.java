/*
 * Holds the auto-connect screen's toolbar, its switch and its enabled and disabled layouts, mapped
 * by id at construction. A FreemiumManager can be handed in directly or through setVariable, and
 * either way it is kept in mFreemiumManager. executeBindings only clears the dirty flags, so this
 * class writes to none of the views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;
import com.obsavex.core.FreemiumManager;

/**
 * Binding for the auto-connect screen (activity_auto_connect): the views the screen reads, mapped by id.
 */
public class ActivityAutoConnectBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // The ids take slots 1 to 4 with the root at 0, which is why mapBindings is asked for 5
        // entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.enabledLayout, 2);
        sViewsWithIds.put(R.id.autoConnectSwitch, 3);
        sViewsWithIds.put(R.id.disabledLayout, 4);
    }

    public final android.widget.LinearLayout rootLayout;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.LinearLayout enabledLayout;
    public final androidx.appcompat.widget.SwitchCompat autoConnectSwitch;
    public final android.widget.LinearLayout disabledLayout;

    public long mDirtyFlags = -1L;

    public ActivityAutoConnectBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * The casts follow the slot order above; here the root is a LinearLayout, not the
     * RelativeLayout used by the about and authentication bindings.
     */
    public ActivityAutoConnectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.enabledLayout = (android.widget.LinearLayout) bindings[2];
        this.autoConnectSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[3];
        this.disabledLayout = (android.widget.LinearLayout) bindings[4];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Null until a FreemiumManager is supplied; storing one neither marks the binding dirty nor
     * requests a rebind.
     */
    public FreemiumManager mFreemiumManager;

    /**
     * Holds the freemiumManager the layout's locked-feature views are bound to.
     */
    public void setFreemiumManager(FreemiumManager freemiumManager) {
        this.mFreemiumManager = freemiumManager;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Matches on the value's type and ignores variableId, so any FreemiumManager is accepted
        // under any id and reported as handled. A null value fails instanceof and returns false.
        if (variable instanceof FreemiumManager) {
            setFreemiumManager((FreemiumManager) variable);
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
