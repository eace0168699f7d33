/*
 * Base activity for phone screens whose menu handlers move the user between the app's main
 * screens. onCreate applies the font-size theme first. The TV guide, VOD and shop handlers start
 * their activity with REORDER_TO_FRONT. Settings, server choice, info and help go through
 * openAppMenuActivity, which passes a drawer item id to AppMenuPhoneActivity. Subclasses can
 * override these handlers to react inside the current screen instead of starting one. Exit returns
 * to login with a reset request and closes this screen.
 */
package org.garrivel.android.tvlab.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.billing.ShopActivity;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.activity.ToolbarActivity;
import org.garrivel.android.tvlab.login.LoginImplActivity;
import org.garrivel.android.tvlab.mobile.appmenu.AppMenuPhoneActivity;
import org.garrivel.android.tvlab.mobile.tv.TvGuidePhoneMainActivity;
import org.garrivel.android.tvlab.mobile.vod.browser.VodPhoneActivity;

public abstract class PhoneBaseActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate, because views created from a layout
        // pick up the theme in effect when they are created.
        setTheme(Utils.getFontSizeTheme(this)); // set theme depending on font size settings
        super.onCreate(savedInstanceState);
    }


    public void onOpenTvGuideAction(MenuItem item) {
        final Intent intent = new Intent(PhoneBaseActivity.this, TvGuidePhoneMainActivity.class);
        // If a TV guide activity already exists in the task, it is moved to the front rather than
        // a second one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void onOpenVodActionMain(MenuItem item) {
        final Intent intent = new Intent(this, VodPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void onOpenVodActionExtra(MenuItem item) {
        // Same target and flags as the main VOD action, so both menu entries lead to the same VOD
        // screen.
        final Intent intent = new Intent(this, VodPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
     }

    public void onOpenSettingsAction(MenuItem item) {
        openAppMenuActivity(R.id.tv_guide_menu_action_open_settings);
    }

    public void onSelectBroadcastServerAction(MenuItem item) {
        openAppMenuActivity(R.id.tv_guide_menu_action_select_broadcast_server);
    }

    public void onOpenSubscriptionScreenAction(MenuItem item) {
        final Intent intent = new Intent(this, ShopActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void onOpenInfoAction(MenuItem item) {
        openAppMenuActivity(R.id.tv_guide_menu_action_open_info);
    }

    /**
     * Help sends the same info item id as onOpenInfoAction.
     */
    public void onOpenHelpAction(MenuItem item) {
        openAppMenuActivity(R.id.tv_guide_menu_action_open_info);
    }

    public void onExitAppAction(MenuItem item) {
        Intent intent = new Intent(this, LoginImplActivity.class);
        // setFlags replaces any earlier flags; SINGLE_TOP reuses a login activity that is already
        // on top and delivers this intent to it through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("INTENT_EXTRA_RESET_LOGIN", true);
        startActivity(intent);
        // Finishing removes this screen, so back from login does not return here.
        finish();
    }

    public void onCloseNavigationDrawer(MenuItem item) {
        mDrawer.closeDrawer();
    }


    /**
     * menuSelection is a drawer item id that AppMenuPhoneActivity reads as its initial selection.
     */
    private void openAppMenuActivity(int menuSelection) {
        final Intent intent = new Intent(this, AppMenuPhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(AppMenuPhoneActivity.INTENT_EXTRA_INITIAL_MENU_SELECTION, menuSelection);
        startActivity(intent);
    }
}
