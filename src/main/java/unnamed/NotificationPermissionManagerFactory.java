/*
 * Supplies NotificationPermissionManager to the graph. Each get() fetches a Context from its
 * provider and asks PreferenceModule to build the manager, failing on a null result. The static
 * create and provide methods let the component build the factory, or call the module directly
 * without one.
 */
package unnamed;

import android.content.Context;

import com.obsavex.core.notification_manager.NotificationPermissionManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NotificationPermissionManagerFactory implements Factory<NotificationPermissionManager> {
  private final PreferenceModule module;

  private final Provider<Context> contextProvider;

  public NotificationPermissionManagerFactory(PreferenceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationPermissionManager get() {
    // The Context provider is read on every call, so sharing one manager depends on how the
    // component scopes this binding.
    return provideNotificationPermissionManager(module, contextProvider.get());
  }

  public static NotificationPermissionManagerFactory create(PreferenceModule module, Provider<Context> contextProvider) {
    return new NotificationPermissionManagerFactory(module, contextProvider);
  }

  public static NotificationPermissionManager provideNotificationPermissionManager(PreferenceModule module, Context context) {
    // A null from PreferenceModule throws NullPointerException here rather than being injected.
    return Preconditions.checkNotNullFromProvides(module.provideNotificationPermissionManager(context));
  }
}
