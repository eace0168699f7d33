/*
 * Fills AppMenuLeanbackFragment's three injected fields from Dagger providers. The instance keeps
 * one Provider per field, and injectMembers asks each provider for a value on every call,
 * assigning guide context, main data source and VOD provider in that order. The static inject
 * methods each set one field, so a component can inject without constructing this class. They
 * write the fragment's protected fields directly, which works because both classes share a
 * package.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class AppMenuLeanbackFragment_MembersInjector
    implements MembersInjector<AppMenuLeanbackFragment> {
  private final Provider<TvGuideContext> guideContextProvider;

  private final Provider<TvDataContract> mainDataSourceProvider;

  private final Provider<VodDataSourceProvider> vodDataSourceProvider;

  public AppMenuLeanbackFragment_MembersInjector(
      Provider<TvGuideContext> guideContextProvider,
      Provider<TvDataContract> mainDataSourceProvider,
      Provider<VodDataSourceProvider> vodDataSourceProvider) {
    this.guideContextProvider = guideContextProvider;
    this.mainDataSourceProvider = mainDataSourceProvider;
    this.vodDataSourceProvider = vodDataSourceProvider;
  }

  public static MembersInjector<AppMenuLeanbackFragment> create(
      Provider<TvGuideContext> guideContextProvider,
      Provider<TvDataContract> mainDataSourceProvider,
      Provider<VodDataSourceProvider> vodDataSourceProvider) {
    return new AppMenuLeanbackFragment_MembersInjector(
        guideContextProvider, mainDataSourceProvider, vodDataSourceProvider);
  }

  @Override
  public void injectMembers(AppMenuLeanbackFragment instance) {
    // Each get() may return a new or shared instance depending on the provider's scope; nothing
    // here caches the result.
    injectGuideContext(instance, guideContextProvider.get());
    injectMainDataSource(instance, mainDataSourceProvider.get());
    injectVodDataSourceProvider(instance, vodDataSourceProvider.get());
  }

  public static void injectGuideContext(
      AppMenuLeanbackFragment instance, TvGuideContext guideContext) {
    instance.guideContext = guideContext;
  }

  public static void injectMainDataSource(
      AppMenuLeanbackFragment instance, TvDataContract mainDataSource) {
    instance.mainDataSource = mainDataSource;
  }

  public static void injectVodDataSourceProvider(
      AppMenuLeanbackFragment instance, VodDataSourceProvider vodDataSourceProvider) {
    instance.vodDataSourceProvider = vodDataSourceProvider;
  }
}
