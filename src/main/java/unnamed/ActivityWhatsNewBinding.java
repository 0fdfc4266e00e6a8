/*
 * Binds the what's new layout: mapBindings collects five slots, the root and then the content,
 * title, web view and close button, and the long constructor casts each into a final field.
 * invalidateAll, executeBindings and hasPendingBindings share mDirtyFlags under the instance lock
 * and set no view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsavex.R;

/**
 * Binding for the activity_whats_new layout. It has no bound variables; the screen reads its
 * views.
 */
public class ActivityWhatsNewBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * llContent, tvTitle and btnClose land in contentView, titleText and closeButton; the slot
     * number, not the name, decides which field gets which view.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llContent, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.webView, 3);
        sViewsWithIds.put(R.id.btnClose, 4);
    }

    public final RelativeLayout rootLayout;
    public final LinearLayout contentView;
    public final TextView titleText;
    public final WebView webView;
    public final Button closeButton;

    public long mDirtyFlags = -1L;

    public ActivityWhatsNewBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the root plus four ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ActivityWhatsNewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.contentView = (LinearLayout) bindings[1];
        this.titleText = (TextView) bindings[2];
        // Here webView is cast to plain WebView, so any WebView subclass in the layout fits.
        this.webView = (WebView) bindings[3];
        this.closeButton = (Button) bindings[4];
        // Clears the root's tag once mapBindings has used it; setRootTag then records this binding
        // on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The constructor leaves the flag at 1, so this stays true until the first
            // executeBindings.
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
