/*
 * Supplies a BillingClientBuilder by resolving a Context through its provider and passing it to
 * the module's getBillingClientBuilder. Nothing is cached here, so every get() resolves the
 * Context again and calls the module again.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.garrivel.android.tvlab.billing.client.BillingClientBuilder;

public final class AppModule_GetBillingClientBuilderFactory
    implements Factory<BillingClientBuilder> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_GetBillingClientBuilderFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingClientBuilder get() {
    return getBillingClientBuilder(module, contextProvider.get());
  }

  public static AppModule_GetBillingClientBuilderFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_GetBillingClientBuilderFactory(module, contextProvider);
  }

  public static BillingClientBuilder getBillingClientBuilder(AppModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // callers of get() never receive a null builder.
    return Preconditions.checkNotNullFromProvides(instance.getBillingClientBuilder(context));
  }
}
