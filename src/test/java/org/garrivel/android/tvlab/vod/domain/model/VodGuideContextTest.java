/*
 * Drives VodGuideContext's enum values and VodGuideStorage.Setting directly. Values set on one
 * data context must come back after switching away and back, playback fields must survive a
 * guide-cursor reset, and stored settings are read under whichever provider was last attached.
 * setUp gives each test the empty storage and data context 0.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each VOD provider keeps its own guide cursor in Hawk; switching providers saves one and restores the other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VodGuideContextTest {

    @Before
    public void setUp() {
        Hawk.init(ApplicationProvider.getApplicationContext()).build();
        // The enum keeps its values between tests: start from the (empty) storage.
        VodGuideContext.restoreVodGuideContext();
        // Every test starts on data context 0.
        VodGuideContext.switchDataContext(0);
    }

    @Test
    public void switchSavesTheCursorAndRestoresTheOtherProvidersOne() {
        // Only SECTION_ID is saved here; the other fields are set in memory only, yet they return
        // after the switches below, so switchDataContext saves the whole cursor itself.
        VodGuideContext.SECTION_ID.set(5).save();
        VodGuideContext.UNIT_ID.set(7);
        VodGuideContext.LIST_ID.set(42L);
        VodGuideContext.SEARCH_TEXT.set("star");
        // Set on entry with a provider change, before the switch.
        VodGuideContext.ENTRANCE.set(9);

        VodGuideContext.switchDataContext(1);
        assertEquals(1, VodGuideContext.getDataContextOrdinal());
        assertTrue(VodGuideContext.SECTION_ID.isNotSet());
        assertTrue(VodGuideContext.LIST_ID.isNotSet());
        assertTrue(VodGuideContext.SEARCH_TEXT.isNotSet());
        // ENTRANCE keeps 9 across the switch, so it is not part of the per-provider cursor.
        assertEquals(9, VodGuideContext.ENTRANCE.i());
        // Provider 1's own section, so the two saved cursors can be told apart on the next switch.
        VodGuideContext.SECTION_ID.set(3).save();

        VodGuideContext.switchDataContext(0);
        assertEquals(5, VodGuideContext.SECTION_ID.i());
        assertEquals(7, VodGuideContext.UNIT_ID.i());
        assertEquals(42L, VodGuideContext.LIST_ID.l());
        assertEquals("star", VodGuideContext.SEARCH_TEXT.s());

        VodGuideContext.switchDataContext(1);
        // Provider 1 comes back with 3, not provider 0's 5.
        assertEquals(3, VodGuideContext.SECTION_ID.i());
    }

    @Test
    public void resetGuideCursorKeepsThePlaybackCursor() {
        VodGuideContext.SECTION_ID.set(5);
        VodGuideContext.LIST_POS.set(12);
        VodGuideContext.PLAY_UNIT_ID.set(7);

        // Clears the browse position, that is the section and the list position, but leaves the
        // unit being played.
        VodGuideContext.resetGuideCursor();

        assertTrue(VodGuideContext.SECTION_ID.isNotSet());
        assertTrue(VodGuideContext.LIST_POS.isNotSet());
        assertEquals(7, VodGuideContext.PLAY_UNIT_ID.i());
    }

    @Test
    public void storedSettingsFollowTheAttachedProvider() {
        // attach chooses the provider key that the settings below are written and read under.
        VodGuideStorage.Setting.attach("0");
        VodGuideStorage.Setting.SEEK_POSITION.put(1500L, "video-1");
        // Stores 2 under the key 42, which is read back with getInt(42L).
        VodGuideStorage.Setting.SERIES_LAST_WATCHED.put(2, 42L);

        VodGuideStorage.Setting.attach("1");
        // A key never written for provider "1" reads as 0.
        assertEquals(0L, VodGuideStorage.Setting.SEEK_POSITION.getLong("video-1"));

        VodGuideStorage.Setting.attach("0");
        assertEquals(1500L, VodGuideStorage.Setting.SEEK_POSITION.getLong("video-1"));
        assertEquals(2, VodGuideStorage.Setting.SERIES_LAST_WATCHED.getInt(42L));
    }
}
