/*
 * Builds AdjustHelper for the dependency graph: get resolves the Context provider and constructs a
 * new helper on every call, since this factory caches nothing. create serves callers that hold a
 * provider, and newInstance those that hold a ready Context.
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
public final class AdjustHelperFactory implements Factory<AdjustHelper> {
  private final Provider<Context> contextProvider;

  public AdjustHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdjustHelper get() {
    return newInstance(contextProvider.get());
  }

  public static AdjustHelperFactory create(Provider<Context> contextProvider) {
    return new AdjustHelperFactory(contextProvider);
  }

  public static AdjustHelper newInstance(Context context) {
    return new AdjustHelper(context);
  }
}
