/*
 * Exercises the TV and phone settings screens after a login. Helpers open the screens, pick list
 * values through their dialogs and answer the restart prompt. Each test then checks the
 * preference's summary or title and the value the local server holds for the account. The TV tests
 * run under the television qualifier and reach the settings through the app menu; they also cover
 * the font size after a restart and the parental code dialog. The phone test moves between drawer
 * sections of a single menu activity.
 */
package org.garrivel.android.tvlab.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.framework.app.DU;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Job 20: each setting changed on the settings screens is stored and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Rule
    public final ExternalResource frame = StandIns.jobFrame();

    /** Logs in on the TV and opens the settings from the app menu; returns their first screen. */
    private static PreferenceFragmentCompat openTvSettings() {
        Activity guide = StandIns.logIn();
        Activity menu = StandIns.openTvMenu(guide);
        menu.findViewById(R.id.app_menu_item_settings).performClick();
        FragmentActivity settings = (FragmentActivity) StandIns.follow(menu);
        // The screens under the settings stop, as they do when a screen covers them.
        for (Activity below : new Activity[] {menu, guide}) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(below);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(below);
        }
        // The settings activity puts a host fragment in android.R.id.content, and that host holds
        // the preference screen in its own child container; both lookups are needed because the
        // preference fragment is not in the activity's own fragment manager.
        Fragment host = settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return (PreferenceFragmentCompat) host.getChildFragmentManager().findFragmentById(R.id.leanback_settings_preference_container);
    }

    /** Picks the value in the list of the preference, as a user does in its dialog. */
    private static ListPreference choose(PreferenceFragmentCompat screen, int key, String value) {
        ListPreference list = screen.findPreference(screen.getString(key));
        // The list's entries may be filled in after the screen shows; findIndexOfValue returns -1
        // until the value is among them, so the helper waits for that first.
        StandIns.waitFor(() -> list.findIndexOfValue(value) >= 0);
        list.performClick();
        StandIns.idle();
        // The dialog that performClick opens only exists once idle has run its show, so the latest
        // dialog is read after idling.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int index = list.findIndexOfValue(value);
        // The dialog lists the entries in the same order as the entry values, so the value's index
        // is also its row; the dialog's item listener works from the position, so no row view is
        // passed.
        dialog.getListView().performItemClick(null, index, index);
        StandIns.idle();
        return list;
    }

    /** Answers the dialog that asks for a restart. */
    private static void answerRestart(Activity activity, int button) {
        // The message is checked before any button is pressed, so a different dialog makes the
        // test fail instead of being answered.
        AlertDialog dialog = (AlertDialog) StandIns.awaitDialog();
        assertEquals(activity.getString(R.string.message_confirmation_on_restart_to_activate), StandIns.message(dialog));
        dialog.getButton(button).performClick();
        StandIns.idle();
    }

    /** Waits for the preference to show the summary the change gives it (the TV settings). */
    private static void assertSummary(String expected, ListPreference list) {
        // The summary can change after the dialog closes, hence the wait; the assert after it
        // repeats the check so that a timeout reports the actual summary.
        StandIns.waitFor(() -> expected.contentEquals(String.valueOf(list.getSummary())));
        assertEquals(expected, String.valueOf(list.getSummary()));
    }

    /** Waits for the preference to show the title the change gives it (the phone settings). */
    private static void assertTitle(String expected, ListPreference list) {
        // This follows the same pattern as assertSummary, but the phone screens put the value into
        // the title, for example "Time shift, hours: 3".
        StandIns.waitFor(() -> expected.contentEquals(String.valueOf(list.getTitle())));
        assertEquals(expected, String.valueOf(list.getTitle()));
    }

    private static String serverSetting(String name) {
        // Reads the account's settings object as the local server holds it now; for a setting that
        // was never sent, get returns null and getAsString throws.
        return StandInServer.account(StandIns.LOGIN).getAsJsonObject("settings").get(name).getAsString();
    }

    @Test
    @Config(qualifiers = "television")
    public void tvSettingsAreStoredAndSentToTheServer() {
        PreferenceFragmentCompat screen = openTvSettings();
        Activity settings = screen.requireActivity();

        // The stream server change brings no restart prompt, unlike the cache size, time shift and
        // remote model choices below it.
        assertSummary("Backup stream server", choose(screen, R.string.pref_key_streaming_server, "backup"));
        assertEquals("backup", serverSetting("stream_server"));

        // The new cache size shows at once; the screen asks for a restart.
        ListPreference cache = choose(screen, R.string.pref_key_server_stream_cache_size, "3000");
        // The negative button turns down the restart, so every check after it must hold without
        // one.
        answerRestart(settings, DialogInterface.BUTTON_NEGATIVE);
        assertSummary("3000", cache);
        // The app's own system settings must hold the selected cache size as the number 3000, not
        // only as the string "3000".
        assertEquals(3000L, (long) DU.with(settings).getTvDataSource().getSystemSettings().getStreamCacheSizeSet().getSelected());
        assertEquals("3000", serverSetting("http_caching"));

        ListPreference timeShift = choose(screen, R.string.pref_key_time_shift, "2");
        answerRestart(settings, DialogInterface.BUTTON_NEGATIVE);
        assertSummary("2", timeShift);
        assertEquals("2", serverSetting("timeshift"));

        assertSummary("Deutsch", choose(screen, R.string.pref_key_app_language, "de"));
        assertEquals("de", serverSetting("language"));

        ListPreference model = choose(screen, R.string.pref_key_remote_control_category_model, "2");
        answerRestart(settings, DialogInterface.BUTTON_NEGATIVE);
        // The stored and sent value is "2", while the summary shows its entry name, "Phone".
        assertSummary("Phone", model);
        assertEquals("2", serverSetting("device_model"));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvFontSizeTakesEffectAfterTheRestart() {
        PreferenceFragmentCompat screen = openTvSettings();
        Activity settings = screen.requireActivity();
        choose(screen, R.string.pref_key_font_size, "large");
        // Drops the earlier screens' starts (the guide's permission request).
        while (Shadows.shadowOf(settings).getNextStartedActivity() != null) ;
        answerRestart(settings, DialogInterface.BUTTON_POSITIVE);
        // The restart logs in again with the stored account and opens the guide in the large font.
        Activity guide = StandIns.follow(StandIns.follow(settings));
        // The large font size must resolve the theme's text_small attribute to exactly 20, which
        // complexToFloat reads back from the packed data; the delta of 0 demands an exact match.
        TypedValue textSmall = new TypedValue();
        guide.getTheme().resolveAttribute(R.attr.text_small, textSmall, true);
        assertEquals(20f, TypedValue.complexToFloat(textSmall.data), 0f);
    }

    /** Types the codes into the parental code dialog of the settings and confirms them. */
    private static void changeParentalCode(PreferenceFragmentCompat screen, String old, String code) {
        // The same new code goes into both the new field and the confirmation field, so only the
        // old code decides whether the change succeeds.
        screen.findPreference(screen.getString(R.string.pref_key_parental_code)).performClick();
        StandIns.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.oldCodeEdit)).setText(old);
        ((EditText) dialog.findViewById(R.id.newCodeEdit)).setText(code);
        ((EditText) dialog.findViewById(R.id.newCodeConfirmEdit)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.idle();
    }

    @Test
    @Config(qualifiers = "television")
    public void tvParentalCodeChangesOnlyWithTheRightOldCode() {
        PreferenceFragmentCompat screen = openTvSettings();
        changeParentalCode(screen, "0000", "4321");
        // A wrong old code only gives a toast and leaves the server's code at
        // StandIns.PARENTAL_CODE, which the second call below then uses as the right old code.
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The current parental code is wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(StandIns.PARENTAL_CODE, StandInServer.account(StandIns.LOGIN).get("parental_code").getAsString());

        changeParentalCode(screen, StandIns.PARENTAL_CODE, "4321");
        // The server's copy may change some time after the click, so the test waits for the new
        // code before asserting it.
        StandIns.waitFor(() -> "4321".equals(StandInServer.account(StandIns.LOGIN).get("parental_code").getAsString()));
        assertEquals("4321", StandInServer.account(StandIns.LOGIN).get("parental_code").getAsString());
    }

    @Test
    public void phoneSettingsAreStoredAndSentToTheServer() {
        // With no television qualifier this test runs on the phone UI, where the settings are
        // drawer sections of one menu activity.
        Activity guide = StandIns.logIn();
        StandIns.clickDrawerItem(guide, R.string.app_menu_item_settings_general);
        FragmentActivity menu = (FragmentActivity) StandIns.follow(guide);
        PreferenceFragmentCompat general = (PreferenceFragmentCompat) menu.getSupportFragmentManager().findFragmentById(R.id.app_menu_phone_activity_content);

        ListPreference timeShift = choose(general, R.string.pref_key_time_shift, "3");
        answerRestart(menu, DialogInterface.BUTTON_NEGATIVE);
        assertTitle("Time shift, hours: 3", timeShift);
        assertEquals("3", serverSetting("timeshift"));

        assertTitle("Language: Deutsch", choose(general, R.string.pref_key_app_language, "de"));
        assertEquals("de", serverSetting("language"));

        // Switching drawer sections replaces the fragment in the content container, so the screen
        // is looked up again after the click.
        StandIns.clickDrawerItem(menu, R.string.menu_item_select_broadcast_server);
        PreferenceFragmentCompat server = (PreferenceFragmentCompat) menu.getSupportFragmentManager().findFragmentById(R.id.app_menu_phone_activity_content);
        assertTitle("Stream server: Backup stream server", choose(server, R.string.pref_key_streaming_server, "backup"));
        assertEquals("backup", serverSetting("stream_server"));
    }
}
