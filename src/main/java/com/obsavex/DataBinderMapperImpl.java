/*
 * Creates the data-binding object for an inflated layout. The layout's R.layout id goes through a
 * static SparseIntArray to a local number from 1 to 73. The root view's tag is then checked, and
 * the number's range picks one of two switch methods that construct the binding class for that
 * layout. getLayoutId works the other way: it turns a "layout/NAME_0" tag back into an R.layout id
 * by reflection and keeps it only if the table holds that id. The only shared state is the lookup
 * table, filled once in a static block. The number constants, the table entries and the switch
 * cases must agree for a layout to bind.
 */
package com.obsavex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityAboutObsavexBinding;
import unnamed.ActivityAuthenticationBinding;
import unnamed.ActivityAutoConnectBinding;
import unnamed.ActivityBlogBinding;
import unnamed.ActivityForceUpdateBinding;
import unnamed.ActivityGdprTermsBinding;
import unnamed.ActivityHelpBinding;
import unnamed.ActivityLanguageBinding;
import unnamed.ActivityLocationBinding2;
import unnamed.ActivityLoginBinding;
import unnamed.ActivityMainBinding;
import unnamed.ActivityObsavexIntroBinding;
import unnamed.ActivityPopularChannelsBinding;
import unnamed.ActivityPricingBinding;
import unnamed.ActivityProfileBinding;
import unnamed.ActivityPromotionBinding;
import unnamed.ActivityPromotionSliderBinding;
import unnamed.ActivityPromotionalBinding;
import unnamed.ActivityPurposeDetailsBinding;
import unnamed.ActivityQrcodescannerBinding;
import unnamed.ActivityReferFriendBinding;
import unnamed.ActivitySplitTunnelingBinding;
import unnamed.ActivitySupportTicketBinding;
import unnamed.ActivityWebViewBinding;
import unnamed.ActivityWhatsNewBinding;
import unnamed.CitiesItemBinding;
import unnamed.ContentMainBinding;
import com.obsavex.databinding.DialogBuyNoticeBinding;
import unnamed.FeedbackBinding;
import unnamed.FooterPricingBinding;
import unnamed.FooterPromotionListBinding;
import unnamed.FragmentBlogBinding;
import unnamed.FragmentCountriesLocationBinding;
import unnamed.FragmentHelpBinding;
import unnamed.FragmentHelpBrowserBinding;
import unnamed.FragmentLocationCitiesBinding;
import unnamed.FragmentObsavexIntroBinding;
import unnamed.FragmentPurposesBinding;
import unnamed.FragmentQuickConnectBinding;
import unnamed.HeaderPricingBinding;
import unnamed.HeaderPromotionListBinding;
import unnamed.ItemBlogBinding;
import unnamed.ItemCountriesBinding;
import unnamed.ItemLanguageBinding;
import unnamed.ItemPackageBindingImpl;
import unnamed.ItemPopularChannelsBinding;
import unnamed.ItemPurposesBinding;
import unnamed.MultiPortBinding;
import unnamed.ProtocolDetailBinding;
import unnamed.SingleTextBinding;
import com.obsavex.databinding.LayoutRadioOptionsDialogBinding;
import unnamed.ProtocolItemBinding;
import unnamed.ResetPasswordBinding;
import unnamed.NavDrawerItemBinding;
import unnamed.SignUpBinding;
import unnamed.SplashBinding;
import unnamed.VpnPermissionBinding;

/**
 * Instances have no fields of their own, so any number of them behave the same; everything they
 * consult is the static table and the constants below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run 1 to 73 with no gaps. They must stay above 0, because
   * SparseIntArray.get returns 0 for an absent key and the two getDataBinder methods read 0 as "not one of ours".
   * The value also decides which factory method handles a layout (see getDataBinder), so renumbering means
   * moving switch cases between the two group methods.
   */
  private static final int LAYOUT_ACTIVITYABOUTIVACY = 1;

  /**
   * Like every constant here, this value is used both as a table value and as a switch case label,
   * so the two must always come from the same constant rather than a literal.
   */
  private static final int LAYOUT_ACTIVITYAUTHENTICATION = 2;

  private static final int LAYOUT_ACTIVITYAUTOCONNECT = 3;

  private static final int LAYOUT_ACTIVITYBLOG = 4;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 5;

  private static final int LAYOUT_ACTIVITYFORCEUPDATE = 6;

  private static final int LAYOUT_ACTIVITYFTTPPRICING = 7;

  private static final int LAYOUT_ACTIVITYGDPRTERMS = 8;

  private static final int LAYOUT_ACTIVITYHELP = 9;

  private static final int LAYOUT_ACTIVITYIVACYINTRO = 10;

  private static final int LAYOUT_ACTIVITYLANGUAGE = 11;

  private static final int LAYOUT_ACTIVITYLOCATION = 12;

  private static final int LAYOUT_ACTIVITYLOGIN = 13;

  private static final int LAYOUT_ACTIVITYMAIN = 14;

  private static final int LAYOUT_ACTIVITYMULTIPORT = 15;

  private static final int LAYOUT_ACTIVITYNEWPASSWORD = 16;

  private static final int LAYOUT_ACTIVITYPRICING = 17;

  private static final int LAYOUT_ACTIVITYPROFILE = 18;

  private static final int LAYOUT_ACTIVITYPROMOTION = 19;

  private static final int LAYOUT_ACTIVITYPROMOTIONSLIDER = 20;

  private static final int LAYOUT_ACTIVITYPROMOTIONAL = 21;

  private static final int LAYOUT_ACTIVITYPROTOCOLS = 22;

  private static final int LAYOUT_ACTIVITYPURPOSEDETAILS = 23;

  private static final int LAYOUT_ACTIVITYQRCODESCANNER = 24;

  private static final int LAYOUT_ACTIVITYREFERFRIEND = 25;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 26;

  private static final int LAYOUT_ACTIVITYSIGNUP = 27;

  private static final int LAYOUT_ACTIVITYSPLASH = 28;

  private static final int LAYOUT_ACTIVITYSPLITTUNNELING = 29;

  private static final int LAYOUT_ACTIVITYSUPPORTTICKET = 30;

  private static final int LAYOUT_ACTIVITYVPNPERMISSION = 31;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 32;

  private static final int LAYOUT_ACTIVITYWHATSNEW = 33;

  private static final int LAYOUT_CONTENTMAIN = 34;

  private static final int LAYOUT_DAILOGPOPULARCHANNELS = 35;

  private static final int LAYOUT_DIALOGBUYNOTICE = 36;

  private static final int LAYOUT_DIALOGCONNECTFREE = 37;

  private static final int LAYOUT_DIALOGEMAILINPUT = 38;

  private static final int LAYOUT_DIALOGRATING = 39;

  private static final int LAYOUT_DIALOGSTARTPAGE = 40;

  private static final int LAYOUT_FOOTHELPLIST = 41;

  private static final int LAYOUT_FOOTERPRICINGLIST = 42;

  private static final int LAYOUT_FOOTERPROMOTIONLIST = 43;

  /**
   * Number 44 is still in group 0, since (44 - 1) / 50 = 0, so its case lives in
   * createFirstGroupBinding.
   */
  private static final int LAYOUT_FRAGMENTBLOG = 44;

  /**
   * Would be bound by ConnectionReportBindingImpl, not a class named after the layout; no screen
   * shows this layout and that binding isn't built, so it has no entry.
   */
  private static final int LAYOUT_FRAGMENTCONNECTIONREPORT = 45;

  private static final int LAYOUT_FRAGMENTCOUNTRIESLOCATION = 46;

  private static final int LAYOUT_FRAGMENTHELP = 47;

  private static final int LAYOUT_FRAGMENTHELPBROWSER = 48;

  private static final int LAYOUT_FRAGMENTIVACYINTRO = 49;

  /**
   * The highest number in group 0: (50 - 1) / 50 = 0, so it is the last case
   * createFirstGroupBinding needs.
   */
  private static final int LAYOUT_FRAGMENTLOCATIONCITIES = 50;

  /**
   * The lowest number in group 1: (51 - 1) / 50 = 1, which is why its case opens
   * createSecondGroupBinding instead of closing the first switch.
   */
  private static final int LAYOUT_FRAGMENTPURPOSES = 51;

  private static final int LAYOUT_FRAGMENTQUICKCONNECT = 52;

  private static final int LAYOUT_HEADERPRICINGLIST = 53;

  private static final int LAYOUT_HEADERPROMOTIONLIST = 54;

  private static final int LAYOUT_HEADERPROMOTIONALPLANS = 55;

  private static final int LAYOUT_IOSSLIDER = 56;

  private static final int LAYOUT_ITEMBLOG = 57;

  private static final int LAYOUT_ITEMCITIES = 58;

  private static final int LAYOUT_ITEMCOUNTRIES = 59;

  private static final int LAYOUT_ITEMHELP = 60;

  private static final int LAYOUT_ITEMLANGUAGE = 61;

  private static final int LAYOUT_ITEMPACKAGE = 62;

  private static final int LAYOUT_ITEMPOPULARCHANNELS = 63;

  private static final int LAYOUT_ITEMPROMOTION = 64;

  private static final int LAYOUT_ITEMPROTOCOLS = 65;

  private static final int LAYOUT_ITEMPURPOSEDETAILS = 66;

  private static final int LAYOUT_ITEMPURPOSES = 67;

  private static final int LAYOUT_ITEMSPLITTUNNELING = 68;

  private static final int LAYOUT_LAYOUTRADIOOPTIONSDIALOG = 69;

  private static final int LAYOUT_NAVDRAWERITEM = 70;

  private static final int LAYOUT_PAGERPROMOTIONITEM = 71;

  private static final int LAYOUT_TIMERPROMOTIONALPLANS = 72;

  /**
   * The largest number, though it is declared last rather than in alphabetical order. (73 - 1) /
   * 50 = 72 / 50 = 1 in integer division, so it belongs to group 1, and its case sits at the end
   * of createSecondGroupBinding.
   */
  private static final int LAYOUT_ACTIVITYPOPULARCHANNELS = 73;

  /**
   * Maps R.layout ids to the local numbers above, for the layouts in the build that are bound
   * (57 of the 73 numbers). Any layout missing from this table gets null from the two getDataBinder methods, even if a
   * binding class exists for it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(57);

  static {
    // Keys are R.layout resource ids and values are local numbers. A second put for the same key
    // would replace the first value, so each layout must appear exactly once for its case to be
    // reachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_obsavex, LAYOUT_ACTIVITYABOUTIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_authentication, LAYOUT_ACTIVITYAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auto_connect, LAYOUT_ACTIVITYAUTOCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_blog, LAYOUT_ACTIVITYBLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_force_update, LAYOUT_ACTIVITYFORCEUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gdpr_terms, LAYOUT_ACTIVITYGDPRTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    // The constant's name doesn't follow the layout's name. Only its value, 10, ties this entry to
    // the case that builds ActivityObsavexIntroBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_obsavex_intro, LAYOUT_ACTIVITYIVACYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_language, LAYOUT_ACTIVITYLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_location, LAYOUT_ACTIVITYLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_multi_port, LAYOUT_ACTIVITYMULTIPORT);
    // Put out of numeric order, which is harmless: SparseIntArray keeps its keys sorted itself, so
    // lookups don't depend on the order of these calls.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_popular_channels, LAYOUT_ACTIVITYPOPULARCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pricing, LAYOUT_ACTIVITYPRICING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_promotion, LAYOUT_ACTIVITYPROMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_promotion_slider, LAYOUT_ACTIVITYPROMOTIONSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_promotional, LAYOUT_ACTIVITYPROMOTIONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_protocols, LAYOUT_ACTIVITYPROTOCOLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_purpose_details, LAYOUT_ACTIVITYPURPOSEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qrcodescanner, LAYOUT_ACTIVITYQRCODESCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_refer_friend, LAYOUT_ACTIVITYREFERFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_up, LAYOUT_ACTIVITYSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_split_tunneling, LAYOUT_ACTIVITYSPLITTUNNELING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_support_ticket, LAYOUT_ACTIVITYSUPPORTTICKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vpn_permission, LAYOUT_ACTIVITYVPNPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_whats_new, LAYOUT_ACTIVITYWHATSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_main, LAYOUT_CONTENTMAIN);
    // The binding built for this layout comes from the com.obsavex.databinding package, unlike
    // most classes used here; the table only cares about the number, 36.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_buy_notice, LAYOUT_DIALOGBUYNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer_pricing_list, LAYOUT_FOOTERPRICINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer_promotion_list, LAYOUT_FOOTERPROMOTIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_blog, LAYOUT_FRAGMENTBLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_countries_location, LAYOUT_FRAGMENTCOUNTRIESLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_help, LAYOUT_FRAGMENTHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_help_browser, LAYOUT_FRAGMENTHELPBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_obsavex_intro, LAYOUT_FRAGMENTIVACYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_location_cities, LAYOUT_FRAGMENTLOCATIONCITIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_purposes, LAYOUT_FRAGMENTPURPOSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quick_connect, LAYOUT_FRAGMENTQUICKCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_pricing_list, LAYOUT_HEADERPRICINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_promotion_list, LAYOUT_HEADERPROMOTIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_blog, LAYOUT_ITEMBLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cities, LAYOUT_ITEMCITIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_countries, LAYOUT_ITEMCOUNTRIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_help, LAYOUT_ITEMHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_language, LAYOUT_ITEMLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_package, LAYOUT_ITEMPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_popular_channels, LAYOUT_ITEMPOPULARCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_protocols, LAYOUT_ITEMPROTOCOLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_purposes, LAYOUT_ITEMPURPOSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_radio_options_dialog, LAYOUT_LAYOUTRADIOOPTIONSDIALOG);
    // This is the 57th put, matching the capacity passed to the SparseIntArray constructor, so
    // filling the table never has to grow its arrays.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_drawer_item, LAYOUT_NAVDRAWERITEM);
  }

  /**
   * The returned mappers are consulted by the data binding framework for layouts this mapper
   * doesn't recognise.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 because exactly one dependency is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh instance of the library's own base adapters mapper is created on each call; nothing
    // here caches it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a key it doesn't hold, so any layout id outside the table,
    // including 0 or a negative id, skips the whole block and reaches the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the group choice so a root view without one fails early with a
      // RuntimeException. Without this check, String.equals(null) would be false and the switch
      // would throw IllegalArgumentException reading "Received: null".
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in groups of 50 per factory method
      int groupIndex = (localizedLayoutId - 1) / 50;
      // Maps local numbers 1 to 50 to group 0 and 51 to 100 to group 1. For example, 50 gives 49 /
      // 50 = 0 and 51 gives 50 / 50 = 1. Numbers from 101 up would give group 2, which has no
      // branch, so getDataBinder would return null for them.
      if(groupIndex == 0) {
        // The tag is passed on so each case can check that the view really was inflated from the
        // layout the id claims.
        return createFirstGroupBinding(component, view, localizedLayoutId, tag);
      }
      if(groupIndex == 1) {
        // For example, item_blog maps to 57, (57 - 1) / 50 = 1, so its binding is built here.
        return createSecondGroupBinding(component, view, localizedLayoutId, tag);
      }
    }
    // Null means the id is not one of this mapper's layouts, which is different from the
    // exceptions thrown for a known layout with a bad tag.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The guard comes before the lookup so views[0] is never read on a null or empty array; both
    // cases return null without checking any tag.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same table lookup as the single-view method, with 0 again meaning the layout is unknown.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view of the array is checked for a tag; the other views are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Each case compares the tag with the literal "layout/NAME_0" for its layout and either
   * constructs the matching binding with the given component and view or throws
   * IllegalArgumentException naming the layout and the received tag. The literal is the receiver
   * of equals, so a tag that isn't a String compares false and reaches the throw instead of
   * failing on a cast. Only the "_0" form is accepted, so a root tagged with any other suffix is
   * rejected.
   */
  public final ViewDataBinding createFirstGroupBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // The cases must cover exactly the numbers that getDataBinder sends to group 0. A number outside them
    // falls through to the null return at the end.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYABOUTIVACY: {
        // The tag literal and the layout named in the error message below must stay in step; if
        // only one is renamed, a valid view is rejected or the error points at the wrong layout.
        if ("layout/activity_about_obsavex_0".equals(tag)) {
          return new ActivityAboutObsavexBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_about_obsavex is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUTHENTICATION: {
        if ("layout/activity_authentication_0".equals(tag)) {
          return new ActivityAuthenticationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_authentication is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUTOCONNECT: {
        if ("layout/activity_auto_connect_0".equals(tag)) {
          return new ActivityAutoConnectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_auto_connect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBLOG: {
        if ("layout/activity_blog_0".equals(tag)) {
          return new ActivityBlogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_blog is invalid. Received: " + tag);
      }
      // The tag names activity_feedback but the class built is FeedbackBinding; this case is the
      // only place that pairs the two.
      case  LAYOUT_ACTIVITYFEEDBACK: {
        if ("layout/activity_feedback_0".equals(tag)) {
          return new FeedbackBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORCEUPDATE: {
        if ("layout/activity_force_update_0".equals(tag)) {
          return new ActivityForceUpdateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_force_update is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGDPRTERMS: {
        if ("layout/activity_gdpr_terms_0".equals(tag)) {
          return new ActivityGdprTermsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gdpr_terms is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHELP: {
        if ("layout/activity_help_0".equals(tag)) {
          return new ActivityHelpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIVACYINTRO: {
        if ("layout/activity_obsavex_intro_0".equals(tag)) {
          return new ActivityObsavexIntroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_obsavex_intro is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLANGUAGE: {
        if ("layout/activity_language_0".equals(tag)) {
          return new ActivityLanguageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_language is invalid. Received: " + tag);
      }
      // The class built for activity_location is ActivityLocationBinding2. The tag check still
      // uses the layout name, not the class name.
      case  LAYOUT_ACTIVITYLOCATION: {
        if ("layout/activity_location_0".equals(tag)) {
          return new ActivityLocationBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_location is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      // activity_multi_port is bound by MultiPortBinding, a class not named after its layout.
      case  LAYOUT_ACTIVITYMULTIPORT: {
        if ("layout/activity_multi_port_0".equals(tag)) {
          return new MultiPortBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_multi_port is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRICING: {
        if ("layout/activity_pricing_0".equals(tag)) {
          return new ActivityPricingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pricing is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROFILE: {
        if ("layout/activity_profile_0".equals(tag)) {
          return new ActivityProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROMOTION: {
        if ("layout/activity_promotion_0".equals(tag)) {
          return new ActivityPromotionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_promotion is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROMOTIONSLIDER: {
        if ("layout/activity_promotion_slider_0".equals(tag)) {
          return new ActivityPromotionSliderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_promotion_slider is invalid. Received: " + tag);
      }
      // Built with ActivityPromotionalBinding: PromotionalPlansBindingImpl also binds the included
      // header_promotional_plans and timer_promotional_plans, whose layouts and bindings aren't
      // here.
      case  LAYOUT_ACTIVITYPROMOTIONAL: {
        if ("layout/activity_promotional_0".equals(tag)) {
          return new ActivityPromotionalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_promotional is invalid. Received: " + tag);
      }
      // Built with ProtocolDetailBinding. The item_protocols layout uses a separate class,
      // ProtocolItemBinding.
      case  LAYOUT_ACTIVITYPROTOCOLS: {
        if ("layout/activity_protocols_0".equals(tag)) {
          return new ProtocolDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_protocols is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPURPOSEDETAILS: {
        if ("layout/activity_purpose_details_0".equals(tag)) {
          return new ActivityPurposeDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_purpose_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQRCODESCANNER: {
        if ("layout/activity_qrcodescanner_0".equals(tag)) {
          return new ActivityQrcodescannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qrcodescanner is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREFERFRIEND: {
        if ("layout/activity_refer_friend_0".equals(tag)) {
          return new ActivityReferFriendBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_refer_friend is invalid. Received: " + tag);
      }
      // activity_reset_password is bound by ResetPasswordBinding.
      case  LAYOUT_ACTIVITYRESETPASSWORD: {
        if ("layout/activity_reset_password_0".equals(tag)) {
          return new ResetPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
      }
      // activity_sign_up is bound by SignUpBinding.
      case  LAYOUT_ACTIVITYSIGNUP: {
        if ("layout/activity_sign_up_0".equals(tag)) {
          return new SignUpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
      }
      // activity_splash is bound by SplashBinding.
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new SplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLITTUNNELING: {
        if ("layout/activity_split_tunneling_0".equals(tag)) {
          return new ActivitySplitTunnelingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_split_tunneling is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSUPPORTTICKET: {
        if ("layout/activity_support_ticket_0".equals(tag)) {
          return new ActivitySupportTicketBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_support_ticket is invalid. Received: " + tag);
      }
      // activity_vpn_permission is bound by VpnPermissionBinding.
      case  LAYOUT_ACTIVITYVPNPERMISSION: {
        if ("layout/activity_vpn_permission_0".equals(tag)) {
          return new VpnPermissionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vpn_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEBVIEW: {
        if ("layout/activity_web_view_0".equals(tag)) {
          return new ActivityWebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWHATSNEW: {
        if ("layout/activity_whats_new_0".equals(tag)) {
          return new ActivityWhatsNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_whats_new is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTMAIN: {
        if ("layout/content_main_0".equals(tag)) {
          return new ContentMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for content_main is invalid. Received: " + tag);
      }
      // DialogBuyNoticeBinding is imported from com.obsavex.databinding, unlike most bindings
      // here, so moving it means changing that import rather than the tag.
      case  LAYOUT_DIALOGBUYNOTICE: {
        if ("layout/dialog_buy_notice_0".equals(tag)) {
          return new DialogBuyNoticeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_notice is invalid. Received: " + tag);
      }
      // footer_pricing_list is bound by FooterPricingBinding, which drops "list" from the layout's
      // name.
      case  LAYOUT_FOOTERPRICINGLIST: {
        if ("layout/footer_pricing_list_0".equals(tag)) {
          return new FooterPricingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for footer_pricing_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FOOTERPROMOTIONLIST: {
        if ("layout/footer_promotion_list_0".equals(tag)) {
          return new FooterPromotionListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for footer_promotion_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBLOG: {
        if ("layout/fragment_blog_0".equals(tag)) {
          return new FragmentBlogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_blog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOUNTRIESLOCATION: {
        if ("layout/fragment_countries_location_0".equals(tag)) {
          return new FragmentCountriesLocationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_countries_location is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHELP: {
        if ("layout/fragment_help_0".equals(tag)) {
          return new FragmentHelpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHELPBROWSER: {
        if ("layout/fragment_help_browser_0".equals(tag)) {
          return new FragmentHelpBrowserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_help_browser is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIVACYINTRO: {
        if ("layout/fragment_obsavex_intro_0".equals(tag)) {
          return new FragmentObsavexIntroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_obsavex_intro is invalid. Received: " + tag);
      }
      // Number 50 is the last case of group 0. A new layout given this value's successor, 51,
      // would already have to go into the second switch.
      case  LAYOUT_FRAGMENTLOCATIONCITIES: {
        if ("layout/fragment_location_cities_0".equals(tag)) {
          return new FragmentLocationCitiesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_location_cities is invalid. Received: " + tag);
      }
    }
    // Reached only when a number that getDataBinder assigned to group 0 has no case here.
    return null;
  }

  /**
   * Handles local numbers 51 to 100; 51 to 73 are in use. New layouts numbered 74 to 100
   * belong in this switch, while 101 and above need another group method and another branch in
   * getDataBinder.
   */
  public final ViewDataBinding createSecondGroupBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Case order inside this switch has no effect, so the case for 73 at the end and the gaps at
    // 55, 56, 64, 66, 68, 71 and 72 don't change dispatch for the numbers that are present.
    switch(localizedLayoutId) {
      // Number 51, the first of group 1.
      case  LAYOUT_FRAGMENTPURPOSES: {
        if ("layout/fragment_purposes_0".equals(tag)) {
          return new FragmentPurposesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_purposes is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTQUICKCONNECT: {
        if ("layout/fragment_quick_connect_0".equals(tag)) {
          return new FragmentQuickConnectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_quick_connect is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADERPRICINGLIST: {
        if ("layout/header_pricing_list_0".equals(tag)) {
          // header_pricing_list is bound by HeaderPricingBinding.
          return new HeaderPricingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for header_pricing_list is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADERPROMOTIONLIST: {
        if ("layout/header_promotion_list_0".equals(tag)) {
          return new HeaderPromotionListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for header_promotion_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBLOG: {
        if ("layout/item_blog_0".equals(tag)) {
          return new ItemBlogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_blog is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCITIES: {
        if ("layout/item_cities_0".equals(tag)) {
          // item_cities is bound by CitiesItemBinding, with the words of the layout name reversed.
          return new CitiesItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cities is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOUNTRIES: {
        if ("layout/item_countries_0".equals(tag)) {
          return new ItemCountriesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_countries is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHELP: {
        if ("layout/item_help_0".equals(tag)) {
          // item_help is bound by SingleTextBinding, whose name doesn't mention the layout at all;
          // search for the tag string, not the class name, to find this pairing.
          return new SingleTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_help is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLANGUAGE: {
        if ("layout/item_language_0".equals(tag)) {
          return new ItemLanguageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_language is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPACKAGE: {
        if ("layout/item_package_0".equals(tag)) {
          // item_package is bound by ItemPackageBindingImpl, which is constructed here with the
          // same two arguments as every other binding.
          return new ItemPackageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_package is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOPULARCHANNELS: {
        if ("layout/item_popular_channels_0".equals(tag)) {
          return new ItemPopularChannelsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_popular_channels is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROTOCOLS: {
        if ("layout/item_protocols_0".equals(tag)) {
          return new ProtocolItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_protocols is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPURPOSES: {
        if ("layout/item_purposes_0".equals(tag)) {
          return new ItemPurposesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_purposes is invalid. Received: " + tag);
      }
      // LayoutRadioOptionsDialogBinding is the second binding here from com.obsavex.databinding.
      case  LAYOUT_LAYOUTRADIOOPTIONSDIALOG: {
        if ("layout/layout_radio_options_dialog_0".equals(tag)) {
          return new LayoutRadioOptionsDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_radio_options_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVDRAWERITEM: {
        if ("layout/nav_drawer_item_0".equals(tag)) {
          // nav_drawer_item is bound by NavDrawerItemBinding.
          return new NavDrawerItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for nav_drawer_item is invalid. Received: " + tag);
      }
      // The case for 73 sits last although its table entry was put among the activity layouts.
      // Only the constant's value decides which switch it belongs to.
      case  LAYOUT_ACTIVITYPOPULARCHANNELS: {
        if ("layout/activity_popular_channels_0".equals(tag)) {
          return new ActivityPopularChannelsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_popular_channels is invalid. Received: " + tag);
      }
    }
    // Reached only when a number that getDataBinder assigned to group 1 has no case here.
    return null;
  }

  /**
   * The layout id a root view's tag names ("layout/NAME_0"), for the layouts in the table above;
   * 0 for any other tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // The checks guarantee the tag is at least 9 characters: "layout/" ends in '/', so "_0" can't
    // overlap it. That keeps substring(7, length - 2) from ever getting an end index below its
    // start.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // The prefix "layout/" is 7 characters and "_0" is 2. For example, "layout/item_blog_0" has
      // length 18, so substring(7, 16) is "item_blog", which getField resolves to the static
      // R.layout.item_blog; getInt(null) works because the field is static.
      int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A layout that exists in R.layout but has no table entry still gives 0 here. For example, a
      // tag for a layout that was never put into the table reflects fine but fails the > 0 test.
      return INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      // NoSuchFieldException and IllegalAccessException both extend ReflectiveOperationException,
      // so a tag like "layout/_0", whose empty field name doesn't exist, ends here and returns 0.
      return 0;
    }
  }

  /**
   * The app's layouts bind their variables through setters and declare no BR ids of their own.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Callers get null for every id, including 0, so nothing may rely on this method for a
    // readable name.
    return null;
  }
}
