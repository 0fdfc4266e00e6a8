/*
 * Gives the reward-ad screen typed access to its back, watch-ad and upgrade buttons, description
 * and loading view. The root-only constructor walks the inflated tree with mapBindings and the
 * array constructor casts each slot into its field; both static inflate methods end in that
 * constructor. The layout has no variables or observed fields, so the dirty flag only records
 * whether a rebind is waiting, and executeBindings just clears it.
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
 * Binding for the activity_reward_ad layout. It has no bound variables; the screen reads its views.
 */
public class ActivityRewardAdBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so these five ids take slots 1 to 5 and mapBindings is asked for 6
        // entries.
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.txtDescription, 2);
        sViewsWithIds.put(R.id.btnWatchAd, 3);
        sViewsWithIds.put(R.id.loadingView, 4);
        sViewsWithIds.put(R.id.btnUpgrade, 5);
    }

    public final LinearLayout rootLayout;
    public final android.widget.Button btnBack;
    public final android.widget.TextView txtDescription;
    public final android.widget.Button btnWatchAd;
    public final android.widget.ProgressBar loadingView;
    public final android.widget.Button btnUpgrade;

    /**
     * Starts at -1 so the binding counts as pending before invalidateAll in the constructor
     * narrows it to bit 0.
     */
    public long mDirtyFlags = -1L;

    public ActivityRewardAdBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ActivityRewardAdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 gives this binding no observable slots for onFieldChange to
        // report.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.btnBack = (android.widget.Button) bindings[1];
        this.txtDescription = (android.widget.TextView) bindings[2];
        this.btnWatchAd = (android.widget.Button) bindings[3];
        this.loadingView = (android.widget.ProgressBar) bindings[4];
        this.btnUpgrade = (android.widget.Button) bindings[5];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be fetched from that view.
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityRewardAdBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ActivityRewardAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root afterwards; with attachToParent true, a null parent
        // makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.activity_reward_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityRewardAdBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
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
