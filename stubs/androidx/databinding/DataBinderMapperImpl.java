// Stands in for androidx.databinding.DataBinderMapperImpl, the class the data binding compiler
// generates per app and DataBindingUtil instantiates. It binds the layouts in the build to their
// hand-written binding classes, as the compiler's per-app mapper would for these layouts; the
// project's copy of a generated mapper, com.obsavex.DataBinderMapperImpl, maps 72 layouts and is
// left out until they exist (it is still named here, and asked for any layout not listed below).
package androidx.databinding;

import android.view.View;

import com.obsavex.databinding.DialogBuyNoticeBinding;
import com.obsavex.databinding.LayoutRadioOptionsDialogBinding;

import unnamed.ActivityForceUpdateBinding;
import unnamed.ActivityLoginBinding;
import unnamed.ActivityMainBinding;
import unnamed.ActivityPricingBinding;
import unnamed.ActivityPromotionBinding;
import unnamed.ActivityPurposeDetailsBinding;
import unnamed.FragmentCountriesLocationBinding;
import unnamed.FragmentQuickConnectBinding;
import unnamed.ResetPasswordBinding;
import unnamed.SignUpBinding;
import unnamed.SplashBinding;
import unnamed.VpnPermissionBinding;
// screens-A
import unnamed.ActivityAboutObsavexBinding;
import unnamed.ActivityAuthenticationBinding;
import unnamed.ActivityHelpBinding;
import unnamed.FragmentHelpBinding;
import unnamed.FragmentHelpBrowserBinding;
import unnamed.ActivityProfileBinding;
import unnamed.ActivitySupportTicketBinding;
import unnamed.ActivityWebViewBinding;
import unnamed.ActivityWhatsNewBinding;
import unnamed.FeedbackBinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new BuiltLayouts());
        addMapper("com.obsavex");
    }

    /** The layouts screens bind through DataBindingUtil, by the name their root's tag carries. */
    static final class BuiltLayouts extends DataBinderMapper {
        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            String name = view.getResources().getResourceEntryName(layoutId);
            if (!("layout/" + name + "_0").equals(view.getTag())) {
                return null;
            }
            switch (name) {
                case "activity_splash": return new SplashBinding(component, view);
                case "activity_main": return new ActivityMainBinding(component, view);
                case "fragment_quick_connect": return new FragmentQuickConnectBinding(component, view);
                case "activity_force_update": return new ActivityForceUpdateBinding(component, view);
                case "activity_vpn_permission": return new VpnPermissionBinding(component, view);
                case "activity_login": return new ActivityLoginBinding(component, view);
                case "activity_sign_up": return new SignUpBinding(component, view);
                case "activity_reset_password": return new ResetPasswordBinding(component, view);
                case "activity_pricing": return new ActivityPricingBinding(component, view);
                case "activity_promotion": return new ActivityPromotionBinding(component, view);
                case "activity_purpose_details": return new ActivityPurposeDetailsBinding(component, view);
                case "fragment_countries_location": return new FragmentCountriesLocationBinding(component, view);
                case "activity_location": return new unnamed.ActivityLocationBinding2(component, view);
                case "fragment_location_cities": return new unnamed.FragmentLocationCitiesBinding(component, view);
                case "fragment_purposes": return new unnamed.FragmentPurposesBinding(component, view);
                case "activity_popular_channels": return new unnamed.ActivityPopularChannelsBinding(component, view);
                case "dialog_buy_notice": return new DialogBuyNoticeBinding(component, view);
                case "layout_radio_options_dialog": return new LayoutRadioOptionsDialogBinding(component, view);
                // screens-A
                case "activity_feedback": return new FeedbackBinding(component, view);
                case "activity_support_ticket": return new ActivitySupportTicketBinding(component, view);
                case "activity_about_obsavex": return new ActivityAboutObsavexBinding(component, view);
                case "activity_whats_new": return new ActivityWhatsNewBinding(component, view);
                case "activity_web_view": return new ActivityWebViewBinding(component, view);
                case "activity_authentication": return new ActivityAuthenticationBinding(component, view);
                case "activity_profile": return new ActivityProfileBinding(component, view);
                case "activity_help": return new ActivityHelpBinding(component, view);
                case "fragment_help": return new FragmentHelpBinding(component, view);
                case "fragment_help_browser": return new FragmentHelpBrowserBinding(component, view);
                // end screens-A
                case "activity_multi_port": return new unnamed.ActivityMultiPortBinding(component, view);
                case "activity_split_tunneling": return new unnamed.ActivitySplitTunnelingBinding(component, view);
                case "activity_auto_connect": return new unnamed.ActivityAutoConnectBinding(component, view);
                case "activity_protocols": return new unnamed.ActivityProtocolsBinding(component, view);
                case "item_protocols": return new unnamed.ProtocolItemBinding(component, view);
                case "activity_qrcodescanner": return new unnamed.ActivityQrcodescannerBinding(component, view);
                // screens-C: promotional plans
                case "activity_promotional": return new unnamed.ActivityPromotionalBinding(component, view);
                case "item_package": return new unnamed.ItemPackageBindingImpl(component, view);
                default: return null;
            }
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            return null;
        }

        @Override
        public int getLayoutId(String tag) {
            return 0;
        }

        @Override
        public String convertBrIdToString(int id) {
            return null;
        }
    }
}
