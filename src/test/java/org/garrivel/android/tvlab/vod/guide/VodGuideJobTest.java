package org.garrivel.android.tvlab.vod.guide;

import static org.garrivel.android.tvlab.vod.VodScreens.awaitText;
import static org.garrivel.android.tvlab.vod.VodScreens.press;
import static org.garrivel.android.tvlab.vod.VodScreens.tapRow;
import static org.garrivel.android.tvlab.vod.VodScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.vod.VodScreens;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/** The VOD jobs on the TV UI, from login through the app menu to the VOD guide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class VodGuideJobTest {

    private String root;

    @Before
    public void setUp() throws Exception {
        root = StandIns.startServer();
        VodScreens.forgetGuideCursor();
        // The app's ANR watchdog fires when a slow step holds the test (main) thread five seconds;
        // without a default handler Crashlytics' handler would end the test JVM.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("Uncaught on " + t.getName() + ": " + e));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Opens the app menu from the screen with the MENU key and chooses the tile. */
    private static Activity openFromMenu(Activity screen, int tile) {
        press(screen, KeyEvent.KEYCODE_MENU);
        Activity menu = StandIns.follow(screen);
        menu.findViewById(tile).performClick();
        return StandIns.follow(menu);
    }

    /** Job 15: genres, the movie and the serial listings, a serial's card, its seasons and episodes. */
    @Test
    public void catalog() {
        Activity movies = openFromMenu(StandIns.logIn(), R.id.app_menu_top_item_primary_vod);
        View panes = movies.findViewById(R.id.vod_guide_activity_view);
        awaitText(panes, "Nothing goes to plan at the office party.");
        assertEquals(Arrays.asList("Search", "Comedy", "Drama", "Science fiction", "Documentary"),
                texts(panes, R.id.vod_guide_directory_list_item_title));
        tapRow(panes, "Drama");
        awaitText(panes, "The Clockmaker");
        assertEquals(Arrays.asList("Summer Rain", "The Clockmaker", "Two Cooks"), texts(panes, R.id.vod_list_item_title));

        Activity serials = openFromMenu(movies, R.id.app_menu_top_item_prime_serial);
        View serialPanes = serials.findViewById(R.id.vod_guide_activity_view);
        tapRow(serialPanes, "Harbour Lights");
        awaitText(serialPanes, "Seasons: 2");
        assertEquals("Life in a small harbour town.",
                ((android.widget.TextView) serials.findViewById(R.id.vod_guide_digest_description)).getText().toString());
        assertEquals(Arrays.asList("Arrival", "The Storm", "Low Tide"), texts(serialPanes, R.id.episode_entry_description));
        ((Spinner) serials.findViewById(R.id.season_dropdown_menu)).setSelection(1);
        awaitText(serialPanes, "The Lighthouse");
        assertEquals(Arrays.asList("Return", "The Lighthouse"), texts(serialPanes, R.id.episode_entry_description));
    }

    /** Job 16: search movies by title from the directory; a search with matches, then one with none. */
    @Test
    public void search() {
        Activity movies = openFromMenu(StandIns.logIn(), R.id.app_menu_top_item_primary_vod);
        View panes = movies.findViewById(R.id.vod_guide_activity_view);
        tapRow(panes, "Search");
        assertEquals(Arrays.asList("Ocean Deep", "Red Planet Home"), search(panes, "Search", "an"));
        assertEquals(Arrays.asList(), search(panes, "Search", "zorro"));
    }

    /** Opens the search from the directory row, submits the text and returns the listing's titles. */
    private static List<String> search(View panes, String row, String text) {
        tapRow(panes, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.search_view_input)).setQuery(text, true);
        StandIns.waitFor(() -> !dialog.isShowing());
        return texts(panes, R.id.vod_list_item_title);
    }

    /**
     * Job 17: a movie's stream URL reaches the player, a second start resumes where the first was
     * left, and an episode plays its own stream.
     */
    @Test
    public void playback() {
        Activity movies = openFromMenu(StandIns.logIn(), R.id.app_menu_top_item_primary_vod);
        View panes = movies.findViewById(R.id.vod_guide_activity_view);
        awaitText(panes, "Nothing goes to plan at the office party.");
        tapRow(panes, "Office Party");
        tapRow(panes, "Office Party");
        VideoView player = movies.findViewById(R.id.vod_guide_playback_video_view);
        playFromCard(movies);
        assertEquals(root + "stream/main/vod/5003/720.m3u8", String.valueOf(player.getVideoUri()));
        assertTrue(player.isPlaying());
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        press(movies, KeyEvent.KEYCODE_BACK);
        assertFalse(player.isPlaying());
        playFromCard(movies);
        assertTrue(player.getCurrentPosition() >= 40_000);
        press(movies, KeyEvent.KEYCODE_BACK);

        Activity serials = openFromMenu(movies, R.id.app_menu_top_item_prime_serial);
        View serialPanes = serials.findViewById(R.id.vod_guide_activity_view);
        awaitText(serialPanes, "Zero Gravity");
        tapRow(serialPanes, "Space Cadets");
        tapRow(serialPanes, "Space Cadets");
        press(serials, KeyEvent.KEYCODE_DPAD_CENTER);
        press(serials, KeyEvent.KEYCODE_DPAD_DOWN);
        playFromCard(serials);
        VideoView episodePlayer = serials.findViewById(R.id.vod_guide_playback_video_view);
        StandIns.waitFor(() -> episodePlayer.getVideoUri() != null);
        assertEquals(root + "stream/main/vod/7002/s1e2/720.m3u8", String.valueOf(episodePlayer.getVideoUri()));
    }

    /**
     * Presses OK on the item card or episode and OK on the source the dialog's cursor stands on; UP first
     * brings the focus from the dialog's back button to the list.
     */
    private static void playFromCard(Activity guide) {
        press(guide, KeyEvent.KEYCODE_DPAD_CENTER);
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sources = ShadowDialog.getLatestDialog();
        press(sources, KeyEvent.KEYCODE_DPAD_UP);
        press(sources, KeyEvent.KEYCODE_DPAD_CENTER);
    }
}
