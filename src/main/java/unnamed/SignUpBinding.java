/*
 * Binding for the sign-up layout, built the same way as the other screens' bindings. One tree walk
 * in the constructor fills twelve final view fields, the root is tagged with this binding, and the
 * dirty flags only record whether the empty first pass has run. The password toggle, the rules
 * panel and the buttons are plain view references; no behaviour is wired to them here.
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
 * Binding for the activity_sign_up layout. It has no bound variables; the screen reads its views.
 */
public class SignUpBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot index for mapBindings; slot 0 is the root, so the eleven ids
     * use slots 1 to 11.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.tilEmail, 2);
        sViewsWithIds.put(R.id.etEmail, 3);
        sViewsWithIds.put(R.id.tilPassword, 4);
        sViewsWithIds.put(R.id.etPassword, 5);
        sViewsWithIds.put(R.id.ivPasswordToggle, 6);
        sViewsWithIds.put(R.id.layoutPasswordRules, 7);
        sViewsWithIds.put(R.id.btnSignUp, 8);
        sViewsWithIds.put(R.id.tvLogin, 9);
        sViewsWithIds.put(R.id.tvTermsOfUse, 10);
        sViewsWithIds.put(R.id.tvPrivacyPolicy, 11);
    }

    public final LinearLayout rootLayout;
    public final android.widget.ImageView btnBack;
    public final com.google.android.material.textfield.TextInputLayout tilEmail;
    public final com.google.android.material.textfield.TextInputEditText etEmail;
    public final com.google.android.material.textfield.TextInputLayout tilPassword;
    public final com.google.android.material.textfield.TextInputEditText etPassword;
    public final android.widget.ImageView ivPasswordToggle;
    public final android.widget.LinearLayout layoutPasswordRules;
    public final android.widget.Button btnSignUp;
    public final android.widget.TextView tvLogin;
    public final android.widget.TextView tvTermsOfUse;
    public final android.widget.TextView tvPrivacyPolicy;

    /**
     * Starts with all bits set, so hasPendingBindings is true until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public SignUpBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root plus the eleven ids above. mapBindings leaves a slot null when
        // its view is absent, and the cast then gives a null field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public SignUpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are registered with the base class.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.btnBack = (android.widget.ImageView) bindings[1];
        this.tilEmail = (com.google.android.material.textfield.TextInputLayout) bindings[2];
        this.etEmail = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.tilPassword = (com.google.android.material.textfield.TextInputLayout) bindings[4];
        this.etPassword = (com.google.android.material.textfield.TextInputEditText) bindings[5];
        this.ivPasswordToggle = (android.widget.ImageView) bindings[6];
        this.layoutPasswordRules = (android.widget.LinearLayout) bindings[7];
        this.btnSignUp = (android.widget.Button) bindings[8];
        this.tvLogin = (android.widget.TextView) bindings[9];
        this.tvTermsOfUse = (android.widget.TextView) bindings[10];
        this.tvPrivacyPolicy = (android.widget.TextView) bindings[11];
        // The root's layout tag has done its job in mapBindings and is cleared; setRootTag then
        // records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts the first, empty pass.
        invalidateAll();
    }

    public static SignUpBinding inflate(LayoutInflater inflater) {
        // No parent, so the layout params on the XML root are ignored.
        return inflate(inflater, null, false);
    }

    public static SignUpBinding bind(View view) {
        return new SignUpBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static SignUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params, but the inflater never attaches the root; the
        // flag is handled below.
        View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws here.
            parent.addView(root);
        }
        return new SignUpBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock that invalidateAll and executeBindings take when they write the
        // flags.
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
            // One bit stands for the single pass there is to run.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so field changes are always ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all this pass does, since there are no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
}
