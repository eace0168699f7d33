/*
 * Reaches the VOD screens through the phone drawer after login and checks the catalog, the search,
 * playback and a refused stream. Each check reads the texts shown and the URI the player holds.
 * openFromDrawer, tabs, search and chooseTrack wrap the repeated steps. VodScreens' awaitText,
 * tapRow, text and settle wait for rows and tap them by their visible text. Tests move from the
 * main service to the extra one within one run, so later steps rely on screens opened earlier.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import static org.garrivel.android.tvlab.StandIns.texts;
import static org.garrivel.android.tvlab.vod.VodScreens.awaitText;
import static org.garrivel.android.tvlab.vod.VodScreens.tapRow;
import static org.garrivel.android.tvlab.vod.VodScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.vod.VodScreens;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The VOD jobs on the phone UI, from login through the drawer to the VOD screen. */
@RunWith(RobolectricTestRunner.class)
public class VodPhoneJobTest {

    @Rule
    public final StandIns.JobFrame frame = StandIns.jobFrame();

    @Before
    public void setUp() {
        // Runs before every test, so none starts from a guide cursor a previous test left.
        VodScreens.forgetGuideCursor();
    }

    /** Opens the drawer's item from the screen; returns the VOD screen it starts. */
    private static Activity openFromDrawer(Activity screen, int item) {
        StandIns.clickDrawerItem(screen, item);
        // The drawer starts a new screen, and follow hands it to the next steps.
        return StandIns.follow(screen);
    }

    /** The titles of a tab row. */
    private static List<String> tabs(Activity screen, int id) {
        TabLayout tabs = screen.findViewById(id);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a tab without text into "null" rather than failing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /**
     * Job 15: the genres and a movie listing of the main service, a movie's card; the serials of
     * the extra service, a serial's card with its seasons and episodes.
     */
    @Test
    public void catalog() {
        Activity movies = openFromDrawer(StandIns.logIn(), R.string.app_menu_item_vod_main);
        View screen = movies.getWindow().getDecorView();
        // A movie title appearing is the sign that the listing has loaded before the tabs are
        // read.
        awaitText(screen, "Office Party");
        assertEquals(Arrays.asList("Comedy", "Drama", "Science fiction", "Documentary"),
                tabs(movies, R.id.vod_guide_phone_pager_fragment_view_pager_tabs));
        // Tapping the tab's text switches the listing to Drama before the movie is picked.
        tapRow(screen, "Drama");
        tapRow(screen, "The Clockmaker");
        awaitText(movies.findViewById(R.id.vod_card_phone_title), "The Clockmaker");
        // Only the start of the data table is checked, so further fields may follow.
        assertTrue(((TextView) movies.findViewById(R.id.vod_card_phone_data_table_text)).getText().toString()
                .startsWith("Country: Germany"));

        Activity extra = openFromDrawer(movies, R.string.app_menu_item_vod_extra);
        View extraScreen = extra.getWindow().getDecorView();
        awaitText(extraScreen, "Laugh Lines");
        // The extra listings offer the subscription's videos: Thriller's one, sold separately, is left out.
        assertEquals(Arrays.asList("Quiet Town", "Laugh Lines"), texts(extraScreen, R.id.vod_list_item_title));
        tapRow(extraScreen, "Series");
        tapRow(extraScreen, "Family Ties");
        awaitText(extra.findViewById(R.id.vod_card_phone_title), "Family Ties");
        // Index 0 of the card's tabs is the description; the seasons follow it.
        assertEquals(Arrays.asList("Description", "Season 1", "Season 2"), tabs(extra, R.id.vod_card_phone_content_view_tabs));
        assertEquals(Arrays.asList("Pilot", "Sunday Lunch", "The Wedding"),
                texts(extra.findViewById(R.id.vod_card_phone_content_view_pager), R.id.vod_card_phone_series_list_item_title));
    }

    /** Job 16: the toolbar search lists the matching movies, opens the chosen one's card; no match lists none. */
    @Test
    public void search() {
        Activity movies = openFromDrawer(StandIns.logIn(), R.string.app_menu_item_vod_main);
        awaitText(movies.getWindow().getDecorView(), "Office Party");
        View results = movies.findViewById(R.id.vod_guide_phone_pager_fragment_overlay);
        // Matching is by part of the title: Ocean Deep and Red Planet Home both hold "an", while
        // other titles seen here, such as Office Party, do not.
        search(movies, "an");
        // Awaits the last expected result, so the list is complete before it is compared.
        awaitText(results, "Red Planet Home");
        assertEquals(Arrays.asList("Ocean Deep", "Red Planet Home"), texts(results, R.id.tvlab_search_result_title));
        tapRow(results, "Ocean Deep");
        awaitText(movies.findViewById(R.id.vod_card_phone_title), "Ocean Deep");

        search(movies, "zorro");
        // The wait's result is not checked; the assertion after settle does the checking.
        StandIns.waitFor(() -> texts(results, R.id.tvlab_search_result_title).isEmpty());
        VodScreens.settle();
        assertEquals(Arrays.asList(), texts(results, R.id.tvlab_search_result_title));
    }

    /** Opens the toolbar's search and submits the text. */
    private static void search(Activity screen, String text) {
        // Clicking the menu item's view opens the search field before its action view is read.
        screen.findViewById(R.id.vod_menu_search).performClick();
        StandIns.idle();
        SearchView input = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.vod_menu_search).getActionView();
        // Passing true submits the query rather than only typing it.
        input.setQuery(text, true);
        VodScreens.settle();
    }

    /**
     * Job 17: the card plays a movie's stream and resumes it where it was closed; the extra
     * service's movie plays with the audio and subtitle tracks chosen on the player, and an
     * episode on a serial's second season tab plays its own stream.
     */
    @Test
    public void playback() {
        Activity movies = openFromDrawer(StandIns.logIn(), R.string.app_menu_item_vod_main);
        View screen = movies.getWindow().getDecorView();
        VideoView player = movies.findViewById(R.id.vod_card_phone_video_view);
        tapRow(screen, "Office Party");
        // Playback starts asynchronously, so the URI is read only once the player plays.
        StandIns.waitFor(player::isPlaying);
        assertEquals(frame.root + "stream/main/vod/5003/index.m3u8", String.valueOf(player.getVideoUri()));
        // Forty seconds pass before the close, giving the resume position a known lower bound.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        movies.findViewById(R.id.exomedia_controls_close_button).performClick();
        VodScreens.settle();
        assertFalse(player.isPlaying());
        tapRow(screen, "Office Party");
        StandIns.waitFor(player::isPlaying);
        // Resumed where it was closed: at least 40 000 ms, the time idled before closing.
        assertTrue(player.getCurrentPosition() >= 40_000);

        Activity extra = openFromDrawer(movies, R.string.app_menu_item_vod_extra);
        View extraScreen = extra.getWindow().getDecorView();
        VideoView extraPlayer = extra.findViewById(R.id.vod_card_phone_video_view);
        tapRow(extraScreen, "Quiet Town");
        StandIns.waitFor(extraPlayer::isPlaying);
        VodScreens.settle();
        // The extra service's streams come over https on the same root, under megogo/stream/.
        String extraStream = frame.root.replace("http:", "https:") + "megogo/stream/";
        assertEquals(extraStream + "90001/a/0/index.m3u8", String.valueOf(extraPlayer.getVideoUri()));
        chooseTrack(extra, R.id.exomedia_controls_audio_track_toggle, "Svenska");
        chooseTrack(extra, R.id.exomedia_controls_subtitles_track_toggle, "English");
        // Choosing Svenska moves the audio part of the path from a/0 to a/1; the subtitle choice
        // leaves the path as it is.
        assertEquals(extraStream + "90001/a/1/index.m3u8", String.valueOf(extraPlayer.getVideoUri()));
        assertEquals("SVE", ((TextView) extra.findViewById(R.id.exomedia_controls_audio_track_toggle)).getText().toString());
        assertEquals("ENG", ((TextView) extra.findViewById(R.id.exomedia_controls_subtitles_track_toggle)).getText().toString());

        tapRow(extraScreen, "Series");
        tapRow(extraScreen, "Family Ties");
        ((TabLayout) extra.findViewById(R.id.vod_card_phone_content_view_tabs)).getTabAt(2).select();    // "Season 2"
        VodScreens.settle();
        tapRow(extra.findViewById(R.id.vod_card_phone_content_view_pager), "The Wedding");
        // Waits for the episode's own stream before the full URI is compared.
        StandIns.waitFor(() -> String.valueOf(extraPlayer.getVideoUri()).contains("90201"));
        assertEquals(extraStream + "90201/a/0/index.m3u8", String.valueOf(extraPlayer.getVideoUri()));
    }

    /** Opens the player's track menu with its toggle, chooses the track and closes the menu. */
    private static void chooseTrack(Activity screen, int toggle, String track) {
        screen.findViewById(toggle).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The track is chosen by its visible name in the dialog.
        text(menu.getWindow().getDecorView(), track).performClick();
        VodScreens.settle();
        // The menu may close on the choice itself, so Close is tapped only if it is still showing.
        if (menu.isShowing()) tapRow(menu.getWindow().getDecorView(), "Close");
    }

    /** The server gives VOD streams only to the account's VOD subscription: the card shows its refusal. */
    @Test
    public void streamsNeedTheSubscription() {
        // Logs in as "100500", an account the test expects to lack the VOD subscription.
        Activity movies = openFromDrawer(StandIns.logIn("100500"), R.string.app_menu_item_vod_main);
        tapRow(movies.getWindow().getDecorView(), "Office Party");
        assertEquals("No valid subscription", StandIns.message(StandIns.awaitDialog()));
        // The refusal must leave the player without a URI.
        assertNull(((VideoView) movies.findViewById(R.id.vod_card_phone_video_view)).getVideoUri());
    }
}
