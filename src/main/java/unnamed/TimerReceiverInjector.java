/*
 * The Builder creates an injector for one TimerReceiver instance at a time, as
 * AndroidInjector.Factory does.
 */
package unnamed;

import com.obsavex.core.common.TimerReceiver;

import dagger.android.AndroidInjector;

/**
 * The subcomponent that injects TimerReceiver through the application's dispatching injector.
 */
public interface TimerReceiverInjector extends AndroidInjector<TimerReceiver> {

  interface Builder extends AndroidInjector.Factory<TimerReceiver> {
  }
}
