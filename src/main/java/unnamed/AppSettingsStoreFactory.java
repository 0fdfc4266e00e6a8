/*
 * Factory for AdjustInitializer: get resolves the Context provider and constructs a fresh
 * initializer on each call, since nothing is cached here. create wraps a provider, and newInstance
 * builds from a ready Context.
 */
package unnamed;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppSettingsStoreFactory implements Factory<AdjustInitializer> {
  private final Provider<Context> contextProvider;

  public AppSettingsStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdjustInitializer get() {
    return newInstance(contextProvider.get());
  }

  public static AppSettingsStoreFactory create(Provider<Context> contextProvider) {
    return new AppSettingsStoreFactory(contextProvider);
  }

  public static AdjustInitializer newInstance(Context context) {
    return new AdjustInitializer(context);
  }
}
