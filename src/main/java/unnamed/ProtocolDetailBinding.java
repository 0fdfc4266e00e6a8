/*
 * Concrete binding for the protocol screen. It maps the layout's views into slots, tracks which
 * bound variables changed in a bit mask, and on executeBindings pushes the state's protocol list
 * into the list view. setState and setContext store their value, set their dirty bit and request a
 * rebind. executeBindings takes and clears the mask under a lock, then rebinds the list if any of
 * the three bits is set.
 */
package unnamed;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.List;

public class ProtocolDetailBinding extends ActivityProtocolsBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps view ids to binding slots 2 to 9; slots 0 and 1 are not in this table.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    /**
     * Starts with every bit set, so the first executeBindings rebinds everything.
     */
    public long dirtyFlags = -1;

    static {
        VIEWS_WITH_IDS.put(com.obsavex.R.id.appBarLayout, 2);
        VIEWS_WITH_IDS.put(com.obsavex.R.id.toolbar, 3);
        VIEWS_WITH_IDS.put(com.obsavex.R.id.tvProtocolId, 4);
        VIEWS_WITH_IDS.put(com.obsavex.R.id.tvProtocolName, 5);
        VIEWS_WITH_IDS.put(com.obsavex.R.id.protocolDesc, 6);
        VIEWS_WITH_IDS.put(com.obsavex.R.id.llPremiumOn, 7);
        VIEWS_WITH_IDS.put(com.obsavex.R.id.scProtocol, 8);
        VIEWS_WITH_IDS.put(android.R.id.title, 9);
    }

    public ProtocolDetailBinding(final DataBindingComponent bindingComponent, final View root) {
        // Ten slots are collected from the view tree and passed to the array constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
    }

    public ProtocolDetailBinding(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // Casts each slot to the view type the superclass expects, in its parameter order.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[2],
                (LinearLayout) bindings[7],
                (ListView) bindings[1],
                (LinearLayout) bindings[0],
                (TextView) bindings[6],
                (Switch) bindings[8],
                (TextView) bindings[9],
                (MaterialToolbar) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5]
        );
        // Tags are cleared after mapping so they are not mistaken for binding tags later.
        this.protocolListView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet;
        // Variable id 18 is the state and 4 is the context; any other id returns false without
        // storing anything.
        if (18 == variableId) {
            setState((ProtocolState) variable);
        } else if (4 == variableId) {
            setContext((Context) variable);
        } else {
            variableSet = false;
            return variableSet;
        }
        variableSet = true;
        return variableSet;
    }

    @Override
    public void setContext(final Context Context) {
        this.mContext = Context;
        synchronized (this) {
            // Bit 0x2 marks the context as changed.
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setState(final ProtocolState State) {
        this.mState = State;
        synchronized (this) {
            // Bit 0x1 marks the state as changed.
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and clearing under the lock means a set that arrives during binding leaves
            // its bit for the next pass.
            this.dirtyFlags = 0;
        }
        final ProtocolState State = this.mState;
        final Context Context = this.mContext;
        // 0x7 covers the state bit, the context bit and the 0x4 bit from invalidateAll. For
        // example, after only setState the mask is 0x1, and 0x1 & 0x7 = 1, so the list is rebound.
        final long pressedStateTrigger = dirtyFlags & 0x7;
        List StateGetProtocol = null;
        if (pressedStateTrigger != 0) {
            // A null state leaves the list null, and that null is still passed to the adapter.
            if (State != null) {
                StateGetProtocol = State.protocols;
            }
        }
        if (pressedStateTrigger != 0) {
            ListBindingAdapter.setItems(this.protocolListView, Context, StateGetProtocol);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x4, replacing any other pending bits, which the 0x7 mask still
            // catches.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object,
            final int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

}
