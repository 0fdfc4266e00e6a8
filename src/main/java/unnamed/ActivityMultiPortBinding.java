/*
 * Abstract base for the multi-port settings screen that holds every view reference and the two
 * layout variables, leaving binding logic to a concrete subclass. The subclass maps the inflated
 * tree and passes each view into the protected constructor, which only stores them.
 * localFieldCount goes straight to ViewDataBinding. portModel and clickHandler are plain public
 * fields. setClickHandler is abstract, so how a new handler reaches the views is defined by each
 * concrete binding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.obsavex.core.FreemiumManager;

/**
 * The views and variables of the activity_multi_port layout; MultiPortBinding is the class built
 * for it.
 */
public abstract class ActivityMultiPortBinding extends ViewDataBinding {
    public final AppCompatCheckBox switchAutomaticPort;
    public final LinearLayout automaticLayout;
    public final LinearLayout layoutMultiPortOff;
    public final TextView textLight6;
    public final TextView textLight5;
    public final ImageView lockedImage;
    public final LinearLayout onOffLayout;
    public final LinearLayout lockedFeatureLayout;
    public final LinearLayout layoutPremium;
    public final LinearLayout selectPortAutomaticallyLayout;
    public final LinearLayout layoutMultiPortOn;
    public final LinearLayout layoutManualPort;
    public final SwitchCompat switchMultiPort;
    public final Toolbar toolbar;
    public final AppBarLayout topBar;
    public final TextView textRegular;
    public final TextView textLight4;
    public final TextView textSemiBold;
    /**
     * A plain View, not a layout, so only generic View operations such as visibility apply to it.
     */
    public final View portNumberLine;

    /**
     * Public and assigned nowhere in this class; whoever holds the binding sets it directly.
     */
    public EmailPopupChecker.PortModel portModel;
    /**
     * Handles a click on the locked feature; read at click time.
     */
    public FreemiumManager clickHandler;

    /**
     * Parameters follow the order in which the fields are declared, and every view is stored
     * exactly as given. No argument is checked, so a null view becomes a null field.
     */
    protected ActivityMultiPortBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatCheckBox switchAutomaticPort, LinearLayout automaticLayout, LinearLayout layoutMultiPortOff,
            TextView textLight6, TextView textLight5, ImageView lockedImage, LinearLayout onOffLayout,
            LinearLayout lockedFeatureLayout, LinearLayout layoutPremium, LinearLayout selectPortAutomaticallyLayout,
            LinearLayout layoutMultiPortOn, LinearLayout layoutManualPort, SwitchCompat switchMultiPort,
            Toolbar toolbar, AppBarLayout topBar, TextView textRegular, TextView textLight4, TextView textSemiBold,
            View portNumberLine) {
        // The base must be initialised first; localFieldCount tells it how many observable slots
        // the subclass will register.
        super(bindingComponent, root, localFieldCount);
        this.switchAutomaticPort = switchAutomaticPort;
        this.automaticLayout = automaticLayout;
        this.layoutMultiPortOff = layoutMultiPortOff;
        this.textLight6 = textLight6;
        this.textLight5 = textLight5;
        this.lockedImage = lockedImage;
        this.onOffLayout = onOffLayout;
        this.lockedFeatureLayout = lockedFeatureLayout;
        this.layoutPremium = layoutPremium;
        this.selectPortAutomaticallyLayout = selectPortAutomaticallyLayout;
        this.layoutMultiPortOn = layoutMultiPortOn;
        this.layoutManualPort = layoutManualPort;
        this.switchMultiPort = switchMultiPort;
        this.toolbar = toolbar;
        this.topBar = topBar;
        this.textRegular = textRegular;
        this.textLight4 = textLight4;
        this.textSemiBold = textSemiBold;
        this.portNumberLine = portNumberLine;
    }

    /**
     * Each concrete binding decides how the handler is stored and applied to the views.
     */
    public abstract void setClickHandler(FreemiumManager clickHandler);
}
