/*
 * Generated Dagger factory for the TV data source binding. It delegates to
 * AppModule.dataSourceMoiDomTv, passing Context and Gson taken from their providers, and rejects a
 * null result.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class AppModule_DataSourceMoiDomTvFactory implements Factory<TvDataContract> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> sharedGsonProvider;

  public AppModule_DataSourceMoiDomTvFactory(AppModule module,
      Provider<Context> contextProvider, Provider<Gson> sharedGsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharedGsonProvider = sharedGsonProvider;
  }

  @Override
  public TvDataContract get() {
    // The registration URL is read from storage inside the module method, so every get() reads
    // storage again and uses the value stored at that moment.
    return dataSourceMoiDomTv(module, contextProvider.get(), sharedGsonProvider.get());
  }

  public static AppModule_DataSourceMoiDomTvFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<Gson> sharedGsonProvider) {
    return new AppModule_DataSourceMoiDomTvFactory(module, contextProvider, sharedGsonProvider);
  }

  public static TvDataContract dataSourceMoiDomTv(AppModule instance, Context context, Gson gson) {
    // Throws NullPointerException if the module returns null, since the provider is not @Nullable.
    return Preconditions.checkNotNullFromProvides(instance.dataSourceMoiDomTv(context, gson));
  }
}
