package unnamed;

import com.obsavex.AppController;
import com.obsavex.data.source.repository.StartUpRepository;
import com.valvanex.firebase.IFirebaseRemoteManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AppController_MembersInjector implements MembersInjector<AppController> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DomainConfiguration> startUpLocalDataSourceProvider;

  private final Provider<StartUpRepository> startUpRepositoryProvider;

  private final Provider<AdjustInitializer> appSettingsStoreProvider;

  private final Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider;

  public AppController_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DomainConfiguration> startUpLocalDataSourceProvider,
      Provider<StartUpRepository> startUpRepositoryProvider,
      Provider<AdjustInitializer> appSettingsStoreProvider,
      Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.startUpLocalDataSourceProvider = startUpLocalDataSourceProvider;
    this.startUpRepositoryProvider = startUpRepositoryProvider;
    this.appSettingsStoreProvider = appSettingsStoreProvider;
    this.firebaseRemoteManagerProvider = firebaseRemoteManagerProvider;
  }

  public static MembersInjector<AppController> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DomainConfiguration> startUpLocalDataSourceProvider,
      Provider<StartUpRepository> startUpRepositoryProvider,
      Provider<AdjustInitializer> appSettingsStoreProvider,
      Provider<IFirebaseRemoteManager> firebaseRemoteManagerProvider) {
    return new AppController_MembersInjector(androidInjectorProvider, startUpLocalDataSourceProvider, startUpRepositoryProvider, appSettingsStoreProvider, firebaseRemoteManagerProvider);
  }

  @Override
  public void injectMembers(AppController instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectStartUpLocalDataSource(instance, startUpLocalDataSourceProvider.get());
    injectStartUpRepository(instance, startUpRepositoryProvider.get());
    injectAppSettingsStore(instance, appSettingsStoreProvider.get());
    injectFirebaseRemoteManager(instance, firebaseRemoteManagerProvider.get());
  }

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
