/*
 * Supplies a VodDataSourceProvider that the module builds from two VodDataContract sources, each
 * taken from its own provider. On every get() both providers are queried, the module combines the
 * two sources, and a null result is rejected with a NullPointerException. Nothing is cached
 * between calls.
 */
package org.garrivel.android.tvlab.app.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.VodDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;

public final class AppModule_VodDataSourceProviderFactory
    implements Factory<VodDataSourceProvider> {
  private final AppModule module;

  /**
   * Both providers have the type Provider<VodDataContract>, so only their position tells them
   * apart. This one feeds the first module argument.
   */
  private final Provider<VodDataContract> dataSourceGarnelioVodProvider;

  private final Provider<VodDataContract> dataSourceMegogoVodProvider;

  /**
   * The Garnelio provider must be passed first and the Megogo provider second; swapping them
   * compiles but exchanges the two sources.
   */
  public AppModule_VodDataSourceProviderFactory(
      AppModule module,
      Provider<VodDataContract> dataSourceGarnelioVodProvider,
      Provider<VodDataContract> dataSourceMegogoVodProvider) {
    this.module = module;
    this.dataSourceGarnelioVodProvider = dataSourceGarnelioVodProvider;
    this.dataSourceMegogoVodProvider = dataSourceMegogoVodProvider;
  }

  @Override
  public VodDataSourceProvider get() {
    // Arguments are evaluated left to right, so the Garnelio source is obtained before the Megogo
    // one. If the first provider throws, the second is never queried.
    return vodDataSourceProvider(
        module, dataSourceGarnelioVodProvider.get(), dataSourceMegogoVodProvider.get());
  }

  public static AppModule_VodDataSourceProviderFactory create(
      AppModule module,
      Provider<VodDataContract> dataSourceGarnelioVodProvider,
      Provider<VodDataContract> dataSourceMegogoVodProvider) {
    return new AppModule_VodDataSourceProviderFactory(
        module, dataSourceGarnelioVodProvider, dataSourceMegogoVodProvider);
  }

  public static VodDataSourceProvider vodDataSourceProvider(
      AppModule instance,
      VodDataContract dataSourceGarnelioVod,
      VodDataContract dataSourceMegogoVod) {
    return Preconditions.checkNotNullFromProvides(
        instance.vodDataSourceProvider(dataSourceGarnelioVod, dataSourceMegogoVod));
  }
}
