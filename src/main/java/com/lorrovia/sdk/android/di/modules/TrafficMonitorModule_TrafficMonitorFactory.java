/*
 * Each get() fetches a Context from its provider and calls the module's trafficMonitor method
 * through the static helper, which throws if the module returns null. Because the module builds a
 * new TrafficMonitor per call, repeated get() calls here give distinct instances.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import com.lorrovia.sdk.android.common.TrafficMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that provides a {@link TrafficMonitor} from {@link TrafficMonitorModule}.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class TrafficMonitorModule_TrafficMonitorFactory implements Factory<TrafficMonitor> {
  private final TrafficMonitorModule module;

  private final Provider<Context> contextProvider;

  public TrafficMonitorModule_TrafficMonitorFactory(TrafficMonitorModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static TrafficMonitorModule_TrafficMonitorFactory create(TrafficMonitorModule module,
      Provider<Context> contextProvider) {
    return new TrafficMonitorModule_TrafficMonitorFactory(module, contextProvider);
  }

  // Usable without a factory instance when the caller already has the module and context; the
  // checkNotNull message is what surfaces on a null result.
  public static TrafficMonitor trafficMonitor(TrafficMonitorModule instance, Context context) {
    return Preconditions.checkNotNull(instance.trafficMonitor(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TrafficMonitor get() {
    return trafficMonitor(module, contextProvider.get());
  }
}
