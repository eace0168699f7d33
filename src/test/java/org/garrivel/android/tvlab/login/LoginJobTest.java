/*
 * Drives the login screen under Robolectric. Each test starts the app through StandIns, works the
 * form, and checks one of three outcomes: the screen it lands on, what the guide's data source
 * then holds, or which dialog message comes back. Helpers idle the looper and re-read the current
 * screen, so asserts see the result of a click rather than the state before it. Refused logins are
 * checked to start no activity and to leave no password in Hawk.
 */
package org.garrivel.android.tvlab.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.mobile.tv.TvGuidePhoneMainActivity;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Jobs 1 and 2: the launcher opens the login screen; a login against the server stand-in lands on
 * the guide, a mistake gets the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Rule
    public final ExternalResource frame = StandIns.jobFrame();

    @Test
    public void phoneLandsOnThePhoneGuide() {
        Activity next = StandIns.logIn();
        // Without the television qualifier the phone configuration is in use, so the login must
        // land on the phone guide.
        assertEquals(TvGuidePhoneMainActivity.class, next.getClass());

        // The login's channel list and groups, mapped by the data source, are what the guide reads.
        TvDataContract data = DU.with(next).getTvDataSource();
        assertNotNull(data.getCategoryById(1L));
        // The pattern search returns a list; its first match for "Lab News" must carry the full
        // title.
        assertEquals("Lab News 24", data.searchChannelsByPattern("Lab News").get(0).getTitle());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvLandsOnTheTvGuide() {
        Activity next = StandIns.logIn();
        // Only the qualifier differs from the phone test, and it alone moves the same login to the
        // TV guide.
        assertEquals(TvGuideActivity.class, next.getClass());
    }

    private static void assertLoginForm(Activity screen) {
        assertEquals(LoginImplActivity.class, screen.getClass());
        // All four controls must be shown: login, password, remember box and button.
        for (int id : new int[] {R.id.edit_login, R.id.edit_password, R.id.checkbox_remember, R.id.button_login}) {
            assertTrue(StandIns.shown(screen.findViewById(id)));
        }
    }

    @Test
    public void phoneStartShowsTheLoginForm() {
        assertLoginForm(StandIns.start());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvStartShowsTheLoginFormWithTheLanguages() {
        Activity screen = StandIns.start();
        assertLoginForm(screen);
        // Only the TV configuration is required to show the two language tiles.
        assertTrue(StandIns.shown(screen.findViewById(R.id.language_default)));
        assertTrue(StandIns.shown(screen.findViewById(R.id.language_secondary)));
    }

    private static String tileToLoginLabel(int tile) {
        // Looks up StandIns.current() again after idling instead of keeping one screen, so the
        // label is read from whichever screen is current once the click is handled.
        StandIns.current().findViewById(tile).performClick();
        StandIns.idle();
        return ((TextView) StandIns.current().findViewById(R.id.button_login)).getText().toString();
    }

    @Test
    public void eachLanguageTileSwitchesTheLoginButtonsLabel() {
        StandIns.start();
        // Secondary first, then default, so each click changes the label: "Log in" after the
        // secondary tile, then the default language's label.
        assertEquals("Log in", tileToLoginLabel(R.id.language_secondary));
        assertEquals("Войти", tileToLoginLabel(R.id.language_default));
    }

    @Test
    public void anEmptyPasswordGetsTheCodesMessageAndNoLogin() {
        Activity screen = StandIns.start();
        StandIns.typeAndLogIn(screen, StandIns.LOGIN, "");
        // The empty password is refused by the app itself, so the message is its own string
        // resource rather than a server text.
        assertEquals(screen.getString(R.string.error_message_empty_login_or_password), StandIns.message(StandIns.awaitDialog()));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordGetsTheServersMessage() {
        Activity screen = StandIns.start();
        // "1111" is not the account's password, so the dialog shows the server's text as is.
        StandIns.typeAndLogIn(screen, StandIns.LOGIN, "1111");
        assertEquals("Wrong login or password", StandIns.message(StandIns.awaitDialog()));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        // A refused login must leave no password stored.
        assertNull(Hawk.get("password", null));
    }

    @Test
    public void aRememberedAccountLogsInAtTheNextStartAndAnotherOneIsOnlyFilledIn() {
        Activity screen = StandIns.start();
        ((CheckBox) screen.findViewById(R.id.checkbox_remember)).setChecked(true);
        StandIns.typeAndLogIn(screen, StandIns.LOGIN, StandIns.PASSWORD);
        // Follows the login into the guide; the returned screen is unused, only that the login has
        // gone through before the restart.
        StandIns.follow(screen);
        // With remember ticked, a fresh start skips the form and goes straight to the phone guide.
        assertEquals(TvGuidePhoneMainActivity.class, StandIns.follow(StandIns.start()).getClass());

        // Turning the flag off keeps the stored login but stops the automatic one.
        Hawk.put("remember", false);
        Activity again = StandIns.start();
        assertEquals(StandIns.LOGIN, ((TextView) again.findViewById(R.id.edit_login)).getText().toString());
        // Idles before the checks so that an automatic login, had one been made, would already
        // show as a finishing screen or a started activity.
        StandIns.idle();
        assertFalse(again.isFinishing());
        assertNull(Shadows.shadowOf(again).getNextStartedActivity());
    }
}
