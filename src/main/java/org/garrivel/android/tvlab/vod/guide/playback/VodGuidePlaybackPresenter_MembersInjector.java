/*
 * Sets five dependency fields on an already constructed VodGuidePlaybackPresenter from providers
 * captured when the injector is created. injectMembers asks each provider for an instance on every
 * call and writes it through a static setter, one per field, in a fixed order. The static setters
 * can also be called alone to assign a single field. Two providers share the TvGuideContext type
 * yet feed separate fields, masterContext and mainContext, so only the order of constructor
 * arguments keeps them apart.
 */
package org.garrivel.android.tvlab.vod.guide.playback;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class VodGuidePlaybackPresenter_MembersInjector implements MembersInjector<VodGuidePlaybackPresenter> {
  /**
   * Feeds masterContext; it has the same type as mainContextProvider, so swapping the two
   * arguments would still compile and would cross the fields.
   */
  private final Provider<TvGuideContext> masterContextProvider;

  private final Provider<TvDataContract> mainDataSourceProvider;

  private final Provider<VodDataSourceProvider> dataSourceProvider;

  private final Provider<PlaybackHistory> playbackHistoryProvider;

  private final Provider<TvGuideContext> mainContextProvider;

  public VodGuidePlaybackPresenter_MembersInjector(
      Provider<TvGuideContext> masterContextProvider,
      Provider<TvDataContract> mainDataSourceProvider,
      Provider<VodDataSourceProvider> dataSourceProvider,
      Provider<PlaybackHistory> playbackHistoryProvider,
      Provider<TvGuideContext> mainContextProvider) {
    this.masterContextProvider = masterContextProvider;
    this.mainDataSourceProvider = mainDataSourceProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.playbackHistoryProvider = playbackHistoryProvider;
    this.mainContextProvider = mainContextProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the injector typed as the interface.
   */
  public static MembersInjector<VodGuidePlaybackPresenter> create(
      Provider<TvGuideContext> masterContextProvider,
      Provider<TvDataContract> mainDataSourceProvider,
      Provider<VodDataSourceProvider> dataSourceProvider,
      Provider<PlaybackHistory> playbackHistoryProvider,
      Provider<TvGuideContext> mainContextProvider) {
    return new VodGuidePlaybackPresenter_MembersInjector(masterContextProvider, mainDataSourceProvider, dataSourceProvider, playbackHistoryProvider, mainContextProvider);
  }

  @Override
  public void injectMembers(VodGuidePlaybackPresenter instance) {
    // Provider.get is called once per field on each injection, so whether two presenters share an
    // instance depends on how each provider is scoped.
    injectMasterContext(instance, masterContextProvider.get());
    injectMainDataSource(instance, mainDataSourceProvider.get());
    injectDataSourceProvider(instance, dataSourceProvider.get());
    injectPlaybackHistory(instance, playbackHistoryProvider.get());
    injectMainContext(instance, mainContextProvider.get());
  }

  /**
   * The annotation records the fully qualified field this setter writes; the assignment is direct,
   * so the field must be visible from this package.
   */
  @InjectedFieldSignature("org.garrivel.android.tvlab.vod.guide.playback.VodGuidePlaybackPresenter.masterContext")
  public static void injectMasterContext(VodGuidePlaybackPresenter instance,
      TvGuideContext masterContext) {
    instance.masterContext = masterContext;
  }

  @InjectedFieldSignature("org.garrivel.android.tvlab.vod.guide.playback.VodGuidePlaybackPresenter.mainDataSource")
  public static void injectMainDataSource(VodGuidePlaybackPresenter instance,
      TvDataContract mainDataSource) {
    instance.mainDataSource = mainDataSource;
  }

  @InjectedFieldSignature("org.garrivel.android.tvlab.vod.guide.playback.VodGuidePlaybackPresenter.dataSourceProvider")
  public static void injectDataSourceProvider(VodGuidePlaybackPresenter instance,
      VodDataSourceProvider dataSourceProvider) {
    instance.dataSourceProvider = dataSourceProvider;
  }

  @InjectedFieldSignature("org.garrivel.android.tvlab.vod.guide.playback.VodGuidePlaybackPresenter.playbackHistory")
  public static void injectPlaybackHistory(VodGuidePlaybackPresenter instance,
      PlaybackHistory playbackHistory) {
    instance.playbackHistory = playbackHistory;
  }

  @InjectedFieldSignature("org.garrivel.android.tvlab.vod.guide.playback.VodGuidePlaybackPresenter.mainContext")
  public static void injectMainContext(VodGuidePlaybackPresenter instance,
      TvGuideContext mainContext) {
    instance.mainContext = mainContext;
  }
}
