/*
 * Supplies an AtomApiDataSource through Dagger's Factory interface: each get() pulls a Context and
 * an AtomApi from their providers and passes them to the module method, rejecting a null result.
 * Nothing is cached here, so every get() returns whatever the module builds on that call, which is
 * a new instance each time.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import com.lorrovia.sdk.android.data.AtomApi;
import com.lorrovia.sdk.android.data.remote.AtomApiDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AtomApiModule_AtomApiDataSourceFactory implements Factory<AtomApiDataSource> {
  private final AtomApiModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AtomApi> atomApiProvider;

  public AtomApiModule_AtomApiDataSourceFactory(AtomApiModule module,
      Provider<Context> contextProvider, Provider<AtomApi> atomApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.atomApiProvider = atomApiProvider;
  }

  @Override
  public AtomApiDataSource get() {
    return atomApiDataSource(module, contextProvider.get(), atomApiProvider.get());
  }

  public static AtomApiModule_AtomApiDataSourceFactory create(AtomApiModule module,
      Provider<Context> contextProvider, Provider<AtomApi> atomApiProvider) {
    return new AtomApiModule_AtomApiDataSourceFactory(module, contextProvider, atomApiProvider);
  }

  public static AtomApiDataSource atomApiDataSource(AtomApiModule instance, Context context,
      AtomApi atomApi) {
    // The static form lets a caller that already holds the module, context and API skip the
    // providers; a null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.atomApiDataSource(context, atomApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
