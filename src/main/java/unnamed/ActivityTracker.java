/*
 * Declares the members-injection entry points of the app's dependency graph: each method takes an
 * object that already exists (the application, an activity, a fragment, a service or a view model)
 * and fills its injected members from the graph. Nothing here creates those objects, so each one
 * must call its own method before it touches an injected member. Builder is the way to obtain the
 * component: it takes the Application and a Context, and build returns the finished graph.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.obsavex.AppController;
import com.obsavex.ui.authentication.ivacyonboarding.OnBoardingScreen;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.authentication.resetPassword.ResetPasswordActivity;
import com.obsavex.ui.authentication.signUp.SignUpActivity;
import com.obsavex.ui.purpose_details.PurposeDetailsActivity;
import com.obsavex.ui.base.BaseActionBarActivity;
import com.obsavex.ui.force_update.ForceUpdateActivity;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.main.RewardAdActivity;
import com.obsavex.ui.main.quickConnect.QuickConnectFragment;
import com.obsavex.ui.splash.SplashActivity;
// account, settings, support and content screens
import com.obsavex.ui.settings.SettingsActivity;
import com.obsavex.ui.help.HelpActivity;
import com.obsavex.data.push_notification.MessagingService;
import com.obsavex.ui.profile.ProfileActivity;
import com.obsavex.ui.authentication.AuthenticationActivity;
import com.obsavex.ui.whats_new.WhatsNewActivity;
import com.obsavex.ui.about_obsavex.AboutObsavexActivity;
import com.obsavex.ui.support_ticket.SupportTicketActivity;
import com.obsavex.ui.feedback.FeedbackActivity;

/**
 * The app's Dagger component: DaggerAppComponent implements it. It holds one inject method for
 * each class in the build that is injected through it, and grows as the screens come in.
 */
public interface ActivityTracker {
  /**
   * Three methods share the name inject, and Java picks among them by the argument's declared type
   * at compile time, so a caller must pass an AppController, a PurposesFragment or a
   * PopularChannelsActivity as that type.
   */
  void inject(AppController appController);

  /**
   * Takes the base class: a subclass passed here gets only the members declared on
   * BaseActionBarActivity and its supertypes injected, not its own.
   */
  void injectBaseActionBarActivity(BaseActionBarActivity baseActionBarActivity);

  void injectFttpPricingActivity(FttpPricingActivity fttpPricingActivity);

  void injectQuickConnectFragment(QuickConnectFragment quickConnectFragment);

  void injectRewardAdActivity(RewardAdActivity rewardAdActivity);

  void injectForceUpdateActivity(ForceUpdateActivity forceUpdateActivity);

  void injectOnBoardingScreen(OnBoardingScreen onBoardingScreen);

  void injectSplashActivity(SplashActivity splashActivity);

  void injectMainActivity(MainActivity mainActivity);

  void injectLoginActivity(LoginActivity loginActivity);

  void injectResetPasswordActivity(ResetPasswordActivity resetPasswordActivity);

  // VPN feature screens
  void injectMultiPortActivity(com.obsavex.ui.multi_port.MultiPortActivity multiPortActivity);

  void injectSplitTunnelingActivity(com.obsavex.ui.split_tunneling.SplitTunnelingActivity splitTunnelingActivity);

  void injectProtocolsActivity(com.obsavex.ui.protocols.ProtocolsActivity protocolsActivity);

  void injectQrCodeScannerActivity(com.obsavex.ui.scanner.QRCodeScannerActivity qrCodeScannerActivity);

  void injectSignUpActivity(SignUpActivity signUpActivity);

  void injectPurposeDetailsActivity(PurposeDetailsActivity purposeDetailsActivity);

  void inject(com.obsavex.ui.main.purposes.PurposesFragment purposesFragment);

  void inject(com.obsavex.ui.popularChannels.PopularChannelsActivity popularChannelsActivity);

  // account, settings, support and content screens
  void injectFeedbackActivity(FeedbackActivity feedbackActivity);

  void injectSupportTicketActivity(SupportTicketActivity supportTicketActivity);

  void injectAboutObsavexActivity(AboutObsavexActivity aboutObsavexActivity);

  void injectWhatsNewActivity(WhatsNewActivity whatsNewActivity);

  void injectAuthenticationActivity(AuthenticationActivity authenticationActivity);

  void injectProfileActivity(ProfileActivity profileActivity);

  /**
   * The messaging service is created by the platform like the screens, so it too must call this
   * itself.
   */
  void injectMessagingService(MessagingService messagingService);

  void injectHelpActivity(HelpActivity helpActivity);

  void injectSettingsActivity(SettingsActivity settingsActivity);

  // language, GDPR consent, blog and refer-a-friend screens
  void injectGdprTermsActivity(com.obsavex.ui.gdpr_terms.GDPRTermsActivity gdprTermsActivity);

  void injectBlogActivity(com.obsavex.ui.blog.BlogActivity blogActivity);

  void injectLanguageActivity(com.obsavex.ui.language.LanguageActivity languageActivity);

  /**
   * A view model listed here is filled like a screen: whoever creates it must call this before it
   * uses its injected members.
   */
  void injectReferFriendViewModel(ReferFriendViewModel referFriendViewModel);

  /**
   * Each setter returns the builder, so the calls chain into build, which returns the component;
   * the Application and the Context are passed separately.
   */
  interface Builder {
    Builder setApplication(Application application);

    Builder setContext(Context context);

    ActivityTracker build();
  }
}
