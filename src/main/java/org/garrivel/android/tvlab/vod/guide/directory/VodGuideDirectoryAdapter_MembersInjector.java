/*
 * Sets the adapter's provider field from a Provider. create wraps the Provider in an injector.
 * injectMembers calls get() once per injection and passes the result to injectProvider, which
 * writes the package-visible field directly. The adapter therefore holds whatever instance the
 * Provider returned at that moment.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;

public final class VodGuideDirectoryAdapter_MembersInjector
    implements MembersInjector<VodGuideDirectoryAdapter> {
  private final Provider<VodDataSourceProvider> providerProvider;

  public VodGuideDirectoryAdapter_MembersInjector(
      Provider<VodDataSourceProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<VodGuideDirectoryAdapter> create(
      Provider<VodDataSourceProvider> providerProvider) {
    return new VodGuideDirectoryAdapter_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(VodGuideDirectoryAdapter instance) {
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(VodGuideDirectoryAdapter instance,
      VodDataSourceProvider provider) {
    instance.provider = provider;
  }
}
