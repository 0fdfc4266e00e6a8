/*
 * Binds the pricing screen's root and plan ListView, and turns a plan list into single-choice
 * rows. setup installs a click listener that writes the tapped plan's index into
 * FttpPricingActivity.selectedPosition. That static value is shared with renderList, which reads
 * it back to check that row after rebuilding the adapter. Both methods convert between list
 * positions and plan indices using the list's header count. The dirty flag is set on construction
 * and cleared by executeBindings, which applies nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obsavex.R;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding for the activity_pricing layout. The screen fills its plan list through setup and renderList.
 */
public class ActivityPricingBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pricingList, 1);
    }

    public final LinearLayout rootLayout;
    public final android.widget.ListView pricingList;

    public long mDirtyFlags = -1L;

    public ActivityPricingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public ActivityPricingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.pricingList = (android.widget.ListView) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityPricingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPricingBinding bind(View view) {
        return new ActivityPricingBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static ActivityPricingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pricing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityPricingBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    /** A tap on a plan row selects that plan; header rows are not plans. */
    public void setup(FttpPricingActivity activity) {
        // Single choice mode lets the list keep one row checked, which the single-choice row
        // layout in renderList displays.
        pricingList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        pricingList.setOnItemClickListener((parent, view, position, id) -> {
            // Converts a list position to a plan index: with one header, tapping position 2 gives
            // plan 1. Header taps give a negative index and are ignored.
            int plan = position - pricingList.getHeaderViewsCount();
            // The upper bound is the number of plan rows. With 1 header, 3 plans and no footer,
            // getCount is 4 and the limit is 4-1-0=3, so plans 0 to 2 are accepted.
            if (plan >= 0 && plan < pricingList.getCount() - pricingList.getHeaderViewsCount() - pricingList.getFooterViewsCount()) {
                FttpPricingActivity.selectedPosition = plan;
            }
        });
    }

    /** Shows each plan with its price and checks the selected one. */
    public void renderList(PlanList planList) {
        List<String> rows = new ArrayList<>();
        for (PlanList.PlanItem item : planList.getItems()) {
            // Each row shows the title and the price joined by two spaces, in the order getItems
            // returns them.
            rows.add(item.getTitle() + "  " + item.getPrice());
        }
        // A new adapter is built on every call, so rows from an earlier call are replaced.
        pricingList.setAdapter(new ArrayAdapter<>(pricingList.getContext(),
                android.R.layout.simple_list_item_single_choice, rows));
        // The check is applied only when the stored index exists in the new list, shifted by the
        // header count. For example, selectedPosition 1 with one header checks list position 2.
        if (FttpPricingActivity.selectedPosition < rows.size()) {
            pricingList.setItemChecked(FttpPricingActivity.selectedPosition + pricingList.getHeaderViewsCount(), true);
        }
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
