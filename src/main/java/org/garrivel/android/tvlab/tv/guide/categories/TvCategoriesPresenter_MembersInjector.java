/*
 * Sets TvCategoriesPresenter's two @Inject fields for Dagger, taking each value from its Provider
 * at injection time. injectMembers fills mDS and then mTvGuideContext. The static inject methods
 * write a field directly, which works because they share the presenter's package and the fields
 * are package-private.
 */
package org.garrivel.android.tvlab.tv.guide.categories;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

@SuppressWarnings("all")
public final class TvCategoriesPresenter_MembersInjector implements MembersInjector<TvCategoriesPresenter> {
  private final Provider<TvDataContract> mDSProvider;

  private final Provider<TvGuideContext> mTvGuideContextProvider;

  public TvCategoriesPresenter_MembersInjector(
      Provider<TvDataContract> mDSProvider,
      Provider<TvGuideContext> mTvGuideContextProvider) {
    this.mDSProvider = mDSProvider;
    this.mTvGuideContextProvider = mTvGuideContextProvider;
  }

  public static MembersInjector<TvCategoriesPresenter> create(
      Provider<TvDataContract> mDSProvider,
      Provider<TvGuideContext> mTvGuideContextProvider) {
    return new TvCategoriesPresenter_MembersInjector(mDSProvider, mTvGuideContextProvider);
  }

  @Override
  public void injectMembers(TvCategoriesPresenter instance) {
    // Each injectMembers call asks the Providers again, so whether instances are shared depends on
    // how those Providers are scoped.
    injectMDS(instance, mDSProvider.get());
    injectMTvGuideContext(instance, mTvGuideContextProvider.get());
  }

  public static void injectMDS(TvCategoriesPresenter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }

  public static void injectMTvGuideContext(
      TvCategoriesPresenter instance,
      TvGuideContext mTvGuideContext) {
    instance.mTvGuideContext = mTvGuideContext;
  }
}
