/*
 * Binds six views by index: mapBindings puts the root LinearLayout in slot 0 and the five
 * TextViews at the indices that sViewsWithIds gives them. Nothing is bound by expression, so
 * callers set the texts directly through the public fields. The dirty flag only records whether
 * executeBindings has run.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the connection details strip of the Home tab: state, IP, and the traffic figures.
 */
public class ToolbarLayoutBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 5 must match the casts in the constructor; a view of another type at an
        // index fails with ClassCastException.
        sViewsWithIds.put(R.id.statusText, 1);
        sViewsWithIds.put(R.id.ipText, 2);
        sViewsWithIds.put(R.id.infoText, 3);
        sViewsWithIds.put(R.id.downloadText, 4);
        sViewsWithIds.put(R.id.uploadText, 5);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView statusText;
    public final android.widget.TextView ipText;
    public final android.widget.TextView infoText;
    public final android.widget.TextView downloadText;
    public final android.widget.TextView uploadText;

    /**
     * All bits are set at first; invalidateAll in the constructor leaves only bit 0, and
     * executeBindings resets it to zero.
     */
    public long mDirtyFlags = -1L;

    public ToolbarLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the slot count, covering indices 0 through 5 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ToolbarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, so onFieldChange never has anything to react to.
        super(bindingComponent, root, 0);
        this.statusText = (android.widget.TextView) bindings[1];
        this.ipText = (android.widget.TextView) bindings[2];
        this.infoText = (android.widget.TextView) bindings[3];
        this.downloadText = (android.widget.TextView) bindings[4];
        this.uploadText = (android.widget.TextView) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag the root carried.
        this.rootLayout.setTag(null);
        // Tags the root with this binding so it can later be retrieved from the view.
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
        // Schedules executeBindings rather than running it now.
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
