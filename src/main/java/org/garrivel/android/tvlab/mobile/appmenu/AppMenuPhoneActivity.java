/*
 * Phone screen that shows settings, broadcast server choice and account info as fragments in one
 * content view. onCreate injects the data source, hides drawer items based on the user's
 * subscriptions and the comfort TV rule, then runs the drawer action for the id passed in the
 * intent, defaulting to settings. The handlers overridden here swap the fragment in place instead
 * of starting a new activity as the base class does. onResume marks the same drawer item again.
 */
package org.garrivel.android.tvlab.mobile.appmenu;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatDelegate;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.appmenu.AccountInfoFragment;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.domain.model.UserService;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.mobile.PhoneBaseActivity;
import org.garrivel.android.tvlab.settings.GeneralSettingsFragment;
import org.garrivel.android.tvlab.settings.ServerPreferenceFragment;

/**
 * App settings activity for phones.
 */
public class AppMenuPhoneActivity extends PhoneBaseActivity {

    /**
     * Extra key for a drawer item id; callers use PhoneBaseActivity.openAppMenuActivity, and
     * without it the settings item is used.
     */
    public static final String INTENT_EXTRA_INITIAL_MENU_SELECTION = "INTENT_EXTRA_INITIAL_MENU_SELECTION";

    /**
     * Null until injection in onCreate; the subscription checks read it.
     */
    @Inject
    TvDataContract mMainDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the subscription checks below, which dereference
        // mMainDataSource.
        DU.with(this).inject(this);

        isVodSubscribed();
        // Users without the EXTRA_VOD subscription do not see the extra VOD drawer entry.
        if (!isExtraVodSubscribed()) mDrawer.removeItem(R.id.tv_guide_menu_action_open_vod_extra);

        if (BusinessRule.IS_COMFORT_TV.yes()) mDrawer.removeItem(R.id.open_subscription_action);

        DU.with(this).getTvDataSource()
                .getAccount().isGooglePlaySubscriptionAllowed();

        final int initialMenuSelection = getIntent()
                .getIntExtra(INTENT_EXTRA_INITIAL_MENU_SELECTION, R.id.tv_guide_menu_action_open_settings);
        // Runs the action of the drawer item with this id, so the screen opens on the matching
        // content; with no extra this is the settings item and GeneralSettingsFragment is shown.
        mDrawerMenu.performIdentifierAction(initialMenuSelection, 0);

        if (BusinessRule.IS_COMFORT_TV.yes()) {
            // Under the comfort TV rule the toolbar navigation icon becomes the menu icon.
            mToolbar.setNavigationIcon(R.drawable.menu_icon);

            mDrawer.removeItem(R.id.open_subscription_action);
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout holds app_menu_phone_activity_content, the view that the handlers below fill
        // with fragments.
        return R.layout.appmenu_phone_activity;
    }

    private boolean isVodSubscribed() {
        // True when the user's subscriptions include plain VOD.
        return mMainDataSource.getUserSettings().getSubscriptions().contains(UserService.Subscription.VOD);
    }

    private boolean isExtraVodSubscribed() {
        // True when the subscriptions include EXTRA_VOD; decides whether the extra VOD drawer item
        // stays.
        return mMainDataSource.getUserSettings().getSubscriptions().contains(UserService.Subscription.EXTRA_VOD);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reads the same extra and default as onCreate, so the drawer highlight matches the
        // content that was opened.
        final int initialMenuSelection = getIntent()
                .getIntExtra(INTENT_EXTRA_INITIAL_MENU_SELECTION, R.id.tv_guide_menu_action_open_settings);
        mDrawer.setSelection(initialMenuSelection, false);
    }

    // Custom implementations of parent's interface:

    @Override
    public void onOpenSettingsAction(MenuItem item) {
        GeneralSettingsFragment fragment = new GeneralSettingsFragment();
        // replace removes whatever fragment the content view holds, so only one section is shown
        // at a time; commit schedules the change rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.app_menu_phone_activity_content, fragment).commit();
        fragment.onFocusSent();
    }

    @Override
    public void onSelectBroadcastServerAction(MenuItem item) {
        ServerPreferenceFragment fragment = new ServerPreferenceFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.app_menu_phone_activity_content, fragment).commit();
        fragment.onFocusSent();
    }

    @Override
    public void onOpenInfoAction(MenuItem item) {
        AccountInfoFragment fragment = new AccountInfoFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.app_menu_phone_activity_content, fragment).commit();
        fragment.onFocusSent();
    }

    /**
     * Empty override: help does nothing here instead of starting another app menu screen.
     */
    @Override
    public void onOpenHelpAction(MenuItem item) {
    }


    static {
        /**
         * vector drawable settings
         */
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

}
