/*
 * Holds direct references to the force-update screen's title, description, release notes and two
 * buttons, found once when the binding is built from an inflated root. The short constructor lets
 * the data binding library walk the view tree into a six-slot array, and the long one casts each
 * slot to its field. Dirty flags only track whether a rebind is pending. executeBindings has no
 * expressions to evaluate and just clears them.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the update screen. It has no bound variables; the activity fills the texts from its
 * intent and hands the buttons to the presenter.
 */
public class ActivityForceUpdateBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slots in the bindings array. mapBindings puts each view it
     * finds with one of these ids into that slot, so the constructor's indices must match these
     * numbers.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText, 1);
        sViewsWithIds.put(R.id.descriptionText, 2);
        sViewsWithIds.put(R.id.releaseNotesText, 3);
        sViewsWithIds.put(R.id.updateButton, 4);
        sViewsWithIds.put(R.id.skipButton, 5);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView descriptionText;
    public final android.widget.TextView releaseNotesText;
    public final android.widget.Button updateButton;
    public final android.widget.Button skipButton;

    /**
     * Starts at -1 so every bit reads dirty until the first executeBindings. Reads and writes
     * happen under this object's lock.
     */
    public long mDirtyFlags = -1L;

    public ActivityForceUpdateBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the slot count, covering indices 0 through 5 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ActivityForceUpdateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleText = (android.widget.TextView) bindings[1];
        this.descriptionText = (android.widget.TextView) bindings[2];
        this.releaseNotesText = (android.widget.TextView) bindings[3];
        this.updateButton = (android.widget.Button) bindings[4];
        this.skipButton = (android.widget.Button) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag the root carried.
        this.rootLayout.setTag(null);
        // Tags the root with this binding, so the library can return the existing binding for this
        // view later.
        setRootTag(root);
        // Schedules the first rebind once all fields are assigned; until it runs,
        // hasPendingBindings reports true.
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
