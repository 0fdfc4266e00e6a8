/*
 * Unscoped Dagger factory for BaseRemoteDataSource: each get builds a new instance through its
 * constructor, passing whatever ErrorFactoryProvider the provider yields.
 */
package unnamed;

import com.obsavex.core.common.network.BaseRemoteDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseRemoteDataSourceFactory implements Factory<BaseRemoteDataSource> {
  private final Provider<ErrorFactoryProvider> iErrorFactoryProvider;

  public BaseRemoteDataSourceFactory(Provider<ErrorFactoryProvider> iErrorFactoryProvider) {
    this.iErrorFactoryProvider = iErrorFactoryProvider;
  }

  @Override
  public BaseRemoteDataSource get() {
    return newInstance(iErrorFactoryProvider.get());
  }

  public static BaseRemoteDataSourceFactory create(Provider<ErrorFactoryProvider> iErrorFactoryProvider) {
    return new BaseRemoteDataSourceFactory(iErrorFactoryProvider);
  }

  /**
   * Constructor injection with no module involved, so a fresh object comes back each time and
   * there is no null check to make.
   */
  public static BaseRemoteDataSource newInstance(ErrorFactoryProvider iErrorFactory) {
    return new BaseRemoteDataSource(iErrorFactory);
  }
}
