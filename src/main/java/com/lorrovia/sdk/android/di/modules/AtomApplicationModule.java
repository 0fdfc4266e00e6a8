/*
 * Holds the Application given at construction and serves it both as Application and as plain
 * Context, so Context requests answered by this module get the application context. The
 * constructor also creates a GoBackend kept in a field, and in debug mode plants a Timber tree.
 */
package com.lorrovia.sdk.android.di.modules;

import android.app.Application;
import android.content.Context;

import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.di.scopes.Singleton;
import com.wireguard.android.backend.GoBackend;

import timber.log.Timber;

public final class AtomApplicationModule {

  private final Application context;

  private final GoBackend goBackend;

  public AtomApplicationModule(Application context) {
    this.context = context;
    this.goBackend = new GoBackend(context);
    if (Common.isDebugMode()) {
      Timber.plant(new Timber.DebugTree() {
        @Override
        public String createStackElementTag(StackTraceElement element) {
          // Tags read like "ClassName | 42", appending the caller's line number to the default
          // tag.
          return super.createStackElementTag(element) + " | " + element.getLineNumber();
        }
      });
    }
  }

  @Singleton
  public Application application() {
    return context;
  }

  @Singleton
  public Context context() {
    return context;
  }
}
