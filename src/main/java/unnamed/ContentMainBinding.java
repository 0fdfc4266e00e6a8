/*
 * Variable-free data binding for the main content layout: the root LinearLayout sits in slot 0,
 * the fragment container in 1 and the bottom navigation in 2. It only holds view references;
 * executeBindings clears the dirty flags and sets nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the main screen's content: the container the tabs are shown in and the bottom
 * navigation that switches them.
 */
public class ContentMainBinding extends ViewDataBinding {

    /**
     * No included layouts are passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Two ids, slots 1 and 2. Adding a view needs a new entry here and a larger slot count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragmentContainer, 1);
        sViewsWithIds.put(R.id.bottomNavigation, 2);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.FrameLayout fragmentContainer;
    public final com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation;

    /**
     * -1 until the constructor's invalidateAll sets it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public ContentMainBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the slot count, covering indices 0 through 2 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ContentMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0);
        this.fragmentContainer = (android.widget.FrameLayout) bindings[1];
        // The view at that id must be a BottomNavigationView, or this cast throws
        // ClassCastException.
        this.bottomNavigation = (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag the root carried.
        this.rootLayout.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until the next executeBindings clears the flags.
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
