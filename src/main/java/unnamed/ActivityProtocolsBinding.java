package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the protocol screen (activity_protocols): the views the screen reads, mapped by id.
 */
public class ActivityProtocolsBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.switchCompatAutomaticProtocol, 2);
        sViewsWithIds.put(R.id.lvProtocols, 3);
    }

    public final android.widget.LinearLayout rootLayout;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final androidx.appcompat.widget.SwitchCompat switchCompatAutomaticProtocol;
    public final android.widget.ListView lvProtocols;

    public long mDirtyFlags = -1L;

    public ActivityProtocolsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ActivityProtocolsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.switchCompatAutomaticProtocol = (androidx.appcompat.widget.SwitchCompat) bindings[2];
        this.lvProtocols = (android.widget.ListView) bindings[3];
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
