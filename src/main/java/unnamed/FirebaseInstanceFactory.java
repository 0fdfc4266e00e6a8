/*
 * Dagger factory that produces StringResourceManager from a Context. get() takes a context from
 * the provider and builds a new instance on every call, because no scope is set.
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
public final class FirebaseInstanceFactory implements Factory<StringResourceManager> {
  private final Provider<Context> contextProvider;

  public FirebaseInstanceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StringResourceManager get() {
    return newInstance(contextProvider.get());
  }

  public static FirebaseInstanceFactory create(Provider<Context> contextProvider) {
    return new FirebaseInstanceFactory(contextProvider);
  }

  /**
   * Lets generated code that already holds a Context build the manager directly.
   */
  public static StringResourceManager newInstance(Context context) {
    return new StringResourceManager(context);
  }
}
