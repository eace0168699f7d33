/*
 * Supplies a String from the module's getSubscriptionsRestApi, with no inputs besides the module
 * itself.
 */
package org.garrivel.android.tvlab.app.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetSubscriptionsRestApiFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_GetSubscriptionsRestApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return getSubscriptionsRestApi(module);
  }

  public static AppModule_GetSubscriptionsRestApiFactory create(AppModule module) {
    return new AppModule_GetSubscriptionsRestApiFactory(module);
  }

  public static String getSubscriptionsRestApi(AppModule instance) {
    // Only a null return is rejected here, with a NullPointerException. Any other String passes
    // through unchanged, and the module is asked again on every get().
    return Preconditions.checkNotNullFromProvides(instance.getSubscriptionsRestApi());
  }
}
