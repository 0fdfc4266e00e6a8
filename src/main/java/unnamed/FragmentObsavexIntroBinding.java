/*
 * Holds one intro page's root, picture, title and text views as fields, which the page fills
 * itself. The constructors map the four tagged views, attach the binding to the root and mark it
 * dirty. Rebinding only resets that mark, since the layout has no variables or expressions.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obsavex.R;

/**
 * Binding for the fragment_obsavex_intro layout: one intro page's picture, title and text. No variables.
 */
public class FragmentObsavexIntroBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.introImage, 1);
        sViewsWithIds.put(R.id.introTitle, 2);
        // Slots 1 to 3 hold the picture, the title and the text; slot 0 is the root, which makes
        // the four slots requested below.
        sViewsWithIds.put(R.id.introText, 3);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.ImageView introImage;
    public final android.widget.TextView introTitle;
    public final android.widget.TextView introText;

    /**
     * Stays -1 until invalidateAll sets it to 0x1; executeBindings sets it to 0.
     */
    public long mDirtyFlags = -1L;

    public FragmentObsavexIntroBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public FragmentObsavexIntroBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.introImage = (android.widget.ImageView) bindings[1];
        this.introTitle = (android.widget.TextView) bindings[2];
        this.introText = (android.widget.TextView) bindings[3];
        // The root's tag was needed only while mapBindings located the root, so it is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from invalidateAll until the next executeBindings.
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

    /**
     * Nothing is observed, because the super call declared zero fields, so no change is ever
     * reported here.
     */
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
