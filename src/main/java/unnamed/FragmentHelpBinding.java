/*
 * Holds the help screen's four views as fields: the root, the header button, the help list and the
 * footer button. The two constructors map the tagged views into four slots and copy them out, then
 * attach the binding to the root and mark it dirty. There are no bound variables or expressions,
 * so executeBindings only clears the mark, and the screen wires the buttons and the list itself.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the fragment_help layout. It has no bound variables; the screen reads its views.
 */
public class FragmentHelpBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnHeader, 1);
        sViewsWithIds.put(R.id.helpList, 2);
        // These ids map to slots 1 to 3, which is why mapBindings is asked for four slots: the
        // root takes slot 0.
        sViewsWithIds.put(R.id.btnFooter, 3);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.Button headerButton;
    public final android.widget.ListView helpListView;
    public final android.widget.Button footerButton;

    /**
     * Non-zero means a rebind is pending; invalidateAll sets it to 0x1 and executeBindings resets
     * it to 0.
     */
    public long mDirtyFlags = -1L;

    public FragmentHelpBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public FragmentHelpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.headerButton = (android.widget.Button) bindings[1];
        this.helpListView = (android.widget.ListView) bindings[2];
        this.footerButton = (android.widget.Button) bindings[3];
        // The root's tag was needed only while mapBindings located the root, so it is cleared
        // here.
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
