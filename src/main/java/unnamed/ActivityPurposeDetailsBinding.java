/*
 * Gives the purpose-details screen typed access to its toolbar, sort icon, two lists and empty
 * view. The root-only constructor walks the inflated tree with mapBindings and the array
 * constructor casts each slot into its field; the static inflate methods and bind both end in the
 * root-only constructor. The layout has no variables or observed fields, so the dirty flag only
 * records whether a rebind is waiting, and executeBindings just clears it.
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
 * Binding for the activity_purpose_details layout. It has no bound variables; the screen reads its views.
 */
public class ActivityPurposeDetailsBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so these five ids take slots 1 to 5 and mapBindings is asked for 6
        // entries.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ivSort, 2);
        sViewsWithIds.put(R.id.lvChannels, 3);
        sViewsWithIds.put(R.id.lvServers, 4);
        sViewsWithIds.put(R.id.emptyView, 5);
    }

    public final LinearLayout rootLayout;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.ImageView ivSort;
    public final android.widget.ListView lvChannels;
    public final android.widget.ListView lvServers;
    public final android.widget.TextView emptyView;

    /**
     * Starts at -1 so the binding counts as pending before invalidateAll in the constructor
     * narrows it to bit 0.
     */
    public long mDirtyFlags = -1L;

    public ActivityPurposeDetailsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ActivityPurposeDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 gives this binding no observable slots for onFieldChange to
        // report.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.ivSort = (android.widget.ImageView) bindings[2];
        this.lvChannels = (android.widget.ListView) bindings[3];
        this.lvServers = (android.widget.ListView) bindings[4];
        this.emptyView = (android.widget.TextView) bindings[5];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be fetched from that view.
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityPurposeDetailsBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ActivityPurposeDetailsBinding bind(View view) {
        // Wraps a view already inflated from this layout, using the default binding component.
        return new ActivityPurposeDetailsBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static ActivityPurposeDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached, so the binding is built from the root; the parent's params still
        // apply.
        View root = inflater.inflate(R.layout.activity_purpose_details, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return new ActivityPurposeDetailsBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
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
            // Assigns rather than ORs: with a single flag bit, any earlier state collapses into
            // one pending rebind.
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
            // Only resets the flag, because the layout has no expressions to write into the views.
            mDirtyFlags = 0;
        }
    }
}
