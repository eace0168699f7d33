/*
 * Dagger members injector for the bitrate presenter's package-private dataSource field.
 * injectMembers takes a value from the provider on each call and passes it to the static
 * injectDataSource, which assigns the field. The presenter constructor runs this injection before
 * init, and init reads dataSource right away.
 */
package org.garrivel.android.tvlab.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class StreamBitratePreferencePresenter_MembersInjector
    implements MembersInjector<StreamBitratePreferencePresenter> {
  private final Provider<TvDataContract> dataSourceProvider;

  public StreamBitratePreferencePresenter_MembersInjector(
      Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<StreamBitratePreferencePresenter> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new StreamBitratePreferencePresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(StreamBitratePreferencePresenter instance) {
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(StreamBitratePreferencePresenter instance,
      TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }
}
