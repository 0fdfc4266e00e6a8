/*
 * Dagger factory for FirebaseRemoteManager's injectable constructor. The empty scope metadata
 * marks the binding as unscoped, so each get() takes a Gson from the provider and builds a new
 * manager.
 */
package com.valvanex.firebase;

import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseRemoteManager_Factory implements Factory<FirebaseRemoteManager> {
  private final Provider<Gson> gsonProvider;

  public FirebaseRemoteManager_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public FirebaseRemoteManager get() {
    return newInstance(gsonProvider.get());
  }

  public static FirebaseRemoteManager_Factory create(Provider<Gson> gsonProvider) {
    return new FirebaseRemoteManager_Factory(gsonProvider);
  }

  // This method is static so that generated code that already holds a Gson can build the manager
  // without a factory instance.
  public static FirebaseRemoteManager newInstance(Gson gson) {
    return new FirebaseRemoteManager(gson);
  }
}
