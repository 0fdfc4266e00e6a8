/*
 * Dagger factory that supplies the IFirebaseRemoteManager binding from FirebaseModule. get() takes
 * a Gson from the injected provider and hands it to the static providesFirebaseRemoteManager,
 * which calls the module's INSTANCE and checks the result.
 */
package com.valvanex.di;

import com.valvanex.firebase.IFirebaseRemoteManager;
import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope metadata marks the binding as Singleton, but this factory itself keeps no instance, so
 * every get() call goes back to the module.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseModule_ProvidesFirebaseRemoteManagerFactory implements Factory<IFirebaseRemoteManager> {
  private final Provider<Gson> gsonProvider;

  public FirebaseModule_ProvidesFirebaseRemoteManagerFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IFirebaseRemoteManager get() {
    return providesFirebaseRemoteManager(gsonProvider.get());
  }

  public static FirebaseModule_ProvidesFirebaseRemoteManagerFactory create(
      Provider<Gson> gsonProvider) {
    return new FirebaseModule_ProvidesFirebaseRemoteManagerFactory(gsonProvider);
  }

  public static IFirebaseRemoteManager providesFirebaseRemoteManager(Gson gson) {
    // checkNotNullFromProvides throws if the module method returns null, rather than passing null
    // on to injection sites.
    return Preconditions.checkNotNullFromProvides(FirebaseModule.INSTANCE.providesFirebaseRemoteManager(gson));
  }
}
