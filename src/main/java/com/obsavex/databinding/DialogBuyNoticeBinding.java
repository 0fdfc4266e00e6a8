/*
 * Holds typed references to the dialog_buy_notice views. mapBindings walks the inflated tree once
 * into an array whose slot 0 is the root and whose other slots are the ones sViewsWithIds assigns
 * to btnAccept and btnCancel; the second constructor casts each slot into its field. With no
 * variables, the dirty-flag cycle only tracks whether a rebind was asked for: invalidateAll sets a
 * bit and requests one, and executeBindings clears it.
 */
package com.obsavex.databinding;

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
 * Binding for the dialog_buy_notice layout. It has no bound variables; the screen reads its views.
 */
public class DialogBuyNoticeBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnAccept, 1);
        sViewsWithIds.put(R.id.btnCancel, 2);
    }

    public final LinearLayout rootLayout;
    public final android.widget.Button btnAccept;
    public final android.widget.Button btnCancel;

    /**
     * Starts at -1 so the binding reads as pending until the constructor's invalidateAll sets it
     * to 1.
     */
    public long mDirtyFlags = -1L;

    public DialogBuyNoticeBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the array size: the root plus the two ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public DialogBuyNoticeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.btnAccept = (android.widget.Button) bindings[1];
        this.btnCancel = (android.widget.Button) bindings[2];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later, as
        // DataBindingUtil.getBinding does.
        setRootTag(root);
        invalidateAll();
    }

    public static DialogBuyNoticeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogBuyNoticeBinding bind(View view) {
        return new DialogBuyNoticeBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static DialogBuyNoticeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand, so the binding always wraps a root with no parent
        // at inflation; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_buy_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogBuyNoticeBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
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
