/*
 * Lets Dagger fill four fields of a LoginImplActivity with values taken from providers. The
 * providers are stored when the injector is built, and each injectMembers call asks every provider
 * for a value in a fixed order, then assigns it through the matching static method. Whether
 * repeated calls get the same objects depends only on how each provider is scoped. The static
 * methods can also be called on their own to set a single field, for example from a test.
 */
package org.garrivel.android.tvlab.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class LoginImplActivity_MembersInjector implements MembersInjector<LoginImplActivity> {
  private final Provider<TvDataContract> dataSourceProvider;

  private final Provider<TvGuideContext> tvGuideContextProvider;

  private final Provider<VodDataSourceProvider> vodDataSourceProvider;

  private final Provider<PlaybackHistory> playbackHistoryProvider;

  public LoginImplActivity_MembersInjector(Provider<TvDataContract> dataSourceProvider,
      Provider<TvGuideContext> tvGuideContextProvider,
      Provider<VodDataSourceProvider> vodDataSourceProvider,
      Provider<PlaybackHistory> playbackHistoryProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.tvGuideContextProvider = tvGuideContextProvider;
    this.vodDataSourceProvider = vodDataSourceProvider;
    this.playbackHistoryProvider = playbackHistoryProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor directly.
   */
  public static MembersInjector<LoginImplActivity> create(
      Provider<TvDataContract> dataSourceProvider,
      Provider<TvGuideContext> tvGuideContextProvider,
      Provider<VodDataSourceProvider> vodDataSourceProvider,
      Provider<PlaybackHistory> playbackHistoryProvider) {
    return new LoginImplActivity_MembersInjector(dataSourceProvider, tvGuideContextProvider, vodDataSourceProvider, playbackHistoryProvider);
  }

  @Override
  public void injectMembers(LoginImplActivity instance) {
    // Each get() runs on every injection, so an unscoped binding yields a fresh object for each
    // activity instance.
    injectDataSource(instance, dataSourceProvider.get());
    injectTvGuideContext(instance, tvGuideContextProvider.get());
    injectVodDataSourceProvider(instance, vodDataSourceProvider.get());
    injectPlaybackHistory(instance, playbackHistoryProvider.get());
  }

  public static void injectDataSource(LoginImplActivity instance,
      TvDataContract dataSource) {
    // Plain field assignment with no null check; the field must be visible to this package for the
    // write to compile.
    instance.dataSource = dataSource;
  }

  public static void injectTvGuideContext(LoginImplActivity instance,
      TvGuideContext tvGuideContext) {
    instance.tvGuideContext = tvGuideContext;
  }

  public static void injectVodDataSourceProvider(LoginImplActivity instance,
      VodDataSourceProvider vodDataSourceProvider) {
    instance.vodDataSourceProvider = vodDataSourceProvider;
  }

  public static void injectPlaybackHistory(LoginImplActivity instance,
      PlaybackHistory playbackHistory) {
    instance.playbackHistory = playbackHistory;
  }
}
