/*
 * Declares the views of the protocols screen and leaves the variable setters to a concrete
 * subclass. A subclass passes the views it found in the layout to the protected constructor, which
 * stores them as final fields, and implements setContext and setState. The state and context
 * fields are public and are neither read nor written in this class.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The views and variables of the activity_protocols layout; ProtocolDetailBinding is the class
 * built for it.
 */
public abstract class ActivityProtocolsBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final LinearLayout premiumOnLayout;
    public final ListView protocolListView;
    public final LinearLayout rootLayout;
    public final TextView protocolDesc;
    public final Switch switchCompatAutomaticProtocol;
    public final TextView title;
    public final MaterialToolbar toolbar;
    public final TextView protocolIdText;
    public final TextView protocolNameText;

    /**
     * Public and unset here, so a null value is never checked in this class.
     */
    public ProtocolState mState;
    public Context mContext;

    protected ActivityProtocolsBinding(Object bindingComponent, View root, int localFieldCount,
            AppBarLayout appBarLayout, LinearLayout premiumOnLayout, ListView protocolListView,
            LinearLayout rootLayout, TextView protocolDesc, Switch switchCompatAutomaticProtocol, TextView title,
            MaterialToolbar toolbar, TextView protocolIdText, TextView protocolNameText) {
        // localFieldCount tells the base class how many observable slots the subclass may register
        // through updateRegistration.
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.premiumOnLayout = premiumOnLayout;
        this.protocolListView = protocolListView;
        this.rootLayout = rootLayout;
        this.protocolDesc = protocolDesc;
        this.switchCompatAutomaticProtocol = switchCompatAutomaticProtocol;
        this.title = title;
        this.toolbar = toolbar;
        this.protocolIdText = protocolIdText;
        this.protocolNameText = protocolNameText;
    }

    /**
     * Whether setting the context schedules a rebind depends on the subclass's implementation.
     */
    public abstract void setContext(Context context);

    public abstract void setState(ProtocolState state);
}
