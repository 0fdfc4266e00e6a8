/*
 * Holds the views of one server row: the constructor maps the root and nine tagged views into
 * public fields, which the adapter fills itself. setItem stores a ServerItem, sets bit 0x1 and
 * requests a rebind, but executeBindings only clears the flags and writes no view;
 * setFreemiumManager and setEventName just store their values. mDirtyFlags thus tracks only
 * whether a bind pass is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;

import com.obsavex.R;
import com.obsavex.core.FreemiumManager;

/**
 * Binding for the item_server layout. A row of the purpose screen's server lists; the adapter fills its
 * views.
 */
public class ItemServerBinding extends ViewDataBinding {

    /**
     * sViewsWithIds maps each id to its slot in the mapBindings array, 1 to 9, with the root at 0;
     * the constructor's casts follow the same order.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemContainer, 1);
        sViewsWithIds.put(R.id.headerLayout, 2);
        sViewsWithIds.put(R.id.headerTitle, 3);
        sViewsWithIds.put(R.id.noFavoritesText, 4);
        sViewsWithIds.put(R.id.serverRow, 5);
        sViewsWithIds.put(R.id.countryName, 6);
        sViewsWithIds.put(R.id.favoriteIcon, 7);
        sViewsWithIds.put(R.id.connectIcon, 8);
        sViewsWithIds.put(R.id.lockIcon, 9);
    }

    public final FrameLayout rootLayout;
    public final android.widget.LinearLayout itemContainer;
    public final android.widget.LinearLayout headerLayout;
    public final android.widget.TextView headerTitle;
    public final android.widget.TextView noFavoritesText;
    public final android.widget.LinearLayout serverRow;
    public final android.widget.TextView countryName;
    public final android.widget.ImageView favoriteIcon;
    public final android.widget.ImageView connectIcon;
    public final android.widget.ImageView lockIcon;

    public ServerItem mItem;
    public FreemiumManager mFreemiumManager;
    public String mEventName;

    /**
     * -1 means every bit is dirty until the constructor's invalidateAll sets 0x1.
     */
    public long mDirtyFlags = -1L;

    public ItemServerBinding(DataBindingComponent bindingComponent, View root) {
        // 10 slots: the root plus the nine ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public ItemServerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.itemContainer = (android.widget.LinearLayout) bindings[1];
        this.headerLayout = (android.widget.LinearLayout) bindings[2];
        this.headerTitle = (android.widget.TextView) bindings[3];
        this.noFavoritesText = (android.widget.TextView) bindings[4];
        this.serverRow = (android.widget.LinearLayout) bindings[5];
        this.countryName = (android.widget.TextView) bindings[6];
        this.favoriteIcon = (android.widget.ImageView) bindings[7];
        this.connectIcon = (android.widget.ImageView) bindings[8];
        // Each cast must match that slot's view type in item_server; a mismatch fails
        // construction.
        this.lockIcon = (android.widget.ImageView) bindings[9];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemServerBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's own layout_ attributes are not applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static ItemServerBinding bind(View view) {
        return new ItemServerBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static ItemServerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the binding can wrap the root first; it joins parent only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_server, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemServerBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    public void setItem(ServerItem item) {
        this.mItem = item;
        synchronized (this) {
            // OR keeps pending bits; the rebind runs later, not inside this call.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setFreemiumManager(FreemiumManager freemiumManager) {
        // Only stores the reference; no dirty bit is set and no rebind requested.
        this.mFreemiumManager = freemiumManager;
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction until a bind pass clears the flags, and again after each
        // setItem or invalidateAll.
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
        // Clearing under the lock pairs with the locked writes in setItem and invalidateAll, so
        // hasPendingBindings sees a consistent value.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
