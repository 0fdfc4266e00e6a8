/*
 * Binds the multi-port settings screen. The constructor maps the inflated tree into a 25-slot
 * array, passes typed views to the generated superclass, keeps six more views in its own fields,
 * clears their layout tags, creates the click callback and schedules a binding pass. Two
 * variables, a port model and a FreemiumManager click handler, arrive through setVariable or their
 * setters, and each sets its own dirty bit before requesting a rebind. executeBindings applies
 * Muli fonts and attaches the click listener to the locked-feature layout when bit 0x4 is set, and
 * a click is forwarded to whichever handler is stored at that moment.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.nitrico.fontbinder.FontBinder;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;

public class MultiPortBinding extends ActivityMultiPortBinding  implements OnClickCallback.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 12 to 24 hold views found by id and slots 0 to 11 are tagged views, so mapBindings is
     * told there are 25 slots.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topBar, 12);
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.llOnOff, 14);
        sViewsWithIds.put(R.id.llPremiumOn, 15);
        sViewsWithIds.put(R.id.scMultiPort, 16);
        sViewsWithIds.put(R.id.ivLocked, 17);
        sViewsWithIds.put(R.id.mainLayout, 18);
        sViewsWithIds.put(R.id.automaticLayout, 19);
        sViewsWithIds.put(R.id.llSelectPortAutomatically, 20);
        sViewsWithIds.put(R.id.autoCheck, 21);
        sViewsWithIds.put(R.id.manualLayout, 22);
        sViewsWithIds.put(R.id.viewPortNumber, 23);
        sViewsWithIds.put(R.id.contentLayout, 24);
    }

    public final TextView textBold1;
    public final TextView textBold2;
    public final TextView textLight1;
    public final TextView textLight2;
    public final TextView textLight3;
    public final RelativeLayout rootLayout;
    /**
     * Created once in the constructor with source id 1; the same listener object is reattached on
     * every pass that has bit 0x4 set.
     */
    public final View.OnClickListener mClickListener;
    /**
     * Set to -1 so that every bit is set and a pending binding is reported from construction on.
     * Bit 0x1 marks the port model, 0x2 the click handler and 0x4 a full invalidation.
     */
    public long mDirtyFlags = -1L;

    public MultiPortBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    public MultiPortBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[21]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[9]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[22]
                , (androidx.appcompat.widget.SwitchCompat) bindings[16]
                , (androidx.appcompat.widget.Toolbar) bindings[13]
                , (com.google.android.material.appbar.AppBarLayout) bindings[12]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[23]
        );
        this.textLight6.setTag(null);
        this.textLight5.setTag(null);
        this.lockedFeatureLayout.setTag(null);
        // Slot 0 is the root. It and slots 4, 5, 7, 8 and 10 are kept in this class's own fields
        // rather than the superclass's, and each tag is cleared only after its view is captured.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textLight1 = (android.widget.TextView) bindings[10];
        this.textLight1.setTag(null);
        this.textBold1 = (android.widget.TextView) bindings[4];
        this.textBold1.setTag(null);
        this.textLight2 = (android.widget.TextView) bindings[5];
        this.textLight2.setTag(null);
        this.textBold2 = (android.widget.TextView) bindings[7];
        this.textBold2.setTag(null);
        this.textLight3 = (android.widget.TextView) bindings[8];
        this.textLight3.setTag(null);
        this.textRegular.setTag(null);
        this.textLight4.setTag(null);
        this.textSemiBold.setTag(null);

        setRootTag(root);
        // The listener must be assigned before invalidateAll(), because the binding pass that it leads to
        // attaches mClickListener.
        mClickListener = new OnClickCallback(this, 1);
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
        boolean variableSet = true;
        // Ids 8 and 9 match the property ids the setters pass to notifyPropertyChanged. Example:
        // setVariable(9, manager) calls setClickHandler, sets bit 0x2 and returns true, while
        // setVariable(3, x) changes nothing and returns false. A value of the wrong type fails the
        // cast with a ClassCastException.
        if (8 == variableId) {
            setPortModel((EmailPopupChecker.PortModel) variable);
        } else if (9 == variableId) {
            setClickHandler((FreemiumManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPortModel(EmailPopupChecker.PortModel portModel) {
        this.portModel = portModel;
        // The bit is OR-ed in under the same lock executeBindings uses for its snapshot, so it is
        // either consumed by a pass already starting or kept for the next one.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(FreemiumManager clickHandler) {
        // Stored before the flag is set, so a click arriving right now already reaches the new
        // handler without waiting for a rebind.
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all flags with 0x4 alone. That bit applies the fonts and the click listener
            // in executeBindings().
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock keeps flags set during the calls below for the next
        // pass. Only bit 0x4 triggers work: after setPortModel alone, dirtyFlags is 0x1, 0x1 & 0x4
        // is 0, and nothing is redone.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
        FontBinder.setFont(this.textLight6, "Muli-Light");
        FontBinder.setFont(this.textLight5, "Muli-Light");
        // The listener looks up clickHandler only when a click happens, so the handler may be set
        // before or after this line runs.
        this.lockedFeatureLayout.setOnClickListener(this.mClickListener);
        FontBinder.setFont(this.textLight1, "Muli-Light");
        FontBinder.setFont(this.textBold1, "Muli-Bold");
        FontBinder.setFont(this.textLight2, "Muli-Light");
        FontBinder.setFont(this.textBold2, "Muli-Bold");
        FontBinder.setFont(this.textLight3, "Muli-Light");
        FontBinder.setFont(this.textRegular, "Muli-Regular");
        FontBinder.setFont(this.textLight4, "Muli-Light");
        FontBinder.setFont(this.textSemiBold, "Muli-SemiBold");
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reading the handler into a local once means the null check and the call use the same
        // reference even if setClickHandler runs in between. Before any handler is set, a click
        // does nothing. sourceId is not consulted, so every click from this listener passes the
        // same event name.
        FreemiumManager clickHandler = this.clickHandler;

        boolean clickHandlerJavaLangObjectNull = false;

        clickHandlerJavaLangObjectNull = (clickHandler) != (null);
        if (clickHandlerJavaLangObjectNull) {
            clickHandler.ignoreEvent(callbackArg_0, "on_multi_port_locked_feature_click");
        }
    }
}
