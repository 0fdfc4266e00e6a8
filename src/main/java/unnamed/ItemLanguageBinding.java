/*
 * Holds the views of one language row: the constructor maps the root, the name text and the radio
 * button into public fields, which the holder fills and checks directly. The dirty flags only mark
 * whether a bind pass is pending; executeBindings clears them and writes no view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obsavex.R;

/**
 * Binding for one row of the language list: the language's name and whether it is the one in use. No variables.
 */
public class ItemLanguageBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.languageName, 1);
        sViewsWithIds.put(R.id.languageCheck, 2);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView languageName;
    public final android.widget.RadioButton languageCheck;

    /**
     * Starts with every bit set; the constructor's invalidateAll then sets 0x1 and requests the
     * first pass.
     */
    public long mDirtyFlags = -1L;

    public ItemLanguageBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root at 0, languageName at 1, languageCheck at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ItemLanguageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.languageName = (android.widget.TextView) bindings[1];
        // The layout must have a RadioButton at slot 2; any other view type fails this cast.
        this.languageCheck = (android.widget.RadioButton) bindings[2];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that executeBindings and invalidateAll write under.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's variables are set through their setters.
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
