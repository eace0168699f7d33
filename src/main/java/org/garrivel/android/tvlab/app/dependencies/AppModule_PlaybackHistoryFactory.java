/*
 * Supplies a PlaybackHistory that the module builds from a Context, with the Context taken from
 * its provider each time get() runs.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.garrivel.android.tvlab.domain.model.PlaybackHistory;

public final class AppModule_PlaybackHistoryFactory implements Factory<PlaybackHistory> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_PlaybackHistoryFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaybackHistory get() {
    return playbackHistory(module, contextProvider.get());
  }

  public static AppModule_PlaybackHistoryFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_PlaybackHistoryFactory(module, contextProvider);
  }

  public static PlaybackHistory playbackHistory(AppModule instance, Context context) {
    // The module result is checked for null before it is returned, so a null PlaybackHistory shows
    // up as a NullPointerException when it is injected rather than later. No instance is cached in
    // this factory.
    return Preconditions.checkNotNullFromProvides(instance.playbackHistory(context));
  }
}
