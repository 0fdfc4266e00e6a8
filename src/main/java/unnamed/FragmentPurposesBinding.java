/*
 * Holds the purposes screen's root frame and list as fields. It keeps no dirty flags. The
 * constructor does not request a rebind, invalidateAll and executeBindings do nothing, and
 * hasPendingBindings always reports false. As a result, executePendingBindings never finds work to
 * do.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the fragment_purposes layout: the purposes list. It has no variables.
 */
public class FragmentPurposesBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.purposesList, 1);
    }

    public final FrameLayout rootLayout;
    public final ListView purposesList;

    public FragmentPurposesBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots are needed: one for the root and one for the purposes list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public FragmentPurposesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.purposesList = (ListView) bindings[1];
        this.rootLayout.setTag(null);
        // No invalidateAll follows, so the binding is never marked dirty.
        setRootTag(root);
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since no state or expression can go stale.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
