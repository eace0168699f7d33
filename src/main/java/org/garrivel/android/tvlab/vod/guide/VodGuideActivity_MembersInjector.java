/*
 * Fills the menu intent and VOD data source fields of the guide activity from two providers.
 * injectMembers gets a value from each provider, menu intent first, and hands it to a static
 * injector that assigns the field directly. The activity calls this at the start of onCreate,
 * before setTheme reads the data source provider. The static injectors let callers that already
 * hold values set the fields without providers; the fields must be visible within this package for
 * the direct assignment to work.
 */
package org.garrivel.android.tvlab.vod.guide;

import android.content.Intent;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;

public final class VodGuideActivity_MembersInjector implements MembersInjector<VodGuideActivity> {
  private final Provider<Intent> mMenuIntentProvider;

  private final Provider<VodDataSourceProvider> providerProvider;

  public VodGuideActivity_MembersInjector(Provider<Intent> mMenuIntentProvider,
      Provider<VodDataSourceProvider> providerProvider) {
    this.mMenuIntentProvider = mMenuIntentProvider;
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<VodGuideActivity> create(Provider<Intent> mMenuIntentProvider,
      Provider<VodDataSourceProvider> providerProvider) {
    return new VodGuideActivity_MembersInjector(mMenuIntentProvider, providerProvider);
  }

  @Override
  public void injectMembers(VodGuideActivity instance) {
    // Each call gets a fresh value from each provider, so every activity instance receives its own
    // injected objects.
    injectMMenuIntent(instance, mMenuIntentProvider.get());
    injectProvider(instance, providerProvider.get());
  }

  /**
   * The qualifier marks which bound Intent belongs in this field, matching the named field in the
   * activity.
   */
  @Named("App Menu Intent")
  public static void injectMMenuIntent(VodGuideActivity instance, Intent mMenuIntent) {
    instance.mMenuIntent = mMenuIntent;
  }

  public static void injectProvider(VodGuideActivity instance, VodDataSourceProvider provider) {
    instance.provider = provider;
  }
}
