/*
 * Supplies the Gson instance returned by the module's gson method. This factory caches nothing, so
 * whether callers share one Gson depends on the module or on how the binding is scoped.
 */
package org.garrivel.android.tvlab.app.dependencies;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GsonFactory implements Factory<Gson> {
  private final AppModule module;

  public AppModule_GsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return gson(module);
  }

  public static AppModule_GsonFactory create(AppModule module) {
    return new AppModule_GsonFactory(module);
  }

  public static Gson gson(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.gson());
  }
}
