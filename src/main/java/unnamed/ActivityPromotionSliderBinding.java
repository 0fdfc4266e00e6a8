/*
 * Links the promotion slider's views to a PromotionViewModel and keeps the button texts in step
 * with it. setViewModel stores the model and schedules a rebind. executeBindings then registers
 * the model's two title observables in slots 0 and 1, copies their current values into the action
 * button and its label, and routes button clicks to the model. When either observable changes,
 * onFieldChange marks the binding dirty and returns true, and the rebind that follows reads both
 * titles again.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obsavex.R;

/**
 * Binding for the activity_promotion_slider layout. Its view model's button titles are observable fields that rebind the button and its label.
 */
public class ActivityPromotionSliderBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so these six ids take slots 1 to 6 and mapBindings is asked for 7
        // entries.
        sViewsWithIds.put(R.id.titleText, 1);
        sViewsWithIds.put(R.id.subtitleText, 2);
        sViewsWithIds.put(R.id.pager, 3);
        sViewsWithIds.put(R.id.tabLayout, 4);
        sViewsWithIds.put(R.id.lblButtonText, 5);
        sViewsWithIds.put(R.id.actionButton, 6);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final androidx.viewpager.widget.ViewPager pager;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final android.widget.TextView lblButtonText;
    public final android.widget.Button actionButton;
    public PromotionViewModel mViewModel;

    public long mDirtyFlags = -1L;

    public ActivityPromotionSliderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ActivityPromotionSliderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots, one for each title observable; the ids passed to
        // updateRegistration must stay below this count.
        super(bindingComponent, root, 2);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.titleText = (android.widget.TextView) bindings[1];
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.pager = (androidx.viewpager.widget.ViewPager) bindings[3];
        this.tabLayout = (com.google.android.material.tabs.TabLayout) bindings[4];
        this.lblButtonText = (android.widget.TextView) bindings[5];
        this.actionButton = (android.widget.Button) bindings[6];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(PromotionViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // ORs bit 0 in, so a rebind already waiting stays waiting, and a model set twice
            // before it runs leaves only the second.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
        // A changed button title marks the binding dirty, so the button shows the new title.
        synchronized (this) {
            // Sets bit 1, apart from bit 0 used by setViewModel; executeBindings does not check
            // which bit is set, so both lead to a full rebind.
            mDirtyFlags |= 0x2L;
        }
        // Returning true makes the base class schedule a rebind for every change, whichever slot
        // reported it.
        return true;
    }

    @Override
    protected void executeBindings() {
        PromotionViewModel viewModel;
        synchronized (this) {
            mDirtyFlags = 0;
            viewModel = mViewModel;
        }
        // With no model, returns before registering anything, so the views and any earlier
        // registrations stay as they were.
        if (viewModel == null) {
            return;
        }
        // Registering on every pass lets a newly set model's observables take over the same slots
        // from the old model's.
        updateRegistration(0, viewModel.getButtonTitle());
        updateRegistration(1, viewModel.getLblButtonTitle());
        // Reads after registering, so a change made between the two still triggers another rebind.
        actionButton.setText(viewModel.getButtonTitle().get());
        lblButtonText.setText(viewModel.getLblButtonTitle().get());
        // Attaches a new listener on each rebind, bound to the model current at that time.
        actionButton.setOnClickListener(viewModel::onButtonClick);
    }
}
