package org.garrivel.android.tvlab.app.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;

public final class AppModule_GetEspressoIdlingResourceFactory
    implements Factory<EspressoIdlingResource> {
  private final AppModule module;

  public AppModule_GetEspressoIdlingResourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EspressoIdlingResource get() {
    return getEspressoIdlingResource(module);
  }

  public static AppModule_GetEspressoIdlingResourceFactory create(AppModule module) {
    return new AppModule_GetEspressoIdlingResourceFactory(module);
  }

  public static EspressoIdlingResource getEspressoIdlingResource(AppModule instance) {
    // A null return from the module becomes a NullPointerException here instead of being passed
    // on. Since no value is cached, each get() calls the module method again.
    return Preconditions.checkNotNullFromProvides(instance.getEspressoIdlingResource());
  }
}
