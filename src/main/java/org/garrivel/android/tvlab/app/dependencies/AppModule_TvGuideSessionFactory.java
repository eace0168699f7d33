/*
 * Supplies a TvGuideSession from the module's tvGuideSession method, taking no inputs beyond the
 * module.
 */
package org.garrivel.android.tvlab.app.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;

public final class AppModule_TvGuideSessionFactory implements Factory<TvGuideSession> {
  private final AppModule module;

  public AppModule_TvGuideSessionFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TvGuideSession get() {
    // This factory holds no session, so every get() asks the module for one. Any reuse across
    // calls has to come from the module or from a scoped binding.
    return tvGuideSession(module);
  }

  public static AppModule_TvGuideSessionFactory create(AppModule module) {
    return new AppModule_TvGuideSessionFactory(module);
  }

  public static TvGuideSession tvGuideSession(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.tvGuideSession());
  }
}
