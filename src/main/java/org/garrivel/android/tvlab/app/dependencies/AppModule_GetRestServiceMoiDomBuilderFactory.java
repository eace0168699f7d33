/*
 * Supplies a RetrofitServiceBuilder typed to RestServiceMoiDom, which the module builds from a
 * Context and a Gson instance that both come from providers. On each get() the two providers are
 * queried, the module builds the result, and a null result is rejected. No builder is kept between
 * calls.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.source.remote.moidom.RestServiceMoiDom;
import org.garrivel.android.tvlab.framework.retrofit.RetrofitServiceBuilder;

public final class AppModule_GetRestServiceMoiDomBuilderFactory
    implements Factory<RetrofitServiceBuilder<RestServiceMoiDom>> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> sharedGsonProvider;

  public AppModule_GetRestServiceMoiDomBuilderFactory(
      AppModule module, Provider<Context> contextProvider, Provider<Gson> sharedGsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharedGsonProvider = sharedGsonProvider;
  }

  @Override
  public RetrofitServiceBuilder<RestServiceMoiDom> get() {
    // Java evaluates arguments left to right, so the Context provider is queried before the Gson
    // provider. If the Context provider throws, the Gson provider is never asked.
    return getRestServiceMoiDomBuilder(module, contextProvider.get(), sharedGsonProvider.get());
  }

  public static AppModule_GetRestServiceMoiDomBuilderFactory create(
      AppModule module, Provider<Context> contextProvider, Provider<Gson> sharedGsonProvider) {
    return new AppModule_GetRestServiceMoiDomBuilderFactory(
        module, contextProvider, sharedGsonProvider);
  }

  public static RetrofitServiceBuilder<RestServiceMoiDom> getRestServiceMoiDomBuilder(
      AppModule instance, Context context, Gson gson) {
    return Preconditions.checkNotNullFromProvides(
        instance.getRestServiceMoiDomBuilder(context, gson));
  }
}
