package org.garrivel.android.tvlab.mobile.vod.player;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;

@javax.annotation.Generated(
        value = "dagger.internal.codegen.ComponentProcessor",
        comments = "https://google.github.io/dagger")
public final class VodCardDataPhonePresenter_MembersInjector
        implements MembersInjector<VodCardDataPhonePresenter> {
    private final Provider<VodDataSourceProvider> dataSourceProvider;

    public VodCardDataPhonePresenter_MembersInjector(
            Provider<VodDataSourceProvider> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    public static MembersInjector<VodCardDataPhonePresenter> create(
            Provider<VodDataSourceProvider> dataSourceProvider) {
        return new VodCardDataPhonePresenter_MembersInjector(dataSourceProvider);
    }

    @Override
    public void injectMembers(VodCardDataPhonePresenter instance) {
        injectDataSourceProvider(instance, dataSourceProvider.get());
    }

    public static void injectDataSourceProvider(
            VodCardDataPhonePresenter instance, VodDataSourceProvider dataSourceProvider) {
        instance.dataSourceProvider = dataSourceProvider;
    }
}
