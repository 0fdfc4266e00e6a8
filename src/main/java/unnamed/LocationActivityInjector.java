/*
 * Dagger.android subcomponent for LocationActivity; its Builder is the factory the dispatching
 * injector uses to create one per activity.
 */
package unnamed;

import com.obsavex.ui.main.locations.LocationActivity;

import dagger.android.AndroidInjector;

/**
 * The subcomponent that injects LocationActivity through the application's dispatching injector.
 */
public interface LocationActivityInjector extends AndroidInjector<LocationActivity> {

  interface Builder extends AndroidInjector.Factory<LocationActivity> {
  }
}
