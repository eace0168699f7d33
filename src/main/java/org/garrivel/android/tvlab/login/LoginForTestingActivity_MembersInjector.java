/*
 * Fills the three injected fields of LoginForTestingActivity from Providers. On each call,
 * injectMembers calls get on each provider once, in the order data source, session, context, and
 * hands each value to a static setter. The static setters can also set one field alone, and create
 * builds the same injector as the constructor.
 */
package org.garrivel.android.tvlab.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;

public final class LoginForTestingActivity_MembersInjector implements MembersInjector<LoginForTestingActivity> {
  private final Provider<TvDataContract> dataSourceProvider;

  private final Provider<TvGuideSession> tvGuideSessionProvider;

  private final Provider<TvGuideContext> tvGuideContextProvider;

  public LoginForTestingActivity_MembersInjector(Provider<TvDataContract> dataSourceProvider,
      Provider<TvGuideSession> tvGuideSessionProvider,
      Provider<TvGuideContext> tvGuideContextProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.tvGuideSessionProvider = tvGuideSessionProvider;
    this.tvGuideContextProvider = tvGuideContextProvider;
  }

  public static MembersInjector<LoginForTestingActivity> create(
      Provider<TvDataContract> dataSourceProvider,
      Provider<TvGuideSession> tvGuideSessionProvider,
      Provider<TvGuideContext> tvGuideContextProvider) {
    return new LoginForTestingActivity_MembersInjector(dataSourceProvider, tvGuideSessionProvider, tvGuideContextProvider);
  }

  @Override
  public void injectMembers(LoginForTestingActivity instance) {
    // Each call fetches values from the providers anew, so whether repeated injection reuses
    // instances depends on how each provider is scoped.
    injectDataSource(instance, dataSourceProvider.get());
    injectTvGuideSession(instance, tvGuideSessionProvider.get());
    injectTvGuideContext(instance, tvGuideContextProvider.get());
  }

  /**
   * The fields are package-private, which lets these setters in the same package assign them
   * directly.
   */
  public static void injectDataSource(LoginForTestingActivity instance, TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }

  public static void injectTvGuideSession(LoginForTestingActivity instance,
      TvGuideSession tvGuideSession) {
    instance.tvGuideSession = tvGuideSession;
  }

  public static void injectTvGuideContext(LoginForTestingActivity instance,
      TvGuideContext tvGuideContext) {
    instance.tvGuideContext = tvGuideContext;
  }
}
