/*
 * Exposes the ExoplayerProbe returned by the module's getExoplayerAnalyticsProvider through the
 * Factory interface, with no other inputs.
 */
package org.garrivel.android.tvlab.app.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.garrivel.android.tvlab.framework.instrumentation.ExoplayerProbe;

public final class AppModule_GetExoplayerAnalyticsProviderFactory
    implements Factory<ExoplayerProbe> {
  private final AppModule module;

  public AppModule_GetExoplayerAnalyticsProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ExoplayerProbe get() {
    return getExoplayerAnalyticsProvider(module);
  }

  /**
   * create and the public constructor build the same uncached factory. Each get() on it calls the
   * module again and rejects a null result with a NullPointerException.
   */
  public static AppModule_GetExoplayerAnalyticsProviderFactory create(AppModule module) {
    return new AppModule_GetExoplayerAnalyticsProviderFactory(module);
  }

  public static ExoplayerProbe getExoplayerAnalyticsProvider(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getExoplayerAnalyticsProvider());
  }
}
