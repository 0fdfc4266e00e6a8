/*
 * Dagger's provider for DomainConfiguration: get takes a Context from its provider and builds a
 * new DomainConfiguration from it each time.
 */
package unnamed;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Empty scope metadata marks the binding as unscoped, so nothing here is reused between calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StartUpLocalDataSourceFactory implements Factory<DomainConfiguration> {
  private final Provider<Context> contextProvider;

  public StartUpLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DomainConfiguration get() {
    return newInstance(contextProvider.get());
  }

  public static StartUpLocalDataSourceFactory create(Provider<Context> contextProvider) {
    return new StartUpLocalDataSourceFactory(contextProvider);
  }

  /**
   * Lets callers that already hold a Context skip the provider.
   */
  public static DomainConfiguration newInstance(Context context) {
    return new DomainConfiguration(context);
  }
}
