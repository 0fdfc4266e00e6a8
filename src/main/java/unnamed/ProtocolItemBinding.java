/*
 * Binds one protocol row: the constructor pulls five views into fields, and two variables can be
 * set, a Protocol and a FreemiumManager. Setting the protocol marks the row dirty and binds at
 * once, writing only its name. Setting the manager just stores it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.valvanex.models.Protocol;

/**
 * Binding for one row of the protocol list (item_protocols): the protocol's name and its radio
 * button, or the upgrade view while the plan locks protocols.
 */
public class ProtocolItemBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Values 1 to 4 are the slots mapBindings fills for these ids, and they must match the
        // constructor's casts. Slot 0 is the root, which needs no entry.
        sViewsWithIds.put(R.id.premiumView, 1);
        sViewsWithIds.put(R.id.rbtProtocols, 2);
        sViewsWithIds.put(R.id.tvProtocolName, 3);
        sViewsWithIds.put(R.id.freeView, 4);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout premiumView;
    public final android.widget.RadioButton protocolCheckBox;
    public final android.widget.TextView tvProtocolName;
    public final android.widget.TextView freeView;
    public Protocol mProtocol;
    public FreemiumManager mFreemium;

    /**
     * The constructor's invalidateAll replaces the initial -1 with 1, so a new row reports pending
     * work until its first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public ProtocolItemBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the slot count: the root plus the four ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ProtocolItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.premiumView = (android.widget.LinearLayout) bindings[1];
        this.protocolCheckBox = (android.widget.RadioButton) bindings[2];
        this.tvProtocolName = (android.widget.TextView) bindings[3];
        this.freeView = (android.widget.TextView) bindings[4];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ProtocolItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_protocols, parent, attachToParent);
    }

    public void setProtocol(Protocol protocol) {
        this.mProtocol = protocol;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Binds synchronously rather than waiting for the scheduled rebind, so the name is set
        // before the caller continues.
        executePendingBindings();
    }

    public void setFreemium(FreemiumManager freemium) {
        // No dirty bit is set and no rebind is requested.
        this.mFreemium = freemium;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatch goes by the value's runtime type, so variableId is ignored. A null value
        // matches neither branch and returns false.
        if (variable instanceof Protocol) {
            setProtocol((Protocol) variable);
            return true;
        }
        if (variable instanceof FreemiumManager) {
            setFreemium((FreemiumManager) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 1 is the only flag this class uses.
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
            // Flags clear before the fields are read, so a setProtocol arriving mid-bind sets the
            // bit again and is not lost.
            mDirtyFlags = 0;
        }
        // A null protocol clears the text; the other views keep whatever state they had.
        tvProtocolName.setText(mProtocol == null ? null : mProtocol.getName());
    }
}
