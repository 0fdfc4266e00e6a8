/*
 * Wraps the promotion list header, whose only referenced view is its LinearLayout root. inflate
 * and bind both hand the root to mapBindings with a one-slot array and the empty id map, and the
 * constructor takes slot 0 as rootLayout. hasPendingBindings, invalidateAll and executeBindings
 * share one dirty flag under the instance lock. Since no variable is declared, a pass writes
 * nothing and only clears that flag.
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
 * Binding for the header_promotion_list layout. It has no bound variables; the screen reads its views.
 */
public class HeaderPromotionListBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Left empty: no child view has an id the code reads, so only the root slot exists.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    public final LinearLayout rootLayout;

    /**
     * Every bit set at first; it becomes 1 in the constructor's invalidateAll and 0 after a pass.
     */
    public long mDirtyFlags = -1L;

    public HeaderPromotionListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public HeaderPromotionListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Same as the three-argument form with a null parent, so nothing is attached and the caller
     * places the root.
     */
    public static HeaderPromotionListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HeaderPromotionListBinding bind(View view) {
        return new HeaderPromotionListBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static HeaderPromotionListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is added to parent only when attachToParent is true, so parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.header_promotion_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HeaderPromotionListBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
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
