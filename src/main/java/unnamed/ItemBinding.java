/*
 * Binds one row of the item layout: the constructor maps the layout's tagged views into public
 * fields, and setItem stores a ServerItem, marks it dirty and asks for a rebind, after which
 * executeBindings writes its header title and name into the row. mDirtyFlags, guarded by the
 * binding's own lock, records that a rebind is pending. setConfig and setHandler only store their
 * values for the holder of the binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;

import com.obsavex.R;
import com.obsavex.core.AppConfig;

/**
 * Binding for the item layout. A row of the channel lists: the adapter hands it the item, and the
 * row shows the item's header title or name.
 */
public class ItemBinding extends ViewDataBinding {

    /**
     * No included layouts; sViewsWithIds maps each view id to its slot in the array that
     * mapBindings fills, with slot 0 left for the root.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemLayout, 1);
        sViewsWithIds.put(R.id.headerLayout, 2);
        sViewsWithIds.put(R.id.headerTitle, 3);
        sViewsWithIds.put(R.id.emptyFavoritesView, 4);
        sViewsWithIds.put(R.id.cardLayout, 5);
        sViewsWithIds.put(R.id.itemName, 6);
        sViewsWithIds.put(R.id.favoriteIcon, 7);
        sViewsWithIds.put(R.id.unlockedIcon, 8);
        sViewsWithIds.put(R.id.lockIcon, 9);
    }

    public final FrameLayout rootLayout;
    public final android.widget.LinearLayout itemLayout;
    public final android.widget.LinearLayout headerLayout;
    public final android.widget.TextView headerTitle;
    public final android.widget.TextView emptyFavoritesView;
    public final androidx.cardview.widget.CardView cardLayout;
    public final android.widget.TextView itemName;
    public final android.widget.ImageView favoriteIcon;
    public final android.widget.ImageView unlockedIcon;
    public final android.widget.ImageView lockIcon;

    public ServerItem mItem;
    public AppConfig mConfig;
    public LockedItemHandler.Holder mHandler;

    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll narrows it to
     * bit 0x1.
     */
    public long mDirtyFlags = -1L;

    public ItemBinding(DataBindingComponent bindingComponent, View root) {
        // 10 is the slot count: the root at 0 plus the nine ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public ItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.itemLayout = (android.widget.LinearLayout) bindings[1];
        this.headerLayout = (android.widget.LinearLayout) bindings[2];
        this.headerTitle = (android.widget.TextView) bindings[3];
        this.emptyFavoritesView = (android.widget.TextView) bindings[4];
        this.cardLayout = (androidx.cardview.widget.CardView) bindings[5];
        this.itemName = (android.widget.TextView) bindings[6];
        this.favoriteIcon = (android.widget.ImageView) bindings[7];
        this.unlockedIcon = (android.widget.ImageView) bindings[8];
        this.lockIcon = (android.widget.ImageView) bindings[9];
        // Clears the root's layout tag now that its views are mapped, and setRootTag links the
        // root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemBinding bind(View view) {
        return new ItemBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), view);
    }

    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the binding is made from the bare root; the root is added
        // to the parent afterwards only when asked, and with a null parent it stays detached.
        View root = inflater.inflate(R.layout.item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemBinding((DataBindingComponent) DataBindingUtil.getDefaultComponent(), root);
    }

    public void setItem(ServerItem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setConfig(AppConfig config) {
        // Only stores the value: unlike setItem it marks nothing dirty and requests no rebind.
        this.mConfig = config;
    }

    public void setHandler(LockedItemHandler.Holder handler) {
        this.mHandler = handler;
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
        ServerItem item;
        // The item is read and the flags cleared together under the lock, so a setItem arriving
        // during the bind sets the flag again and schedules another pass.
        synchronized (this) {
            mDirtyFlags = 0;
            item = mItem;
        }
        // A header row shows its title; a channel row its name.
        if (item != null) {
            // Both texts are set for every item; with a null item neither changes and the row
            // keeps its earlier text.
            headerTitle.setText(item.getHeaderTitle());
            itemName.setText(item.getName());
        }
    }
}
