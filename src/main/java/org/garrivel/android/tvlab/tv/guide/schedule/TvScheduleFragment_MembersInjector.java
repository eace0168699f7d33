/*
 * Supplies the fragment's configuration dependency. create keeps the given provider, and
 * injectMembers takes a value from it on each call and writes it into the fragment's
 * package-visible mConfiguration field.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.TvGuideConfiguration;

public final class TvScheduleFragment_MembersInjector implements MembersInjector<TvScheduleFragment> {
  private final Provider<TvGuideConfiguration> mConfigurationProvider;

  public TvScheduleFragment_MembersInjector(Provider<TvGuideConfiguration> mConfigurationProvider) {
    this.mConfigurationProvider = mConfigurationProvider;
  }

  public static MembersInjector<TvScheduleFragment> create(
      Provider<TvGuideConfiguration> mConfigurationProvider) {
    return new TvScheduleFragment_MembersInjector(mConfigurationProvider);
  }

  @Override
  public void injectMembers(TvScheduleFragment instance) {
    // The provider is asked again on every call; whether the value is shared depends on that
    // provider.
    injectMConfiguration(instance, mConfigurationProvider.get());
  }

  public static void injectMConfiguration(TvScheduleFragment instance,
      TvGuideConfiguration mConfiguration) {
    instance.mConfiguration = mConfiguration;
  }
}
