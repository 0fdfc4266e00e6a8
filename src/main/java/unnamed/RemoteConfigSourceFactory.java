/*
 * Builds an ErrorFactoryProvider from a StringResourceManager for Dagger. get asks the provider
 * for a manager and calls newInstance, which constructs a new ErrorFactoryProvider each time;
 * @ScopeMetadata names no scope, so nothing here reuses an instance.
 */
package unnamed;


import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RemoteConfigSourceFactory implements Factory<ErrorFactoryProvider> {
  private final Provider<StringResourceManager> stringResourceManagerProvider;

  public RemoteConfigSourceFactory(Provider<StringResourceManager> stringResourceManagerProvider) {
    this.stringResourceManagerProvider = stringResourceManagerProvider;
  }

  @Override
  public ErrorFactoryProvider get() {
    return newInstance(stringResourceManagerProvider.get());
  }

  /**
   * create only stores the provider; nothing is built until get runs.
   */
  public static RemoteConfigSourceFactory create(Provider<StringResourceManager> stringResourceManagerProvider) {
    return new RemoteConfigSourceFactory(stringResourceManagerProvider);
  }

  public static ErrorFactoryProvider newInstance(StringResourceManager stringResourceManager) {
    return new ErrorFactoryProvider(stringResourceManager);
  }
}
