/*
 * Runs the phone guide after a fresh login in every test. It touches tabs, channel rows, the
 * toolbar search, the week-day pager and the player, then reads back texts and the player's URI.
 * page() finds the channel list of the tab on screen, and channel() and channels() read from it,
 * so every lookup follows the tab chosen last. Asynchronous results are awaited with waitFor or
 * idle before asserting. The h1500dp qualifier keeps every row laid out, so rows are found by
 * title without scrolling.
 */
package org.garrivel.android.tvlab.mobile.tv;

import static org.garrivel.android.tvlab.StandIns.airsAt;
import static org.garrivel.android.tvlab.StandIns.enterCode;
import static org.garrivel.android.tvlab.StandIns.idle;
import static org.garrivel.android.tvlab.StandIns.texts;
import static org.garrivel.android.tvlab.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneChannelListFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.orhanobut.hawk.Hawk;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import stubs.server.StandInServer;

/** Jobs 4 to 14 on the phone UI (a tall screen, so whole lists are laid out): the guide after login, driven by touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class PhoneGuideJobTest {

    @Rule
    public final StandIns.JobFrame frame = StandIns.jobFrame();
    /**
     * Set anew by setUp before each test; every helper reads from it.
     */
    private TvGuidePhoneMainActivity guide;

    @Before
    public void setUp() {
        guide = (TvGuidePhoneMainActivity) StandIns.logIn();
    }

    /** The channel list of the category tab on screen. */
    private View page() {
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            // Neighbouring pages may exist as fragments too; only the page whose menu is visible
            // counts as the one on screen.
            if (f instanceof TvPhoneChannelListFragment && f.isMenuVisible()) return f.requireView();
        }
        throw new AssertionError("no category page on screen");
    }

    private List<String> channels() {
        return texts(page(), R.id.tv_channel_item_channel_title);
    }

    private View channel(String title) {
        ViewGroup list = page().findViewById(R.id.fragment_tv_channels_list);
        // Searches only the laid-out children, which the tall screen makes the whole list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), R.id.tv_channel_item_channel_title).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError(title + " is not listed");
    }

    private void tab(String title) {
        TabLayout tabs = guide.findViewById(R.id.tv_guide_phone_pager_fragment_view_pager_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Does not stop at the first match; the single idle after the loop lets the pager
            // switch pages.
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).view.performClick();
        }
        idle();
    }

    @Test
    public void job4_categoryTabShowsItsChannelsWithCurrentPrograms() {
        tab("Night");
        assertEquals(Arrays.asList("Late Show", "After Dark"), channels());
        for (String program : texts(page(), R.id.tv_channel_item_program_item_description)) {
            // Each description must be a time range and a title, e.g. "06:00 - 09:00 Morning
            // Briefing"; (?s) lets the title run over line breaks.
            assertTrue(program, program.matches("(?s)\\d\\d:\\d\\d - \\d\\d:\\d\\d \\S.*"));
        }
    }

    @Test
    public void job5_favouritesHoldTheChosenChannels() {
        // A long click marks a channel as favourite; the Favourites tab must then list Lab News 24
        // and City Radio in that order.
        channel("Lab News 24").performLongClick();
        idle();
        channel("City Radio").performLongClick();
        idle();
        tab("Favourites");
        assertEquals(Arrays.asList("Lab News 24", "City Radio"), channels());
        // The same long click on a favourite removes it, and the open Favourites page updates
        // without switching tabs.
        channel("Lab News 24").performLongClick();
        idle();
        assertEquals(Arrays.asList("City Radio"), channels());
    }

    @Test
    public void job6_toolbarSearchFindsMatchingChannelsOnly() {
        MenuItem search = ((Toolbar) guide.findViewById(R.id.toolbar)).getMenu().findItem(R.id.tv_guide_menu_search);
        search.expandActionView();
        SearchView input = (SearchView) search.getActionView();
        // Passing false only types the text; results must follow from the query change alone.
        input.setQuery("zzz", false);
        idle();
        View results = guide.findViewById(R.id.tv_guide_activity_overlay_dock);
        assertEquals(Arrays.asList(), texts(results, R.id.tvlab_search_result_title));
        input.setQuery("cinema", false);
        idle();
        assertEquals(Arrays.asList("Cinema One", "Cinema Classic"), texts(results, R.id.tvlab_search_result_title));

        ViewGroup list = results.findViewById(R.id.vod_listing_phone_fragment_list);
        // Index 1 is the second result, Cinema Classic; clicking it opens a channel list with the
        // cursor on that channel.
        list.getChildAt(1).performClick();
        idle();
        assertEquals(Arrays.asList("Cinema One", "Cinema Classic"), channels());
        assertTrue(channel("Cinema Classic").findViewById(R.id.tv_channel_item_channel_cursor_active).isShown());
    }

    private List<String> schedule() {
        return texts(guide.findViewById(R.id.fragment_tv_schedule_list), R.id.tv_schedule_list_item_time_and_title);
    }

    private String day() {
        // The day pager's texts joined into one string, so a date can be found with contains.
        return String.valueOf(texts(guide.findViewById(R.id.fragment_tv_schedule_week_day_pager_list), R.id.tv_week_day_pager_list_item_text));
    }

    @Test
    public void job8_scheduleOfTheDayAnotherWeekDayAndAPickedDate() {
        channel("Lab News 24").performClick();
        LocalDate today = LocalDate.now();
        // Dates are matched as dd/MM, e.g. "05/03" for the fifth of March.
        assertTrue(waitFor(() -> day().contains(today.toString("dd/MM"))));
        assertTrue(schedule().contains("13:00 - 18:00  " + middayNews(today)));

        guide.findViewById(R.id.fragment_tv_schedule_week_day_pager_next).performClick();
        LocalDate tomorrow = today.plusDays(1);
        assertTrue(waitFor(() -> day().contains(tomorrow.toString("dd/MM"))));
        // The schedule loads after the day label changes, so it is awaited separately.
        assertTrue(waitFor(() -> schedule().contains("13:00 - 18:00  " + middayNews(tomorrow))));
        channel("Lab News 24").performClick();                          // playing it goes back to today
        assertTrue(waitFor(() -> schedule().contains("13:00 - 18:00  " + middayNews(today))));

        guide.findViewById(R.id.fragment_tv_schedule_week_day_picker).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate earlier = today.minusDays(3);
        // Joda months run 1 to 12 while the dialog takes 0 to 11, hence the minus one.
        picker.updateDate(earlier.getYear(), earlier.getMonthOfYear() - 1, earlier.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> day().contains(earlier.toString("dd/MM"))));
        assertTrue(waitFor(() -> schedule().contains("13:00 - 18:00  " + middayNews(earlier))));
    }

    /** The data file's 13:00 program of "Lab News 24" on that day. */
    private static String middayNews(LocalDate day) {
        // Joda numbers Monday 1 to Sunday 7. Saturday and Sunday give Weekend Magazine, Tuesday
        // and Thursday give Health Matters, and Monday, Wednesday and Friday give Science Now.
        return day.getDayOfWeek() >= 6 ? "Weekend Magazine" : day.getDayOfWeek() % 2 == 0 ? "Health Matters" : "Science Now";
    }

    @Test
    public void job9and12_pastProgramShowsItsDetailsAndPlaysFromTheArchive() {
        channel("Lab News 24").performClick();
        // Going back a day makes the chosen program a past one, so it plays from the archive.
        guide.findViewById(R.id.fragment_tv_schedule_week_day_pager_previous).performClick();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        assertTrue(waitFor(() -> day().contains(yesterday.toString("dd/MM"))));
        ViewGroup list = guide.findViewById(R.id.fragment_tv_schedule_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), R.id.tv_schedule_list_item_time_and_title).contains("06:00 - 09:00  Morning Briefing")) {
                // No break: every matching row is clicked, and the schedule is expected to hold
                // just one.
                list.getChildAt(i).performClick();
            }
        }
        idle();
        View details = guide.findViewById(R.id.tv_program_data_block);
        assertEquals(Arrays.asList("06:00 - 09:00 Morning Briefing"), texts(details, R.id.tv_program_data_program_item_description));
        guide.findViewById(R.id.tv_program_data_details_button).performClick();
        assertEquals(Arrays.asList("News, weather and traffic."), texts(details, R.id.tv_program_description));

        // The archive URI names the program's start in epoch seconds: yesterday at 06:00 local
        // time, in milliseconds divided by 1000.
        long start = yesterday.toDateTime(new LocalTime(6, 0)).getMillis() / 1000;
        assertTrue(waitFor(() -> (frame.root + "stream/main/archive/101/" + start + ".m3u8").equals(playing())));
    }

    /** The URI the player was given, or null. */
    private String playing() {
        Uri uri = ((VideoView) guide.findViewById(R.id.phone_playback_view_video_view)).getVideoUri();
        // Null until the player is given a URI, which the protected-channel test relies on.
        return uri == null ? null : uri.toString();
    }

    @Test
    public void job11_liveProtectedChannelWithAWrongAndTheRightCode() {
        tab("Night");
        channel("Late Show").performClick();
        idle();
        // Kept so a refusal shows as a different dialog instance appearing.
        android.app.Dialog asked = StandIns.codeDialog();
        enterCode("0000");
        assertTrue(waitFor(() -> StandIns.codeDialog() != asked));   // refused: asked again
        // A refused code must start no stream.
        assertEquals(null, playing());
        enterCode(StandIns.PARENTAL_CODE);
        assertTrue(waitFor(() -> playing() != null));
        assertEquals(frame.root + "stream/main/live/501.m3u8", playing());
    }

    private String program(String channel) {
        return texts(channel(channel), R.id.tv_channel_item_program_item_description).get(0);
    }

    @Test
    public void job14_channelListFollowsTheServerAfterTheSyncPeriod() {
        // Before any time moves, the first program shown must be the one airing now.
        assertTrue(airsAt(program("Lab News 24"), LocalTime.now()));
        waitFor(DU.with(guide).getEspressoIdlingResource()::isIdleNow);  // the list's first update is answered
        StandInServer.moveClock(6 * 3600);                              // six hours later on the server
        ShadowLooper.idleMainLooper(6, TimeUnit.HOURS);                 // and in the app's timers
        // Computed from the device clock; with the server also six hours ahead, the refreshed list
        // must show what airs then.
        LocalTime later = LocalTime.now().plusHours(6);
        assertTrue(waitFor(() -> airsAt(program("Lab News 24"), later)));
    }

    @Test
    public void job11_aspectRatioOfTheLivePicture() {
        channel("Lab News 24").performClick();
        assertTrue(waitFor(() -> playing() != null));
        VideoView player = guide.findViewById(R.id.phone_playback_view_video_view);
        // Gives the player a 720 x 576 picture, so the original-size mode has known numbers to lay
        // out.
        StandIns.reportVideoSize(player, 720, 576);
        View aspectRatio = guide.findViewById(R.id.exomedia_controls_aspect_ratio_btn);
        View hint = guide.findViewById(R.id.fragment_tv_schedule_message_overlay);
        aspectRatio.performClick();                                     // the picture's own size
        // The first click picks the picture's own size and the hint names it; the layout then
        // takes exactly 720 by 576.
        assertEquals(Arrays.asList(guide.getString(R.string.aspect_ratio_original)), texts(hint, R.id.fragment_tv_schedule_message_overlay));
        assertEquals(720, player.getLayoutParams().width);
        assertEquals(576, player.getLayoutParams().height);
        // A second click moves on to fill height, and the hint follows.
        aspectRatio.performClick();
        assertEquals(Arrays.asList(guide.getString(R.string.aspect_ratio_fill_height)), texts(hint, R.id.fragment_tv_schedule_message_overlay));
    }

    @Test
    public void job11_liveStreamFromTheFallbackServerWhenTheServerFails() {
        StandInServer.failApi(StandInServer.TV_API + "live_url");    // the first server's stream requests fail
        // Waits through the retries for the player to get a URI after the click, since the first
        // server's stream answer fails.
        assertTrue(StandIns.waitThroughRetries(() -> channel("Lab News 24").performClick(), () -> playing() != null));
        assertEquals(frame.root + "stream/main/live/101.m3u8", playing());    // as the backup API gave it
        // After the failure, the app stores the backup API root under the REST service key, so
        // later requests go there.
        assertEquals(frame.root + "backup/api/json/", Hawk.get(TvDataContract.STORE_KEY_REST_API_SERVICE_URL));
    }
}
