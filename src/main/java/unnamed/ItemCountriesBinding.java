/*
 * Binds one row of the country list: the constructor maps the root and ten tagged views into
 * public fields, setModel stores a CountriesListModel, marks bit 0x1 dirty and asks for a rebind,
 * and executeBindings then writes the section title, the country name and the flag. Which of the
 * section or country parts is visible, and the badge, star and buttons, are left to the holder of
 * the fields. mDirtyFlags is read and written only under the binding's lock.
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
import com.obsavex.ui.main.locations.countriesListBinder.CountriesListModel;

/**
 * Binding for the item_countries layout. A row of the country list: the adapter hands it the country, and the row
 * shows its section title or name.
 */
public class ItemCountriesBinding extends ViewDataBinding {

    /**
     * sViewsWithIds gives each view id its slot in the mapBindings array; the order here must
     * match the casts in the constructor.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemLayout, 1);
        sViewsWithIds.put(R.id.sectionLayout, 2);
        sViewsWithIds.put(R.id.sectionTitleView, 3);
        sViewsWithIds.put(R.id.countryLayout, 4);
        sViewsWithIds.put(R.id.countryName, 5);
        sViewsWithIds.put(R.id.favoritesBadge, 6);
        sViewsWithIds.put(R.id.ratingStar, 7);
        sViewsWithIds.put(R.id.connectButton, 8);
        sViewsWithIds.put(R.id.upgradeButton, 9);
        sViewsWithIds.put(R.id.countryIcon, 10);
    }

    public final FrameLayout rootLayout;
    public final android.widget.LinearLayout itemLayout;
    public final android.widget.LinearLayout sectionLayout;
    public final android.widget.TextView sectionTitleView;
    public final android.widget.LinearLayout countryLayout;
    public final android.widget.TextView countryName;
    public final android.view.View favoritesBadge;
    public final android.widget.ImageView ratingStar;
    public final android.widget.Button connectButton;
    public final android.widget.Button upgradeButton;
    public final android.widget.ImageView countryIcon;

    public CountriesListModel mModel;

    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public ItemCountriesBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots: the root at 0 plus the ten ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public ItemCountriesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view type in item_countries at that slot, or construction fails
        // with a ClassCastException.
        this.rootLayout = (FrameLayout) bindings[0];
        this.itemLayout = (android.widget.LinearLayout) bindings[1];
        this.sectionLayout = (android.widget.LinearLayout) bindings[2];
        this.sectionTitleView = (android.widget.TextView) bindings[3];
        this.countryLayout = (android.widget.LinearLayout) bindings[4];
        this.countryName = (android.widget.TextView) bindings[5];
        this.favoritesBadge = (android.view.View) bindings[6];
        this.ratingStar = (android.widget.ImageView) bindings[7];
        this.connectButton = (android.widget.Button) bindings[8];
        this.upgradeButton = (android.widget.Button) bindings[9];
        this.countryIcon = (android.widget.ImageView) bindings[10];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemCountriesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCountriesBinding bind(View view) {
        return new ItemCountriesBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static ItemCountriesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the binding wraps the bare root; it is added to the parent only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.item_countries, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemCountriesBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    public void setModel(CountriesListModel model) {
        this.mModel = model;
        synchronized (this) {
            // OR keeps any bit already pending; requestRebind then schedules executeBindings
            // rather than running it here.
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
        CountriesListModel model;
        // The model is taken and the flags cleared in one locked step, so a setModel during the
        // bind marks the row again for another pass.
        synchronized (this) {
            mDirtyFlags = 0;
            model = mModel;
        }
        // A section row shows its title; a country row its flag and name.
        if (model != null) {
            // A null model skips both texts and the icon, so the row keeps what it showed before.
            sectionTitleView.setText(model.getSectionTitle());
            countryName.setText(model.getCountryName());
            // The icon is a drawable id kept as text ("0" when the app has no flag for the country).
            if (!android.text.TextUtils.isEmpty(model.getCountryIcon())) {
                // Reached only when the text is neither null nor empty, as TextUtils.isEmpty is
                // true for both; otherwise the earlier image stays. The text is parsed as a
                // decimal int and used as the drawable id.
                countryIcon.setImageResource(Integer.parseInt(model.getCountryIcon()));
            }
        }
    }
}
