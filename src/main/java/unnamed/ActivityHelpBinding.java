/*
 * Gives the help screen typed access to its toolbar and to the frame that holds its content, plus
 * the linear root. The view tree is walked once into a three-slot array: the root sits in slot 0
 * and the two id-mapped views in slots 1 and 2. A pending-rebind flag is set on construction and
 * on invalidateAll. executeBindings clears it and has nothing else to do.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the activity_help layout. It has no bound variables; the screen reads its views.
 */
public class ActivityHelpBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers here must match the bindings indices read in the constructor below. A mismatch
     * would cast the wrong view into a field.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.container, 2);
    }

    public final android.widget.LinearLayout rootLayout;
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    public final android.widget.FrameLayout container;

    public long mDirtyFlags = -1L;

    public ActivityHelpBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ActivityHelpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.toolbar = (com.google.android.material.appbar.MaterialToolbar) bindings[1];
        this.container = (android.widget.FrameLayout) bindings[2];
        // Removes the layout tag that marked this view as the root for mapBindings.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
