/*
 * Fills the three @Inject fields of AppMenuActivity from Dagger providers. injectMembers takes one
 * instance from each provider and assigns it through the static helpers, which can also be called
 * one by one.
 */
package org.garrivel.android.tvlab.appmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class AppMenuActivity_MembersInjector implements MembersInjector<AppMenuActivity> {
  private final Provider<TvGuideContext> mGuideContextProvider;

  private final Provider<TvDataContract> mMainDataSourceProvider;

  private final Provider<VodDataSourceProvider> vodDataSourceProvider;

  public AppMenuActivity_MembersInjector(
      Provider<TvGuideContext> mGuideContextProvider,
      Provider<TvDataContract> mMainDataSourceProvider,
      Provider<VodDataSourceProvider> vodDataSourceProvider) {
    this.mGuideContextProvider = mGuideContextProvider;
    this.mMainDataSourceProvider = mMainDataSourceProvider;
    this.vodDataSourceProvider = vodDataSourceProvider;
  }

  /**
   * Factory with the same argument order as the constructor: guide context, main data source, VOD
   * provider.
   */
  public static MembersInjector<AppMenuActivity> create(
      Provider<TvGuideContext> mGuideContextProvider,
      Provider<TvDataContract> mMainDataSourceProvider,
      Provider<VodDataSourceProvider> vodDataSourceProvider) {
    return new AppMenuActivity_MembersInjector(
        mGuideContextProvider, mMainDataSourceProvider, vodDataSourceProvider);
  }

  @Override
  public void injectMembers(AppMenuActivity instance) {
    // Every call calls get() on each provider again, so the binding's scope decides whether
    // instances are shared between activities.
    injectMGuideContext(instance, mGuideContextProvider.get());
    injectMMainDataSource(instance, mMainDataSourceProvider.get());
    injectVodDataSourceProvider(instance, vodDataSourceProvider.get());
  }

  public static void injectMGuideContext(
      AppMenuActivity instance, TvGuideContext mGuideContext) {
    // Direct field writes need the target fields to stay non-private and in this package.
    instance.mGuideContext = mGuideContext;
  }

  public static void injectMMainDataSource(
      AppMenuActivity instance, TvDataContract mMainDataSource) {
    instance.mMainDataSource = mMainDataSource;
  }

  public static void injectVodDataSourceProvider(
      AppMenuActivity instance, VodDataSourceProvider vodDataSourceProvider) {
    instance.vodDataSourceProvider = vodDataSourceProvider;
  }
}
