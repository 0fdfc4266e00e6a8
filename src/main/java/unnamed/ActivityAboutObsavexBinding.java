/*
 * Holds the about screen's root, toolbar, version text and two link views, found once by data
 * binding when the binding is built. The layout declares no variables, so the dirty-flag cycle
 * only marks a rebind as pending and then clears it. Nothing is ever written to the views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.obsavex.R;

/**
 * Binding for the activity_about_obsavex layout. It has no bound variables; the screen reads its
 * views.
 */
public class ActivityAboutObsavexBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
        // ids take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tvVersion, 2);
        sViewsWithIds.put(R.id.tvPrivacyPolicy, 3);
        sViewsWithIds.put(R.id.tvTermsOfUse, 4);
    }

    public final RelativeLayout rootLayout;
    public final MaterialToolbar toolbar;
    public final TextView versionText;
    public final TextView primaryLink;
    public final TextView secondaryLink;

    /**
     * Starts with all bits set, so a new binding reports pending bindings until executeBindings
     * first runs.
     */
    public long mDirtyFlags = -1L;

    public ActivityAboutObsavexBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 5 covers the root at index 0 plus the four ids above; adding a view id
        // means raising this count as well.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ActivityAboutObsavexBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.toolbar = (MaterialToolbar) bindings[1];
        this.versionText = (TextView) bindings[2];
        this.primaryLink = (TextView) bindings[3];
        this.secondaryLink = (TextView) bindings[4];
        // Clears the root's layout tag once it has been read, and setRootTag then records this
        // binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
