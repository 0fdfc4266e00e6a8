/*
 * Data binding for the home tab's location row, with no variables. The static table gives seven
 * view ids slots 1 to 7, and the constructor casts those slots to fields. executeBindings only
 * clears the dirty flags, so whoever holds this binding sets every view's content.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the location row of the Home tab: the chosen country or city and the secure state.
 */
public class ContentLayoutBinding extends ViewDataBinding {

    /**
     * No included layouts are passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is kept for the root LinearLayout, which has no entry in this table.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.selectServerView, 1);
        sViewsWithIds.put(R.id.countryIcon, 2);
        sViewsWithIds.put(R.id.locationText, 3);
        sViewsWithIds.put(R.id.automaticText, 4);
        sViewsWithIds.put(R.id.serverStatusText, 5);
        sViewsWithIds.put(R.id.statusSubtitle, 6);
        sViewsWithIds.put(R.id.secureStatusText, 7);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout selectServerView;
    public final android.widget.ImageView countryIcon;
    public final android.widget.TextView locationText;
    public final android.widget.TextView automaticText;
    public final android.widget.TextView serverStatusText;
    public final android.widget.TextView statusSubtitle;
    public final android.widget.TextView secureStatusText;

    /**
     * -1 marks a new binding as pending until invalidateAll narrows it to 0x1 and a pass clears
     * it.
     */
    public long mDirtyFlags = -1L;

    public ContentLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is the slot count, covering indices 0 through 7 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ContentLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.selectServerView = (android.widget.LinearLayout) bindings[1];
        this.countryIcon = (android.widget.ImageView) bindings[2];
        this.locationText = (android.widget.TextView) bindings[3];
        this.automaticText = (android.widget.TextView) bindings[4];
        this.serverStatusText = (android.widget.TextView) bindings[5];
        this.statusSubtitle = (android.widget.TextView) bindings[6];
        this.secureStatusText = (android.widget.TextView) bindings[7];
        // Each index must match the table; for example, statusSubtitle is 6 in both places. The
        // order of assignment does not matter.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag the root carried.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root so that it can be found from the view later.
        setRootTag(root);
        // Queues the first pass, which here only resets the flags.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between invalidateAll and the next executeBindings.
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
        // There is nothing to copy into views; clearing the flags is what ends the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
