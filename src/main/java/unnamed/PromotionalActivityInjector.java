/*
 * The Builder is an AndroidInjector.Factory, so the injector is created from the
 * PromotionalActivity instance it will inject.
 */
package unnamed;

import com.obsavex.ui.promotional.PromotionalActivity;

import dagger.android.AndroidInjector;

/**
 * The subcomponent that injects PromotionalActivity through the application's dispatching injector.
 */
public interface PromotionalActivityInjector extends AndroidInjector<PromotionalActivity> {

  interface Builder extends AndroidInjector.Factory<PromotionalActivity> {
  }
}
