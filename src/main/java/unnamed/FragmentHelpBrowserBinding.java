/*
 * Holds the help browser's root frame and its WebView as fields, for the screen to load pages
 * into. The constructors map the two tagged views, attach the binding to the root and mark it
 * dirty. A rebind only clears that mark, because the layout binds no data.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the fragment_help_browser layout. It has no bound variables; the screen reads its views.
 */
public class FragmentHelpBrowserBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The WebView goes in slot 1; the root fills slot 0.
        sViewsWithIds.put(R.id.webView, 1);
    }

    public final android.widget.FrameLayout rootLayout;
    public final android.webkit.WebView webView;

    public long mDirtyFlags = -1L;

    public FragmentHelpBrowserBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots are needed: one for the root and one for the web view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public FragmentHelpBrowserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.webView = (android.webkit.WebView) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, which does nothing beyond resetting
        // mDirtyFlags to 0.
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

    /**
     * Returns false because nothing is observed: the super call declared zero observable fields.
     */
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
