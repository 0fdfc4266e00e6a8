/*
 * Binds the support ticket layout: the short constructor has mapBindings collect six views, the
 * root at slot 0 and the five ids of sViewsWithIds after it, and the long constructor casts them
 * into final fields. Rebinding only toggles mDirtyFlags under the instance lock, since no view
 * value is set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.obsavex.R;

/**
 * Binding for the activity_support_ticket layout. It has no bound variables; the screen reads its
 * views.
 */
public class ActivitySupportTicketBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Field names don't follow the ids: etSubject (slot 2) fills subjectInput, etMessage (4) fills
     * messageInput and btSubmit (5) fills submitButton.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.etSubject, 2);
        sViewsWithIds.put(R.id.subjectLine, 3);
        sViewsWithIds.put(R.id.etMessage, 4);
        sViewsWithIds.put(R.id.btSubmit, 5);
    }

    public final RelativeLayout rootLayout;
    public final MaterialToolbar toolbar;
    public final EditText subjectInput;
    public final View subjectLine;
    public final EditText messageInput;
    public final AppCompatButton submitButton;

    public long mDirtyFlags = -1L;

    public ActivitySupportTicketBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the root plus five ids; the count must grow with the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ActivitySupportTicketBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange always answers false.
        super(bindingComponent, root, 0);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.toolbar = (MaterialToolbar) bindings[1];
        this.subjectInput = (EditText) bindings[2];
        // subjectLine is cast to plain View, so any view class the layout puts under that id fits.
        this.subjectLine = (View) bindings[3];
        this.messageInput = (EditText) bindings[4];
        this.submitButton = (AppCompatButton) bindings[5];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, when invalidateAll has set the flag to 1, until
            // executeBindings clears it.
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
