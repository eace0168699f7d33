/*
 * Supplies a TvGuideContext that the module creates from an Android Context resolved through the
 * injected provider.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class AppModule_TvGuideContextFactory implements Factory<TvGuideContext> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_TvGuideContextFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TvGuideContext get() {
    // The Android Context is resolved on each get() rather than in the constructor, so building
    // this factory needs only the provider. Each call returns whatever the module produces for
    // that Context, and a null result is rejected.
    return tvGuideContext(module, contextProvider.get());
  }

  public static AppModule_TvGuideContextFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_TvGuideContextFactory(module, contextProvider);
  }

  public static TvGuideContext tvGuideContext(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.tvGuideContext(context));
  }
}
