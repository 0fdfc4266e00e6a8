/*
 * Collects the status header's two text views and its included background into fields. mapBindings
 * fills four slots using the id map. The constructor casts slots 1 and 2 to TextView, wraps slot 3
 * in a new HomeBgLayoutBinding and takes slot 0 as rootLayout. A lock-guarded dirty flag tracks
 * whether a pass is pending, and the pass only resets that flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the status header of the main screen. The quick connect presenter writes the state
 * into {@link #statusText} and {@link #subStatusText} and swaps the image in {@link #homeBgLayout}.
 */
public class HomeConnectionStatusBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root. The included layouts' roots are mapped by the include ids and bound
     * with their own classes in the constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusText, 1);
        sViewsWithIds.put(R.id.subStatusText, 2);
        sViewsWithIds.put(R.id.homeBgLayout, 3);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView statusText;
    public final android.widget.TextView subStatusText;
    public final HomeBgLayoutBinding homeBgLayout;

    /**
     * Non-zero means a pass is due: -1 initially, 1 after invalidateAll, 0 after executeBindings.
     */
    public long mDirtyFlags = -1L;

    public HomeConnectionStatusBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the slot count, covering indices 0 through 3 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public HomeConnectionStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.statusText = (android.widget.TextView) bindings[1];
        this.subStatusText = (android.widget.TextView) bindings[2];
        // The included view gets its own binding object with its own flag. This class's
        // invalidateAll, hasPendingBindings and executeBindings never touch it.
        this.homeBgLayout = new HomeBgLayoutBinding(bindingComponent, (View) bindings[3]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
