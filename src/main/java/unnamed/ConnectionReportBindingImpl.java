/*
 * Concrete data binding for a connection-report layout. A static table gives each id'd view a slot
 * number, mapBindings fills an 11-slot array from the root view, and the constructor casts each
 * slot to its view type for the superclass. setViewModel only stores the model; executeBindings
 * just clears the dirty flags, so no view content changes when bindings run.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ConnectionReportBindingImpl extends ConnectionReportLayoutBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 2 to 10; slots 0 and 1 are not in this table and are cast below as the root
     * layout and the constraint layout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ConstraintLayout constraintRoot;
    /**
     * -1 sets every bit, so the binding reports pending work until executeBindings first runs.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(com.obsavex.R.id.connectionReportView, 2);
        sViewsWithIds.put(com.obsavex.R.id.imageView4, 3);
        sViewsWithIds.put(com.obsavex.R.id.backBtn, 4);
        sViewsWithIds.put(com.obsavex.R.id.textView, 5);
        sViewsWithIds.put(com.obsavex.R.id.guidelineToolbar, 6);
        sViewsWithIds.put(com.obsavex.R.id.guideline_bg, 7);
        sViewsWithIds.put(com.obsavex.R.id.guidelineCard, 8);
        sViewsWithIds.put(com.obsavex.R.id.guidelineCard2, 9);
        sViewsWithIds.put(com.obsavex.R.id.adViewLayout, 10);
    }

    public ConnectionReportBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is the array size and must be larger than the highest slot, 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public ConnectionReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is wrapped in its own binding through ConnectionReportViewBinding.bind when
        // present, otherwise null is passed.
        super(bindingComponent, root, 0, (LinearLayout) bindings[10], (ImageView) bindings[4], bindings[2] != null ? ConnectionReportViewBinding.bind((View) bindings[2]) : null, (Guideline) bindings[7], (Guideline) bindings[8], (Guideline) bindings[9], (Guideline) bindings[6], (ImageView) bindings[3], (RelativeLayout) bindings[0], (TextView) bindings[5]);
        this.constraintRoot = (ConstraintLayout) bindings[1];
        // Clears the binding tags that mapBindings used to find these views.
        this.constraintRoot.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stores the model without setting dirty flags or requesting a rebind.
     */
    public void setViewModel(ConfigKeys viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only variable id 7 is handled; returning false for any other id tells the caller it was
        // not consumed.
        if (7 != variableId) {
            return false;
        }
        setViewModel((ConfigKeys) value);
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true until executeBindings clears it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
