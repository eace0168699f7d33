/*
 * Runs the TV guide jobs under the television configuration. setUp logs in and waits until the
 * first channel's schedule shows and the idling resource reports idle. Each test then sends remote
 * key events and reads the guide through texts(), selectedChannel() and playing(). Expected
 * titles, numbers and stream paths come from the data the local server serves, and frame.root is
 * the prefix of every stream URL checked. Several tests advance the main looper's clock to get
 * past timeouts, animations and the sync period, and one also moves the server's clock.
 */
package org.garrivel.android.tvlab.tv.guide;

import static android.view.KeyEvent.*;
import static org.garrivel.android.tvlab.StandIns.airsAt;
import static org.garrivel.android.tvlab.StandIns.enterCode;
import static org.garrivel.android.tvlab.StandIns.idle;
import static org.garrivel.android.tvlab.StandIns.press;
import static org.garrivel.android.tvlab.StandIns.texts;
import static org.garrivel.android.tvlab.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/** Jobs 4 to 14 on the TV UI: the guide after login, driven with the remote's keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class TvGuideJobTest {

    /**
     * The field is typed as StandIns.JobFrame rather than ExternalResource because the tests read
     * its root.
     */
    @Rule
    public final StandIns.JobFrame frame = StandIns.jobFrame();
    /**
     * setUp sets this again before every test to the guide shown after the login.
     */
    private Activity guide;

    @Before
    public void setUp() {
        guide = StandIns.logIn();
        // The first channel's schedule comes from the server after the guide shows, and the
        // requests sent at start (the channel list's first update among them) are answered
        waitFor(() -> !shown(R.id.tv_schedule_list_item_time_and_title).isEmpty());
        waitFor(DU.with(guide).getEspressoIdlingResource()::isIdleNow);
    }

    private List<String> shown(int id) {
        // Returns the texts of the views with this id in the guide's window; the list is empty
        // while none is shown, which is what setUp waits on.
        return texts(guide.getWindow().getDecorView(), id);
    }

    /** The title of the channel row under the cursor. */
    private String selectedChannel() {
        // Only the rows that are currently laid out are searched, and a row counts as selected if
        // either its active or its inactive cursor is shown. The result is null when no row has a
        // cursor, and waitFor callers keep polling through that.
        ViewGroup list = guide.findViewById(R.id.fragment_tv_channels_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_channel_item_channel_cursor_active).isShown()
                    || row.findViewById(R.id.tv_channel_item_channel_cursor_inactive).isShown()) {
                return ((TextView) row.findViewById(R.id.tv_channel_item_channel_title)).getText().toString();
            }
        }
        return null;
    }

    /** The URI the player was given, or null. */
    private String playing() {
        // getVideoUri stays null until the player has been given a stream, which is why several
        // tests wait for a non-null value.
        android.net.Uri uri = ((VideoView) guide.findViewById(R.id.tv_playback_exomedia_video_view)).getVideoUri();
        return uri == null ? null : uri.toString();
    }

    @Test
    public void job4_categoryShowsItsChannelsWithCurrentPrograms() {
        // The guide opens on the server's first group; the next one down is "Movies"
        press(guide, KEYCODE_DPAD_DOWN);
        // Comparing the exact list checks both the order and that no other channel belongs to the
        // category.
        assertEquals(Arrays.asList("Cinema One", "Cinema Classic"), shown(R.id.tv_channel_item_channel_title));
        for (String program : shown(R.id.tv_channel_item_program_item_description)) {
            // Each program line must look like "13:00 - 18:00 Title": two times, then a space and
            // text that starts with a non-space character; (?s) lets the title run over several
            // lines.
            assertTrue(program, program.matches("(?s)\\d\\d:\\d\\d - \\d\\d:\\d\\d \\S.*"));
        }
    }

    @Test
    public void job5_favouritesHoldTheChosenChannels() {
        press(guide, KEYCODE_DPAD_RIGHT);           // to the channels of "News"
        press(guide, KEYCODE_PROG_YELLOW);          // Lab News 24
        press(guide, KEYCODE_DPAD_DOWN);
        press(guide, KEYCODE_PROG_YELLOW);          // World Report
        press(guide, KEYCODE_DPAD_LEFT);
        press(guide, KEYCODE_DPAD_UP);              // "Favourites"
        assertEquals(Arrays.asList("Lab News 24", "World Report"), shown(R.id.tv_channel_item_channel_title));
        press(guide, KEYCODE_DPAD_RIGHT);
        // A second yellow press on a channel that is already a favourite removes it, and the
        // Favourites list updates in place.
        press(guide, KEYCODE_PROG_YELLOW);          // removes Lab News 24
        assertEquals(Arrays.asList("World Report"), shown(R.id.tv_channel_item_channel_title));
    }

    @Test
    public void job6_channelSearchFindsMatchingChannelsOnly() {
        press(guide, KEYCODE_DPAD_RIGHT);
        press(guide, KEYCODE_INFO);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) guide).getSupportFragmentManager()
                .findFragmentByTag("SearchViewDialogFragment");
        View search = dialog.requireView();
        View suggestions = search.findViewById(R.id.search_view_suggestions_list);

        ((SearchView) search.findViewById(R.id.search_view_input)).setQuery("zzz", false);
        // "zzz" matches no channel, so once the progress indicator stops the suggestions must stay
        // INVISIBLE, not GONE or shown.
        waitFor(() -> search.findViewById(R.id.search_view_progress_indicator).getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, suggestions.getVisibility());

        ((SearchView) search.findViewById(R.id.search_view_input)).setQuery("cinema", false);
        waitFor(suggestions::isShown);
        assertEquals(Arrays.asList("Cinema One", "Cinema Classic"), texts(search, R.id.search_view_suggestion_text));

        View second = ((ViewGroup) suggestions).getChildAt(1);
        second.performClick();                      // the cursor moves to it
        second.performClick();                      // and the choice is made
        // The failure message carries the shown channels and the selected one, so a timeout shows
        // where the cursor actually stopped.
        assertTrue(shown(R.id.tv_channel_item_channel_title) + " " + selectedChannel(),
                waitFor(() -> "Cinema Classic".equals(selectedChannel())));
    }

    @Test
    public void job7_remoteDigitsSelectTheChannelWithThatNumber() {
        // Two nines are typed, a channel number the server's list does not have, so OK must bring
        // the not-found message.
        press(guide, KEYCODE_9);
        android.app.AlertDialog input = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        press(input, KEYCODE_9);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(guide.getString(R.string.error_message_channel_numer_not_found), StandIns.message(StandIns.awaitDialog()));
        // The message dialog is dismissed so that the next channelNumber reads its own number
        // input as the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        channelNumber(KEYCODE_6);
        assertTrue(waitFor(() -> playing() != null));
        assertEquals(frame.root + "stream/main/live/301.m3u8", playing());
        assertEquals(Arrays.asList("6. Toon Town"), shown(R.id.tv_playback_bottom_sheet_channel_title));

        // The number was taken once: zapping on before the input's countdown ends stays there
        press(guide, KEYCODE_DPAD_UP);
        assertTrue(waitFor(() -> (frame.root + "stream/main/live/401.m3u8").equals(playing())));
        // Three seconds of looper time run past the input's countdown; if the typed 6 were applied
        // again, the player would go back to 301.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        idle();
        assertEquals(frame.root + "stream/main/live/401.m3u8", playing());
    }

    @Test
    public void job8_scheduleOfTheDayAndOfAnotherWeekDay() {
        LocalDate today = LocalDate.now();
        // shown() is turned into a string with List.toString, so the header text follows a "[" and
        // must begin with today's date in dd/MM form.
        assertTrue(shown(R.id.fragment_tv_schedule_header).toString().startsWith("[" + today.toString("dd/MM")));
        assertTrue(shown(R.id.tv_schedule_list_item_time_and_title).contains("13:00 - 18:00  " + middayNews(today)));
        for (int i = 0; i < 6; i++) press(guide, KEYCODE_DPAD_RIGHT);   // channels, schedule, program, its week days
        // Down on the week days moves from today to the next day, and the schedule reloads for it.
        press(guide, KEYCODE_DPAD_DOWN);
        LocalDate tomorrow = today.plusDays(1);
        assertTrue(waitFor(() -> shown(R.id.fragment_tv_schedule_header).toString().startsWith("[" + tomorrow.toString("dd/MM"))));
        assertTrue(shown(R.id.tv_schedule_list_item_time_and_title).contains("13:00 - 18:00  " + middayNews(tomorrow)));
    }

    /** The data file's 13:00 program of "Lab News 24" on that day. */
    private static String middayNews(LocalDate day) {
        // Joda numbers the weekdays from 1 (Monday) to 7 (Sunday). Days 6 and 7 get "Weekend
        // Magazine", the even days 2 and 4 get "Health Matters", and days 1, 3 and 5 get "Science
        // Now".
        return day.getDayOfWeek() >= 6 ? "Weekend Magazine" : day.getDayOfWeek() % 2 == 0 ? "Health Matters" : "Science Now";
    }

    @Test
    public void job9_programDetails() {
        // A first click on a row moves the cursor there and shows its details; on the program on air, under the cursor, it plays
        String[] details = airsAt("06:00 - 09:00", LocalTime.now())
                ? new String[] {"Market Watch", "09:00 - 12:00", "Stocks and currencies."}
                : new String[] {"Morning Briefing", "06:00 - 09:00", "News, weather and traffic."};
        ViewGroup schedule = guide.findViewById(R.id.fragment_tv_schedule_list);
        for (int i = 0; i < schedule.getChildCount(); i++) {
            View row = schedule.getChildAt(i);
            // Every laid-out row whose line ends with the wanted title is clicked; rows that are
            // not laid out cannot be reached this way.
            if (texts(row, R.id.tv_schedule_list_item_time_and_title).get(0).endsWith(details[0])) row.performClick();
        }
        assertTrue(waitFor(() -> shown(R.id.tv_program_title).equals(Arrays.asList(details[0]))));
        assertEquals(Arrays.asList(details[1]), shown(R.id.tv_program_begin_time));
        assertEquals(Arrays.asList(details[2]), shown(R.id.tv_program_description));
    }

    /** A key pressed, and a second for the guide's pane animations to end. */
    private void key(int keyCode) {
        press(guide, keyCode);
        // A fixed second of looper time is used so each later key acts on the pane the previous
        // key moved to.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private View programSearch() {
        // The center key on the current pane opens the program search dialog, which is then looked
        // up by its fragment tag.
        key(KEYCODE_DPAD_CENTER);
        return ((DialogFragment) ((FragmentActivity) guide).getSupportFragmentManager()
                .findFragmentByTag("TvProgramSearchDialog")).requireView();
    }

    @Test
    public void job10_programSearchAndOtherAiringsOfAProgram() {
        for (int i = 0; i < 3; i++) key(KEYCODE_DPAD_RIGHT);            // the program pane's "all issues"
        String program = shown(R.id.tv_program_title).get(0);
        String time = shown(R.id.tv_program_begin_time).get(0);
        View airings = programSearch();
        assertTrue(waitFor(() -> texts(airings, R.id.tv_program_search_result_text).size() > 1));
        assertTrue(texts(airings, R.id.tv_program_search_params).get(0).contains('"' + program + '"'));
        // Every airing listed must contain the start time of the program in view with a space on
        // each side, so only lines with the same slot pass.
        for (String airing : texts(airings, R.id.tv_program_search_result_text)) assertTrue(airing, airing.contains(" " + time + " "));
        press(ShadowDialog.getLatestDialog(), KEYCODE_BACK);

        key(KEYCODE_DPAD_RIGHT);                                        // its search button
        View search = programSearch();
        SearchView input = search.findViewById(R.id.tv_program_search_input);
        // Passing true submits the query, as the search key does, rather than only typing it.
        input.setQuery("debate", true);
        assertTrue(waitFor(() -> !texts(search, R.id.tv_program_search_result_text).isEmpty()));
        // "zzz" gives the no-results message and an empty list; "debate" is then searched again to
        // check that results come back after an empty search.
        input.setQuery("zzz", true);
        assertTrue(waitFor(() -> search.findViewById(R.id.tv_program_search_result_message).isShown()));
        assertEquals(Arrays.asList(), texts(search, R.id.tv_program_search_result_text));
        input.setQuery("debate", true);
        assertTrue(waitFor(() -> !texts(search, R.id.tv_program_search_result_text).isEmpty()));
        for (String title : texts(search, R.id.tv_program_search_result_text)) assertEquals("Debate Hour", title);

        ListView results = search.findViewById(R.id.tv_program_search_results);
        // Row 1 is a past airing, so it plays from the archive of channel 101 instead of the live
        // stream.
        results.performItemClick(results.getChildAt(1), 1, 1);          // a past one plays from the archive
        assertTrue(waitFor(() -> playing() != null && playing().startsWith(frame.root + "stream/main/archive/101/")));
        assertTrue(shown(R.id.exomedia_controls_title).get(0).endsWith("Debate Hour"));
    }

    @Test
    public void job11_liveProtectedChannelWithAWrongAndTheRightCode() {
        // Four downs reach "Night", right moves to its channels, and center on Late Show asks for
        // the parental code.
        for (int i = 0; i < 4; i++) press(guide, KEYCODE_DPAD_DOWN);   // "Night"
        press(guide, KEYCODE_DPAD_RIGHT);
        press(guide, KEYCODE_DPAD_CENTER);                              // Late Show
        press(StandIns.codeDialog(), KEYCODE_BACK);
        press(guide, KEYCODE_DPAD_CENTER);                              // back to the guide
        press(guide, KEYCODE_DPAD_CENTER);                              // Late Show again
        android.app.Dialog asked = StandIns.codeDialog();
        enterCode("0000");
        // Comparing dialog identity shows that a wrong code opens a new code dialog rather than
        // keeping the first one.
        assertTrue(waitFor(() -> StandIns.codeDialog() != asked));   // refused: asked again
        assertEquals(null, playing());
        enterCode(StandIns.PARENTAL_CODE);
        assertTrue(waitFor(() -> playing() != null));
        assertEquals(frame.root + "stream/main/live/501.m3u8", playing());
    }

    @Test
    public void job12_programOfTheDayPlaysFromTheArchive() {
        press(guide, KEYCODE_DPAD_RIGHT);
        press(guide, KEYCODE_DPAD_RIGHT);                               // the schedule of Lab News 24
        String underCursor = null;
        ViewGroup schedule = guide.findViewById(R.id.fragment_tv_schedule_list);
        for (int i = 0; i < schedule.getChildCount(); i++) {
            if (schedule.getChildAt(i).findViewById(R.id.tv_schedule_list_item_cursor_active).isShown()) {
                underCursor = texts(schedule.getChildAt(i), R.id.tv_schedule_list_item_time_and_title).get(0);
            }
        }
        press(guide, KEYCODE_DPAD_CENTER);                              // a channel with archive plays it as a record
        // The archive start is today's date at the row's HH:mm prefix, for example "13:00 - 18:00
        // ..." gives 13:00 today, turned from milliseconds into seconds by dividing by 1000.
        long start = LocalDate.now().toDateTime(LocalTime.parse(underCursor.substring(0, 5))).getMillis() / 1000;
        assertTrue(waitFor(() -> (frame.root + "stream/main/archive/101/" + start + ".m3u8").equals(playing())));
    }

    /** Selects the channel with the number by the remote's digit key and the input's OK. */
    private void channelNumber(int digitKey) {
        press(guide, digitKey);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void job13_playbackHistoryReturnsToAnEarlierChannel() {
        channelNumber(KEYCODE_6);
        assertTrue(waitFor(() -> (frame.root + "stream/main/live/301.m3u8").equals(playing())));
        channelNumber(KEYCODE_4);
        assertTrue(waitFor(() -> (frame.root + "stream/main/live/201.m3u8").equals(playing())));
        // Back during playback opens the history, which must list only the earlier channel 6 and
        // not the one playing now.
        press(guide, KEYCODE_BACK);
        android.app.Dialog history = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("6. Toon Town"), texts(history.getWindow().getDecorView(), R.id.playback_history_text));
        press(history, KEYCODE_DPAD_CENTER);
        assertTrue(waitFor(() -> (frame.root + "stream/main/live/301.m3u8").equals(playing())));
    }

    @Test
    public void job14_channelListFollowsTheServerAfterTheSyncPeriod() {
        assertTrue(airsAt(shown(R.id.tv_channel_item_program_item_description).get(0), LocalTime.now()));
        StandInServer.moveClock(6 * 3600);                              // six hours later on the server
        ShadowLooper.idleMainLooper(6, TimeUnit.HOURS);                 // and in the app's timers
        // later is now plus six hours, so the first row can only match once the channel list has
        // been fetched again after the sync period.
        LocalTime later = LocalTime.now().plusHours(6);
        assertTrue(waitFor(() -> airsAt(shown(R.id.tv_channel_item_program_item_description).get(0), later)));
    }

    @Test
    public void job11_aspectRatioOfTheLivePicture() {
        channelNumber(KEYCODE_6);
        assertTrue(waitFor(() -> playing() != null));
        VideoView player = guide.findViewById(R.id.tv_playback_exomedia_video_view);
        // Reporting a 720x576 source gives the aspect ratio modes a picture size to compute from.
        StandIns.reportVideoSize(player, 720, 576);
        press(guide, KEYCODE_WINDOW);                                   // the remote's aspect ratio key: original size
        assertEquals(720, player.getLayoutParams().width);
        assertEquals(576, player.getLayoutParams().height);
        TextView hint = guide.findViewById(R.id.tv_playback_video_message_overlay);
        assertTrue(hint.isShown());
        assertEquals(guide.getString(R.string.aspect_ratio_original), hint.getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);               // the hint hides again after its time
        assertFalse(hint.isShown());
        press(guide, KEYCODE_WINDOW);                                   // fill the height
        int height = guide.getResources().getDisplayMetrics().heightPixels;
        assertEquals(height, player.getLayoutParams().height);
        // Filling the height keeps the source's proportions, with integer division rounding down;
        // for example, a 1080-pixel display gives 720 * 1080 / 576 = 1350.
        assertEquals(720 * height / 576, player.getLayoutParams().width);
    }

    @Test
    public void job11_liveStreamFromTheFallbackServerWhenTheServerFails() {
        StandInServer.failApi(StandInServer.TV_API + "live_url");    // the first server's stream requests fail
        assertTrue(StandIns.waitThroughRetries(() -> channelNumber(KEYCODE_6), () -> playing() != null));
        assertEquals(frame.root + "stream/main/live/301.m3u8", playing());    // as the backup API gave it
        // After the fallback, the Hawk store holds the backup API's URL under the REST API service
        // key.
        assertEquals(frame.root + "backup/api/json/", com.orhanobut.hawk.Hawk.get(TvDataContract.STORE_KEY_REST_API_SERVICE_URL));
    }
}
