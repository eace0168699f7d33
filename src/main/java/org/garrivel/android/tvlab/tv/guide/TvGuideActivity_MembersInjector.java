/*
 * Dagger members injector that fills three fields of a TvGuideActivity from providers given at
 * construction. injectMembers asks each provider for one value, in the order context, menu intent,
 * configuration. It writes each value through a static method that assigns the activity field
 * directly. Those static methods can also be called on their own to set a single field.
 */
package org.garrivel.android.tvlab.tv.guide;

import android.content.Intent;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvGuideActivity_MembersInjector implements MembersInjector<TvGuideActivity> {
  private final Provider<TvGuideContext> mTvContextProvider;

  private final Provider<Intent> mMenuIntentProvider;

  private final Provider<TvGuideConfiguration> mConfigurationProvider;

  public TvGuideActivity_MembersInjector(
      Provider<TvGuideContext> mTvContextProvider,
      Provider<Intent> mMenuIntentProvider,
      Provider<TvGuideConfiguration> mConfigurationProvider) {
    this.mTvContextProvider = mTvContextProvider;
    this.mMenuIntentProvider = mMenuIntentProvider;
    this.mConfigurationProvider = mConfigurationProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor, taking the providers in the
   * same order.
   */
  public static MembersInjector<TvGuideActivity> create(
      Provider<TvGuideContext> mTvContextProvider,
      Provider<Intent> mMenuIntentProvider,
      Provider<TvGuideConfiguration> mConfigurationProvider) {
    return new TvGuideActivity_MembersInjector(
        mTvContextProvider, mMenuIntentProvider, mConfigurationProvider);
  }

  @Override
  public void injectMembers(TvGuideActivity instance) {
    // Every call asks each provider again, so a provider that returns a new object per get gives
    // the activity fresh instances on each injection.
    injectMTvContext(instance, mTvContextProvider.get());
    injectMMenuIntent(instance, mMenuIntentProvider.get());
    injectMConfiguration(instance, mConfigurationProvider.get());
  }

  public static void injectMTvContext(TvGuideActivity instance, TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }

  @Named("App Menu Intent")
  public static void injectMMenuIntent(TvGuideActivity instance, Intent mMenuIntent) {
    instance.mMenuIntent = mMenuIntent;
  }

  public static void injectMConfiguration(
      TvGuideActivity instance, TvGuideConfiguration mConfiguration) {
    instance.mConfiguration = mConfiguration;
  }
}
