/*
 * Data binding for one city-list row. The static table gives each view id a slot in the array that
 * mapBindings fills, and the constructor casts each slot to its field. setModel marks the binding
 * dirty and requests a rebind. executeBindings then copies the model's section title and city name
 * into the two text views. The freemium manager and email checker are only stored.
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
import com.obsavex.core.FreemiumManager;
import com.obsavex.ui.main.locations.citiesListBinder.CitiesListModel;

/**
 * Binding for the item_cities layout. A row of the city list: the adapter hands it the city, and the row
 * shows its section title or name.
 */
public class CitiesItemBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view id to slot. Slot 0 is reserved for the root FrameLayout, so the ids take slots 1
     * through 9.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemLayout, 1);
        sViewsWithIds.put(R.id.sectionLayout, 2);
        sViewsWithIds.put(R.id.sectionTitleView, 3);
        sViewsWithIds.put(R.id.cityLayout, 4);
        sViewsWithIds.put(R.id.cityName, 5);
        sViewsWithIds.put(R.id.favoritesBadge, 6);
        sViewsWithIds.put(R.id.ratingStar, 7);
        sViewsWithIds.put(R.id.connectButton, 8);
        sViewsWithIds.put(R.id.upgradeButton, 9);
    }

    public final FrameLayout rootLayout;
    public final android.widget.LinearLayout itemLayout;
    public final android.widget.LinearLayout sectionLayout;
    public final android.widget.TextView sectionTitleView;
    public final android.widget.LinearLayout cityLayout;
    public final android.widget.TextView cityName;
    public final android.view.View favoritesBadge;
    public final android.widget.ImageView ratingStar;
    public final android.widget.Button connectButton;
    public final android.widget.Button upgradeButton;

    public CitiesListModel mModel;
    public FreemiumManager mFreemiumManager;
    public EmailPopupChecker mEmailPopupChecker;

    /**
     * Starts as all ones so a new binding counts as pending; invalidateAll in the constructor then
     * narrows it to the single bit 0x1.
     */
    public long mDirtyFlags = -1L;

    public CitiesItemBinding(DataBindingComponent bindingComponent, View root) {
        // 10 is the slot count: the root at 0 plus nine ids at 1 to 9. A new view needs both a
        // table entry and a larger count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public CitiesItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says there are no observable fields to watch, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.itemLayout = (android.widget.LinearLayout) bindings[1];
        this.sectionLayout = (android.widget.LinearLayout) bindings[2];
        this.sectionTitleView = (android.widget.TextView) bindings[3];
        this.cityLayout = (android.widget.LinearLayout) bindings[4];
        this.cityName = (android.widget.TextView) bindings[5];
        this.favoritesBadge = (android.view.View) bindings[6];
        this.ratingStar = (android.widget.ImageView) bindings[7];
        this.connectButton = (android.widget.Button) bindings[8];
        this.upgradeButton = (android.widget.Button) bindings[9];
        // The root's layout tag is cleared after mapping, and setRootTag ties the root view to
        // this binding, which lets DataBindingUtil.getBinding find it on a recycled row.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    /**
     * Inflates with no parent, so no parent layout params are applied to the row.
     */
    public static CitiesItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Builds a binding over a view that already exists, using the default component.
     */
    public static CitiesItemBinding bind(View view) {
        return new CitiesItemBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static CitiesItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching and added by hand afterwards; parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_cities, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CitiesItemBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    public void setModel(CitiesListModel model) {
        this.mModel = model;
        // Bit 0x1 keeps hasPendingBindings true until executeBindings runs; requestRebind
        // schedules that pass rather than running it now.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setFreemiumManager(FreemiumManager freemiumManager) {
        // Stored without a dirty flag or a rebind, and executeBindings never reads it.
        this.mFreemiumManager = freemiumManager;
    }

    public void setEmailPopupChecker(EmailPopupChecker emailPopupChecker) {
        this.mEmailPopupChecker = emailPopupChecker;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending, including the -1 a new binding starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returning false tells a caller that sets variables by id that nothing was taken; the model
     * arrives only through setModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets exactly 0x1, replacing the -1 start value, so one set bit means one full
            // rebind.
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
        CitiesListModel model;
        // The flags are cleared and the model is read together under the lock, so a setModel that
        // arrives after this sets the flag again for another pass.
        synchronized (this) {
            mDirtyFlags = 0;
            model = mModel;
        }
        // A section row shows its title; a city row the city's name.
        if (model != null) {
            // Both texts are set on every row, section or city. A null model skips this and leaves
            // the previous texts in place.
            sectionTitleView.setText(model.getSectionTitle());
            cityName.setText(model.getCityName());
        }
    }
}
