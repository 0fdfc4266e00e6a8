/*
 * Fills the refer-friend screen from a ReferBody and connects its share button to a
 * ReferFriendViewModel. Each setter stores its value, ORs bit 0 into the dirty flag and schedules
 * a rebind. executeBindings then takes both values under the lock, writes the title, description
 * and button text when a body is present, and sets or clears the share listener according to the
 * model. Either value can be set first; each rebind uses whatever both hold at that moment.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obsavex.R;

/**
 * Binding for the activity_refer_friend layout. The refer content fills the texts and the share button hands its clicks to the view model.
 */
public class ActivityReferFriendBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so these five ids take slots 1 to 5 and mapBindings is asked for 6
        // entries.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.titleText, 3);
        sViewsWithIds.put(R.id.descriptionText, 4);
        sViewsWithIds.put(R.id.shareButton, 5);
    }

    public final android.widget.LinearLayout rootLayout;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView descriptionText;
    public final android.widget.Button shareButton;
    public com.obsavex.data.models.ReferBody mReferBody;
    public ReferFriendViewModel mViewModel;

    public long mDirtyFlags = -1L;

    public ActivityReferFriendBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ActivityReferFriendBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0: neither value is observed, so later changes inside a ReferBody
        // show only after another setter call or invalidateAll.
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.contentLayout = (android.widget.LinearLayout) bindings[2];
        this.titleText = (android.widget.TextView) bindings[3];
        this.descriptionText = (android.widget.TextView) bindings[4];
        this.shareButton = (android.widget.Button) bindings[5];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setReferBody(com.obsavex.data.models.ReferBody referBody) {
        this.mReferBody = referBody;
        synchronized (this) {
            // ORs bit 0 in, so a rebind already waiting stays waiting; a second body set before it
            // runs replaces the first.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setViewModel(ReferFriendViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Shares bit 0 with setReferBody; executeBindings always rebinds both values, so one
            // bit is enough.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public com.obsavex.data.models.ReferBody getReferBody() {
        return mReferBody;
    }

    public ReferFriendViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's variables are set through their setters.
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
        com.obsavex.data.models.ReferBody referBody;
        ReferFriendViewModel viewModel;
        synchronized (this) {
            mDirtyFlags = 0;
            // Both values and the flag reset are taken in one lock, so a setter call after this
            // point sets the flag again and gets its own rebind.
            referBody = mReferBody;
            viewModel = mViewModel;
        }
        // Without a body, the texts keep what the layout or an earlier pass put there.
        if (referBody != null) {
            titleText.setText(referBody.getTitle());
            descriptionText.setText(referBody.getDescription());
            shareButton.setText(referBody.getButton_text());
        }
        // Runs even when the body is null; a null model clears the listener, so the button does
        // nothing on click until a model is set.
        shareButton.setOnClickListener(viewModel == null ? null : viewModel::onShareClick);
    }
}
