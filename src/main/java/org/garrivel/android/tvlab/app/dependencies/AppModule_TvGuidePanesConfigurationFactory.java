/*
 * Supplies the TvGuideConfiguration returned by the module's tvGuidePanesConfiguration, which
 * needs no inputs other than the module instance.
 */
package org.garrivel.android.tvlab.app.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.garrivel.android.tvlab.tv.guide.TvGuideConfiguration;

public final class AppModule_TvGuidePanesConfigurationFactory
    implements Factory<TvGuideConfiguration> {
  private final AppModule module;

  public AppModule_TvGuidePanesConfigurationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TvGuideConfiguration get() {
    return tvGuidePanesConfiguration(module);
  }

  public static AppModule_TvGuidePanesConfigurationFactory create(AppModule module) {
    return new AppModule_TvGuidePanesConfigurationFactory(module);
  }

  public static TvGuideConfiguration tvGuidePanesConfiguration(AppModule instance) {
    // A null from the module is rejected with a NullPointerException. Otherwise the configuration
    // is returned as the module built it, and the module is called again on every get().
    return Preconditions.checkNotNullFromProvides(instance.tvGuidePanesConfiguration());
  }
}
