/*
 * Supplies an Android Intent to the dependency graph by taking a Context from its provider and
 * handing it to the module's getAppMenuIntent method. The factory keeps no result, so each get()
 * asks the provider for a Context and the module for a new Intent, and a null from the module
 * fails at once.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;
import android.content.Intent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetAppMenuIntentFactory implements Factory<Intent> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_GetAppMenuIntentFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Intent get() {
    return getAppMenuIntent(module, contextProvider.get());
  }

  public static AppModule_GetAppMenuIntentFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_GetAppMenuIntentFactory(module, contextProvider);
  }

  public static Intent getAppMenuIntent(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.getAppMenuIntent(context));
  }
}
