/*
 * Abstract data-binding base that holds typed references to one screen's views and included-layout
 * bindings. The constructor fills every reference once and they never change; viewModel is the
 * only mutable field. Binding logic such as setVariable and executeBindings is left to a subclass,
 * which passes the views it located to the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

/**
 * Public final fields let callers reach views directly without looking them up by id.
 */
public abstract class ConnectionReportBinding extends ViewDataBinding {
    public final LinearLayout adViewLayout;
    public final Guideline guidelineBg;
    public final Guideline guidelineCard;
    /**
     * A Lottie animation view, so its content is an animation rather than a static drawable.
     */
    public final LottieAnimationView connectionReportView;
    public final ImageButton backButton;
    /**
     * A binding for an included layout, not a view; its own views are reached through it.
     */
    public final ToolbarLayoutBinding toolbarBinding;
    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final Guideline guidelineTop;
    public final Guideline guidelineBottom;
    public final Guideline guidelineMiddle;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineInnerTop;
    public final Guideline guidelineInnerBottom;
    public final Guideline guidelineInnerStart;
    public final Guideline guidelineInnerEnd;
    public final ImageButton imageButtonLeft;
    public final ImageButton imageButtonRight;
    public final MaterialCardView cardView;
    public final FrameLayout adViewContainer;
    public final ContentLayoutBinding contentBinding;
    public final TextView titleText;
    public final FooterLayoutBinding footerBinding;
    public final TextView subtitleText;
    public final TextView descriptionText;
    public final LottieAnimationView loadingAnimation;
    public final ImageView logoImage;
    /**
     * Not a constructor parameter; it stays null until a subclass setter assigns it.
     */
    public ConfigKeys viewModel;

    /**
     * Most parameters share types (many Guidelines, several ImageButtons, TextViews and Lottie
     * views), so a caller that swaps two of them still compiles but binds the wrong views; the
     * order must match the caller exactly.
     */
    public ConnectionReportBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout adViewLayout, Guideline guidelineBg, Guideline guidelineCard, LottieAnimationView connectionReportView, ImageButton backButton, ToolbarLayoutBinding toolbarBinding, Guideline guidelineStart, Guideline guidelineEnd, Guideline guidelineTop, Guideline guidelineBottom, Guideline guidelineMiddle, Guideline guidelineLeft, Guideline guidelineRight, Guideline guidelineInnerTop, Guideline guidelineInnerBottom, Guideline guidelineInnerStart, Guideline guidelineInnerEnd, ImageButton imageButtonLeft, ImageButton imageButtonRight, MaterialCardView cardView, FrameLayout adViewContainer, ContentLayoutBinding contentBinding, TextView titleText, FooterLayoutBinding footerBinding, TextView subtitleText, TextView descriptionText, LottieAnimationView loadingAnimation, ImageView logoImage) {
        // localFieldCount tells ViewDataBinding how many observable local fields this binding may
        // register.
        super(bindingComponent, root, localFieldCount);
        this.adViewLayout = adViewLayout;
        this.guidelineBg = guidelineBg;
        this.guidelineCard = guidelineCard;
        this.connectionReportView = connectionReportView;
        this.backButton = backButton;
        this.toolbarBinding = toolbarBinding;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineInnerTop = guidelineInnerTop;
        this.guidelineInnerBottom = guidelineInnerBottom;
        this.guidelineInnerStart = guidelineInnerStart;
        this.guidelineInnerEnd = guidelineInnerEnd;
        this.imageButtonLeft = imageButtonLeft;
        this.imageButtonRight = imageButtonRight;
        this.cardView = cardView;
        this.adViewContainer = adViewContainer;
        this.contentBinding = contentBinding;
        this.titleText = titleText;
        this.footerBinding = footerBinding;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.loadingAnimation = loadingAnimation;
        this.logoImage = logoImage;
    }
}
