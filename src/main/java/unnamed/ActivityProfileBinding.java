/*
 * Gives the profile screen typed access to its views. The one-argument-plus-root constructor walks
 * the inflated tree with mapBindings, placing each view at the slot that sIncludes and
 * sViewsWithIds assign, and the array constructor casts those slots into the final fields. The
 * layout has no variables or observed fields, so the dirty flag only records whether a rebind is
 * waiting: invalidateAll sets it, hasPendingBindings reports it, and executeBindings clears it
 * without touching any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.obsavex.R;

/**
 * Binding for the activity_profile layout. It has no bound variables; the screen reads its views.
 */
public class ActivityProfileBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so ids
        // take slots 1 to 11 and mapBindings must be asked for 12 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.layoutDetails, 2);
        sViewsWithIds.put(R.id.tvEmail, 3);
        sViewsWithIds.put(R.id.tvUsername, 4);
        sViewsWithIds.put(R.id.tvPlan, 5);
        sViewsWithIds.put(R.id.tvExpiry, 6);
        sViewsWithIds.put(R.id.tvStatus, 7);
        sViewsWithIds.put(R.id.tvPaymentStatus, 8);
        sViewsWithIds.put(R.id.btnUpgrade, 9);
        sViewsWithIds.put(R.id.btnLogout, 10);
        sViewsWithIds.put(R.id.progressBar, 11);
    }

    public final RelativeLayout rootLayout;
    public final MaterialToolbar toolbar;
    public final LinearLayout layoutDetails;
    public final TextView tvEmail;
    public final TextView tvUsername;
    public final TextView tvPlan;
    public final TextView tvExpiry;
    public final TextView tvStatus;
    public final TextView tvPaymentStatus;
    public final Button btnUpgrade;
    public final Button btnLogout;
    public final ProgressBar progressBar;

    /**
     * Starts at -1 (every bit set), so the binding counts as pending until the constructor's
     * invalidateAll narrows it to bit 0; zero means no rebind is waiting.
     */
    public long mDirtyFlags = -1L;

    public ActivityProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public ActivityProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 gives this binding no observable slots, so onFieldChange has
        // nothing to report.
        super(bindingComponent, root, 0);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.toolbar = (MaterialToolbar) bindings[1];
        this.layoutDetails = (LinearLayout) bindings[2];
        this.tvEmail = (TextView) bindings[3];
        this.tvUsername = (TextView) bindings[4];
        this.tvPlan = (TextView) bindings[5];
        this.tvExpiry = (TextView) bindings[6];
        this.tvStatus = (TextView) bindings[7];
        this.tvPaymentStatus = (TextView) bindings[8];
        this.btnUpgrade = (Button) bindings[9];
        this.btnLogout = (Button) bindings[10];
        this.progressBar = (ProgressBar) bindings[11];
        // Clears the tag the layout put on the root, which mapBindings used to recognise it.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be fetched from that view.
        setRootTag(root);
        // Sets the flag and schedules a rebind, so hasPendingBindings stays true until the first
        // executeBindings runs.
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
