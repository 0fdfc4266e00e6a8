/*
 * Builds the Android view tree for one in-app campaign from its payload tree, and wires clicks,
 * rating changes and the back key to actions. createInApp calls createPrimaryContainer, which goes
 * down through createPopUp and the recursive createContainer into createWidget and the factory for
 * each widget type. Mutable fields carry state between these calls: extraDimensions holds the
 * primary border allowance that nested measurements add, lastContainerId marks the pop-up's top
 * container, containerView anchors the close button, and rootView is the target for actions. Any
 * failure below createInApp comes back as null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.moengage.core.internal.global.GlobalResources;
import com.moengage.core.internal.utils.CoreUtils;
import com.moengage.inapp.internal.ActionHandler;
import com.moengage.inapp.internal.UtilsKt;
import com.moengage.inapp.internal.engine.NudgesViewEngineHelper;
import com.moengage.inapp.internal.engine.ViewEngineUtilsKt;
import com.moengage.inapp.internal.engine.WidgetFactory;
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException;
import com.moengage.inapp.internal.exceptions.ImageNotFoundException;
import com.moengage.inapp.internal.exceptions.VideoNotFoundException;
import com.moengage.inapp.internal.model.enums.DisplaySize;
import com.moengage.inapp.internal.model.enums.Orientation;
import com.moengage.inapp.internal.model.enums.TemplateAlignment;
import com.moengage.inapp.internal.model.enums.ViewType;
import com.moengage.inapp.internal.model.enums.WidgetType;
import com.moengage.inapp.internal.repository.InAppFileManager;
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar;
import com.moengage.inapp.internal.widgets.ratingbar.MoERatingBar;

import java.io.File;
import java.util.List;

/**
 * Extends ViewEngineBase, whose constructor gets the same activity, campaign and params. One
 * instance serves one campaign, because the fields below change while the tree is built and are
 * read again later by the click, rating and key listeners.
 */
public class InAppViewEngine extends ViewEngineBase {
    public final InAppFileManager fileManager;
    public final NudgesViewEngineHelper nudgesHelper;
    public final Context context;
    public final Activity activity;
    /**
     * Device size that every per-side conversion through s starts from. Widths and left or right
     * sides use deviceDimensions.width, and heights and top or bottom sides use
     * deviceDimensions.height.
     */
    public final Dimensions deviceDimensions;
    /**
     * Added to the top margin of POP_UP and FULL_SCREEN primary containers in
     * setPrimaryContainerDimensions.
     */
    public final int statusBarHeight;
    /**
     * Screen density from the activity's display metrics. Values in dp, such as border widths,
     * rating height and close-button sizes, are multiplied by it: 24 dp at density 2.5 becomes 60
     * px.
     */
    public final float density;
    public final WidgetFactory widgetFactory;
    public final CampaignContext campaign;
    public final SdkInstance sdkInstance;
    /**
     * Border allowance of the primary container, written only by computeContainerDimensions with
     * true. Calls with false add to it, so it must be set before any nested container is built, or
     * those calls would read null.
     */
    public Dimensions extraDimensions;
    /**
     * Id of the container that createPopUp passed to createContainer. createContainer skips
     * margins, padding and background for the container with this id, because createPopUp puts
     * them on its wrapper instead.
     */
    public int lastContainerId;
    /**
     * Set by createInApp once the tree exists. The click and rating handlers pass it to
     * ActionHandler, so those listeners rely on createInApp having finished before they fire.
     */
    public View rootView;
    /**
     * Pop-up wrapper returned by createPopUp. It is stored before the close button is placed,
     * because positionCloseButton aligns to its id in POP_UP campaigns.
     */
    public View containerView;

    /**
     * Takes device size and status bar height from viewEngineParams and shares params, campaign
     * and density with the helper and factory it creates. Views are built with the application
     * context; the activity is kept for the resources in dpToPx and for ActionHandler.
     */
    public InAppViewEngine(Activity activity,
                           SdkInstance sdkInstance,
                           CampaignContext campaign,
                           ViewEngineParams viewEngineParams) {
        super(activity, campaign, viewEngineParams);
        this.activity = activity;
        this.sdkInstance = sdkInstance;
        this.context = activity.getApplicationContext();
        this.campaign = campaign;
        this.fileManager = new InAppFileManager(activity.getApplicationContext(), sdkInstance);
        this.deviceDimensions = viewEngineParams.deviceDimensions;
        this.statusBarHeight = viewEngineParams.statusBarHeight;
        this.density = activity.getResources().getDisplayMetrics().density;
        // nudgesHelper is given the same fileManager and density as this engine, so image lookups
        // and pixel sizes agree between the two.
        nudgesHelper = new NudgesViewEngineHelper(context, sdkInstance, viewEngineParams, campaign, fileManager, density);
        widgetFactory = new WidgetFactory(activity, sdkInstance, viewEngineParams, campaign, density);
    }

    /**
     * Returns the finished root view, or null when building fails. Every Throwable is caught here,
     * so callers only ever see null. Three types are also reported through trackFailure:
     * UnsupportedOperationException (thrown when GlideSupport reports Glide missing) as
     * IMP_GIF_LIB_MIS, ImageNotFoundException as IMP_IMG_FTH_FLR and VideoNotFoundException as
     * IMP_VDO_FTH_FLR. Any other error is only logged.
     */
    @Nullable
    @SuppressLint("WrongThread")
    public View createInApp() {
        try {
            sdkInstance.logger.debug(() -> inAppStartLog());
            sdkInstance.logger.debug(() -> deviceDimensionsLog());
            // rootView must be assigned before any listener fires, since executeActions and
            // onCustomRatingChanged pass it to ActionHandler.
            this.rootView = createPrimaryContainer(campaign.getPrimaryContainerPayload());
            if (rootView == null) return null;
            // Back-key handling goes on the root, so removing that view on back press takes down
            // the whole in-app at once.
            attachKeyListener(rootView);
            sdkInstance.logger.debug(() -> inAppCompleteLog());
            // The open animation is optional. A null animation style or an openAnimation of -1
            // means none; any other value is loaded as an animation resource id.
            AnimationStyle animationStyle = ((PrimaryStyle)campaign.getPrimaryContainerPayload().style).animation;
            if (animationStyle!=null) {
                int animation = animationStyle.openAnimation;
                if (animation != -1) {
                    Animation view_fade_in = AnimationUtils.loadAnimation(context, animation);
                    // setFillAfter keeps the view in the animation's end state once it finishes,
                    // instead of snapping back to its start state.
                    view_fade_in.setFillAfter(true);
                    rootView.setAnimation(view_fade_in);
                }
            }

            // A clickable root consumes taps on its empty areas, so they don't reach views beneath
            // the in-app.
            rootView.setClickable(true);
            return rootView;
        } catch (Throwable t) {
            sdkInstance.logger.error(1, t, () -> InAppViewEngine.inAppErrorLog());
            if (t instanceof UnsupportedOperationException) {
                trackFailure(campaign, "IMP_GIF_LIB_MIS", sdkInstance);
            } else if (t instanceof ImageNotFoundException) {
                trackFailure(campaign, "IMP_IMG_FTH_FLR", sdkInstance);
            } else if (t instanceof VideoNotFoundException) {
                trackFailure(campaign, "IMP_VDO_FTH_FLR", sdkInstance);
            }
            return null;
        }
    }

    @NonNull
    private String inAppStartLog() {
        return "InApp_7.1.2_ViewEngine createInApp() : Will try to create in-app view for campaign-id: " + campaign.getCampaignId();
    }

    @NonNull
    private String deviceDimensionsLog() {
        return "InApp_7.1.2_ViewEngine createInApp() : Device Dimensions: " + deviceDimensions + " Status Bar height: " + statusBarHeight;
    }

    @NonNull
    public static String inAppCompleteLog() {
        return "InApp_7.1.2_ViewEngine createInApp() : InApp creation complete, returning created view.";
    }

    @NonNull
    public static String inAppErrorLog() {
        return "InApp_7.1.2_ViewEngine createInApp() : ";
    }

    /**
     * Builds the outer RelativeLayout that holds the pop-up and, when shown, the close button. The
     * payload must hold a CONTAINER item and a WIDGET item of type CLOSE_BUTTON; for each, the
     * first such item in list order is used, and a missing one throws IllegalStateException. The
     * steps run in a fixed order: border allowance, pop-up, measurement, close button, sizing,
     * styling.
     */
    @NonNull
    public final View createPrimaryContainer(@NonNull ContainerPayload container) throws CouldNotCreateViewException, ImageNotFoundException, IllegalStateException, VideoNotFoundException {
        sdkInstance.logger.debug(() -> primaryContainerStartLog());

        RelativeLayout primaryContainer = new RelativeLayout(context);
        PrimaryStyle primaryStyle = (PrimaryStyle) container.style;

        // Must run before createPopUp, because it stores extraDimensions, which every later
        // computeContainerDimensions call with false adds to.
        extraDimensions = computeContainerDimensions(container, true);

        // Container ids are offset by 20000 and widget ids by 30000. Container id 3 becomes view
        // id 20003 and widget id 3 becomes 30003, which keeps the two ranges apart.
        primaryContainer.setId(container.id + 20000);

        ViewItem containerItem = findWidgetByType(container.items, WidgetType.CONTAINER);
        // Only the item type is checked here; the payload is then cast to ContainerPayload, so a
        // mismatched payload fails with ClassCastException and still ends as null in createInApp.
        if (containerItem == null) throw new IllegalStateException("Unexpected Widget type");
        View createdView = createPopUp((ContainerPayload) containerItem.payload, primaryContainer);

        if (createdView == null) {
            throw new CouldNotCreateViewException("One of the container/widget creation wasn't successful cannot create view further");
        }
        // Stored now because positionCloseButton reads containerView's id further down.
        containerView = createdView;
        primaryContainer.addView(createdView);

        ViewItem closeButtonItem = findWidgetByType(container.items, WidgetType.WIDGET);
        if (closeButtonItem == null) throw new IllegalStateException("Unexpected Widget type");

        WidgetPayload closeButtonWidget = (WidgetPayload) closeButtonItem.payload;
        // The type is checked even when the close button is hidden, so a hidden widget of the
        // wrong type still aborts the build.
        if (closeButtonWidget.type != ViewType.CLOSE_BUTTON)
            throw new IllegalStateException("Unexpected Widget type. Expected widget type is close button.");

        Dimensions dimensions = ViewEngineUtilsKt.k(deviceDimensions, primaryStyle);
        sdkInstance.logger.debug(() -> primaryCampaignDimLog(dimensions));

        // Measured before the close button is added, so the button's size is not part of the
        // measured height.
        Dimensions computedDims = measureView(primaryContainer);
        sdkInstance.logger.debug(() -> primaryComputedLog(computedDims));

        // The campaign height acts as a minimum: campaign 500 with measured 640 gives 640, while
        // measured 300 keeps 500. The width stays as the campaign sets it.
        dimensions.height = Math.max(dimensions.height, computedDims.height);

        // When display is false the close button is neither created nor positioned, so a missing
        // position only fails for a shown button.
        if (closeButtonWidget.content.payload.display) {
            View closeButtonView = createCloseButton(closeButtonWidget, dimensions);
            positionCloseButton(closeButtonView,(CloseButtonStyle) closeButtonWidget.content.payload);
            primaryContainer.addView(closeButtonView);
        }


        // Layout params and padding are set after the children are added. For NON_INTRUSIVE
        // campaigns, sizing is left to nudgesHelper.Q.
        setPrimaryContainerDimensions(container, dimensions, primaryContainer);
        // fullscreen is true here, so a background image keeps the full campaign height and loses
        // only the border allowance in width.
        applyBorderAndBackground(primaryContainer, (PrimaryStyle) container.style, dimensions,true, extraDimensions);

        // Trims children to the outline the background drawable provides, so content does not draw
        // outside a shaped background.
        primaryContainer.setClipToOutline(true);
        sdkInstance.logger.debug(() -> primaryContainerDoneLog());
        return primaryContainer;
    }


    @NonNull
    public static String primaryContainerStartLog() {
        return "InApp_7.1.2_ViewEngine createPrimaryContainer() : will create primary container";
    }

    @NonNull
    public static String primaryCampaignDimLog(@NonNull Dimensions dimensions) {
        return "InApp_7.1.2_ViewEngine createPrimaryContainer() : Campaign Dimension: " + dimensions;
    }

    @NonNull
    public static String primaryComputedLog(@NonNull Dimensions computedDims) {
        return "InApp_7.1.2_ViewEngine createPrimaryContainer() : Computed Dimension: " + computedDims;
    }

    @NonNull
    public static String primaryContainerDoneLog() {
        return "InApp_7.1.2_ViewEngine createPrimaryContainer() : creation completed.";
    }

    /**
     * Wraps the top-level container in a second RelativeLayout. The wrapper carries that
     * container's margins, background and border, and is centered in the primary container.
     * lastContainerId is set before createContainer runs, so the inner LinearLayout for the same
     * payload skips those styles and they are not applied twice. The wrapper always gets id 12345,
     * which positionCloseButton aligns to.
     */
    @SuppressLint("ResourceType")
    public final View createPopUp(ContainerPayload containerPayload, RelativeLayout view) throws CouldNotCreateViewException, ImageNotFoundException, VideoNotFoundException {
        RelativeLayout currentView = new RelativeLayout(context);
        lastContainerId = containerPayload.id;
        // view is the primary container. It is passed down so image and video widgets receive it
        // as their in-app view.
        View createdView = createContainer(containerPayload, view);
        if (createdView == null)
            throw new CouldNotCreateViewException("One of the container/widget creation wasn't successful cannot create view further");
        //Setting pop-up margins
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins go on the wrapper's params; the inner container for this payload skips them
        // because its id equals lastContainerId.
        applyMargins(containerLayoutParams, containerPayload.style);
        currentView.setLayoutParams(containerLayoutParams);

        Dimensions dimensions = ViewEngineUtilsKt.k(deviceDimensions, containerPayload.style);
        Dimensions computedDims = measureView(createdView);
        // Width comes from the campaign style and height from the measured content: campaign
        // 900×400 with measured 900×520 gives 900×520 for sizing a background image.
        Dimensions popUpDimensions = new Dimensions(dimensions.width, computedDims.height);
        sdkInstance.logger.debug(() -> popUpDimensionsLog(popUpDimensions));

        // fullscreen is false here, so a background image is reduced by extraDimensions in both
        // width and height.
        applyBorderAndBackground(currentView, (PrimaryStyle) containerPayload.style, popUpDimensions, false, extraDimensions);
        currentView.addView(createdView);

        // centerView adds rules to the RelativeLayout.LayoutParams set just above; calling it
        // before setLayoutParams would fail its cast.
        centerView(currentView, campaign.getTemplateAlignment());

        currentView.setId(12345);
        return currentView;
    }

    @NonNull
    public static String popUpDimensionsLog(@NonNull Dimensions popUpDimensions) {
        return "InApp_7.1.2_ViewEngine createPopUp() : Pop up view Dimensions: " + popUpDimensions;
    }

    /**
     * Recursively builds a LinearLayout for a container payload, adding one child per displayed
     * item in list order. Widgets go through createWidget and nested containers through a
     * recursive call. Items whose display flag is false are skipped without error. A child that
     * cannot be built throws CouldNotCreateViewException, which aborts the whole tree.
     */
    @NonNull
    public final View createContainer(ContainerPayload containerPayload, RelativeLayout view) throws CouldNotCreateViewException, ImageNotFoundException, VideoNotFoundException {
        LinearLayout currentView = new LinearLayout(context);
        // Horizontal rows also center their children horizontally; vertical columns keep
        // LinearLayout's default gravity.
        switch (containerPayload.orientation) {
            case VERTICAL:
                currentView.setOrientation(LinearLayout.VERTICAL);
                break;
            case HORIZONTAL:
                currentView.setOrientation(LinearLayout.HORIZONTAL);
                currentView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
        View createdView = null;
        for (ViewItem item : containerPayload.items) {
            switch (item.type) {
                case WIDGET:
                    WidgetPayload widgetPayload = (WidgetPayload) item.payload;
                    if (!widgetPayload.content.payload.display) {
                        sdkInstance.logger.debug(() -> containerWidgetSkipLog(widgetPayload));
                        continue;
                    }
                    // Each widget receives this container's size allowance: its own border counted
                    // twice plus the primary extraDimensions. createTextView, createButton and
                    // createRatingBar subtract its width for NON_INTRUSIVE campaigns.
                    createdView = createWidget(widgetPayload, containerPayload.orientation, view, computeContainerDimensions(containerPayload, false));
                    break;
                case CONTAINER:
                    ContainerPayload containerItem = (ContainerPayload) item.payload;
                    if (!containerItem.style.display) {
                        sdkInstance.logger.debug(() -> containerSkipLog(containerItem));
                        continue;
                    }
                    // Recursion has no depth limit; nesting depth follows the payload tree.
                    createdView = createContainer(containerItem, view);
                    break;
                default:
                    break;
            }

            if (createdView == null)
                throw new CouldNotCreateViewException("One of the container/widget creation wasn't successful cannot create view further");

            currentView.addView(createdView);
        }

        sdkInstance.logger.debug(() -> containerLog(containerPayload));
        // Must come before the cast below, because it installs the RelativeLayout.LayoutParams
        // that the styled branch reads back and updates.
        setViewDimensionsPopUp(currentView, containerPayload.style);
        // Only nested containers take this branch; the pop-up's own container gets its styles from
        // createPopUp.
        if (lastContainerId != containerPayload.id) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) currentView.getLayoutParams();

            applyMargins(layoutParams, containerPayload.style);

            currentView.setLayoutParams(layoutParams);
            // Padding is converted per side, horizontal sides against device width and vertical
            // sides against device height.
            Padding padding = convertPadding(containerPayload.style.padding);
            currentView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            applyBackground(currentView, (PrimaryStyle) containerPayload.style);
        }
        // The same +20000 offset as the primary container, so a nested container's view id can be
        // predicted from its payload id.
        currentView.setId(containerPayload.id +20000);
        return currentView;
    }

    @NonNull
    public static String containerWidgetSkipLog(@NonNull WidgetPayload widgetPayload) {
        return "InApp_7.1.2_ViewEngine createContainer() : Display type of widget is false. Will not create widget. " + widgetPayload;
    }

    @NonNull
    public static String containerSkipLog(@NonNull ContainerPayload containerItem) {
        return "InApp_7.1.2_ViewEngine createContainer() : Display type of container is false. Will not create container. " + containerItem;
    }

    @NonNull
    public static String containerLog(@NonNull ContainerPayload containerPayload) {
        return "InApp_7.1.2_ViewEngine createContainer() : " + containerPayload.style;
    }

    /**
     * Dispatches on the widget type to the matching factory. CLOSE_BUTTON, and any type without a
     * case, leaves view null and throws CouldNotCreateViewException, so a close button placed
     * inside a container fails the build. Every created widget gets id plus 30000, becomes
     * clickable and receives the widget's actions.
     */
    @NonNull
    public final View createWidget(@NonNull WidgetPayload widgetPayload, @NonNull Orientation orientation, @NonNull RelativeLayout containerView, @NonNull Dimensions dimensions) throws ImageNotFoundException, CouldNotCreateViewException, VideoNotFoundException {
        sdkInstance.logger.debug(() -> widgetCreateLog(widgetPayload));

        View view = null;
        switch (widgetPayload.type) {
            case TEXT:
            case FEEDBACK_TEXT:
                view = createTextView(widgetPayload, orientation, dimensions);
                break;
            case IMAGE:
                view = createImageView(widgetPayload, orientation, containerView, dimensions);
                break;
            case BUTTON:
                view = createButton(widgetPayload, orientation, dimensions);
                break;
            case RATING:
                view = createRatingBar(widgetPayload, orientation, dimensions);
                break;
            case VIDEO:
                view = nudgesHelper.x(widgetPayload, orientation, containerView, dimensions);
                break;
            case CUSTOM_RATING:
                view = createCustomRatingBar(widgetPayload, orientation, dimensions);
                break;
        }
        if (view == null)
            throw new CouldNotCreateViewException("View type not recognised. Type " + widgetPayload.type);

        view.setId(widgetPayload.id + 30000);
        // Clickable even when there are no actions, so taps on the widget are consumed by it.
        view.setClickable(true);
        setClickActions(view, widgetPayload.actions);

        return view;
    }

    @NonNull
    public static String widgetCreateLog(@NonNull WidgetPayload widgetPayload) {
        return "InApp_7.1.2_ViewEngine createWidget() : Creating widget: " + widgetPayload;
    }

    /**
     * Builds a TextView styled from the TextPayload: size, optional color and font, padding,
     * margins, a background shape and a line limit. Width comes from k for the payload, while
     * height always wraps the content, so long text makes the view taller unless maxLines caps it.
     */
    @NonNull
    public final TextView createTextView(@NonNull WidgetPayload widgetPayload, @NonNull Orientation orientation, @NonNull Dimensions dimensions) {
        sdkInstance.logger.debug(() -> textWidgetLog(widgetPayload));

        TextView textView = new TextView(context);
        setTextContent(textView, widgetPayload.content);

        TextPayload widgetData = (TextPayload) widgetPayload.content.payload;

        // TextView.setTextSize(float) treats the value as scaled pixels (sp).
        textView.setTextSize(widgetData.textStyle.size);
        if (widgetData.textStyle.color != null)
            textView.setTextColor(ViewEngineUtilsKt.h(widgetData.textStyle.color));
        // Looks up a font resource by name in the app's package. getIdentifier returns 0 when
        // there is none, and then the default typeface stays.
        int font = context.getResources().getIdentifier(widgetData.textStyle.fontName, "font", context.getPackageName());
        if (font > 0) {
            Typeface typeface = FontLoader.getFont(context, font);
            textView.setTypeface(typeface);
        }

        Dimensions payloadDims = ViewEngineUtilsKt.k(deviceDimensions, widgetPayload.content.payload);

        // NON_INTRUSIVE campaigns take the container's allowance off the width: 600 less 18 gives
        // 582.
        if (campaign.getDisplayType().equals("NON_INTRUSIVE"))
            payloadDims.width -= dimensions.width;

        sdkInstance.logger.debug(() -> textDimensionsLog(payloadDims));
        // Replaces whatever height k produced, so the view is exactly as tall as its text needs.
        payloadDims.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        Padding padding = convertPadding(widgetData.padding);
        sdkInstance.logger.debug(() -> textPaddingLog(padding));
        textView.setPadding(padding.left, padding.top, padding.right, padding.bottom);

        sdkInstance.logger.debug(() -> textFinalDimensionsLog(payloadDims));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(payloadDims.width, payloadDims.height);
        ViewEngineUtilsKt.q(params, orientation);
        Padding margin = ViewEngineUtilsKt.r(sdkInstance, deviceDimensions, widgetData.margin);
        params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        textView.setLayoutParams(params);
        // A shape is always built, even without background or border, and handed to c together
        // with the display type.
        GradientDrawable shape = new GradientDrawable();
        if (widgetData.background != null) {
            if (widgetData.background.color != null)
                shape.setColor(ViewEngineUtilsKt.h(widgetData.background.color));
        }

        if (widgetData.border != null) {
            ViewEngineUtilsKt.g(widgetData.border, shape, density);
        }

        ViewEngineUtilsKt.c(textView, shape, campaign.getDisplayType());
        // Text is centered in every campaign except NON_INTRUSIVE ones, where only FEEDBACK_TEXT
        // is centered.
        if (!campaign.getDisplayType().equals("NON_INTRUSIVE") || widgetPayload.type == ViewType.FEEDBACK_TEXT)
            textView.setGravity(Gravity.CENTER);
        textView.setVisibility(widgetData.visibility.toViewVisibility());
        // -1 means no line limit. Any other value cuts text beyond maxLines with an ellipsis at
        // the end: maxLines 2 shows two lines ending in an ellipsis.
        if (widgetData.maxLines!=-1) {
            textView.setMaxLines(widgetData.maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return textView;
    }

    @NonNull
    public static String textWidgetLog(@NonNull WidgetPayload widgetPayload) {
        return "InApp_7.1.2_ViewEngine createTextView() : Will create text widget: " + widgetPayload;
    }

    @NonNull
    public static String textDimensionsLog(@NonNull Dimensions payloadDims) {
        return "InApp_7.1.2_ViewEngine createTextView() : Campaign Dimension: " + payloadDims;
    }

    @NonNull
    public static String textPaddingLog(@NonNull Padding padding) {
        return "InApp_7.1.2_ViewEngine createTextView() : Padding: " + padding;
    }

    @NonNull
    public static String textFinalDimensionsLog(@NonNull Dimensions payloadDims) {
        return "InApp_7.1.2_ViewEngine createTextView() : Final Dimensions: " + payloadDims;
    }

    /**
     * Shared by text and button widgets, since Button is a TextView. setAllCaps(false) shows the
     * text exactly as given, overriding an all-caps style the theme may apply to buttons.
     */
    public final void setTextContent(@NonNull TextView textView, @NonNull TextContent2 textData) {
        textView.setText(textData.value);
        textView.setAllCaps(false);
    }

    /**
     * Styles a nested container. A background color is set directly; when a border exists, a shape
     * from f gets the same color and is passed to c with the display type. Background images are
     * handled only in applyBorderAndBackground.
     */
    public final void applyBackground(LinearLayout currentView, PrimaryStyle style) {
        if (style.background != null) {
            if (style.background.color != null)
                currentView.setBackgroundColor(ViewEngineUtilsKt.h(style.background.color));
        }
        if (style.border != null) {
            GradientDrawable shape = ViewEngineUtilsKt.f(style.border, density);
            if (style.background != null) {
                if (style.background.color != null)
                    shape.setColor(ViewEngineUtilsKt.h(style.background.color));
            }
            ViewEngineUtilsKt.c(currentView, shape, campaign.getDisplayType());
        }
    }

    /**
     * Styles the primary container (fullscreen true) or the pop-up wrapper (fullscreen false).
     * Without a background object nothing is done, not even the border. Otherwise an optional
     * image or GIF is inserted as the bottom child, then a shape carrying the background color and
     * border is handed to c.
     */
    public final void applyBorderAndBackground(RelativeLayout primaryContainer, PrimaryStyle style, Dimensions dimensions, Boolean fullscreen, Dimensions extraDimensions) throws ImageNotFoundException {
        int height;
        int radius;
        sdkInstance.logger.debug(() -> styleContainerBodyLog());
        if (style.background == null) return;

        if (style.border != null) {
            // height is the border width in pixels and radius the raw corner radius; both are 0
            // without a border. height goes to t, and radius goes to the image loader UtilsKt.s.
            height = (int) (style.border.width * density);
            radius = (int) style.border.radius;
        } else {
            height = 0;
            radius = 0;
        }

        sdkInstance.logger.debug(() -> containerBorderLog(height, radius));

        ViewEngineUtilsKt.t(height, primaryContainer);

        if (style.background.imageUrl != null) {
            sdkInstance.logger.debug(() -> backgroundContentLog());
            // Glide is required for both GIF and still images. This UnsupportedOperationException
            // reaches createInApp, which reports it as IMP_GIF_LIB_MIS.
            if (!GlideSupport.isAvailable()) {
                sdkInstance.logger.warn(2, () -> gifDependencyMissingLog());
                throw new UnsupportedOperationException("Library support not found: Image and gif require Glide library.");
            }
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams params;
            // With a display size set, the image fills its parent and nudgesHelper.O receives it;
            // otherwise it is sized from the given dimensions less the border allowance.
            if (getPrimaryContainer().displaySize != null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                nudgesHelper.O(style, imageView);
            } else {
                int widgetHeight = dimensions.height;
                // With dimensions 900×600 and extra 12×12: fullscreen gives 888×600, the pop-up
                // wrapper gives 888×588.
                if (!fullscreen) widgetHeight -= extraDimensions.height;
                int widgetWidth = dimensions.width - extraDimensions.width;
                params = new RelativeLayout.LayoutParams(widgetWidth, widgetHeight);
            }
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // CoreUtils.N on the URL selects the file-based GIF path. A null or nonexistent GIF
            // file, or a null bitmap, throws ImageNotFoundException.
            if (CoreUtils.N(style.background.imageUrl)) {
                File gifFile = fileManager.j(style.background.imageUrl, campaign.getCampaignId());
                if (gifFile == null || !gifFile.exists())
                    throw new ImageNotFoundException("Gif Download failure");
                UtilsKt.s(context, sdkInstance, radius, gifFile, imageView, true);
            } else {
                Bitmap bitmap = fileManager.l(context, style.background.imageUrl, campaign.getCampaignId());
                if (bitmap == null)
                    throw new ImageNotFoundException("Image Download failure");
                UtilsKt.s(context, sdkInstance, radius, bitmap, imageView, false);
            }

            // Index 0 puts the image first in drawing order, so it sits behind every other child,
            // including those added earlier.
            primaryContainer.addView(imageView, 0);
        }

        GradientDrawable outerShape = new GradientDrawable();
        if (style.background.color != null)
            outerShape.setColor(ViewEngineUtilsKt.h(style.background.color));
        if (style.border != null) {
            ViewEngineUtilsKt.g(style.border, outerShape, density);
        }

        ViewEngineUtilsKt.c(primaryContainer, outerShape, campaign.getDisplayType());
    }

    @NonNull
    public static String styleContainerBodyLog() {
        return "InApp_7.1.2_ViewEngine styleContainer() : will style container";
    }

    @NonNull
    public static String containerBorderLog(int strokeWidth, int cornerRadius) {
        return "InApp_7.1.2_ViewEngine styleContainer() : borderWidth: " + strokeWidth + ", borderRadius: " + cornerRadius;
    }

    @NonNull
    public static String backgroundContentLog() {
        return "InApp_7.1.2_ViewEngine styleContainer() : background has content.";
    }

    @NonNull
    public static String gifDependencyMissingLog() {
        return "InApp_7.1.2_ViewEngine styleContainer() : Image is of gif type, gif dependency not present";
    }

    /**
     * Builds an interactive MoERatingBar. The star count comes from the payload; the step is 0.5
     * with halfStep and 1 otherwise, so five half-step stars allow 0, 0.5 and so on up to 5. Width
     * comes from k for the payload, and height is ratingHeight in dp converted to px: 40 at
     * density 2 gives 80. createWidget attaches the click actions afterwards.
     */
    @NonNull
    public final MoERatingBar createRatingBar(@NonNull WidgetPayload widgetPayload, @NonNull Orientation orientation, @NonNull Dimensions containerDimension) {
        sdkInstance.logger.debug(() -> ratingWidgetLog(widgetPayload));

        MoERatingBar ratingBar = new MoERatingBar(context);
        ratingBar.setIsIndicator(false);
        RatingPayload ratingPayload = (RatingPayload) widgetPayload.content.payload;

        ratingBar.setNumStars(ratingPayload.numStars);
        if (ratingPayload.halfStep) {
            ratingBar.setStepSize(0.5f);
        } else {
            ratingBar.setStepSize(1.0f);
        }

        ratingBar.setColor(ViewEngineUtilsKt.h(ratingPayload.color));

        Dimensions dimension = new Dimensions(ViewEngineUtilsKt.k(deviceDimensions, ratingPayload).width,
                (int) (ratingPayload.ratingHeight * density));

        // NON_INTRUSIVE campaigns subtract the container allowance from the width, as text and
        // button widgets do.
        if (campaign.getDisplayType().equals("NON_INTRUSIVE"))
            dimension.width -= containerDimension.width;

        sdkInstance.logger.debug(() -> ratingDimensionsLog(dimension));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimension.width, dimension.height);
        ViewEngineUtilsKt.q(params, orientation);
        Padding padding = ViewEngineUtilsKt.r(sdkInstance, deviceDimensions, ratingPayload.margin);
        params.setMargins(padding.left, padding.top, padding.right, padding.bottom);
        ratingBar.setLayoutParams(params);

        GradientDrawable shape = new GradientDrawable();
        if (ratingPayload.border != null) {
            ViewEngineUtilsKt.g(ratingPayload.border, shape, density);
        }
        ViewEngineUtilsKt.c(ratingBar, shape, campaign.getDisplayType());
        return ratingBar;
    }

    @NonNull
    public static String ratingWidgetLog(@NonNull WidgetPayload widgetPayload) {
        return "InApp_7.1.2_ViewEngine createRatingBar() : Will create rating widget: " + widgetPayload;
    }

    @NonNull
    public static String ratingDimensionsLog(@NonNull Dimensions dimension) {
        return "InApp_7.1.2_ViewEngine createRatingBar() : Campaign dimensions: " + dimension;
    }

    /**
     * Builds the close button as an ImageView. It uses the bitmap that fileManager.l returns for
     * the widget value, or the bundled close drawable when that is null. The view is 42 dp wide
     * and at most 42 dp tall, capped at the container height; the icon is scaled by j to 24 dp,
     * with 6 dp padding. At density 2: view 84×84 px (84×60 in a 60 px container), icon 48 px,
     * padding 12 px.
     */
    @NonNull
    public final View createCloseButton(@NonNull WidgetPayload widgetPayload, @NonNull Dimensions containerDimension) {
        sdkInstance.logger.debug(() -> closeButtonLog(widgetPayload));

        Bitmap image = fileManager.l(context, widgetPayload.content.value, campaign.getCampaignId());

        if (image == null) {
            image = BitmapFactory.decodeResource(
                    context.getResources(),
                    R.drawable.moengage_inapp_close
            );
        }
        ImageView imageView = new ImageView(context);
        int size = (int) (42 * density);
        Dimensions dimension = new Dimensions(size, Math.min(size, containerDimension.height));

        size = (int) (24 * density);
        image = ViewEngineUtilsKt.j(image, new Dimensions(size, size));
        imageView.setImageBitmap(image);
        // RelativeLayout params are needed because positionCloseButton casts to them and adds
        // alignment rules.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimension.width, dimension.height);

        size = (int) (6 * density);
        Padding padding = new Padding(size, size, size, size);
        imageView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        imageView.setLayoutParams(layoutParams);
        imageView.setClickable(true);
        setClickActions(imageView, widgetPayload.actions);
        return imageView;
    }

    @NonNull
    public static String closeButtonLog(@NonNull WidgetPayload widgetPayload) {
        return "InApp_7.1.2_ViewEngine createCloseButton() : Will create close button. " + widgetPayload;
    }

    /**
     * @param styledView     The view that will get the dimension params
     * @param containerStyle Style of the container the view belongs to.
     */
    public final void setViewDimensionsPopUp(@NonNull View styledView,
                                             @NonNull InAppStyle containerStyle) {
        // Width comes from k for the container style. Height is the larger of that and the
        // measured height: 300 against a measured 410 gives 410.
        Dimensions dimensions = ViewEngineUtilsKt.k(deviceDimensions, containerStyle);
        sdkInstance.logger.debug(() -> popUpDimensionLog(dimensions));
        Dimensions computedDimensions = measureView(styledView);
        sdkInstance.logger.debug(() -> popUpComputedLog(computedDimensions));
        dimensions.height = Math.max(dimensions.height, computedDimensions.height);

        // A FULLSCREEN primary container makes every container styled here fill its parent's
        // height, whatever was measured.
        if (getPrimaryContainer().displaySize == DisplaySize.FULLSCREEN)
            dimensions.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Always RelativeLayout.LayoutParams, which createContainer relies on when it casts
        // getLayoutParams for nested containers.
        ViewGroup.LayoutParams viewParams = new RelativeLayout.LayoutParams(dimensions.width, dimensions.height);
        styledView.setLayoutParams(viewParams);
    }

    @NonNull
    public static String popUpDimensionLog(@NonNull Dimensions dimensions) {
        return "InApp_7.1.2_ViewEngine setViewDimensionsPopUp() : Campaign Dimension " + dimensions;
    }

    @NonNull
    public static String popUpComputedLog(@NonNull Dimensions finalViewDimensions) {
        return "InApp_7.1.2_ViewEngine setViewDimensionsPopUp() : Computed dimension: " + finalViewDimensions;
    }

    /**
     * Builds a Button from ButtonStyle in the same way as text widgets, plus a minimum height.
     * minHeight in dp is converted to px and replaces k's height only when it exceeds the measured
     * height; otherwise k's height stays. With minHeight 48 at density 2 (96 px): a measured 80
     * sets height 96, a measured 120 keeps k's height.
     */
    @NonNull
    public final Button createButton(@NonNull WidgetPayload widgetPayload, @NonNull Orientation orientation, @NonNull Dimensions containerDimension) {
        sdkInstance.logger.debug(() -> buttonWidgetLog(widgetPayload));
        Button button = new Button(context);
        setTextContent(button, widgetPayload.content);

        ButtonStyle buttonStyle = (ButtonStyle) widgetPayload.content.payload;
        sdkInstance.logger.debug(() -> buttonStyleLog(buttonStyle));
        button.setTextSize(buttonStyle.textStyle.size);

        if (buttonStyle.textStyle.color != null)
            button.setTextColor(ViewEngineUtilsKt.h(buttonStyle.textStyle.color));

        int font = context.getResources().getIdentifier(buttonStyle.textStyle.fontName, "font", context.getPackageName());
        if (font > 0) {
            Typeface typeface = FontLoader.getFont(context, font);
            button.setTypeface(typeface);
        }

        Dimensions payloadDims = ViewEngineUtilsKt.k(deviceDimensions, widgetPayload.content.payload);
        sdkInstance.logger.debug(() -> buttonDimensionsLog(payloadDims));

        Padding padding = convertPadding(buttonStyle.padding);
        sdkInstance.logger.debug(() -> buttonPaddingLog(padding));
        button.setPadding(padding.left, padding.top, padding.right, padding.bottom);

        // Measured after text, font and padding are set, so the measurement includes all of them.
        Dimensions tempDim = measureView(button);
        sdkInstance.logger.debug(() -> buttonCalculatedLog(tempDim));
        int minHeight = dpToPx(buttonStyle.minHeight);
        sdkInstance.logger.debug(() -> buttonMinHeightLog(minHeight));

        if (minHeight > tempDim.height) {
            payloadDims.height = minHeight;
        }

        if (campaign.getDisplayType().equals("NON_INTRUSIVE"))
            payloadDims.width -= containerDimension.width;

        sdkInstance.logger.debug(() -> buttonFinalDimensionsLog(payloadDims));
        LinearLayout.LayoutParams params;
        // When the primary container has a display size, the button spans its parent's width and
        // the campaign width is not used.
        if (getPrimaryContainer().displaySize != null)
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, payloadDims.height);
        else
            params = new LinearLayout.LayoutParams(payloadDims.width, payloadDims.height);
        ViewEngineUtilsKt.q(params, orientation);
        Padding margin = ViewEngineUtilsKt.r(sdkInstance, deviceDimensions, buttonStyle.margin);
        params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        button.setLayoutParams(params);
        GradientDrawable shape = new GradientDrawable();
        if (buttonStyle.background != null) {
            if (buttonStyle.background.color != null)
                shape.setColor(ViewEngineUtilsKt.h(buttonStyle.background.color));
        }
        if (buttonStyle.border != null)
            ViewEngineUtilsKt.g(buttonStyle.border, shape, density);

        ViewEngineUtilsKt.c(button, shape, campaign.getDisplayType());
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Returns the space a container's border takes, counted twice per axis for the two sides, and
     * only when both background and border exist. For the primary container the value is also
     * stored in extraDimensions; for any other container the stored value is added. A 2 dp primary
     * border at density 3 gives 6 px a side and 12×12; a nested 1 dp border then gives 6×6 + 12×12
     * = 18×18.
     */
    @NonNull
    public final Dimensions computeContainerDimensions(@NonNull ContainerPayload payload, Boolean isPrimaryContainer) {
        sdkInstance.logger.debug(() -> dimensionsExcludeStartLog());
        int borderSize = 0;
        InAppStyle style = payload.style;
        // The cast requires every container style to be a PrimaryStyle; any other style throws
        // ClassCastException.
        PrimaryStyle primaryStyle = (PrimaryStyle) style;
        if (primaryStyle.background!=null && primaryStyle.border != null) {
            borderSize = (int) (primaryStyle.border.width * density);
        }
        // Results are not used below.
        convertPadding(style.padding);
        ViewEngineUtilsKt.r(sdkInstance, deviceDimensions, payload.style.margin);
        Dimensions dim = new Dimensions(2 * borderSize, 2 * borderSize);
        sdkInstance.logger.debug(() -> dimensionsExcludeLog(dim));
        // Passing true replaces extraDimensions, so only the primary container does it, and before
        // any nested call.
        if (isPrimaryContainer)
            extraDimensions = dim;
        else {
            dim.width += extraDimensions.width;
            dim.height += extraDimensions.height;
        }
        sdkInstance.logger.debug(() -> dimensionsExcludeDoneLog());
        return dim;
    }

    @NonNull
    public static String dimensionsExcludeStartLog() {
        return "InApp_7.1.2_ViewEngine getStyleDimensionsToExclude() : will set dimensions";
    }

    @NonNull
    public static String dimensionsExcludeLog(@NonNull Dimensions dim) {
        return "InApp_7.1.2_ViewEngine getStyleDimensionsToExclude() : toExclude: " + dim;
    }

    @NonNull
    public static String dimensionsExcludeDoneLog() {
        return "InApp_7.1.2_ViewEngine getStyleDimensionsToExclude() : completed";
    }

    @NonNull
    public static String buttonWidgetLog(@NonNull WidgetPayload widgetPayload) {
        return "InApp_7.1.2_ViewEngine createButton() : Will create button widget " + widgetPayload;
    }

    @NonNull
    public static String buttonStyleLog(@NonNull ButtonStyle buttonStyle) {
        return "InApp_7.1.2_ViewEngine createButton() : Style: " + buttonStyle;
    }

    @NonNull
    public static String buttonDimensionsLog(@NonNull Dimensions payloadDims) {
        return "InApp_7.1.2_ViewEngine createButton() : Campaign Dimension: " + payloadDims;
    }

    @NonNull
    public static String buttonPaddingLog(@NonNull Padding padding) {
        return "InApp_7.1.2_ViewEngine createButton() : Padding: " + padding;
    }

    @NonNull
    public static String buttonCalculatedLog(@NonNull Dimensions tempDim) {
        return "InApp_7.1.2_ViewEngine createButton() : Calculated Dimensions: " + tempDim;
    }

    @NonNull
    public static String buttonMinHeightLog(int minHeight) {
        return "InApp_7.1.2_ViewEngine createButton() : Minimum height for widget: " + minHeight;
    }

    @NonNull
    public static String buttonFinalDimensionsLog(@NonNull Dimensions payloadDims) {
        return "InApp_7.1.2_ViewEngine createButton() : Final Dimensions: " + payloadDims;
    }

    /**
     * Asks the view for its preferred size with no limit from a parent, since
     * MeasureSpec.UNSPECIFIED used as a whole spec means size 0 in unspecified mode. The result
     * covers content and padding, before any layout pass.
     */
    @NonNull
    public final Dimensions measureView(@NonNull View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new Dimensions(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * With null actions no listener is set. With a list, even an empty one, each click runs
     * executeActions on the whole list in order.
     */
    public final void setClickActions(View view, List<ClickAction> actions) {
        if (actions == null) {
            sdkInstance.logger.debug(() -> addActionNoTypeLog());
            return;
        }
        sdkInstance.logger.debug(() -> addActionLog(actions));
        view.setOnClickListener(v -> executeActions(actions, v));
    }

    @NonNull
    public static String addActionNoTypeLog() {
        return "InApp_7.1.2_ViewEngine addAction() : View does not have any actionType.";
    }

    @NonNull
    public static String addActionLog(List actions) {
        return "InApp_7.1.2_ViewEngine addAction() : Will try to execute actionType: " + actions;
    }

    /**
     * Creates a new ActionHandler for each click and runs the actions in list order against
     * rootView, not the clicked view. An exception from one action stops the remaining ones.
     */
    private void executeActions(List<ClickAction> actions, View v) {
        ActionHandler actionHandler = new ActionHandler(activity, sdkInstance);
        for (ClickAction action : actions) {
            sdkInstance.logger.debug(() -> clickActionLog(action));
            actionHandler.l(rootView, action, campaign);
        }
    }

    @NonNull
    public static String clickActionLog(@NonNull ClickAction action) {
        return "InApp_7.1.2_ViewEngine onClick() : Will execute actionType: " + action;
    }

    /**
     * Loads the image through fileManager.l and throws ImageNotFoundException when it is null. It
     * keeps imageDimensions' width and rewrites its height so the bitmap's aspect ratio is kept.
     * The caller's Dimensions object changes in place, and createImageView reads the result back
     * from the ImageView's layout params.
     */
    public final void loadBitmapInto(ImageView imageView, WidgetPayload widgetPayload, Dimensions imageDimensions) throws ImageNotFoundException {
        sdkInstance.logger.debug(() -> bitmapLoadStartLog());
        Bitmap bitmap = fileManager.l(context, widgetPayload.content.value, campaign.getCampaignId());
        if (bitmap == null) throw new ImageNotFoundException("Image Download failure");
        Dimensions bitmapDims = new Dimensions(bitmap.getWidth(), bitmap.getHeight());
        sdkInstance.logger.debug(() -> bitmapDimensionsLog(bitmapDims));
        // Integer math with the multiplication first: a 400×300 bitmap at width 900 gives
        // 300×900/400 = 675.
        imageDimensions.height = bitmapDims.height * imageDimensions.width / bitmapDims.width;
        sdkInstance.logger.debug(() -> bitmapFinalDimensionsLog(imageDimensions));
        imageView.setLayoutParams(new LinearLayout.LayoutParams(imageDimensions.width, imageDimensions.height));
        bitmap = ViewEngineUtilsKt.j(bitmap, imageDimensions);
        imageView.setImageBitmap(bitmap);
        sdkInstance.logger.debug(() -> bitmapLoadDoneLog());
    }

    @NonNull
    public static String bitmapLoadStartLog() {
        return "InApp_7.1.2_ViewEngine loadBitmap() : will load bitmap in ImageView.";
    }

    @NonNull
    public static String bitmapDimensionsLog(@NonNull Dimensions bitmapDims) {
        return "InApp_7.1.2_ViewEngine loadBitmap() : Image dimensions: " + bitmapDims;
    }

    @NonNull
    public static String bitmapFinalDimensionsLog(@NonNull Dimensions imageDimensions) {
        return "InApp_7.1.2_ViewEngine loadBitmap() : Final dimensions: " + imageDimensions;
    }

    public static String bitmapLoadDoneLog() {
        return "InApp_7.1.2_ViewEngine loadBitmap() : completed";
    }

    /**
     * Builds an image or GIF widget inside a wrapper ViewGroup that carries margins and the
     * optional border. The size starts from k for the primary style when a GIF is in a campaign
     * with a display size, otherwise from k for the media payload. FULLSCREEN replaces both with
     * nudgesHelper.C, and the loader then recomputes the height from the aspect ratio.
     */
    @SuppressLint("CheckResult")
    public final View createImageView(@NonNull final WidgetPayload widgetPayload, @NonNull Orientation orientation, @NonNull RelativeLayout inAppView, @NonNull Dimensions containerDimension) throws ImageNotFoundException {
        sdkInstance.logger.debug(() -> imageWidgetLog(widgetPayload));
        boolean isGif = CoreUtils.N(widgetPayload.content.value);

        // Glide is required even for still images here, since the check runs before the GIF test
        // is used.
        if (!GlideSupport.isAvailable()) {
            sdkInstance.logger.warn(2, () -> imageGifMissingLog());
            throw new UnsupportedOperationException("Library support not found: Image and gif require Glide library.");
        }
        ImageView imageView = new ImageView(context);
        MediaPayload imageData = (MediaPayload) widgetPayload.content.payload;
        PrimaryStyle primaryContainerStyle = getPrimaryContainer();
        boolean fullscreenImage = isGif && primaryContainerStyle.displaySize != null;
        Dimensions imageDimensions = fullscreenImage ? ViewEngineUtilsKt.k(deviceDimensions, primaryContainerStyle) : ViewEngineUtilsKt.k(deviceDimensions, imageData);
        sdkInstance.logger.debug(() -> imageDimensionsLog(imageDimensions));
        // Applies to GIFs and still images alike, replacing both width and height from k.
        if (primaryContainerStyle.displaySize == DisplaySize.FULLSCREEN) {
            //fullscreen content needs to take dimensions of the phone
            Dimensions deviceDimension = nudgesHelper.C(primaryContainerStyle);
            sdkInstance.logger.debug(() -> fullscreenDimensionsLog(deviceDimension));
            imageDimensions.width = deviceDimension.width;
            imageDimensions.height = deviceDimension.height;
        }

        if (isGif) {
            loadGifIntoView(imageView, fullscreenImage, widgetPayload, imageData, imageDimensions);
        } else {
            loadBitmapInto(imageView, widgetPayload, imageDimensions);
        }

        ViewGroup currentView;
        LinearLayout.LayoutParams params;
        if (fullscreenImage) {
            // For a fullscreen GIF the wrapper is whatever nudgesHelper.v returns; a weight of 0.9
            // gives it a share of leftover space along a parent LinearLayout's orientation.
            currentView = nudgesHelper.v(inAppView, imageView, imageData, primaryContainerStyle.displaySize);

            params = new LinearLayout.LayoutParams(imageDimensions.width, imageDimensions.height);
            params.weight = 0.9f;
        } else {
            currentView = new LinearLayout(context);
            // Copies the size the loader put on the ImageView, so the loader must run before this
            // line.
            params = new LinearLayout.LayoutParams(imageView.getLayoutParams().width, imageView.getLayoutParams().height);
            currentView.addView(imageView);
            sdkInstance.logger.debug(() -> imageCreatedLog(widgetPayload));
        }

        Padding padding = ViewEngineUtilsKt.r(sdkInstance, deviceDimensions, imageData.margin);
        params.setMargins(padding.left, padding.top, padding.right, padding.bottom);
        params.leftMargin = padding.left;
        params.rightMargin = padding.right;
        params.topMargin = padding.top;
        params.bottomMargin = padding.bottom;

        ViewEngineUtilsKt.q(params, orientation);
        currentView.setLayoutParams(params);

        // Padding equals the border width in px, 2 dp at density 3 giving 6 px, so the image sits
        // inside the border and not under it.
        int padding1 = 0;
        if (imageData.border != null) padding1 = dpToPx(imageData.border.width);

        if (imageData.border != null) {
            GradientDrawable shape = ViewEngineUtilsKt.f(imageData.border, density);
            ViewEngineUtilsKt.c(currentView, shape, campaign.getDisplayType());
        }
        currentView.setPadding(padding1, padding1, padding1, padding1);
        sdkInstance.logger.debug(() -> imageCreatedNoPeriodLog(widgetPayload));
        return currentView;
    }

    /**
     * Requires the GIF file from fileManager.j to exist, sizes the ImageView from the payload's
     * aspect ratio, and posts the Glide load so it runs after this method returns. Fullscreen uses
     * centered FrameLayout params for the view that nudgesHelper.v receives; otherwise
     * LinearLayout params match the LinearLayout wrapper in createImageView.
     */
    public final void loadGifIntoView(ImageView imageView, boolean fullscreenImage, WidgetPayload widgetPayload, MediaPayload imageData, Dimensions imageDimensions) throws ImageNotFoundException {
        sdkInstance.logger.debug(() -> gifLoadStartLog());
        File gifFile = fileManager.j(widgetPayload.content.value, campaign.getCampaignId());
        if (gifFile == null || !gifFile.exists()) throw new ImageNotFoundException("Gif Download failure");
        sdkInstance.logger.debug(() -> gifRealDimensionsLog(imageData));

        // The payload's own width and height set the ratio: payload 300×200 at width 900 gives
        // 200×900/300 = 600.
        imageDimensions.height = (int) (imageData.height * imageDimensions.width / imageData.width);

        sdkInstance.logger.debug(() -> gifFinalDimensionsLog(imageDimensions));
        // Set the scale type of the ImageView
        //Set height and width of the view
        if (fullscreenImage) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageDimensions.width, imageDimensions.height);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageDimensions.width, imageDimensions.height));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // Posted through GlobalResources.INSTANCE.b(). Glide failures are caught and logged in
        // loadGifInto, so they never reach createInApp's failure tracking.
        GlobalResources.INSTANCE.b().post(() -> loadGifInto(gifFile, imageView));
        sdkInstance.logger.debug(() -> gifLoadDoneLog());
    }

    @NonNull
    public static String gifLoadStartLog() {
        return "InApp_7.1.2_ViewEngine loadGif() : will load gif in ImageView.";
    }

    @NonNull
    public static String gifRealDimensionsLog(@NonNull MediaPayload imageData) {
        return "InApp_7.1.2_ViewEngine loadGif() : Real dimensions: " + new Dimensions((int) imageData.width, (int) imageData.height);
    }

    @NonNull
    public static String gifFinalDimensionsLog(@NonNull Dimensions imageDimensions) {
        return "InApp_7.1.2_ViewEngine loadGif() : Final Dimensions: " + imageDimensions;
    }

    /**
     * Runs the Glide GIF load into the view. Any Throwable is logged, and the view is left without
     * the GIF.
     */
    private void loadGifInto(File gifFile, ImageView imageView) {
        try {
            Glide.with(context).asGif().load(gifFile).into(imageView);
        } catch (Throwable t) {
            sdkInstance.logger.error(1, t, () -> styleContainerStartLog());
        }
    }

    @NonNull
    public static String styleContainerStartLog() {
        return "InApp_7.1.2_ViewEngine styleContainer() : ";
    }

    public static String gifLoadDoneLog() {
        return "InApp_7.1.2_ViewEngine loadGif() : completed";
    }

    @NonNull
    public static String imageWidgetLog(@NonNull WidgetPayload widgetPayload) {
        return "InApp_7.1.2_ViewEngine createImageView() : Will create this widget: " + widgetPayload;
    }

    @NonNull
    public static String imageGifMissingLog() {
        return "InApp_7.1.2_ViewEngine createImageView() : Image is of gif type, gif dependency not present";
    }

    @NonNull
    public static String imageDimensionsLog(@NonNull Dimensions imageDimensions) {
        return "InApp_7.1.2_ViewEngine createImageView() : Campaign Dimension: " + imageDimensions;
    }

    @NonNull
    public static String fullscreenDimensionsLog(@NonNull Dimensions deviceDimension) {
        return "InApp_7.1.2_ViewEngine createImageView(): fullscreen Dimensions: " + deviceDimension;
    }

    public static String imageCreatedLog(@NonNull WidgetPayload widgetPayload) {
        return "InApp_7.1.2_ViewEngine createImageView() : widget: " + widgetPayload + " creation completed.";
    }

    @NonNull
    public static String imageCreatedNoPeriodLog(@NonNull WidgetPayload widgetPayload) {
        return "InApp_7.1.2_ViewEngine createImageView() : widget: " + widgetPayload + " creation completed";
    }

    /**
     * The bar itself comes from widgetFactory.b; this method only adds a listener that passes each
     * rating change to onCustomRatingChanged.
     */
    @NonNull
    public final MoECustomRatingBar createCustomRatingBar(@NonNull WidgetPayload widgetPayload, @NonNull Orientation orientation, @NonNull Dimensions containerDimension) {
        sdkInstance.logger.debug(() -> customRatingLog(widgetPayload));

        MoECustomRatingBar ratingBar = widgetFactory.b(widgetPayload, orientation, containerDimension);

        RatingStyle payload = (RatingStyle) widgetPayload.content.payload;

        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> onCustomRatingChanged(widgetPayload, payload, bar, rating, fromUser));

        sdkInstance.logger.debug(() -> customRatingCreatedLog());
        return ratingBar;
    }

    @NonNull
    public static String customRatingLog(@NonNull WidgetPayload widgetPayload) {
        return "InApp_7.1.2_ViewEngine createCustomRatingBar() : Will create rating widget: " + widgetPayload;
    }

    /**
     * Runs on every change, whether from the user or not, since fromUser is not read. It takes the
     * rating action that d finds in the widget's actions and looks up the icon for the rating
     * truncated to an int (3.5 maps to 3). It passes the action identifier and icon to b, then
     * runs the action. A missing action or icon ends with a log line, and any Throwable is caught.
     */
    private void onCustomRatingChanged(@NonNull WidgetPayload widgetPayload, RatingStyle payload, RatingBar bar, float rating, boolean fromUser) {
        try {
            sdkInstance.logger.debug(() -> customRatingChangedLog(rating));
            RatingAction ratingAction = ViewEngineUtilsKt.d(widgetPayload.actions);
            if (ratingAction == null) {
                sdkInstance.logger.debug(() -> ratingActionNullLog());
                return;
            }
            RatingIcon iconData = (RatingIcon) payload.getIcons().get((int) rating);
            if (iconData == null) {
                sdkInstance.logger.warn(1, () -> ratingIconMissingLog(rating));
                return;
            }
            ViewEngineUtilsKt.b(ratingAction.getIdentifier(), iconData.getIcon());
            new ActionHandler(activity, sdkInstance).l(rootView, ratingAction, campaign);
        } catch (Throwable t) {
            sdkInstance.logger.error(1, t, () -> customRatingErrorLog());
        }
    }

    public static String customRatingChangedLog(float rating) {
        return "InApp_7.1.2_ViewEngine createCustomRatingBar() : onRatingChanged() : rating: " + rating;
    }

    public static String ratingActionNullLog() {
        return "InApp_7.1.2_ViewEngine createCustomRatingBar() onRatingChanged() : ratingChangeAction is null.";
    }

    public static String ratingIconMissingLog(float rating) {
        return "InApp_7.1.2_ViewEngine createCustomRatingBar() : Couldn't find rating icon for rating " + rating;
    }

    @NonNull
    public static String customRatingErrorLog() {
        return "InApp_7.1.2_ViewEngine createCustomRatingBar() : ";
    }

    @NonNull
    public static String customRatingCreatedLog() {
        return "InApp_7.1.2_ViewEngine createCustomRatingBar() : MoECustomRatingBar created successfully.";
    }

    /**
     * Converts each side through s, horizontal sides against device width and vertical sides
     * against device height. A zero side stays 0 without calling s. The arguments go in left,
     * right, top, bottom order.
     */
    public final Padding convertPadding(@NonNull RawPadding padding) {
        Padding convertedPadding = new Padding(padding.left != 0 ? ViewEngineUtilsKt.s(padding.left, deviceDimensions.width) : 0,
                padding.right != 0 ? ViewEngineUtilsKt.s(padding.right, deviceDimensions.width) : 0,
                padding.top != 0 ? ViewEngineUtilsKt.s(padding.top, deviceDimensions.height) : 0,
                padding.bottom != 0 ? ViewEngineUtilsKt.s(padding.bottom, deviceDimensions.height) : 0);
        sdkInstance.logger.debug(() -> transformPaddingLog(convertedPadding));
        return convertedPadding;
    }

    @NonNull
    public static String transformPaddingLog(@NonNull Padding convertedPadding) {
        return "InApp_7.1.2_ViewEngine transformPadding() : Padding: " + convertedPadding;
    }

    /**
     * dp times the display density, truncated to int: 48 dp at density 2.75 gives 132 px, and 10.5
     * dp at 1.5 gives 15.
     */
    public final int dpToPx(double dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, activity.getResources().getDisplayMetrics());
    }

    /**
     * Sets margins, size and padding on the primary container. POP_UP and FULL_SCREEN campaigns
     * push the top margin down by the status bar height, so 30 plus 72 gives 102 px. NON_INTRUSIVE
     * campaigns hand layout to nudgesHelper.Q; all others use the computed width and fill the
     * parent's height. Padding is applied in every case.
     */
    public final void setPrimaryContainerDimensions(ContainerPayload containerPayload, Dimensions dimensions, RelativeLayout view) throws CouldNotCreateViewException {
        sdkInstance.logger.debug(() -> primaryDimensionsStartLog());

        PrimaryStyle primaryStyle = (PrimaryStyle) containerPayload.style;
        Padding margin = ViewEngineUtilsKt.r(sdkInstance, deviceDimensions, containerPayload.style.margin);

        if (campaign.getDisplayType().equals("POP_UP") || campaign.getDisplayType().equals("FULL_SCREEN"))
            margin = new Padding(margin.left, margin.right, margin.top + statusBarHeight, margin.bottom);
        if (campaign.getDisplayType().equals("NON_INTRUSIVE")) {
            nudgesHelper.Q(view, primaryStyle, dimensions);
        } else {
            int height = RelativeLayout.LayoutParams.MATCH_PARENT;
            ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(dimensions.width, height);
            params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
            view.setLayoutParams(params);
        }
        Padding padding = convertPadding(containerPayload.style.padding);
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        sdkInstance.logger.debug(() -> primaryDimensionsDoneLog());
    }

    @NonNull
    public static String primaryDimensionsStartLog() {
        return "InApp_7.1.2_ViewEngine setPrimaryContainerDimensions() : will set dimensions";
    }

    public static String primaryDimensionsDoneLog() {
        return "InApp_7.1.2_ViewEngine setPrimaryContainerDimensions() : completed";
    }

    /**
     * Returns the primary payload's style as a PrimaryStyle, throwing IllegalStateException when
     * the campaign has no primary container payload. Callers read its displaySize to choose
     * fullscreen layouts.
     */
    public final PrimaryStyle getPrimaryContainer() throws IllegalStateException {
        if (campaign.getPrimaryContainerPayload() == null)
            throw new IllegalStateException("no primary container found");
        return (PrimaryStyle)campaign.getPrimaryContainerPayload().style;
    }

    /**
     * The same per-side conversion as convertPadding, written directly into the layout params; a
     * zero side stays 0.
     */
    public final void applyMargins(RelativeLayout.LayoutParams params, InAppStyle containerStyle) {
        RawMargin margin = containerStyle.margin;

        params.leftMargin = (margin.left != 0 ? ViewEngineUtilsKt.s(margin.left, deviceDimensions.width) : 0);
        params.rightMargin = (margin.right != 0 ? ViewEngineUtilsKt.s(margin.right, deviceDimensions.width) : 0);
        params.topMargin = (margin.top != 0 ? ViewEngineUtilsKt.s(margin.top, deviceDimensions.height) : 0);
        params.bottomMargin = (margin.bottom != 0 ? ViewEngineUtilsKt.s(margin.bottom, deviceDimensions.height) : 0);
    }

    /**
     * NON_INTRUSIVE campaigns get no back handling. Other campaigns make the view focusable, also
     * in touch mode, and request focus, because key events go to the focused view; without focus
     * the listener would never see the back key.
     */
    public final void attachKeyListener(@NonNull View viewToAttach) {
        sdkInstance.logger.debug(() -> backPressSetLog());
        if (campaign.getDisplayType().equals("NON_INTRUSIVE"))
            return;
        viewToAttach.setFocusable(true);
        viewToAttach.setFocusableInTouchMode(true);
        viewToAttach.requestFocus();

        viewToAttach.setOnKeyListener((view, keyCode, event) -> handleKeyEvent(view, keyCode, event));
    }

    public static String keyLog() {
        return "InApp_7.1.2_ViewEngine onKey() : ";
    }

    /**
     * Consumes only the down event of the back key. It plays the close animation if one is set (-1
     * means none), removes the view from its parent, calls l with the campaign and returns true.
     * Any other key or action returns false, so the event carries on. Any Throwable, such as a
     * view with no parent, is logged and the key is not consumed.
     */
    private boolean handleKeyEvent(View view, int keyCode, KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                sdkInstance.logger.debug(() -> backPressLog());
                AnimationStyle animationStyle = ((PrimaryStyle)campaign.getPrimaryContainerPayload().style).animation;
                if (animationStyle!=null) {
                    int animation = animationStyle.closeAnimation;
                    if (animation != -1) {
                        Animation view_fade_in = AnimationUtils.loadAnimation(context, animation);
                        view_fade_in.setFillAfter(true);
                        view.setAnimation(view_fade_in);
                    }
                }
                ((ViewGroup) view.getParent()).removeView(view);
                // Runs after removal, so it sees the view already detached from the screen.
                ViewEngineUtilsKt.l(sdkInstance, campaign);
                return true;
            }
        } catch (Throwable t) {
            sdkInstance.logger.error(1, t, () -> keyLog());
        }
        return false;
    }

    public static String backPressLog() {
        return "InApp_7.1.2_ViewEngine handleBackPress() : on back button pressed";
    }

    @NonNull
    public static String backPressSetLog() {
        return "InApp_7.1.2_ViewEngine handleBackPress() : will set back press handling.";
    }

    /**
     * Linear search that returns the first item of the given type in list order, or null when none
     * matches, including for an empty list.
     */
    @Nullable
    public final ViewItem findWidgetByType(List<ViewItem> items, WidgetType widgetType) {
        for(ViewItem item : items) {
            if (item.type == widgetType) {
                return item;
            }
        }
        return null;
    }

    /**
     * Places the close button with RelativeLayout rules; a null position throws
     * CouldNotCreateViewException. In POP_UP campaigns it aligns to the top and one side of the
     * wrapper, shifted outward by the converted side margin less 21 dp (half the 42 dp button) and
     * lifted by 21 dp. Other display types align it to the parent's left or right edge. At density
     * 2 with a margin converting to 40 px, the side margin grows by 40 - 42 = -2.
     */
    public final void positionCloseButton(@NonNull View closeButtonView, @NonNull CloseButtonStyle style) throws CouldNotCreateViewException {
        if (style.position == null)
            throw new CouldNotCreateViewException("Cannot create in-app position of close button is missing Campaign-id:" + campaign.getCampaignId());

        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) closeButtonView.getLayoutParams());

        switch (style.position) {
            case LEFT:
                if (campaign.getDisplayType().equals("POP_UP")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, containerView.getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, containerView.getId());
                    layoutParams.leftMargin = (int) (layoutParams.leftMargin + (ViewEngineUtilsKt.s(style.margin.left, deviceDimensions.width) - 21 * density));
                    break;
                }

                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;

            case RIGHT:
                if (campaign.getDisplayType().equals("POP_UP")) {
                    layoutParams.rightMargin = (int) (layoutParams.rightMargin + (ViewEngineUtilsKt.s(style.margin.right, deviceDimensions.width) - 21 * density));
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, containerView.getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, containerView.getId());
                    break;
                }
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
        // Applies to both sides in POP_UP campaigns, after the side-specific rules above.
        if (campaign.getDisplayType().equals("POP_UP"))
            layoutParams.topMargin -= (int) (21 * density);

        closeButtonView.setLayoutParams(layoutParams);
    }

    /**
     * Centers the view both vertically and horizontally in its RelativeLayout parent. The view
     * must already hold RelativeLayout.LayoutParams, or the cast fails.
     */
    public final void centerView(@NonNull View view, TemplateAlignment alignment) {
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) view.getLayoutParams());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(layoutParams);
    }
}
