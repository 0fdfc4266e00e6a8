/*
 * Holds the views of one popular-channel row: the constructor maps the root and channelName into
 * public fields, and the adapter sets the channel text on channelName directly. The binding keeps
 * no variables or dirty flags, so hasPendingBindings is always false and executeBindings and
 * invalidateAll do nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the item_popular_channels layout: one channel of the popular channels list (its name),
 * filled by PopularChannelsPresenter's adapter.
 */
public class ItemPopularChannelsBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.channelName, 1);
    }

    public final LinearLayout rootLayout;
    public final TextView channelName;

    public ItemPopularChannelsBinding(DataBindingComponent bindingComponent, View root) {
        // 2 slots: the root at 0 and channelName at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public ItemPopularChannelsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.channelName = (TextView) bindings[1];
        // Removing the root's layout tag and linking the root to this binding lets
        // DataBindingUtil.getBinding find it later; no rebind is requested because there is
        // nothing to bind.
        this.rootLayout.setTag(null);
        setRootTag(root);
    }

    public static ItemPopularChannelsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is inflated unattached; passing attachToParent true adds it to parent, which
        // must then be non-null.
        View root = inflater.inflate(R.layout.item_popular_channels, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemPopularChannelsBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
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
