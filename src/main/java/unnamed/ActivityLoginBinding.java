/*
 * Binds the login screen's back button, email and password fields with their layouts, password
 * toggle, login button, and the forgot-password and sign-up texts. Callers either inflate the
 * layout through the static inflate methods or wrap an already inflated root with bind. Every path
 * ends in the two-step constructor, which has mapBindings walk the tree into a ten-slot array and
 * then casts each slot to its field. There are no bound variables, so the dirty flag only shows
 * whether a scheduled rebind is still outstanding.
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
 * Binding for the activity_login layout. It has no bound variables; the screen reads its views.
 */
public class ActivityLoginBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is reserved for the root, so the mapped views take slots 1 through 9 and the array
     * size passed to mapBindings is 10.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backButton, 1);
        sViewsWithIds.put(R.id.emailInputLayout, 2);
        sViewsWithIds.put(R.id.emailEditText, 3);
        sViewsWithIds.put(R.id.passwordInputLayout, 4);
        sViewsWithIds.put(R.id.passwordEditText, 5);
        sViewsWithIds.put(R.id.passwordToggle, 6);
        sViewsWithIds.put(R.id.loginButton, 7);
        sViewsWithIds.put(R.id.forgotPasswordText, 8);
        sViewsWithIds.put(R.id.signUpText, 9);
    }

    public final LinearLayout rootLayout;
    public final android.widget.ImageView backButton;
    public final com.google.android.material.textfield.TextInputLayout emailInputLayout;
    public final com.google.android.material.textfield.TextInputEditText emailEditText;
    public final com.google.android.material.textfield.TextInputLayout passwordInputLayout;
    public final com.google.android.material.textfield.TextInputEditText passwordEditText;
    public final android.widget.ImageView passwordToggle;
    public final android.widget.Button loginButton;
    public final android.widget.TextView forgotPasswordText;
    public final android.widget.TextView signUpText;

    public long mDirtyFlags = -1L;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot's cast must match the real view type. If the layout swapped, say, the back
     * ImageView for a Button, construction would fail here with a ClassCastException.
     */
    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.backButton = (android.widget.ImageView) bindings[1];
        this.emailInputLayout = (com.google.android.material.textfield.TextInputLayout) bindings[2];
        this.emailEditText = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.passwordInputLayout = (com.google.android.material.textfield.TextInputLayout) bindings[4];
        this.passwordEditText = (com.google.android.material.textfield.TextInputEditText) bindings[5];
        this.passwordToggle = (android.widget.ImageView) bindings[6];
        this.loginButton = (android.widget.Button) bindings[7];
        this.forgotPasswordText = (android.widget.TextView) bindings[8];
        this.signUpText = (android.widget.TextView) bindings[9];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Inflates without a parent, so the root gets no parent layout params and is not attached
     * anywhere.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses the app-wide default component. The view is expected to be the root of activity_login,
     * since slot 0 is cast to LinearLayout.
     */
    public static ActivityLoginBinding bind(View view) {
        return new ActivityLoginBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout root rather than the
        // parent, then adds it by hand. Passing attachToParent true with a null parent fails on
        // addView.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityLoginBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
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
