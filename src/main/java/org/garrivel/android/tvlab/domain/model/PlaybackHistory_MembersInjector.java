/*
 * Dagger member injector for PlaybackHistory. It holds one provider per injected field, and when
 * injectMembers runs it takes a value from each provider and assigns it directly to the
 * package-visible field. The static inject methods let a component set a single field without an
 * injector instance.
 */
package org.garrivel.android.tvlab.domain.model;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class PlaybackHistory_MembersInjector implements MembersInjector<PlaybackHistory> {
  private final Provider<TvDataContract> dsProvider;
  private final Provider<TvGuideContext> tvContextProvider;

  public PlaybackHistory_MembersInjector(
      Provider<TvDataContract> dsProvider, Provider<TvGuideContext> tvContextProvider) {
    this.dsProvider = dsProvider;
    this.tvContextProvider = tvContextProvider;
  }

  /**
   * Factory that generated components call instead of the constructor; it has the same effect.
   */
  public static MembersInjector<PlaybackHistory> create(
      Provider<TvDataContract> dsProvider, Provider<TvGuideContext> tvContextProvider) {
    return new PlaybackHistory_MembersInjector(dsProvider, tvContextProvider);
  }

  @Override
  public void injectMembers(PlaybackHistory instance) {
    injectDs(instance, dsProvider.get());
    injectTvContext(instance, tvContextProvider.get());
  }

  public static void injectDs(PlaybackHistory instance, TvDataContract ds) {
    instance.ds = ds;
  }

  public static void injectTvContext(PlaybackHistory instance, TvGuideContext tvContext) {
    instance.tvContext = tvContext;
  }
}
