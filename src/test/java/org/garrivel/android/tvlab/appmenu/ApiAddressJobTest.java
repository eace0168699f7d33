package org.garrivel.android.tvlab.appmenu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/**
 * Job 30: on a tablet, the account pane's hidden developer button changes the API server address;
 * the app logs out, and the next login goes to the new address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class ApiAddressJobTest {

    @Rule
    public final ExternalResource frame = StandIns.jobFrame();

    @Test
    public void laterCallsGoToTheNewAddress() throws Exception {
        Activity menu = StandIns.openTvMenu(StandIns.logIn());
        // On sw600dp the menu is AppMenuActivity, and the key navigation below depends on that
        // activity's item order.
        assertEquals(AppMenuActivity.class, menu.getClass());
        // Down the menu to the account information (past search, settings, system settings and
        // the stream server), open it and press DEL six times for the hidden buttons.
        for (int i = 0; i < 5; i++) StandIns.press(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        StandIns.press(menu, KeyEvent.KEYCODE_ENTER);
        for (int i = 0; i < 6; i++) StandIns.press(menu, KeyEvent.KEYCODE_DEL);
        TextView address = menu.findViewById(R.id.account_info_api_uri_text);
        // isShown needs the view and all its ancestors visible, which holds only after the DEL
        // presses reveal the hidden buttons.
        assertEquals(true, address.isShown());
        menu.findViewById(R.id.account_info_api_uri_change_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog opens with the address the pane currently shows.
        assertEquals(address.getText().toString(), ((EditText) dialog.findViewById(R.id.api_uri_input)).getText().toString());

        // Another server takes over; the first one is gone.
        String newRoot = StandInServer.start();
        ((EditText) dialog.findViewById(R.id.api_uri_input)).setText(newRoot + StandInServer.TV_API);
        // Drops the earlier screens' starts (the guide's permission request).
        while (Shadows.shadowOf(menu).getNextStartedActivity() != null) ;
        // Confirming makes the app log out; the login activity it starts is the next recorded
        // start of the menu.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity loginScreen = StandIns.follow(menu);
        StandIns.typeAndLogIn(loginScreen, StandIns.LOGIN, StandIns.PASSWORD);
        // The guide opens only if the login request to newRoot succeeded.
        assertEquals(TvGuideActivity.class, StandIns.follow(loginScreen).getClass());
    }
}
