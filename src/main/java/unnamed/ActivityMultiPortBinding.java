package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;
import com.obsavex.core.FreemiumManager;

/**
 * Binding for the multi-port screen (activity_multi_port): the views the screen reads, mapped by id.
 */
public class ActivityMultiPortBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.layoutPremium, 2);
        sViewsWithIds.put(R.id.switchMultiPort, 3);
        sViewsWithIds.put(R.id.layoutMultiPortOff, 4);
        sViewsWithIds.put(R.id.layoutMultiPortOn, 5);
        sViewsWithIds.put(R.id.switchAutomaticPort, 6);
        sViewsWithIds.put(R.id.textAutomaticPortDesc, 7);
        sViewsWithIds.put(R.id.layoutManualPort, 8);
        sViewsWithIds.put(R.id.textPortNumber, 9);
        sViewsWithIds.put(R.id.layoutFreemium, 10);
    }

    public final android.widget.LinearLayout rootLayout;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.LinearLayout layoutPremium;
    public final androidx.appcompat.widget.SwitchCompat switchMultiPort;
    public final android.widget.LinearLayout layoutMultiPortOff;
    public final android.widget.LinearLayout layoutMultiPortOn;
    public final androidx.appcompat.widget.SwitchCompat switchAutomaticPort;
    public final android.widget.TextView textAutomaticPortDesc;
    public final android.widget.LinearLayout layoutManualPort;
    public final android.widget.TextView textPortNumber;
    public final android.widget.LinearLayout layoutFreemium;

    public long mDirtyFlags = -1L;

    public ActivityMultiPortBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public ActivityMultiPortBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.layoutPremium = (android.widget.LinearLayout) bindings[2];
        this.switchMultiPort = (androidx.appcompat.widget.SwitchCompat) bindings[3];
        this.layoutMultiPortOff = (android.widget.LinearLayout) bindings[4];
        this.layoutMultiPortOn = (android.widget.LinearLayout) bindings[5];
        this.switchAutomaticPort = (androidx.appcompat.widget.SwitchCompat) bindings[6];
        this.textAutomaticPortDesc = (android.widget.TextView) bindings[7];
        this.layoutManualPort = (android.widget.LinearLayout) bindings[8];
        this.textPortNumber = (android.widget.TextView) bindings[9];
        this.layoutFreemium = (android.widget.LinearLayout) bindings[10];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public FreemiumManager mFreemiumManager;

    /**
     * Holds the freemiumManager the layout's locked-feature views are bound to.
     */
    public void setFreemiumManager(FreemiumManager freemiumManager) {
        this.mFreemiumManager = freemiumManager;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variable instanceof FreemiumManager) {
            setFreemiumManager((FreemiumManager) variable);
            return true;
        }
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
