/*
 * Gives the promotional screen typed access to its plan list and wraps its two included layouts in
 * their own bindings. The constructors map the root, the list and the two include roots into slots
 * 0 to 3, then build ProgressBinding and FooterBinding around slots 2 and 3. The view model is
 * only stored and returned; executeBindings reads neither it nor any view and only clears the
 * dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.LinearLayout;

import com.obsavex.R;
import com.obsavex.ui.promotional.PromotionalViewModel;

/**
 * Binding for the activity_promotional layout: the plan list and the included progress and footer
 * layouts, each with its own binding.
 */
public class ActivityPromotionalBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The list and the two include roots take slots 1 to 3, and the root takes slot 0, so
        // mapBindings is asked for 4 entries.
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.progressLayout, 2);
        sViewsWithIds.put(R.id.footerLayout, 3);
    }

    public final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    public final ProgressBinding progressLayout;
    public final FooterBinding footerLayout;

    public PromotionalViewModel mViewModel;

    public long mDirtyFlags = -1L;

    public ActivityPromotionalBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ActivityPromotionalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.recyclerView = (RecyclerView) bindings[1];
        // Slot 2 holds the include's root view, so the nested binding is built here from that view
        // with the same component.
        this.progressLayout = new ProgressBinding(bindingComponent, (View) bindings[2]);
        this.footerLayout = new FooterBinding(bindingComponent, (View) bindings[3]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(PromotionalViewModel viewModel) {
        // Stores the model without setting a dirty bit or calling requestRebind, so setting it
        // schedules no rebind.
        this.mViewModel = viewModel;
    }

    public PromotionalViewModel getViewModel() {
        return mViewModel;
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
