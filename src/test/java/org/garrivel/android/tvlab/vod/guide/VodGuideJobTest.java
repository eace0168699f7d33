package org.garrivel.android.tvlab.vod.guide;

import static org.garrivel.android.tvlab.vod.VodScreens.awaitText;
import static org.garrivel.android.tvlab.vod.VodScreens.press;
import static org.garrivel.android.tvlab.vod.VodScreens.tapRow;
import static org.garrivel.android.tvlab.vod.VodScreens.text;
import static org.garrivel.android.tvlab.StandIns.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.vod.VodScreens;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The VOD jobs on the TV UI, from login through the app menu to the VOD guide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class VodGuideJobTest {

    @Rule
    public final StandIns.JobFrame frame = StandIns.jobFrame();

    @Before
    public void setUp() {
        VodScreens.forgetGuideCursor();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        BusinessRule.OPTION_SUPPORT_VOD.set(false);
        BusinessRule.OPTION_SUPPORT_EXTRA_VOD.set(false);
    }

    /** Opens the app menu from the screen with the MENU key and chooses the tile. */
    private static Activity openFromMenu(Activity screen, int tile) {
        Activity menu = StandIns.openTvMenu(screen);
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
        assertEquals(frame.root + "stream/main/vod/5003/720.m3u8", String.valueOf(player.getVideoUri()));
        assertTrue(player.isPlaying());
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        press(movies, KeyEvent.KEYCODE_BACK);
        assertFalse(player.isPlaying());
        playFromCard(movies);
        assertTrue(player.getCurrentPosition() >= 40_000);
        press(movies, KeyEvent.KEYCODE_BACK);

        // Each serial the listing shows asks the server for its episodes, and each answer puts the
        // cursor back on the first one: the requests run in turn, so every answer is in before a key.
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> Schedulers.immediate());
        Activity serials = openFromMenu(movies, R.id.app_menu_top_item_prime_serial);
        View serialPanes = serials.findViewById(R.id.vod_guide_activity_view);
        awaitText(serialPanes, "Zero Gravity");
        VideoView episodePlayer = playSecondEpisode(serials, serialPanes, "Space Cadets");
        assertEquals(frame.root + "stream/main/vod/7002/s1e2/720.m3u8", String.valueOf(episodePlayer.getVideoUri()));
    }

    /** Opens the serial's first season, plays its second episode and returns the player once it has the stream. */
    private VideoView playSecondEpisode(Activity serials, View panes, String serial) {
        tapRow(panes, serial);
        tapRow(panes, serial);
        press(serials, KeyEvent.KEYCODE_DPAD_CENTER);
        press(serials, KeyEvent.KEYCODE_DPAD_DOWN);
        playFromCard(serials);
        VideoView player = serials.findViewById(R.id.vod_guide_playback_video_view);
        StandIns.waitFor(() -> player.getVideoUri() != null);
        return player;
    }

    /** Job 17: the next-episode key on a season's second-to-last episode plays its last one. */
    @Test
    public void nextEpisode() {
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> Schedulers.immediate());
        Activity serials = openFromMenu(StandIns.logIn(), R.id.app_menu_top_item_prime_serial);
        View panes = serials.findViewById(R.id.vod_guide_activity_view);
        tapRow(panes, "Drama");
        VideoView player = playSecondEpisode(serials, panes, "Harbour Lights");
        assertEquals(frame.root + "stream/main/vod/7001/s1e2/720.m3u8", String.valueOf(player.getVideoUri()));
        press(serials, KeyEvent.KEYCODE_MEDIA_NEXT);
        StandIns.waitFor(() -> String.valueOf(player.getVideoUri()).contains("s1e3"));
        assertEquals(frame.root + "stream/main/vod/7001/s1e3/720.m3u8", String.valueOf(player.getVideoUri()));
    }

    /** Job 17: an episode's sources dialog leaves a screen state that Android can store when the app goes away. */
    @Test
    public void episodeSourcesInTheSavedState() {
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> Schedulers.immediate());
        Activity serials = openFromMenu(StandIns.logIn(), R.id.app_menu_top_item_prime_serial);
        View panes = serials.findViewById(R.id.vod_guide_activity_view);
        awaitText(panes, "Zero Gravity");
        tapRow(panes, "Space Cadets");
        tapRow(panes, "Space Cadets");
        press(serials, KeyEvent.KEYCODE_DPAD_CENTER);
        press(serials, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(serials, state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    /**
     * Job 18: with both VOD services offered (the rules default to neither), the VOD key's
     * chooser switches the guide to the extra service's catalog, whose movie plays with the audio
     * and subtitle tracks chosen in the player (job 17's tracks); the VOD guide's chooser switches
     * back to the main catalog.
     */
    @Test
    public void serviceChoice() {
        BusinessRule.OPTION_SUPPORT_VOD.set(true);
        BusinessRule.OPTION_SUPPORT_EXTRA_VOD.set(true);
        Activity guide = StandIns.logIn();
        press(guide, KeyEvent.KEYCODE_V);
        choose("Extra movies");
        Activity extra = StandIns.follow(guide);
        View panes = extra.findViewById(R.id.vod_guide_activity_view);
        awaitText(panes, "Quiet Town");
        assertEquals(Arrays.asList("Movies", "Search", "Drama", "Comedy", "Thriller"),
                texts(panes, R.id.vod_guide_directory_list_item_title));
        awaitText(panes, "Audio: English, Svenska");
        tapRow(panes, "Quiet Town");
        tapRow(panes, "Quiet Town");
        press(extra, KeyEvent.KEYCODE_DPAD_CENTER);
        VideoView player = extra.findViewById(R.id.vod_guide_playback_video_view);
        StandIns.waitFor(() -> player.getVideoUri() != null);
        String extraStream = frame.root.replace("http:", "https:") + "megogo/stream/90001/";
        assertEquals(extraStream + "a/0/index.m3u8", String.valueOf(player.getVideoUri()));
        Dialog tracks = openTracks(extra);
        text(tracks.findViewById(R.id.video_adapter_track_menu_list_left_root), "Svenska").performClick();
        text(tracks.findViewById(R.id.video_adapter_track_menu_list_right_root), "English").performClick();
        tracks.findViewById(R.id.video_adapter_track_menu_close_button).performClick();
        assertEquals(extraStream + "a/1/index.m3u8", String.valueOf(player.getVideoUri()));
        assertEquals(Arrays.asList("Svenska", "English"), checked(openTracks(extra).getWindow().getDecorView()));
        press(ShadowDialog.getLatestDialog(), KeyEvent.KEYCODE_BACK);

        press(extra, KeyEvent.KEYCODE_V);
        choose("Movies");
        Activity main = StandIns.follow(extra);
        awaitText(main.findViewById(R.id.vod_guide_activity_view), "Office Party");
    }

    /** Job 18: an extra genre without subscription items lists nothing, opened again too, and the guide goes on. */
    @Test
    public void extraGenreWithoutSubscriptionItems() {
        BusinessRule.OPTION_SUPPORT_VOD.set(true);
        BusinessRule.OPTION_SUPPORT_EXTRA_VOD.set(true);
        Activity guide = StandIns.logIn();
        press(guide, KeyEvent.KEYCODE_V);
        choose("Extra movies");
        Activity extra = StandIns.follow(guide);
        View panes = extra.findViewById(R.id.vod_guide_activity_view);
        awaitText(panes, "Quiet Town");
        tapRow(panes, "Thriller");
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> Schedulers.immediate());
        Activity tv = openFromMenu(extra, R.id.app_menu_top_item_garnelio_tv);
        press(tv, KeyEvent.KEYCODE_V);
        choose("Extra movies");
        View again = StandIns.follow(tv).findViewById(R.id.vod_guide_activity_view);
        awaitText(again, "Thriller");
        assertEquals(Arrays.asList(), texts(again, R.id.vod_list_item_title));
        tapRow(again, "Drama");
        awaitText(again, "Quiet Town");
    }

    /**
     * The VOD key's chooser offers what the rules and the subscriptions allow: under the default
     * rules (neither service offered) it closes at once, and with both offered an account without
     * VOD subscriptions is offered neither; no VOD guide starts.
     */
    @Test
    public void chooserFollowsRulesAndSubscriptions() {
        assertNothingChosen(StandIns.logIn());
        BusinessRule.OPTION_SUPPORT_VOD.set(true);
        BusinessRule.OPTION_SUPPORT_EXTRA_VOD.set(true);
        assertNothingChosen(StandIns.logIn("100500"));
    }

    private static void assertNothingChosen(Activity guide) {
        press(guide, KeyEvent.KEYCODE_V);
        assertNull(((FragmentActivity) guide).getSupportFragmentManager().findFragmentByTag("ServiceChooserDialogFragment"));
        for (Intent started; (started = Shadows.shadowOf(guide).getNextStartedActivity()) != null; )
            assertNotEquals(new ComponentName(guide, VodGuideActivity.class), started.getComponent());
    }

    /** Waits until the player's controls hide and opens the audio and subtitle menu with its key. */
    private static Dialog openTracks(Activity guide) {
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        press(guide, KeyEvent.KEYCODE_F7);
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the checked radio buttons under the root, in layout order. */
    private static List<String> checked(View root) {
        List<String> found = new ArrayList<>();
        if (root instanceof RadioButton && ((RadioButton) root).isChecked()) found.add(((RadioButton) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(checked(((ViewGroup) root).getChildAt(i)));
        return found;
    }

    /** Chooses the service in the service chooser that is open. */
    private static void choose(String service) {
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView list = chooser.findViewById(R.id.service_chooser_menu_list);
        List<String> titles = texts(list, R.id.service_chooser_menu_item_title);
        Shadows.shadowOf(list).performItemClick(titles.indexOf(service));
        StandIns.idle();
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
