/*
 * Gives Dagger a way to fill the activity's three injected fields: the Picasso image loader, the
 * API client and AdjustHelper. Each helper only assigns its argument to the field named in its
 * InjectedFieldSignature, with no null check. The helpers share no state, so the order in which
 * they are called does not matter.
 */
package unnamed;

import com.obsavex.ui.fttp_pricing.FttpPricingActivity;
import com.squareup.picasso.Picasso;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Static helpers write straight into the activity's lateinit fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class FttpPricingActivity_MembersInjector {

  @InjectedFieldSignature("com.obsavex.ui.fttp_pricing.FttpPricingActivity.picasso")
  public static void injectPicasso(FttpPricingActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  @InjectedFieldSignature("com.obsavex.ui.fttp_pricing.FttpPricingActivity.obsavexRepository")
  public static void injectObsavexRepository(FttpPricingActivity instance, ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }

  @InjectedFieldSignature("com.obsavex.ui.fttp_pricing.FttpPricingActivity.adjustHelper")
  public static void injectAdjustHelper(FttpPricingActivity instance, AdjustHelper adjustHelper) {
    instance.adjustHelper = adjustHelper;
  }
}
