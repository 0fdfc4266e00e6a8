/*
 * Dagger factory for WireGuardVPNConfiguration: create hands out one shared factory, while get and
 * newInstance build a new configuration on each call.
 */
package com.lorrovia.sdk.android.wireguard;

import dagger.internal.Factory;

public final class WireGuardVPNConfiguration_Factory implements Factory<WireGuardVPNConfiguration> {
  @Override
  public WireGuardVPNConfiguration get() {
    return newInstance();
  }

  public static WireGuardVPNConfiguration_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WireGuardVPNConfiguration newInstance() {
    return new WireGuardVPNConfiguration();
  }

  /**
   * Holds the shared factory, which is built when create first reads it.
   */
  public static final class InstanceHolder {
    private static final WireGuardVPNConfiguration_Factory INSTANCE = new WireGuardVPNConfiguration_Factory();

    private InstanceHolder() {}
  }
}
