/*
 * Only passes its three arguments on to ViewDataBinding; the concrete binding supplies the view.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The base of the item_help layout's binding; SingleTextBinding is the class built for it and
 * holds its one view.
 */
public abstract class SingleTextBindingBase extends ViewDataBinding {

    /**
     * localFieldCount is how many observable fields the subclass tracks.
     */
    protected SingleTextBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
