/*
 * Fills the adapter's TvGuideContext field from a Provider. create builds the injector, and each
 * injectMembers call fetches one context from the provider and assigns it to the adapter.
 */
package org.garrivel.android.tvlab.tv.guide.categories;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvCategoriesAdapter_MembersInjector implements MembersInjector<TvCategoriesAdapter> {
  private final Provider<TvGuideContext> mTvGuideContextProvider;

  public TvCategoriesAdapter_MembersInjector(Provider<TvGuideContext> mTvGuideContextProvider) {
    this.mTvGuideContextProvider = mTvGuideContextProvider;
  }

  public static MembersInjector<TvCategoriesAdapter> create(
      Provider<TvGuideContext> mTvGuideContextProvider) {
    return new TvCategoriesAdapter_MembersInjector(mTvGuideContextProvider);
  }

  @Override
  public void injectMembers(TvCategoriesAdapter instance) {
    injectMTvGuideContext(instance, mTvGuideContextProvider.get());
  }

  public static void injectMTvGuideContext(
      TvCategoriesAdapter instance, TvGuideContext mTvGuideContext) {
    // This is a direct field write from the same package, so the adapter's mTvGuideContext field
    // cannot be private.
    instance.mTvGuideContext = mTvGuideContext;
  }
}
