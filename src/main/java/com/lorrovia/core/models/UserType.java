/*
 * Account tiers; AtomConfiguration's Builder defaults to PREMIUM.
 */
package com.lorrovia.core.models;

public enum UserType {
  PREMIUM,
  FREEMIUM
}
