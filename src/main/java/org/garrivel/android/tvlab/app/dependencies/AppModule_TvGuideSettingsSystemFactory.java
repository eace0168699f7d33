/*
 * Supplies a TvGuideSettingsSystem from the module's tvGuideSettingsSystem method, with no inputs
 * beyond the module.
 */
package org.garrivel.android.tvlab.app.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;

public final class AppModule_TvGuideSettingsSystemFactory
    implements Factory<TvGuideSettingsSystem> {
  private final AppModule module;

  public AppModule_TvGuideSettingsSystemFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TvGuideSettingsSystem get() {
    return tvGuideSettingsSystem(module);
  }

  public static AppModule_TvGuideSettingsSystemFactory create(AppModule module) {
    return new AppModule_TvGuideSettingsSystemFactory(module);
  }

  public static TvGuideSettingsSystem tvGuideSettingsSystem(AppModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null. A
    // non-null value goes straight back to the caller, and nothing is cached for the next get().
    return Preconditions.checkNotNullFromProvides(instance.tvGuideSettingsSystem());
  }
}
