/*
 * Generated Dagger factory for the "Megogo VOD" binding. It holds the module and the providers for
 * Context and Gson, and on each get() it passes fresh lookups from those providers into
 * AppModule.dataSourceMegogoVod.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.VodDataContract;

public final class AppModule_DataSourceMegogoVodFactory implements Factory<VodDataContract> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> sharedGsonProvider;

  public AppModule_DataSourceMegogoVodFactory(AppModule module,
      Provider<Context> contextProvider, Provider<Gson> sharedGsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharedGsonProvider = sharedGsonProvider;
  }

  @Override
  public VodDataContract get() {
    // Each call runs the module method again; the factory keeps no instance of its own.
    return dataSourceMegogoVod(module, contextProvider.get(), sharedGsonProvider.get());
  }

  public static AppModule_DataSourceMegogoVodFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<Gson> sharedGsonProvider) {
    return new AppModule_DataSourceMegogoVodFactory(module, contextProvider, sharedGsonProvider);
  }

  public static VodDataContract dataSourceMegogoVod(AppModule instance, Context context,
      Gson gson) {
    // A null from the module method is turned into a NullPointerException here rather than being
    // passed to consumers.
    return Preconditions.checkNotNullFromProvides(instance.dataSourceMegogoVod(context, gson));
  }
}
