/*
 * Binds a promotional-plans screen to a PromotionalViewModel and to three included child bindings
 * (header, timer, footer). The model's loading, plan-item and timer observable fields drive the
 * progress bar's visibility, the header's plan item, the timer's visibility and the timer's model.
 * Field changes and setViewModel set bits in mDirtyFlags. executeBindings takes and clears those
 * bits under the lock, recomputes only the groups whose bits are set, and then runs the children's
 * pending bindings. Lifecycle owner and invalidation are passed on to all three children.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obsavex.R;
import com.obsavex.data.models.promotional.PromotionalPlanItemModel;
import com.obsavex.data.models.promotional.PromotionalTimerModel;
import com.obsavex.ui.promotional.PromotionalViewModel;

public class PromotionalPlansBindingImpl extends PromotionalPlansBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final androidx.core.widget.NestedScrollView nestedScrollView;
    public final ConstraintLayout constraintRoot;
    public final ProgressBar progressBar;
    /**
     * -1 marks everything dirty until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    static {
        // The table covers all 7 slots; the includes sit inside slot 1, the constraint root, and
        // take slots 3, 4 and 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[]{"header_promotional_plans", "timer_promotional_plans", "footer_pricing_list"}, new int[]{3, 4, 5}, new int[]{R.layout.header_promotional_plans, R.layout.timer_promotional_plans, R.layout.footer_pricing_list});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvPromotionalPlans, 6);
    }

    public PromotionalPlansBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the slot count and must exceed the highest slot, 6, the RecyclerView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public PromotionalPlansBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 local fields, matching ids 0 to 5 handled in onFieldChange.
        super(bindingComponent, root, 6, (FooterPricingListBinding) bindings[5], (HeaderPromotionalPlansBinding) bindings[3], (RecyclerView) bindings[6], (TimerPromotionalPlansBinding) bindings[4]);
        // Each included binding is registered with this binding as its container.
        setContainedBinding(this.footerBinding);
        setContainedBinding(this.headerBinding);
        this.nestedScrollView = (NestedScrollView) bindings[0];
        this.nestedScrollView.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[1];
        this.constraintRoot.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        setContainedBinding(this.timerBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Children get the same owner so their lifecycle-aware bindings follow this screen.
        super.setLifecycleOwner(lifecycleOwner);
        this.headerBinding.setLifecycleOwner(lifecycleOwner);
        this.timerBinding.setLifecycleOwner(lifecycleOwner);
        this.footerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only variable id 24 is handled; any other id returns false.
        if (24 != variableId) {
            return false;
        }
        setViewModel((PromotionalViewModel) value);
        return true;
    }

    @Override
    public void setViewModel(PromotionalViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 64 is inside every mask in executeBindings, so a new model refreshes all three
            // groups.
            this.mDirtyFlags |= 64;
        }
        // notifyPropertyChanged tells listeners of variable 24; requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    // Dirty bits: 1 loading, 4 plan item, 32 timer model, 64 view model, 128 everything
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PromotionalViewModel viewModel = this.viewModel;
        boolean booleanLoading = false;
        boolean planItemTimerVisibility = false;
        PromotionalTimerModel timerModel = null;
        PromotionalPlanItemModel planItem = null;
        // 229 = 128 + 64 + 32 + 4 + 1: any bit that needs values read from the view model.
        if ((dirtyFlags & 229) != 0) {
            // 193 = 128 + 64 + 1, the loading group.
            if ((dirtyFlags & 193) != 0) {
                ObservableField<Boolean> observableLoading = viewModel != null ? viewModel.getLoading() : null;
                // Subscribes the field as local field 0, so its later changes arrive at
                // onFieldChange case 0 and set bit 1.
                updateRegistration(0, observableLoading);
                // A null field or null value unboxes to false, so the progress bar is hidden.
                boolean booleanLoadingOnObservable = ViewDataBinding.safeUnbox(observableLoading != null ? observableLoading.get() : null);
                if ((dirtyFlags & 193) != 0) {
                    if (booleanLoadingOnObservable) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
                booleanLoading = booleanLoadingOnObservable;
            }
            // 196 = 128 + 64 + 4, the plan-item group, registered as local field 2.
            if ((dirtyFlags & 196) != 0) {
                ObservableField<PromotionalPlanItemModel> observablePlanItem = viewModel != null ? viewModel.getPlanItem() : null;
                updateRegistration(2, observablePlanItem);
                PromotionalPlanItemModel planItemModel = observablePlanItem != null ? observablePlanItem.get() : null;
                boolean planItemTimerVisibilityModel = false;
                if (planItemModel != null) {
                    planItemTimerVisibilityModel = planItemModel.timerVisibility();
                }
                if ((dirtyFlags & 196) != 0) {
                    if (planItemTimerVisibilityModel) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                planItem = planItemModel;
                planItemTimerVisibility = planItemTimerVisibilityModel;
            }
            // 224 = 128 + 64 + 32, the timer group, registered as local field 5.
            if ((dirtyFlags & 224) != 0) {
                ObservableField<PromotionalTimerModel> observableTimer = viewModel != null ? viewModel.getTimer() : null;
                updateRegistration(5, observableTimer);
                if (observableTimer != null) {
                    timerModel = observableTimer.get();
                }
            }
        }
        // 0 is View.VISIBLE and 8 is View.GONE; the value is applied only when the plan-item group
        // is dirty.
        int timerVisibility = planItemTimerVisibility ? 0 : 8;
        if ((dirtyFlags & 196) != 0) {
            this.headerBinding.setPlanItem(planItem);
            this.timerBinding.getRoot().setVisibility(timerVisibility);
        }
        if ((dirtyFlags & 193) != 0) {
            this.progressBar.setVisibility(booleanLoading ? 0 : 8);
        }
        if ((dirtyFlags & 224) != 0) {
            this.timerBinding.setTimerModel(timerModel);
        }
        // Run every time; each child checks its own dirty state.
        ViewDataBinding.executeBindingsOn(this.headerBinding);
        ViewDataBinding.executeBindingsOn(this.timerBinding);
        ViewDataBinding.executeBindingsOn(this.footerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding or any of the three children has unapplied changes.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        if (this.timerBinding.hasPendingBindings()) {
            return true;
        }
        if (this.footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 128 is part of every mask, so the next executeBindings refreshes every group.
            this.mDirtyFlags = 128;
        }
        this.headerBinding.invalidateAll();
        this.timerBinding.invalidateAll();
        this.footerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 2 and 5 are the observable fields registered in executeBindings. Ids 1, 3 and 4
        // set bits 2, 8 and 16, which no mask in executeBindings tests, so they only lead to a
        // pass that runs the children's bindings.
        switch (localFieldId) {
            case 0:
                return onChangeLoadingFlag((ObservableField) object, fieldId);
            case 1:
                return onChangeTimerBinding((HeaderPromotionalPlansBinding) object, fieldId);
            case 2:
                return onChangePlanItem((ObservableField) object, fieldId);
            case 3:
                return onChangeFooterBinding((TimerPromotionalPlansBinding) object, fieldId);
            case 4:
                return onChangeHeaderBinding((FooterPricingListBinding) object, fieldId);
            case 5:
                return onChangeTimerModel((ObservableField) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeLoadingFlag(ObservableField<Boolean> observableField, int fieldId) {
        // Only fieldId 0 marks the binding dirty; any other id returns false, and nothing is
        // scheduled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onChangeTimerBinding(HeaderPromotionalPlansBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onChangePlanItem(ObservableField<PromotionalPlanItemModel> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    public final boolean onChangeFooterBinding(TimerPromotionalPlansBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    public final boolean onChangeHeaderBinding(FooterPricingListBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    public final boolean onChangeTimerModel(ObservableField<PromotionalTimerModel> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }
}
