/*
 * Holds the views of the pricing list header: a server icon in its container and a login button.
 * inflate builds the view and bind wraps an existing one. Both go through mapBindings, which fills
 * a four-slot array using the id map, and the constructor casts each slot to its field. A dirty
 * flag guarded by the instance lock records whether a binding pass is still due, and the pass
 * itself only clears it.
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
 * Binding for the header_pricing_list layout. It has no bound variables; the screen reads its views.
 */
public class HeaderPricingBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot: container 1, icon 2, button 3. Slot 0 is the root and needs
     * no entry.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.serverIconContainer, 1);
        sViewsWithIds.put(R.id.serverIcon, 2);
        sViewsWithIds.put(R.id.loginButton, 3);
    }

    public final LinearLayout rootLayout;
    public final android.widget.LinearLayout serverIconContainer;
    public final android.widget.ImageView serverIcon;
    public final android.widget.Button loginButton;

    /**
     * -1 until the constructor's invalidateAll sets it to 1; executeBindings resets it to 0, and
     * hasPendingBindings is true for any non-zero value.
     */
    public long mDirtyFlags = -1L;

    public HeaderPricingBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 plus the three mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public HeaderPricingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.serverIconContainer = (android.widget.LinearLayout) bindings[1];
        this.serverIcon = (android.widget.ImageView) bindings[2];
        this.loginButton = (android.widget.Button) bindings[3];
        // Removes the layout tag mapBindings read from the root; setRootTag then ties the root
        // view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Inflates with no parent and no attaching, so the caller must add the returned root view
     * itself.
     */
    public static HeaderPricingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HeaderPricingBinding bind(View view) {
        return new HeaderPricingBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static HeaderPricingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with parent's layout params but never attached by the inflater. The root is
        // added by hand only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.header_pricing_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HeaderPricingBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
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
