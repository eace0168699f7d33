/*
 * Logs in through StandIns and opens the account information, through the drawer on a phone and
 * through the TV menu on a television. It then compares the shown login, expiry date and version
 * with the expected values. On the phone these are TextViews of the screen that opens. On TV they
 * are summaries of preferences in the leanback info fragment, found by their key strings. The job
 * frame rule wraps each test.
 */
package org.garrivel.android.tvlab.appmenu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.garrivel.android.tvlab.BuildConfig;
import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.appmenuleanback.LeanbackInfoFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 21: the account screen shows the login, the expiry the server answered and the version. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoJobTest {

    @Rule
    public final ExternalResource frame = StandIns.jobFrame();

    /** The data file's account expires in 30 days. */
    private static String expiry() {
        // Formats now plus 30 days as an English MEDIUM date without a time, so only the calendar
        // day has to match the screen.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH).format(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
    }

    @Test
    public void phoneDrawerOpensTheAccountInformation() {
        Activity guide = StandIns.logIn();
        StandIns.clickDrawerItem(guide, R.string.tv_menu_item_information);
        // The information opens as a new activity, so the assertions read from menu and not from
        // guide.
        Activity menu = StandIns.follow(guide);
        assertEquals(StandIns.LOGIN, ((TextView) menu.findViewById(R.id.account_info_login)).getText().toString());
        assertEquals(expiry(), ((TextView) menu.findViewById(R.id.account_info_expires)).getText().toString());
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) menu.findViewById(R.id.account_info_app_version)).getText().toString());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvMenuOpensTheAccountInformation() {
        Activity menu = StandIns.openTvMenu(StandIns.logIn());
        menu.findViewById(R.id.app_menu_item_account).performClick();
        Activity info = StandIns.follow(menu);
        // A platform fragment, so it is looked up through getFragmentManager rather than a support
        // fragment manager.
        LeanbackInfoFragment page = (LeanbackInfoFragment) info.getFragmentManager().findFragmentById(R.id.app_menu_leanback_info);
        assertEquals(StandIns.LOGIN, page.findPreference(info.getString(R.string.pref_key_login_name)).getSummary());
        assertEquals(expiry(), page.findPreference(info.getString(R.string.pref_key_expires_on)).getSummary());
        assertEquals("Version " + BuildConfig.VERSION_NAME, page.findPreference(info.getString(R.string.pref_key_app_version)).getSummary());
    }
}
