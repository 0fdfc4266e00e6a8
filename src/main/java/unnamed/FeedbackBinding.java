/*
 * Binds the feedback screen layout. The constructor maps the inflated view tree into a 21-slot
 * array, hands the typed views to the generated superclass, clears their layout tags and schedules
 * a first binding pass. The only binding work is applying the Muli-Light font to six text views,
 * which executeBindings does when dirty bit 0x1 is set. The dirty flags are the shared state here,
 * and they are read and written only inside synchronized(this) blocks.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.nitrico.fontbinder.FontBinder;
import com.obsavex.R;

public class FeedbackBinding extends ActivityFeedbackBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding tag to their slot in the bindings array. Slots 7 to
     * 20 come from here, while slots 0 to 6 are the root and the tagged text views, so the 21
     * passed to mapBindings must exceed the highest slot, 20.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topBar, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.llFeedbackDesc, 9);
        sViewsWithIds.put(R.id.tvFeedbackDesc, 10);
        sViewsWithIds.put(R.id.ivOne, 11);
        sViewsWithIds.put(R.id.ivTwo, 12);
        sViewsWithIds.put(R.id.ivThree, 13);
        sViewsWithIds.put(R.id.ivFour, 14);
        sViewsWithIds.put(R.id.ivFive, 15);
        sViewsWithIds.put(R.id.llAddNote, 16);
        sViewsWithIds.put(R.id.email, 17);
        sViewsWithIds.put(R.id.etEmail, 18);
        sViewsWithIds.put(R.id.etMessage, 19);
        sViewsWithIds.put(R.id.btSubmit, 20);
    }

    public final RelativeLayout rootLayout;

    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true even before
     * invalidateAll runs; executeBindings tests only bit 0x1.
     */
    public long mDirtyFlags = -1L;

    public FeedbackBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    public FeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (android.widget.EditText) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[8]
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 is the root RelativeLayout. Clearing its tag, and those of the text views below,
        // removes the markers mapBindings used to locate them, and is done only after each view
        // has been captured.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.textLight6.setTag(null);
        this.textLight5.setTag(null);
        this.textLight4.setTag(null);
        this.textLight1.setTag(null);
        this.textLight3.setTag(null);
        this.textLight2.setTag(null);

        setRootTag(root);
        // Sets bit 0x1 and requests the first binding pass, in which the six fonts are applied.
        invalidateAll();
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
        boolean variableSet = true;
          return variableSet;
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
        // No observable fields are bound in this layout, so a change notification never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under one lock keeps any flag set during the font calls
        // for the next pass instead of losing it. Example: invalidateAll sets 0x1, this pass sees
        // 0x1 & 0x1 != 0 and applies all six fonts, and mDirtyFlags is left at 0, so
        // hasPendingBindings then returns false.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
        FontBinder.setFont(this.textLight6, "Muli-Light");
        FontBinder.setFont(this.textLight5, "Muli-Light");
        FontBinder.setFont(this.textLight4, "Muli-Light");
        FontBinder.setFont(this.textLight1, "Muli-Light");
        FontBinder.setFont(this.textLight3, "Muli-Light");
        FontBinder.setFont(this.textLight2, "Muli-Light");
        }
    }
}
