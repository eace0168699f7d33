/*
 * Dagger members injector for VodGuideDirectoryPresenter. It holds one Provider per @Inject field,
 * and on injectMembers it takes a value from each and writes it straight into the presenter's
 * package-private provider and mainContext fields. The static inject methods set a single field
 * each, and create is the factory that builds the injector from both providers.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class VodGuideDirectoryPresenter_MembersInjector implements MembersInjector<VodGuideDirectoryPresenter> {
  private final Provider<VodDataSourceProvider> providerProvider;

  private final Provider<TvGuideContext> mainContextProvider;

  public VodGuideDirectoryPresenter_MembersInjector(
      Provider<VodDataSourceProvider> providerProvider,
      Provider<TvGuideContext> mainContextProvider) {
    this.providerProvider = providerProvider;
    this.mainContextProvider = mainContextProvider;
  }

  public static MembersInjector<VodGuideDirectoryPresenter> create(
      Provider<VodDataSourceProvider> providerProvider,
      Provider<TvGuideContext> mainContextProvider) {
    return new VodGuideDirectoryPresenter_MembersInjector(providerProvider, mainContextProvider);
  }

  @Override
  public void injectMembers(VodGuideDirectoryPresenter instance) {
    // Calls get on each Provider for every injection, so scoping decides whether instances are
    // shared.
    injectProvider(instance, providerProvider.get());
    injectMainContext(instance, mainContextProvider.get());
  }

  public static void injectProvider(
      VodGuideDirectoryPresenter instance, VodDataSourceProvider provider) {
    instance.provider = provider;
  }

  public static void injectMainContext(
      VodGuideDirectoryPresenter instance, TvGuideContext mainContext) {
    instance.mainContext = mainContext;
  }
}
