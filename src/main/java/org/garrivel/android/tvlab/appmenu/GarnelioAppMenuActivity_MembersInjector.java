/*
 * Sets the activity's three injected fields from three providers, taking one value from each on
 * every injectMembers call, in the order guide context, main data source, VOD data source
 * provider. The static per-field methods write one field directly, so an instance can also be
 * filled field by field without building this object.
 */
package org.garrivel.android.tvlab.appmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class GarnelioAppMenuActivity_MembersInjector
    implements MembersInjector<GarnelioAppMenuActivity> {
  private final Provider<TvGuideContext> guideContextProvider;

  private final Provider<TvDataContract> mainDataSourceProvider;

  private final Provider<VodDataSourceProvider> vodDataSourceProvider;

  public GarnelioAppMenuActivity_MembersInjector(
      Provider<TvGuideContext> guideContextProvider,
      Provider<TvDataContract> mainDataSourceProvider,
      Provider<VodDataSourceProvider> vodDataSourceProvider) {
    this.guideContextProvider = guideContextProvider;
    this.mainDataSourceProvider = mainDataSourceProvider;
    this.vodDataSourceProvider = vodDataSourceProvider;
  }

  /**
   * Wraps the same three providers as the constructor; nothing is taken from them until
   * injectMembers runs.
   */
  public static MembersInjector<GarnelioAppMenuActivity> create(
      Provider<TvGuideContext> guideContextProvider,
      Provider<TvDataContract> mainDataSourceProvider,
      Provider<VodDataSourceProvider> vodDataSourceProvider) {
    return new GarnelioAppMenuActivity_MembersInjector(
        guideContextProvider, mainDataSourceProvider, vodDataSourceProvider);
  }

  @Override
  public void injectMembers(GarnelioAppMenuActivity instance) {
    injectGuideContext(instance, guideContextProvider.get());
    injectMainDataSource(instance, mainDataSourceProvider.get());
    injectVodDataSourceProvider(instance, vodDataSourceProvider.get());
  }

  /**
   * Assigns the field directly, which is why the activity's injected fields are protected rather
   * than private.
   */
  public static void injectGuideContext(
      GarnelioAppMenuActivity instance, TvGuideContext guideContext) {
    instance.guideContext = guideContext;
  }

  public static void injectMainDataSource(
      GarnelioAppMenuActivity instance, TvDataContract mainDataSource) {
    instance.mainDataSource = mainDataSource;
  }

  public static void injectVodDataSourceProvider(
      GarnelioAppMenuActivity instance,
      VodDataSourceProvider vodDataSourceProvider) {
    instance.vodDataSourceProvider = vodDataSourceProvider;
  }
}
