/*
 * Holds the popular channels screen's toolbar, channel list and close button. They are cast from a
 * four-slot array that mapBindings fills from the inflated tree, with the root at slot 0. No dirty
 * flag is kept: nothing is scheduled on construction, hasPendingBindings always reports false, and
 * invalidateAll and executeBindings do nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the activity_popular_channels layout: toolbar, channels list and close button. It has
 * no variables.
 */
public class ActivityPopularChannelsBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.channelsList, 2);
        sViewsWithIds.put(R.id.closeButton, 3);
    }

    public final LinearLayout rootLayout;
    public final Toolbar toolbar;
    public final ListView channelsList;
    public final Button closeButton;

    public ActivityPopularChannelsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ActivityPopularChannelsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.toolbar = (Toolbar) bindings[1];
        this.channelsList = (ListView) bindings[2];
        this.closeButton = (Button) bindings[3];
        // Clearing the root's layout tag and tagging the root with this binding are the only setup
        // after the casts. No rebind is requested.
        this.rootLayout.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Empty because there is no state to mark dirty; calling it schedules nothing.
     */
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
