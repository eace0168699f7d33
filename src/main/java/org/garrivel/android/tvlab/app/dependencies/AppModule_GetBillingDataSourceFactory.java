/*
 * Supplies an IBillingDataSource that the module builds from a Context obtained through the
 * provider when get() is called.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.garrivel.android.tvlab.billing.client.IBillingDataSource;

public final class AppModule_GetBillingDataSourceFactory implements Factory<IBillingDataSource> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_GetBillingDataSourceFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IBillingDataSource get() {
    // The Context is fetched on each call rather than stored at construction, so the module
    // receives whatever the Context provider yields at that moment. No data source is cached in
    // this class, so every call reaches the module.
    return getBillingDataSource(module, contextProvider.get());
  }

  public static AppModule_GetBillingDataSourceFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_GetBillingDataSourceFactory(module, contextProvider);
  }

  public static IBillingDataSource getBillingDataSource(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.getBillingDataSource(context));
  }
}
