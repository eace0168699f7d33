/*
 * Sets the three @Inject fields of TvScheduleAdapter from Dagger providers. The providers are
 * stored once at construction; injectMembers asks each one for an instance and writes them in the
 * order context, data contract, configuration. The static inject methods assign a single field
 * directly, which works because the adapter's fields are package-private and this class shares its
 * package. Each injectMembers call makes a fresh get(), so whether instances are shared depends on
 * how the providers are scoped.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.TvGuideConfiguration;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvScheduleAdapter_MembersInjector implements MembersInjector<TvScheduleAdapter> {
  private final Provider<TvGuideContext> mTvContextProvider;

  private final Provider<TvDataContract> mDSProvider;

  private final Provider<TvGuideConfiguration> mConfigurationProvider;

  public TvScheduleAdapter_MembersInjector(
      Provider<TvGuideContext> mTvContextProvider,
      Provider<TvDataContract> mDSProvider,
      Provider<TvGuideConfiguration> mConfigurationProvider) {
    this.mTvContextProvider = mTvContextProvider;
    this.mDSProvider = mDSProvider;
    this.mConfigurationProvider = mConfigurationProvider;
  }

  public static MembersInjector<TvScheduleAdapter> create(Provider<TvGuideContext> mTvContextProvider, Provider<TvDataContract> mDSProvider, Provider<TvGuideConfiguration> mConfigurationProvider) {
    return new TvScheduleAdapter_MembersInjector(mTvContextProvider, mDSProvider, mConfigurationProvider);
  }

  @Override
  public void injectMembers(TvScheduleAdapter instance) {
    injectMTvContext(instance, mTvContextProvider.get());
    injectMDS(instance, mDSProvider.get());
    injectMConfiguration(instance, mConfigurationProvider.get());
  }

  public static void injectMTvContext(TvScheduleAdapter instance, TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }

  public static void injectMDS(TvScheduleAdapter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }

  public static void injectMConfiguration(TvScheduleAdapter instance, TvGuideConfiguration mConfiguration) {
    instance.mConfiguration = mConfiguration;
  }
}
