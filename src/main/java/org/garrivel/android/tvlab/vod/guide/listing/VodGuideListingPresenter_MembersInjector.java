/*
 * Dagger members injector for the listing presenter. It keeps one Provider for each @Inject field,
 * and injectMembers takes an instance from each and assigns it straight to the presenter's
 * package-private field.
 */
package org.garrivel.android.tvlab.vod.guide.listing;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class VodGuideListingPresenter_MembersInjector implements MembersInjector<VodGuideListingPresenter> {
  private final Provider<VodDataSourceProvider> dataSourceProvider;

  private final Provider<TvGuideContext> mainContextProvider;

  public VodGuideListingPresenter_MembersInjector(
      Provider<VodDataSourceProvider> dataSourceProvider,
      Provider<TvGuideContext> mainContextProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.mainContextProvider = mainContextProvider;
  }

  public static MembersInjector<VodGuideListingPresenter> create(
      Provider<VodDataSourceProvider> dataSourceProvider,
      Provider<TvGuideContext> mainContextProvider) {
    return new VodGuideListingPresenter_MembersInjector(dataSourceProvider, mainContextProvider);
  }

  @Override
  public void injectMembers(VodGuideListingPresenter instance) {
    // Each call asks the providers again; whether that gives a new or a shared instance depends on
    // the bindings behind them.
    injectDataSourceProvider(instance, dataSourceProvider.get());
    injectMainContext(instance, mainContextProvider.get());
  }

  /**
   * Static setters that can be used without an injector instance; they write the fields directly,
   * with no null check.
   */
  public static void injectDataSourceProvider(VodGuideListingPresenter instance,
      VodDataSourceProvider dataSourceProvider) {
    instance.dataSourceProvider = dataSourceProvider;
  }

  public static void injectMainContext(VodGuideListingPresenter instance, TvGuideContext mainContext) {
    instance.mainContext = mainContext;
  }
}
