/*
 * Supplies a TvGuide produced by the module's tvGuide method from a Context given by a provider.
 * The factory stores no TvGuide, so each get() repeats the Context lookup and the module call.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuide;

public final class AppModule_TvGuideFactory implements Factory<TvGuide> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_TvGuideFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TvGuide get() {
    return tvGuide(module, contextProvider.get());
  }

  public static AppModule_TvGuideFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_TvGuideFactory(module, contextProvider);
  }

  public static TvGuide tvGuide(AppModule instance, Context context) {
    // A null TvGuide from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.tvGuide(context));
  }
}
