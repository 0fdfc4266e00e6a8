/*
 * Exposes a blog page's root frame and article list as typed fields. Construction maps the two
 * tagged views, registers the binding on the root and marks it dirty. The only work a rebind does
 * is clear that mark, so the page fills the list through blogList itself.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obsavex.R;

/**
 * Binding for the fragment_blog layout: a blog category's article list. No variables.
 */
public class FragmentBlogBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the list; mapBindings places the root in slot 0 without needing an entry here.
        sViewsWithIds.put(R.id.blogList, 1);
    }

    public final android.widget.FrameLayout rootLayout;
    public final android.widget.ListView blogList;

    /**
     * Starts at -1, becomes 0x1 in the constructor's invalidateAll, then becomes 0 after the first
     * rebind.
     */
    public long mDirtyFlags = -1L;

    public FragmentBlogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public FragmentBlogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.blogList = (android.widget.ListView) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading inside the lock sees the latest value written by invalidateAll or
            // executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's variables are set through their setters.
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
