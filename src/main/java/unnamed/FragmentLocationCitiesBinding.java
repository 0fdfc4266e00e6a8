/*
 * Keeps the cities page's list in step with a LocationViewModel. The message and list views go to
 * the LocationListBinding superclass, and the root stays here. setViewModel writes the inherited
 * viewModel field and requests a rebind. executeBindings then observes the cities, the favourite
 * cities and the freemium flag as fields 0 to 2, and hands their current values to
 * ListBindingAdapter.setCities. A later change to any of them marks its bit in onFieldChange, and
 * the library schedules another rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;
import com.obsavex.ui.main.locations.countries.LocationViewModel;

/**
 * Binding for fragment_location_cities, the cities page of the locations screen. Its only variable
 * is the view model, whose cities the binding sets on the list (ListBindingAdapter.setCities).
 */
public class FragmentLocationCitiesBinding extends LocationListBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** Maps view ids to slots 1–2 of the bindings array; slot 0 is the root. */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.messageView, 1);
        sViewsWithIds.put(R.id.listView, 2);
    }

    public final android.widget.FrameLayout rootLayout;

    /**
     * Bit 0x1 tracks the view model; 0x2, 0x4 and 0x8 track the cities, the favourite cities and
     * the freemium flag.
     */
    public long mDirtyFlags = -1L;

    public FragmentLocationCitiesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public FragmentLocationCitiesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 3 is the number of observed fields, matching registrations 0 to 2 in
        // executeBindings.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[1]
            , (android.widget.ListView) bindings[2]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(LocationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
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
        // The view model's cities, favourites and freemium flag: any change rebinds the list.
        synchronized (this) {
            // For example, a change to the freemium flag (field 2) sets 0x2 << 2 = 0x8.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        LocationViewModel viewModel;
        synchronized (this) {
            mDirtyFlags = 0;
            // Copied under the lock so the rest of the rebind uses one model even if setViewModel
            // runs in the meantime.
            viewModel = this.viewModel;
        }
        // With no model set, the list is left as it was.
        if (viewModel != null) {
            updateRegistration(0, viewModel.getCitiesField());
            updateRegistration(1, viewModel.getFavCitiesField());
            updateRegistration(2, viewModel.getFreemiumFlag());
            ListBindingAdapter.setCities(listView, viewModel.getCitiesField().get(),
                    viewModel.getFavCitiesField().get(), viewModel.getFreemiumFlag().get());
        }
    }
}
