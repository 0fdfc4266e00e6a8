/*
 * Data binding for a drawer row whose only variable is the title string. Setting it marks the
 * single dirty bit and requests a rebind. executeBindings later copies and clears the flags under
 * the lock, and writes the string into the text view only if that bit was set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.nitrico.fontbinder.BR;

/**
 * Binding for one row of the main screen's drawer (nav_drawer_item): the row's title, bound through
 * the drawerItem variable.
 */
public class NavDrawerItemBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final android.widget.TextView titleText;

    public String mDrawerItem;

    /**
     * Starts with every bit set, so the binding reports pending work before anything has been set.
     */
    public long mDirtyFlags = -1L;

    public NavDrawerItemBinding(DataBindingComponent bindingComponent, View root) {
        // One slot is mapped; the text view, which is also the root, lands at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public NavDrawerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleText = (android.widget.TextView) bindings[0];
        // The tag used to locate the view is cleared once the view has been found.
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setDrawerItem(String drawerItem) {
        this.mDrawerItem = drawerItem;
        synchronized (this) {
            // The bit is set under the lock because executeBindings reads and clears the flags
            // under that same lock, so a concurrent update is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.drawerItem);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, telling the caller this layout does not declare it.
        if (BR.drawerItem == variableId) {
            setDrawerItem((String) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, since bit 1 is the only flag this layout uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags together means a change that arrives during the text
            // update marks a fresh rebind instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setDrawerItem("Settings") the flags are 1 and the text becomes Settings;
        // a later pass with flags 0 leaves the text alone.
        if ((dirtyFlags & 0x1L) != 0) {
            titleText.setText(mDrawerItem);
        }
    }
}
