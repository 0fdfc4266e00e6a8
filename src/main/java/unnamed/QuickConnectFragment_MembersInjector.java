/*
 * Each static method assigns one dependency to one field of the fragment. The four are
 * independent, so their order doesn't matter, and no argument is checked for null. Method names
 * don't always match fields: injectFirebaseRemoteManager fills remoteManager, as its annotation
 * records.
 */
package unnamed;

import com.obsavex.ui.main.quickConnect.QuickConnectFragment;
import com.squareup.picasso.Picasso;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Static helpers write straight into the fragment's lateinit fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class QuickConnectFragment_MembersInjector {

  @InjectedFieldSignature("com.obsavex.ui.main.quickConnect.QuickConnectFragment.obsavexRepository")
  public static void injectObsavexRepository(QuickConnectFragment instance, ApiRequestManager obsavexRepository) {
    instance.obsavexRepository = obsavexRepository;
  }

  @InjectedFieldSignature("com.obsavex.ui.main.quickConnect.QuickConnectFragment.picasso")
  public static void injectPicasso(QuickConnectFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  /**
   * The helper is stored as given; nothing here calls it.
   */
  @InjectedFieldSignature("com.obsavex.ui.main.quickConnect.QuickConnectFragment.adjustHelper")
  public static void injectAdjustHelper(QuickConnectFragment instance, AdjustHelper adjustHelper) {
    instance.adjustHelper = adjustHelper;
  }

  @InjectedFieldSignature("com.obsavex.ui.main.quickConnect.QuickConnectFragment.remoteManager")
  public static void injectFirebaseRemoteManager(QuickConnectFragment instance, IFirebaseRemoteManager firebaseRemoteManager) {
    // The annotation names the field written; a rename must change both.
    instance.remoteManager = firebaseRemoteManager;
  }
}
