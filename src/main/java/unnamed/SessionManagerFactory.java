/*
 * A Dagger factory for the Firebase Performance SessionManager. Both get and the static
 * provideSessionManager read it from a SessionModule.
 */
package unnamed;

import com.google.firebase.perf.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionManagerFactory implements Factory<SessionManager> {
  public final SessionModule module;

  public SessionManagerFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public SessionManager get() {
    return provideSessionManager(module);
  }

  public static SessionManagerFactory create(SessionModule module) {
    return new SessionManagerFactory(module);
  }

  public static SessionManager provideSessionManager(SessionModule instance) {
    // A null SessionManager from the module raises a NullPointerException carrying this message
    // instead of being returned.
    return Preconditions.checkNotNull(instance.getSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
