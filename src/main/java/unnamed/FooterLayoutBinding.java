/*
 * Exposes the free-time footer's five views as typed fields: the root, the reward row, the timer
 * text, the ad button and the reminder row. The constructor fills them from the slot array that
 * mapBindings builds from the id table, then registers itself on the root and marks itself dirty.
 * executeBindings only clears that mark, so callers set the text, the click handlers and the
 * visibility on the fields themselves.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the free-time footer of the Home tab: the time left with the reward ad button, and
 * the reminder shown when the time runs low.
 */
public class FooterLayoutBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ids fill slots 1 to 4 in this order; if a view's id is missing from the inflated
     * layout, its slot and its field stay null.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rewardLayout, 1);
        sViewsWithIds.put(R.id.timer, 2);
        sViewsWithIds.put(R.id.watchAdButton, 3);
        sViewsWithIds.put(R.id.reminderView, 4);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout rewardLayout;
    public final android.widget.TextView timer;
    public final android.widget.Button watchAdButton;
    public final android.widget.LinearLayout reminderView;

    /**
     * Stays -1 until invalidateAll in the constructor sets it to 0x1; hasPendingBindings reports
     * true while any bit is set.
     */
    public long mDirtyFlags = -1L;

    public FooterLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the slot count, covering indices 0 through 4 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public FooterLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rewardLayout = (android.widget.LinearLayout) bindings[1];
        this.timer = (android.widget.TextView) bindings[2];
        this.watchAdButton = (android.widget.Button) bindings[3];
        this.reminderView = (android.widget.LinearLayout) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag the root carried.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be recovered from that view alone.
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

    /**
     * With no expressions, the rebind only resets the dirty mark, which makes hasPendingBindings
     * false again.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
