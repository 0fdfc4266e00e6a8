/*
 * Wraps the main screen's drawer layout, handing the two included layouts to their own binding
 * classes and keeping the drawer's ListView. mapBindings fills a four-slot array with the root,
 * the connection header root, the content root and the list. The include roots are passed as plain
 * views to HomeConnectionStatusBinding and ContentMainBinding. At this level there are no
 * expressions, so rebind state is a flag that invalidateAll sets and executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the main screen: the connection status header on top and the content with the tab
 * host and the bottom navigation below it, in a drawer layout whose drawer lists the other screens.
 */
public class ActivityMainBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root. The included layouts' roots are mapped by the include ids and bound
     * with their own classes in the constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.connection, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.drawerList, 3);
    }

    public final androidx.drawerlayout.widget.DrawerLayout rootLayout;
    /**
     * Built in the constructor on the included header's root view, sharing this binding's
     * component.
     */
    public final HomeConnectionStatusBinding connection;
    public final ContentMainBinding contentLayout;
    public final android.widget.ListView drawerList;

    public long mDirtyFlags = -1L;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the slot count, covering indices 0 through 3 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Nested bindings are created after super and before the root's tag is cleared. Each is
        // built from the view that the include id mapped to slot 1 or 2.
        this.connection = new HomeConnectionStatusBinding(bindingComponent, (View) bindings[1]);
        this.contentLayout = new ContentMainBinding(bindingComponent, (View) bindings[2]);
        this.drawerList = (android.widget.ListView) bindings[3];
        this.rootLayout = (androidx.drawerlayout.widget.DrawerLayout) bindings[0];
        // Clears the layout tag the root carried.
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

    /**
     * Marks only this binding dirty. The nested header and content bindings keep their own flags
     * and are not touched here.
     */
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
