/*
 * Wraps a FrameLayout root and the single ImageView svHomeBg inside it; mapBindings finds both and
 * fills a two-slot array. HomeConnectionStatusBinding creates one of these for its included view.
 * The dirty flag is set by invalidateAll in the constructor and cleared by executeBindings under
 * the instance lock, with no view written in between.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the image behind the connection state in the status header.
 */
public class HomeBgLayoutBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.svHomeBg, 1);
    }

    public final android.widget.FrameLayout rootLayout;
    public final android.widget.ImageView svHomeBg;

    /**
     * -1 at first, then 1 from invalidateAll, then 0 after executeBindings; hasPendingBindings is
     * true for any non-zero value.
     */
    public long mDirtyFlags = -1L;

    public HomeBgLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the slot count, covering indices 0 through 1 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public HomeBgLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.svHomeBg = (android.widget.ImageView) bindings[1];
        // Slot 0 must be a FrameLayout or this cast throws ClassCastException.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag the root carried.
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

    /**
     * Writes no view, so svHomeBg keeps whatever image it was last given.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
