/*
 * View binding for the password reset layout, built in one tree walk. The constructor finds each
 * view with an id, stores it in a final field by slot number and tags the root with this binding.
 * With no variables, the dirty flags only track whether the first, empty pass has run:
 * invalidateAll sets one bit and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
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
 * Binding for the activity_reset_password layout. It has no bound variables; the screen reads its views.
 */
public class ResetPasswordBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for the
     * root, so the ids start at 1.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.tilEmail, 2);
        sViewsWithIds.put(R.id.etEmail, 3);
        sViewsWithIds.put(R.id.btnResetPassword, 4);
        sViewsWithIds.put(R.id.tvTermsOfUse, 5);
        sViewsWithIds.put(R.id.tvPrivacyPolicy, 6);
    }

    public final LinearLayout rootLayout;
    public final android.widget.ImageView btnBack;
    public final com.google.android.material.textfield.TextInputLayout tilEmail;
    public final com.google.android.material.textfield.TextInputEditText etEmail;
    public final android.widget.Button btnResetPassword;
    public final android.widget.TextView tvTermsOfUse;
    public final android.widget.TextView tvPrivacyPolicy;

    /**
     * Starts with all bits set, so the binding counts as pending until executeBindings first runs.
     */
    public long mDirtyFlags = -1L;

    public ResetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six views listed in sViewsWithIds; a view missing from
        // the layout leaves its slot null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ResetPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The last argument is the number of observable fields this binding watches, none here.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.btnBack = (android.widget.ImageView) bindings[1];
        this.tilEmail = (com.google.android.material.textfield.TextInputLayout) bindings[2];
        this.etEmail = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.btnResetPassword = (android.widget.Button) bindings[4];
        this.tvTermsOfUse = (android.widget.TextView) bindings[5];
        this.tvPrivacyPolicy = (android.widget.TextView) bindings[6];
        // The root's layout tag has served mapBindings and is cleared; setRootTag then stores this
        // binding on the root view so DataBindingUtil can later find it from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    public static ResetPasswordBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the layout params on the XML root are not applied.
        return inflate(inflater, null, false);
    }

    public static ResetPasswordBinding bind(View view) {
        return new ResetPasswordBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static ResetPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater always gets attachToParent false, so the parent only supplies layout
        // params; attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return new ResetPasswordBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending; the flags are read under the same lock the writers
            // take.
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
            // A single bit is enough because the only thing to track is the one empty pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to copy into views; clearing the flags is the whole pass, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
