package org.garrivel.android.tvlab.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.orhanobut.hawk.Hawk;

import java.io.InputStream;
import java.net.URL;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.billing.SubscriptionActivity;
import org.garrivel.android.tvlab.registration.RegistrationHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

/**
 * Job 24: an inactive or paused contract gets the code's contract dialog; a login of the same
 * account on another device ends this one's session, and the code's dialog logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractJobTest {

    private String root;

    @Before
    public void setUp() throws Exception {
        StandIns.isolate();
        root = StandIns.startServer();
    }

    @After
    public void tearDown() {
        // Runs what a click left on the main looper (ButterKnife enables clicks again there).
        StandIns.idle();
        StandInServer.stop();
    }

    /** Logs in with the account; returns the login screen, which shows the contract dialog. */
    private static Activity contractDialogOn(String login) {
        Activity screen = StandIns.start();
        StandIns.typeAndLogIn(screen, login, StandIns.PASSWORD);
        assertEquals(screen.getString(R.string.message_subscribe_or_fix_payment_issue), StandIns.message(StandIns.awaitDialog()));
        assertTrue(Hawk.get(RegistrationHelper.STORE_KEY_CONTRACT_INACTIVE, false));
        return screen;
    }

    private static void answer(int button) {
        ((AlertDialog) StandIns.awaitDialog()).getButton(button).performClick();
    }

    @Test
    public void aPausedContractIsOfferedTheSubscriptionAndAnInactiveOneCloses() {
        Activity screen = contractDialogOn("100400");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SubscriptionActivity.class.getName(), StandIns.awaitNextStarted(screen).getComponent().getClassName());

        screen = contractDialogOn("100300");
        answer(DialogInterface.BUTTON_NEGATIVE);
        Intent logout = StandIns.awaitNextStarted(screen);
        assertEquals(LoginImplActivity.class.getName(), logout.getComponent().getClassName());
        assertFalse(logout.getBooleanExtra(LoginImplActivity.INTENT_EXTRA_AUTO_LOGIN, true));
        assertTrue(screen.isFinishing());
    }

    /** The same account logs in on another device. */
    private void logInElsewhere() throws Exception {
        try (InputStream answer = new URL(root + StandInServer.TV_API + "login?login=" + StandIns.LOGIN
                + "&password=" + StandIns.PASSWORD + "&serial=another-device").openStream()) {
            answer.readAllBytes();
        }
    }

    /** The code's dialog for the ended session; its OK returns to the login screen. */
    private static void assertLoggedOutBy(Activity guide) {
        AlertDialog dialog = (AlertDialog) StandIns.awaitDialog();
        assertEquals("Another client with your login was logged in", StandIns.message(dialog));
        while (Shadows.shadowOf(guide).getNextStartedActivity() != null) ;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginImplActivity.class, StandIns.follow(guide).getClass());
        assertTrue(guide.isFinishing());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvLoginElsewhereEndsTheSession() throws Exception {
        Activity guide = StandIns.logIn();
        logInElsewhere();
        // To the week days of the program pane, and the next day's schedule.
        for (int i = 0; i < 6; i++) StandIns.press(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
        StandIns.press(guide, KeyEvent.KEYCODE_DPAD_DOWN);
        assertLoggedOutBy(guide);
    }

    @Test
    public void phoneLoginElsewhereEndsTheSession() throws Exception {
        Activity guide = StandIns.logIn();
        StandIns.waitFor(() -> guide.findViewById(R.id.fragment_tv_schedule_week_day_pager_next) != null);
        logInElsewhere();
        guide.findViewById(R.id.fragment_tv_schedule_week_day_pager_next).performClick();
        assertLoggedOutBy(guide);
    }
}
