/*
 * Concrete binding whose layout is a single TextView with no bound variables. Its bindings only
 * track a dirty flag and never write to the view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleTextBinding extends SingleTextBindingBase {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * With no id table, only the single root slot is mapped.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = null;

    public final TextView textView;

    public long dirtyFlags = -1;

    public SingleTextBinding(DataBindingComponent bindingComponent, View root){
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
    }

    public SingleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings){
        super(bindingComponent, root, 0);
        // Slot 0 is the TextView that the single mapped slot holds.
        this.textView = (TextView) bindings[0];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable){
        // Reports success for any id, but the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }
    @Override
    public void executeBindings(){
        // Clearing the flag is the whole binding pass, since nothing is bound.
        synchronized (this){
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings(){
        synchronized (this){
            if(this.dirtyFlags != 0){
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll(){
        synchronized (this) {
            // A flag of 1 makes hasPendingBindings true until the next executeBindings.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId){
        return false;
    }
}
