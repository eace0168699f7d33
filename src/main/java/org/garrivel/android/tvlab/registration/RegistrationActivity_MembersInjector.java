/*
 * Fills RegistrationActivity's dataSource field from a provider: injectMembers takes one
 * TvDataContract from the provider and assigns it straight to the package-visible field.
 */
package org.garrivel.android.tvlab.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class RegistrationActivity_MembersInjector
    implements MembersInjector<RegistrationActivity>
{

    public RegistrationActivity_MembersInjector(Provider<TvDataContract> provider)
    {
        dataSourceProvider = provider;
    }

    public static MembersInjector<RegistrationActivity> create(Provider<TvDataContract> provider)
    {
        return new RegistrationActivity_MembersInjector(provider);
    }

    @Override
    public void injectMembers(RegistrationActivity registrationactivity)
    {
        // Asks the provider on every call, so whether activities share one instance depends
        // entirely on the provider.
        injectDataSource(registrationactivity, dataSourceProvider.get());
    }

    public static void injectDataSource(RegistrationActivity registrationactivity, TvDataContract tvdatacontract)
    {
        registrationactivity.dataSource = tvdatacontract;
    }

    private final Provider<TvDataContract> dataSourceProvider;
}
