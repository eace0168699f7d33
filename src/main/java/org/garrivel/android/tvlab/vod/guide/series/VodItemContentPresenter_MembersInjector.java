/*
 * Fills the two @Inject fields of VodItemContentPresenter from Dagger providers. injectMembers
 * takes one instance from each provider and writes guideContext, then dataSourceProvider, straight
 * into the package-visible fields. The static inject methods each set a single field on a given
 * instance.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class VodItemContentPresenter_MembersInjector implements MembersInjector<VodItemContentPresenter> {
  private final Provider<TvGuideContext> guideContextProvider;

  private final Provider<VodDataSourceProvider> dataSourceProvider;

  public VodItemContentPresenter_MembersInjector(Provider<TvGuideContext> guideContextProvider, Provider<VodDataSourceProvider> dataSourceProvider) {
    this.guideContextProvider = guideContextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<VodItemContentPresenter> create(Provider<TvGuideContext> guideContextProvider, Provider<VodDataSourceProvider> dataSourceProvider) {
    return new VodItemContentPresenter_MembersInjector(guideContextProvider, dataSourceProvider);
  }

  @Override
  public void injectMembers(VodItemContentPresenter instance) {
    // Each injectMembers call invokes get() on both providers, so whether instances are shared
    // depends on how the providers are bound.
    injectGuideContext(instance, guideContextProvider.get());
    injectDataSourceProvider(instance, dataSourceProvider.get());
  }

  public static void injectGuideContext(VodItemContentPresenter instance, TvGuideContext guideContext) {
    instance.guideContext = guideContext;
  }

  public static void injectDataSourceProvider(VodItemContentPresenter instance, VodDataSourceProvider dataSourceProvider) {
    instance.dataSourceProvider = dataSourceProvider;
  }
}
