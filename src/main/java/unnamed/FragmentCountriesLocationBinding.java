/*
 * Connects the countries page to a LocationViewModel and keeps its list in step with three
 * observables on that model. setViewModel stores the model and asks for a rebind. executeBindings
 * then registers the countries list, the favourite countries and the freemium flag as observed
 * fields 0 to 2, and pushes their current values into ListBindingAdapter.setCountries. When any of
 * them changes, onFieldChange sets that field's dirty bit and the library schedules another
 * rebind, so the list is rebuilt from fresh values each time.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;

import com.obsavex.R;
import com.obsavex.ui.main.locations.countries.LocationViewModel;

/**
 * Binding for the fragment_countries_location layout. The page reads its views and hands it the view model,
 * whose countries the binding sets on the list (ListBindingAdapter.setCountries).
 */
public class FragmentCountriesLocationBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listView, 1);
        // The list takes slot 1 and the empty view slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.emptyView, 2);
    }

    public final FrameLayout rootLayout;
    public final android.widget.ListView listView;
    public final android.widget.LinearLayout emptyView;

    public LocationViewModel mViewModel;

    /**
     * Bit 0x1 is the view model itself; bits 0x2, 0x4 and 0x8 are the three observed fields,
     * shifted by localFieldId in onFieldChange.
     */
    public long mDirtyFlags = -1L;

    public FragmentCountriesLocationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public FragmentCountriesLocationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 3 reserves the three listener slots that updateRegistration uses with ids 0, 1
        // and 2.
        super(bindingComponent, root, 3);
        this.rootLayout = (FrameLayout) bindings[0];
        this.listView = (android.widget.ListView) bindings[1];
        this.emptyView = (android.widget.LinearLayout) bindings[2];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentCountriesLocationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentCountriesLocationBinding bind(View view) {
        return new FragmentCountriesLocationBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static FragmentCountriesLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_countries_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentCountriesLocationBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    public LocationViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(LocationViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
        // The view model's countries, favourites and freemium flag: any change rebinds the list.
        synchronized (this) {
            // For example, a change to the favourites (field 1) sets 0x2 << 1 = 0x4; returning
            // true tells the library that the change counts, and a rebind is requested.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        LocationViewModel viewModel;
        synchronized (this) {
            mDirtyFlags = 0;
            viewModel = mViewModel;
        }
        if (viewModel != null) {
            // updateRegistration swaps listeners, so a new model's fields replace the old model's
            // and only the current ones trigger onFieldChange.
            updateRegistration(0, viewModel.getCountriesField());
            updateRegistration(1, viewModel.getFavCountriesField());
            updateRegistration(2, viewModel.getFreemiumFlag());
            // The values are read after registering, so a change made between the registration and
            // this read still triggers a later rebind.
            ListBindingAdapter.setCountries(listView, viewModel.getCountriesField().get(),
                    viewModel.getFavCountriesField().get(), viewModel.getFreemiumFlag().get());
        }
    }
}
