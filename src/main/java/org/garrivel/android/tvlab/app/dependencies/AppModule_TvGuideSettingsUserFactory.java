/*
 * Supplies a TvGuideSettingsUser from the module's tvGuideSettingsUser method. The only state the
 * factory holds is the module reference.
 */
package org.garrivel.android.tvlab.app.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;

public final class AppModule_TvGuideSettingsUserFactory implements Factory<TvGuideSettingsUser> {
  private final AppModule module;

  public AppModule_TvGuideSettingsUserFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TvGuideSettingsUser get() {
    return tvGuideSettingsUser(module);
  }

  public static AppModule_TvGuideSettingsUserFactory create(AppModule module) {
    return new AppModule_TvGuideSettingsUserFactory(module);
  }

  /**
   * The method is static, so the module call and its null check can run without a factory
   * instance. A null result raises a NullPointerException.
   */
  public static TvGuideSettingsUser tvGuideSettingsUser(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.tvGuideSettingsUser());
  }
}
