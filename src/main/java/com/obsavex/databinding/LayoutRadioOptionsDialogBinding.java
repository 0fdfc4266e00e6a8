/*
 * Holds typed references to the views of layout_radio_options_dialog: the title, optionsContainer
 * and the two buttons. The values in sViewsWithIds are array slots, 1 to 4, that mapBindings fills
 * while walking the inflated tree once, with the root in slot 0; the second constructor casts each
 * slot into its field, so a slot number and its cast must change together. No variables are bound,
 * so the dirty flags only record that a rebind was requested.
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
 * Binding for the layout_radio_options_dialog layout. It has no bound variables; the screen reads its views.
 */
public class LayoutRadioOptionsDialogBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.optionsContainer, 2);
        sViewsWithIds.put(R.id.btnConfirm, 3);
        sViewsWithIds.put(R.id.btnCancel, 4);
    }

    public final LinearLayout rootLayout;
    public final android.widget.TextView tvTitle;
    public final android.widget.LinearLayout optionsContainer;
    public final android.widget.Button btnConfirm;
    public final android.widget.Button btnCancel;

    /**
     * -1 marks every bit dirty until invalidateAll in the constructor narrows it to 1;
     * executeBindings then clears it to 0.
     */
    public long mDirtyFlags = -1L;

    public LayoutRadioOptionsDialogBinding(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root and the four views given ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public LayoutRadioOptionsDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.tvTitle = (android.widget.TextView) bindings[1];
        // Cast to LinearLayout, so the layout file must declare optionsContainer as one or this
        // throws ClassCastException.
        this.optionsContainer = (android.widget.LinearLayout) bindings[2];
        this.btnConfirm = (android.widget.Button) bindings[3];
        this.btnCancel = (android.widget.Button) bindings[4];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LayoutRadioOptionsDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutRadioOptionsDialogBinding bind(View view) {
        return new LayoutRadioOptionsDialogBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static LayoutRadioOptionsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the binding is built on the root first; it is added to the
        // parent only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_radio_options_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LayoutRadioOptionsDialogBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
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
        // No observable fields are bound, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
