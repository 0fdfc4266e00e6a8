/*
 * Fills three dependency fields of an already constructed AtomManager under Dagger's
 * MembersInjector contract. Each field has its own Provider, and injectMembers asks each provider
 * for a value and passes it to a static setter that assigns the field directly. The static setters
 * can also be called on their own to set a single field.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AtomManager_MembersInjector implements MembersInjector<AtomManager> {
  private final Provider<TrafficMonitor> trafficMonitorProvider;

  private final Provider<WireGuardVPNConfiguration> wireGuardVPNConfigurationProvider;

  private final Provider<AtomRepository> atomRepositoryProvider;

  public AtomManager_MembersInjector(Provider<TrafficMonitor> trafficMonitorProvider,
      Provider<WireGuardVPNConfiguration> wireGuardVPNConfigurationProvider,
      Provider<AtomRepository> atomRepositoryProvider) {
    this.trafficMonitorProvider = trafficMonitorProvider;
    this.wireGuardVPNConfigurationProvider = wireGuardVPNConfigurationProvider;
    this.atomRepositoryProvider = atomRepositoryProvider;
  }

  /**
   * Same as the constructor: the providers are only stored here, and none is asked for a value
   * until injectMembers runs.
   */
  public static MembersInjector<AtomManager> create(
      Provider<TrafficMonitor> trafficMonitorProvider,
      Provider<WireGuardVPNConfiguration> wireGuardVPNConfigurationProvider,
      Provider<AtomRepository> atomRepositoryProvider) {
    return new AtomManager_MembersInjector(trafficMonitorProvider, wireGuardVPNConfigurationProvider, atomRepositoryProvider);
  }

  @Override
  public void injectMembers(AtomManager instance) {
    // Fields are filled in a fixed order: traffic monitor, WireGuard configuration, then
    // repository. Each get() runs once per call.
    injectTrafficMonitor(instance, trafficMonitorProvider.get());
    injectWireGuardVPNConfiguration(instance, wireGuardVPNConfigurationProvider.get());
    injectAtomRepository(instance, atomRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, so AtomManager must declare it with at least package access.
   */
  public static void injectAtomRepository(AtomManager instance, AtomRepository atomRepository) {
    instance.atomRepository = atomRepository;
  }

  public static void injectTrafficMonitor(AtomManager instance, TrafficMonitor trafficMonitor) {
    instance.trafficMonitor = trafficMonitor;
  }

  public static void injectWireGuardVPNConfiguration(AtomManager instance,
      WireGuardVPNConfiguration wireGuardVPNConfiguration) {
    instance.wireGuardVPNConfiguration = wireGuardVPNConfiguration;
  }
}
