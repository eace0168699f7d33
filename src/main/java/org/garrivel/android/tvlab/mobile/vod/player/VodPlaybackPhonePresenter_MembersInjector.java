/*
 * Sets the presenter's three @Inject fields from Dagger providers: injectMembers calls get() on
 * each provider once per call and assigns the result through the static helpers. The helpers write
 * package-private fields directly, so this class must stay in the presenter's package.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class VodPlaybackPhonePresenter_MembersInjector implements MembersInjector<VodPlaybackPhonePresenter> {
  private final Provider<TvGuideContext> tvGuideContextProvider;

  private final Provider<TvDataContract> mMainDataSourceProvider;

  private final Provider<VodDataSourceProvider> dataSourceProvider;

  /**
   * Keeps the providers themselves, so each injectMembers call gets fresh values from them.
   */
  public VodPlaybackPhonePresenter_MembersInjector(Provider<TvGuideContext> tvGuideContextProvider,
      Provider<TvDataContract> mMainDataSourceProvider,
      Provider<VodDataSourceProvider> dataSourceProvider) {
    this.tvGuideContextProvider = tvGuideContextProvider;
    this.mMainDataSourceProvider = mMainDataSourceProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<VodPlaybackPhonePresenter> create(
      Provider<TvGuideContext> tvGuideContextProvider,
      Provider<TvDataContract> mMainDataSourceProvider,
      Provider<VodDataSourceProvider> dataSourceProvider) {
    return new VodPlaybackPhonePresenter_MembersInjector(tvGuideContextProvider, mMainDataSourceProvider, dataSourceProvider);
  }

  @Override
  public void injectMembers(VodPlaybackPhonePresenter instance) {
    // Order follows the field declarations; no field depends on another being set first.
    injectTvGuideContext(instance, tvGuideContextProvider.get());
    injectMMainDataSource(instance, mMainDataSourceProvider.get());
    injectDataSourceProvider(instance, dataSourceProvider.get());
  }

  public static void injectTvGuideContext(VodPlaybackPhonePresenter instance,
      TvGuideContext tvGuideContext) {
    // Direct field assignment, which works only because the field is not private.
    instance.tvGuideContext = tvGuideContext;
  }

  public static void injectMMainDataSource(VodPlaybackPhonePresenter instance,
      TvDataContract mMainDataSource) {
    instance.mMainDataSource = mMainDataSource;
  }

  public static void injectDataSourceProvider(VodPlaybackPhonePresenter instance,
      VodDataSourceProvider dataSourceProvider) {
    instance.dataSourceProvider = dataSourceProvider;
  }
}
