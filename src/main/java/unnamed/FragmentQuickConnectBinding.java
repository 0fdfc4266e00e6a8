/*
 * Wraps the inflated quick-connect layout so code written against ConnectionReportBinding can
 * reach its views. The first constructor has mapBindings collect the tagged views into a 12-slot
 * array. The second passes ConnectionReportBinding the views found, nulls for the views this
 * layout lacks, and new toolbar, content and footer bindings built from slots 1, 9 and 10. One
 * dirty flag tracks pending work: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it, all under the instance lock. Because nothing is bound, a binding pass
 * only resets that flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the Home tab (fragment_quick_connect). It has no bound variables. The layout holds
 * the views quick connect uses; the connection report's guidelines, back button, title, logo and
 * ad container are not part of it and stay null.
 */
public class FragmentQuickConnectBinding extends ConnectionReportBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root. The included layouts' roots are mapped by the include ids and bound with
     * their own classes in the constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarBinding, 1);
        sViewsWithIds.put(R.id.imageButtonLeft, 2);
        sViewsWithIds.put(R.id.loadingAnimation, 3);
        sViewsWithIds.put(R.id.connectionReportView, 4);
        sViewsWithIds.put(R.id.imageButtonRight, 5);
        sViewsWithIds.put(R.id.descriptionText, 6);
        sViewsWithIds.put(R.id.subtitleText, 7);
        sViewsWithIds.put(R.id.cardView, 8);
        sViewsWithIds.put(R.id.contentBinding, 9);
        sViewsWithIds.put(R.id.footerBinding, 10);
        sViewsWithIds.put(R.id.adViewLayout, 11);
    }

    public final android.widget.LinearLayout rootLayout;

    /**
     * Starts with every bit set (-1). The constructor's invalidateAll replaces it with 1, and
     * executeBindings sets it to 0, so any non-zero value means a pass is still owed.
     */
    public long mDirtyFlags = -1L;

    public FragmentQuickConnectBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is the slot count, covering indices 0 through 11 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public FragmentQuickConnectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the superclass constructor's parameter order, not the slot
        // order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , null
            , null
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , null
            , new ToolbarLayoutBinding(bindingComponent, (View) bindings[1])
            , null, null, null, null, null, null, null, null, null, null, null
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[8]
            , null
            , new ContentLayoutBinding(bindingComponent, (View) bindings[9])
            , null
            , new FooterLayoutBinding(bindingComponent, (View) bindings[10])
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , null
            );
        // Slot 0 is the layout root; the cast throws ClassCastException if that root is not a
        // LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag the root carried.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and asks for a first pass, so hasPendingBindings reports true until
        // executeBindings has run.
        invalidateAll();
    }

    /**
     * Reads only this object's flag, under the same lock its writers use; the three nested
     * bindings are not consulted.
     */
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

    /**
     * Assigns 1 rather than OR-ing a bit in, since bit 0 is the only flag this binding uses.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * No observable fields are registered, so a field change never causes a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Writes nothing to the views because no variable or expression feeds them; it only marks the
     * pass as done.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
