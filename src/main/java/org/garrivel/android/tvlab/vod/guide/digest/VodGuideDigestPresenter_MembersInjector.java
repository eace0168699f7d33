/*
 * Fills the presenter's two `@Inject` fields from their providers. `injectMembers` calls `get()`
 * on each provider on every injection and passes the value to a static setter that assigns the
 * package-private field directly. The static setters can also be used alone to set a single field.
 * The class lives in the presenter's package because the fields it writes are not private.
 */
package org.garrivel.android.tvlab.vod.guide.digest;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class VodGuideDigestPresenter_MembersInjector implements MembersInjector<VodGuideDigestPresenter> {
  private final Provider<TvGuideContext> guideContextProvider;

  private final Provider<VodDataSourceProvider> dataSourceProvider;

  public VodGuideDigestPresenter_MembersInjector(
      Provider<TvGuideContext> guideContextProvider,
      Provider<VodDataSourceProvider> dataSourceProvider) {
    this.guideContextProvider = guideContextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<VodGuideDigestPresenter> create(
      Provider<TvGuideContext> guideContextProvider,
      Provider<VodDataSourceProvider> dataSourceProvider) {
    return new VodGuideDigestPresenter_MembersInjector(guideContextProvider, dataSourceProvider);
  }

  /**
   * The order is guide context first, then data source provider; the two are independent.
   */
  @Override
  public void injectMembers(VodGuideDigestPresenter instance) {
    injectGuideContext(instance, guideContextProvider.get());
    injectDataSourceProvider(instance, dataSourceProvider.get());
  }

  public static void injectGuideContext(
      VodGuideDigestPresenter instance, TvGuideContext guideContext) {
    instance.guideContext = guideContext;
  }

  public static void injectDataSourceProvider(
      VodGuideDigestPresenter instance, VodDataSourceProvider dataSourceProvider) {
    instance.dataSourceProvider = dataSourceProvider;
  }
}
