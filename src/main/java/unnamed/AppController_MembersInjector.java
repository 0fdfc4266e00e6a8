/*
 * Static helpers that fill AppController's injected fields one at a time by direct assignment, so
 * those fields must be visible from this package. Each method touches one field, the one its
 * InjectedFieldSignature names, and none reads another, so they can run in any order. The method
 * and parameter names don't match the fields; the signature string is what ties each method to its
 * field.
 */
package unnamed;

import com.obsavex.AppController;
import com.obsavex.data.source.repository.StartUpRepository;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class AppController_MembersInjector {
  @InjectedFieldSignature("com.obsavex.AppController.androidInjectorField")
  public static void injectAndroidInjector(AppController instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjectorField = androidInjector;
  }

  @InjectedFieldSignature("com.obsavex.AppController.preferenceHelper")
  public static void injectStartUpLocalDataSource(AppController instance,
      DomainConfiguration startUpLocalDataSource) {
    instance.preferenceHelper = startUpLocalDataSource;
  }

  @InjectedFieldSignature("com.obsavex.AppController.startUpRepositoryField")
  public static void injectStartUpRepository(AppController instance,
      StartUpRepository startUpRepository) {
    instance.startUpRepositoryField = startUpRepository;
  }

  @InjectedFieldSignature("com.obsavex.AppController.adjust")
  public static void injectAppSettingsStore(AppController instance,
      AdjustInitializer appSettingsStore) {
    instance.adjust = appSettingsStore;
  }

  @InjectedFieldSignature("com.obsavex.AppController.firebaseRemoteManagerField")
  public static void injectFirebaseRemoteManager(AppController instance,
      IFirebaseRemoteManager firebaseRemoteManager) {
    instance.firebaseRemoteManagerField = firebaseRemoteManager;
  }
}
