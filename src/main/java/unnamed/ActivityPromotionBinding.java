/*
 * Gives the promotion screen typed access to its root, toolbar and list, and turns a ViewState
 * into a list adapter. The static inflate methods and bind all build the binding from a root view.
 * setViewState stores the state, sets bit 0 and schedules a rebind; executeBindings later reads
 * the state under the lock and installs an empty adapter the first time a state is present. Until
 * setViewState has been called with a non-null state, the list has no adapter.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;

import com.obsavex.R;

/**
 * Binding for the activity_promotion layout. The screen reads its views and hands it the view state,
 * which gives the list its adapter.
 */
public class ActivityPromotionBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, so the two ids take slots 1 and 2 and mapBindings is asked for 3
        // entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.promotionList, 2);
    }

    public final LinearLayout rootLayout;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.ListView promotionList;

    /**
     * Written only by setViewState and read under the lock in executeBindings, so one rebind works
     * from a single value.
     */
    public ViewState mViewState;

    public long mDirtyFlags = -1L;

    public ActivityPromotionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ActivityPromotionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.promotionList = (android.widget.ListView) bindings[2];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityPromotionBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ActivityPromotionBinding bind(View view) {
        // Wraps a view already inflated from this layout, using the default binding component.
        return new ActivityPromotionBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static ActivityPromotionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root afterwards, so the parent's layout params apply
        // while the binding is built from the root. With attachToParent true, a null parent makes
        // addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.activity_promotion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityPromotionBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    public void setViewState(ViewState viewState) {
        this.mViewState = viewState;
        synchronized (this) {
            // ORs bit 0 in, so a rebind already waiting stays waiting; a second call before it
            // runs just replaces the state.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
        ViewState viewState;
        // Copies the state and clears the flag in one lock, so a setViewState arriving after this
        // point sets the flag again and gets its own rebind.
        synchronized (this) {
            mDirtyFlags = 0;
            viewState = mViewState;
        }
        // The list shows its header and footer (the Continue button) once it has an adapter; the
        // view state names no promotion rows, so the adapter holds none.
        if (viewState != null && promotionList.getAdapter() == null) {
            // Installed only once: because of the getAdapter check, later states, even with
            // another context, keep the first adapter.
            promotionList.setAdapter(new android.widget.ArrayAdapter<String>(viewState.getContext(),
                    android.R.layout.simple_list_item_1, new java.util.ArrayList<String>()));
        }
    }
}
