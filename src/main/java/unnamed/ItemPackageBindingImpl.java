/*
 * Binds one plan row: the views are passed to the superclass, setModel or setVariable with id 11
 * stores a ProductItem and requests a rebind, and executeBindings writes the model's title,
 * description and price into the three text views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for one plan row (item_package): title, description and price of its ProductItem.
 */
public class ItemPackageBindingImpl extends ItemPackageBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleView, 1);
        sViewsWithIds.put(R.id.detailView, 2);
        sViewsWithIds.put(R.id.priceView, 3);
    }

    /**
     * -1 until the constructor's invalidateAll; afterwards bit 0x1 means the model changed.
     */
    public long mDirtyFlags = -1L;

    public ItemPackageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ItemPackageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and 1 to 3 the three ids above; the casts must match the layout's
        // view types.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (TextView) bindings[1],
            (TextView) bindings[2], (TextView) bindings[3]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setModel(ProductItem model) {
        this.mModel = model;
        synchronized (this) {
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
        // 11 is the item's variable id (ProductViewHolder.bind)
        if (11 != variableId) {
            return false;
        }
        // A variable that is not a ProductItem throws ClassCastException here; null passes and
        // clears the texts at the next bind.
        setModel((ProductItem) variable);
        return true;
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
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setModel during the bind marks
            // the row again; the model is read after the lock is released.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductItem model = mModel;
        if ((dirtyFlags & 0x1L) != 0) {
            // With a null model all three views get null text and show empty rather than the
            // previous plan's text.
            this.titleView.setText(model != null ? model.getTitle() : null);
            this.detailView.setText(model != null ? model.getDescription() : null);
            this.priceView.setText(model != null ? model.getPrice() : null);
        }
    }
}
