/*
 * Logs in with remember ticked, then logs out from either the phone drawer or the TV settings
 * screen and checks the login screen that follows. assertLoggedOut holds the shared checks: the
 * screen left behind is finishing, the login field still holds the account, the password field and
 * the stored password are empty, and a fresh start stays on the form. Before the exit is clicked,
 * the screen's started-activity queue is drained, so StandIns.follow finds the login screen rather
 * than an earlier start.
 */
package org.garrivel.android.tvlab.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.orhanobut.hawk.Hawk;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Job 25: logging out returns to the login screen, which keeps the login and forgets the password,
 * so the next start logs in no more.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Rule
    public final ExternalResource frame = StandIns.jobFrame();

    /** Logs in with "remember me" ticked and returns the guide. */
    private static Activity logInRemembered() {
        Activity screen = StandIns.start();
        ((CheckBox) screen.findViewById(R.id.checkbox_remember)).setChecked(true);
        StandIns.typeAndLogIn(screen, StandIns.LOGIN, StandIns.PASSWORD);
        return StandIns.follow(screen);
    }

    /** The login screen after the logout: the login kept, the password gone, no login started. */
    private static void assertLoggedOut(Activity from) {
        Activity screen = StandIns.follow(from);
        // The screen the exit was made from must close, not stay under the login screen.
        assertTrue(from.isFinishing());
        assertEquals(LoginImplActivity.class, screen.getClass());
        assertEquals(StandIns.LOGIN, ((TextView) screen.findViewById(R.id.edit_login)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.edit_password)).getText().toString());
        assertNull(Hawk.get("password", null));

        // Remember was ticked at login, so this restart staying on the form shows the logout
        // turned the automatic login off.
        Activity restarted = StandIns.start();
        StandIns.idle();
        assertFalse(restarted.isFinishing());
        assertNull(Shadows.shadowOf(restarted).getNextStartedActivity());
    }

    @Test
    public void phoneDrawerExitLogsOut() {
        Activity guide = logInRemembered();
        // Drops the guide's own starts before the one the exit makes.
        while (Shadows.shadowOf(guide).getNextStartedActivity() != null) ;
        StandIns.clickDrawerItem(guide, R.string.app_menu_item_exit);
        assertLoggedOut(guide);
    }

    @Test
    @Config(qualifiers = "television")
    public void tvSettingsLogOut() {
        Activity menu = StandIns.openTvMenu(logInRemembered());
        menu.findViewById(R.id.app_menu_item_settings).performClick();
        FragmentActivity settings = (FragmentActivity) StandIns.follow(menu);
        // The settings screen hosts a fragment in the content view, and the preferences sit one
        // level down, in that fragment's child manager.
        Fragment host = settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) host.getChildFragmentManager().findFragmentById(R.id.leanback_settings_preference_container);
        while (Shadows.shadowOf(settings).getNextStartedActivity() != null) ;
        screen.findPreference(settings.getString(R.string.pref_key_exit)).performClick();
        assertLoggedOut(settings);
    }
}
