/*
 * Supplies the five injected fields of TvGuidePresenter: it holds one Provider per field and, when
 * injectMembers runs, takes a value from each provider and writes it straight into the presenter's
 * field through a static helper. The helpers assign the fields directly, so those fields must stay
 * non-private and the presenter must stay in this package. Nothing is cached here; each call to
 * injectMembers asks every provider again.
 */
package org.garrivel.android.tvlab.tv.guide;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvGuidePresenter_MembersInjector implements MembersInjector<TvGuidePresenter> {
  /**
   * Each provider is asked once per injectMembers call; whether it hands back a new or a shared
   * object depends on its binding.
   */
  private final Provider<TvGuideContext> tvContextProvider;

  private final Provider<TvDataContract> dataSourceProvider;

  private final Provider<VodDataSourceProvider> vodDataSourceProvider;

  private final Provider<PlaybackHistory> playbackHistoryProvider;

  private final Provider<EspressoIdlingResource> idlingResourceProvider;

  public TvGuidePresenter_MembersInjector(
      Provider<TvGuideContext> tvContextProvider,
      Provider<TvDataContract> dataSourceProvider,
      Provider<VodDataSourceProvider> vodDataSourceProvider,
      Provider<PlaybackHistory> playbackHistoryProvider,
      Provider<EspressoIdlingResource> idlingResourceProvider) {
    this.tvContextProvider = tvContextProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.vodDataSourceProvider = vodDataSourceProvider;
    this.playbackHistoryProvider = playbackHistoryProvider;
    this.idlingResourceProvider = idlingResourceProvider;
  }

  /**
   * Static factory that only wraps the constructor, taking the providers in the same order.
   */
  public static MembersInjector<TvGuidePresenter> create(
      Provider<TvGuideContext> tvContextProvider,
      Provider<TvDataContract> dataSourceProvider,
      Provider<VodDataSourceProvider> vodDataSourceProvider,
      Provider<PlaybackHistory> playbackHistoryProvider,
      Provider<EspressoIdlingResource> idlingResourceProvider) {
    return new TvGuidePresenter_MembersInjector(
        tvContextProvider,
        dataSourceProvider,
        vodDataSourceProvider,
        playbackHistoryProvider,
        idlingResourceProvider);
  }

  @Override
  public void injectMembers(TvGuidePresenter instance) {
    // Fields are set in this fixed order; if a provider throws, the fields after it keep their
    // earlier values.
    injectTvContext(instance, tvContextProvider.get());
    injectDataSource(instance, dataSourceProvider.get());
    injectVodDataSourceProvider(instance, vodDataSourceProvider.get());
    injectPlaybackHistory(instance, playbackHistoryProvider.get());
    injectIdlingResource(instance, idlingResourceProvider.get());
  }

  /**
   * No null check: a null from the provider is stored as is, and the presenter later dereferences
   * this field without checking.
   */
  public static void injectTvContext(TvGuidePresenter instance, TvGuideContext tvContext) {
    instance.tvContext = tvContext;
  }

  public static void injectDataSource(TvGuidePresenter instance, TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }

  public static void injectVodDataSourceProvider(TvGuidePresenter instance,
      VodDataSourceProvider vodDataSourceProvider) {
    instance.vodDataSourceProvider = vodDataSourceProvider;
  }

  public static void injectPlaybackHistory(TvGuidePresenter instance,
      PlaybackHistory playbackHistory) {
    instance.playbackHistory = playbackHistory;
  }

  public static void injectIdlingResource(TvGuidePresenter instance,
      EspressoIdlingResource idlingResource) {
    // The presenter checks whether this field is null at start-up and fetches app upgrade info
    // only when it is, so what this provider yields changes that path.
    instance.idlingResource = idlingResource;
  }
}
