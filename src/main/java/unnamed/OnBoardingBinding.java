/*
 * Binding for a layout with no variables. It maps the root and seven views with ids into fields
 * once, at construction, and its dirty flag only records that a first pass is due. The static id
 * table gives each view its slot in the bindings array; the constructor casts each slot to the
 * view's type. inflate creates the root unattached and attaches it to the parent itself when
 * asked.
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
 * Binding for the on_boarding layout. It has no bound variables; the screen reads its views.
 */
public class OnBoardingBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled by the static block before any instance exists, since mapBindings reads it on every
     * construction.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each number is that view's slot, e.g. nextButton maps to 4, so the constructor reads it
        // from bindings[4] as a Button.
        sViewsWithIds.put(R.id.imagePager, 1);
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.textPager, 3);
        sViewsWithIds.put(R.id.nextButton, 4);
        sViewsWithIds.put(R.id.useLimitedText, 5);
        sViewsWithIds.put(R.id.continueFreeButton, 6);
        sViewsWithIds.put(R.id.loginButton, 7);
    }

    public final LinearLayout rootLayout;
    public final androidx.viewpager.widget.ViewPager imagePager;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.viewpager.widget.ViewPager textPager;
    public final android.widget.Button nextButton;
    public final android.widget.TextView useLimitedText;
    public final android.widget.Button continueFreeButton;
    public final android.widget.Button loginButton;

    /**
     * All bits set, so a fresh binding reports pending work until its first pass.
     */
    public long mDirtyFlags = -1L;

    public OnBoardingBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root at 0, plus the seven ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public OnBoardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, which has no entry in the id table.
        this.rootLayout = (LinearLayout) bindings[0];
        this.imagePager = (androidx.viewpager.widget.ViewPager) bindings[1];
        this.tabLayout = (com.google.android.material.tabs.TabLayout) bindings[2];
        this.textPager = (androidx.viewpager.widget.ViewPager) bindings[3];
        this.nextButton = (android.widget.Button) bindings[4];
        this.useLimitedText = (android.widget.TextView) bindings[5];
        this.continueFreeButton = (android.widget.Button) bindings[6];
        this.loginButton = (android.widget.Button) bindings[7];
        // Only the root was located through its binding tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first pass, which for this layout just clears the flag.
        invalidateAll();
    }

    public static OnBoardingBinding inflate(LayoutInflater inflater) {
        // A null parent with false is the only safe pairing for the one-argument form, because
        // attaching needs a parent.
        return inflate(inflater, null, false);
    }

    public static OnBoardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand below, so passing false here keeps it
        // from being added twice; attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.on_boarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Uses the component set globally on DataBindingUtil, which is null unless the app
        // installed one.
        return new OnBoardingBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still due.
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
            // Sets just the one bit that executeBindings ever clears.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write to the views; the pass only clears the flag so that
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
}
