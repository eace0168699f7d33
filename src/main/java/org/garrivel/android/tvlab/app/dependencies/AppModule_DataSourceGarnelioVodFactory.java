/*
 * Generated Dagger factory that produces the "Garnelio VOD" data source. It calls
 * AppModule.dataSourceGarnelioVod with a Context and a Gson taken from their providers. The
 * component wires it in through create(), and the static method lets code build the source
 * directly from ready arguments.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.VodDataContract;

/**
 * Factory for the "Garnelio VOD" binding. The qualifier lives on the module method, not on this
 * class, and get() creates a new instance each call.
 */
public final class AppModule_DataSourceGarnelioVodFactory implements Factory<VodDataContract> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> sharedGsonProvider;

  public AppModule_DataSourceGarnelioVodFactory(AppModule module,
      Provider<Context> contextProvider, Provider<Gson> sharedGsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharedGsonProvider = sharedGsonProvider;
  }

  @Override
  public VodDataContract get() {
    // Both providers are queried on each get(), so scoped providers return their shared Context
    // and Gson while the module builds a new source around them.
    return dataSourceGarnelioVod(module, contextProvider.get(), sharedGsonProvider.get());
  }

  public static AppModule_DataSourceGarnelioVodFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<Gson> sharedGsonProvider) {
    return new AppModule_DataSourceGarnelioVodFactory(module, contextProvider, sharedGsonProvider);
  }

  public static VodDataContract dataSourceGarnelioVod(AppModule instance, Context context,
      Gson gson) {
    // Throws NullPointerException if the module method returns null, because the binding is not
    // marked @Nullable.
    return Preconditions.checkNotNullFromProvides(instance.dataSourceGarnelioVod(context, gson));
  }
}
