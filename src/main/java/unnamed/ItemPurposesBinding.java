/*
 * Holds the views of one purpose row: the constructor maps the root, icon and two texts into
 * public fields, and the adapter puts the purpose's icon, title and description into them itself.
 * With no variables or dirty flags, hasPendingBindings is always false and a bind pass changes
 * nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the item_purposes layout: one purpose of the purposes list (icon, title, description),
 * filled by PurposesPresenter's adapter.
 */
public class ItemPurposesBinding extends ViewDataBinding {

    /**
     * Each id's value is its slot in the mapBindings array: iconView 1, titleText 2,
     * descriptionText 3, with the root at 0.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iconView, 1);
        sViewsWithIds.put(R.id.titleText, 2);
        sViewsWithIds.put(R.id.descriptionText, 3);
    }

    public final LinearLayout rootLayout;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView descriptionText;

    public ItemPurposesBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the slot count, the root plus the three ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ItemPurposesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.iconView = (ImageView) bindings[1];
        this.titleText = (TextView) bindings[2];
        this.descriptionText = (TextView) bindings[3];
        // Clears the root's layout tag and ties the root to this binding; unlike the bindings with
        // variables no invalidateAll follows, since nothing is ever pending.
        this.rootLayout.setTag(null);
        setRootTag(root);
    }

    public static ItemPurposesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; with attachToParent true the root is added to parent, which then
        // must not be null.
        View root = inflater.inflate(R.layout.item_purposes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemPurposesBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
