/*
 * Holds the views of one blog row: the constructor maps the root and three tagged views into
 * public fields for the adapter to fill. executeBindings writes no view and only clears
 * mDirtyFlags, so the rows show only what is set on those fields directly.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obsavex.R;

/**
 * Binding for one article row of the blog list: its picture, title and description. No variables.
 */
public class ItemBlogBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blogImage, 1);
        sViewsWithIds.put(R.id.blogTitle, 2);
        sViewsWithIds.put(R.id.blogDescription, 3);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.ImageView blogImage;
    public final android.widget.TextView blogTitle;
    public final android.widget.TextView blogDescription;

    /**
     * Every bit is set until the constructor's invalidateAll, so hasPendingBindings is true from
     * the start and false only after the first pass.
     */
    public long mDirtyFlags = -1L;

    public ItemBlogBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root at 0 and the three ids above at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ItemBlogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.blogImage = (android.widget.ImageView) bindings[1];
        this.blogTitle = (android.widget.TextView) bindings[2];
        this.blogDescription = (android.widget.TextView) bindings[3];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules the first pass, which clears it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        // Clearing under the lock lets hasPendingBindings report false after the pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
