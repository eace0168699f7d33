/*
 * Logs in with the default account or with WITHOUT_VOD and checks how the VOD entries of the menus
 * respond. On television, the primary VOD item opens the VOD guide for a subscriber. For the other
 * account, lock badges show, and a click brings up a subscription message while the menu stays
 * open. On a phone, the extra VOD drawer item appears only for the subscriber, in the guide, the
 * settings screen and the movies screen. The main VOD item stays for both accounts.
 */
package org.garrivel.android.tvlab.appmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.vod.guide.VodGuideActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 19: the app menu; its VOD entries follow the account's subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class AppMenuJobTest {

    /** The data file's active account without VOD subscriptions. */
    private static final String WITHOUT_VOD = "100500";

    @Rule
    public final ExternalResource frame = StandIns.jobFrame();

    @Test
    @Config(qualifiers = "television")
    public void tvMenuOpensTheMoviesOfASubscriber() {
        Activity menu = StandIns.openTvMenu(StandIns.logIn());
        // For the subscriber the VOD item carries no lock badge.
        assertFalse(StandIns.shown(menu.findViewById(R.id.app_menu_top_item_primary_vod_badge)));
        menu.findViewById(R.id.app_menu_top_item_primary_vod).performClick();
        // Only the class name of the started intent is compared; the VOD guide itself is never
        // built.
        assertEquals(VodGuideActivity.class.getName(), StandIns.awaitNextStarted(menu).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvMenuLocksTheMoviesOfAnAccountWithoutVod() {
        Activity menu = StandIns.openTvMenu(StandIns.logIn(WITHOUT_VOD));
        assertTrue(StandIns.shown(menu.findViewById(R.id.app_menu_top_item_primary_vod_badge)));
        assertTrue(StandIns.shown(menu.findViewById(R.id.app_menu_top_item_primary_vod_series_badge)));
        menu.findViewById(R.id.app_menu_top_item_primary_vod).performClick();
        // The dialog text is compared with the string resource, so it follows the current locale's
        // translation.
        assertEquals(menu.getString(R.string.message_subscribe_to_vod_service), StandIns.message(StandIns.awaitDialog()));
        // The refusal happens inside the menu: it keeps running rather than finishing.
        assertFalse(menu.isFinishing());
    }

    @Test
    public void phoneDrawersOfferTheExtraMoviesOnlyToTheirSubscribers() {
        Activity guide = StandIns.logIn();
        assertNotNull(StandIns.drawerItem(guide, R.string.app_menu_item_vod_extra));
        StandIns.clickDrawerItem(guide, R.string.app_menu_item_settings_general);
        assertNotNull(StandIns.drawerItem(StandIns.follow(guide), R.string.app_menu_item_vod_extra));

        // The same checks are repeated in this test for the account without VOD, after the
        // subscriber's screens.
        guide = StandIns.logIn(WITHOUT_VOD);
        assertNotNull(StandIns.drawerItem(guide, R.string.app_menu_item_vod_main));
        assertNull(StandIns.drawerItem(guide, R.string.app_menu_item_vod_extra));
        StandIns.clickDrawerItem(guide, R.string.app_menu_item_settings_general);
        Activity menu = StandIns.follow(guide);
        assertNotNull(StandIns.drawerItem(menu, R.string.app_menu_item_vod_main));
        assertNull(StandIns.drawerItem(menu, R.string.app_menu_item_vod_extra));
        // From the settings screen the main VOD item opens the movies screen, and the same drawer
        // rule is checked there.
        StandIns.clickDrawerItem(menu, R.string.app_menu_item_vod_main);
        Activity movies = StandIns.follow(menu);
        assertNotNull(StandIns.drawerItem(movies, R.string.app_menu_item_settings_general));
        assertNull(StandIns.drawerItem(movies, R.string.app_menu_item_vod_extra));
    }
}
