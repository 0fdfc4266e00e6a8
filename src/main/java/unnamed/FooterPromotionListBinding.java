/*
 * Binds footer_promotion_list and wires its continue button to a SignUpViewModel. Code inflates or
 * binds the layout through the static factories, then calls setViewModel. That call stores the
 * model, sets dirty bit 0x1 and asks for a rebind. On the next executeBindings, the button's click
 * listener is pointed at the model's onContinueClicked. The dirty flags are read and written only
 * under the binding's lock.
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
 * Binding for the footer_promotion_list layout: its continue button is bound to the view model.
 */
public class FooterPromotionListBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.continueButton, 1);
    }

    public final LinearLayout rootLayout;
    public final android.widget.Button continueButton;

    /**
     * Written by setViewModel and read by executeBindings; when it is null, the button gets no
     * listener.
     */
    public SignUpViewModel mViewModel;

    public long mDirtyFlags = -1L;

    public FooterPromotionListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public FooterPromotionListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.continueButton = (android.widget.Button) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FooterPromotionListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FooterPromotionListBinding bind(View view) {
        return new FooterPromotionListBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static FooterPromotionListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.footer_promotion_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FooterPromotionListBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    /**
     * Calling this again with another model replaces the listener at the next rebind; passing null
     * clears the listener.
     */
    public void setViewModel(SignUpViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Schedules executeBindings instead of running it now, so the listener is in place only
        // after the rebind runs or executePendingBindings is called.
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
        SignUpViewModel viewModel;
        synchronized (this) {
            mDirtyFlags = 0;
            // Copied to a local so the listener is built from one model even if setViewModel runs
            // in the meantime.
            viewModel = mViewModel;
        }
        // The continue button hands its clicks to the view model, which picks the next screen.
        continueButton.setOnClickListener(viewModel == null ? null : viewModel::onContinueClicked);
    }
}
