/*
 * Drives a free-trial registration from the login screen to the logged-in guide. The test fills
 * the registration form and builds the phone verification activity from the intent the form
 * starts. It reads the SMS code from that intent's extras, enters a wrong code and then the right
 * one. Along the way it checks the dialog texts, the final activity and the packet name of the
 * account the server created.
 */
package org.garrivel.android.tvlab.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.orhanobut.hawk.Hawk;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.mobile.tv.TvGuidePhoneMainActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * Job 3: a free trial registered from the login screen; the phone is confirmed with the code the
 * server sent by SMS, and the new account logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobTest {

    @Rule
    public final ExternalResource frame = StandIns.jobFrame();

    /**
     * This types the code into the verification screen and taps its button, the same steps a user
     * takes; it is used for both the wrong and the right attempt.
     */
    private static void confirm(Activity verification, String code) {
        ((EditText) verification.findViewById(R.id.sms_verification_code)).setText(code);
        verification.findViewById(R.id.sms_verification_button).performClick();
    }

    @Test
    public void aFreeTrialIsConfirmedBySmsCodeAndLogsIn() {
        Activity loginScreen = StandIns.start();
        loginScreen.findViewById(R.id.button_free_trial).performClick();
        Activity registration = StandIns.follow(loginScreen);
        // The e-mail account picker it opens is left unanswered: the user types the address.
        StandIns.awaitNextStarted(registration);
        ((EditText) registration.findViewById(R.id.user_registration_name_phone)).setText("+1 555 010 0999");
        ((EditText) registration.findViewById(R.id.user_registration_email)).setText("new@tvlab.test");
        registration.findViewById(R.id.user_registration_button).performClick();

        // Robolectric records started activities without launching them, so the verification
        // activity is built from the recorded intent; that way it sees the same extras, including
        // the SMS code.
        Intent next = StandIns.awaitNextStarted(registration);
        Activity verification = Robolectric.buildActivity(RegistrationPhoneVerificationActivity.class, next).setup().get();
        // The code the server sent by SMS to the phone.
        int code = next.getIntExtra(RegistrationPhoneVerificationActivity.INTENT_EXTRA_SMS_CODE, 0);

        // The wrong code is the real one plus one, with 9999 turned into 1000 instead of 10000 so
        // it keeps four digits: for example 4271 becomes 4272, and 9999 becomes 1000.
        confirm(verification, String.valueOf(code == 9999 ? 1000 : code + 1));
        AlertDialog refused = (AlertDialog) StandIns.awaitDialog();
        assertEquals(verification.getString(R.string.error_message_sms_code_not_match), StandIns.message(refused));
        // A mismatch must leave the verification screen open so the user can try again with the
        // same activity.
        assertFalse(verification.isFinishing());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.idle();

        confirm(verification, String.valueOf(code));
        AlertDialog granted = (AlertDialog) StandIns.awaitDialog();
        assertEquals(verification.getString(R.string.message_free_trial_granted), StandIns.message(granted));
        granted.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two hops are followed here: the verification screen starts one activity, and that one
        // starts the guide, so only the second hop is checked against the phone guide class.
        Activity guide = StandIns.follow(StandIns.follow(verification));
        assertEquals(TvGuidePhoneMainActivity.class, guide.getClass());
        // The account the server created for the trial.
        assertEquals("Trial", StandInServer.account(Hawk.get("login")).get("packet_name").getAsString());
    }
}
