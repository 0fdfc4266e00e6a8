/*
 * Abstract data-binding base that holds a message TextView and a ListView passed in by the
 * generated subclass, which must implement setViewModel. The viewModel and context fields are
 * public, and this class never assigns them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obsavex.ui.main.locations.countries.LocationViewModel;

public abstract class LocationListBinding extends ViewDataBinding {

    public final TextView messageView;
    public final ListView listView;
    public LocationViewModel viewModel;
    public Context context;

    public LocationListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView messageView
            , ListView listView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageView = messageView;
        this.listView = listView;
    }

    public abstract void setViewModel(LocationViewModel viewModel);
}
