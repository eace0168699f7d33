/*
 * Robolectric test of how StreamBitrateSet persists through Hawk, which must first be initialised
 * on the application context. A set of two bitrates is saved, and then its selection is changed on
 * the saved instance. restore must see that change, which shows that setSelectedBitrateId writes
 * to storage itself. Selecting an id that is not in the list restores as no selection.
 */
package org.garrivel.android.tvlab.domain.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.orhanobut.hawk.Hawk;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bitrate options and the user's choice are kept in Hawk across app starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamBitrateSetTest {

    @Test
    public void selectedBitrateSurvivesRestore() {
        Hawk.init(ApplicationProvider.getApplicationContext()).build();
        StreamBitrateSet set = new StreamBitrateSet(
                Arrays.asList(new StreamBitrate(1, "Low"), new StreamBitrate(3, "High")), 1);
        set.save();
        set.setSelectedBitrateId(3);

        StreamBitrateSet restored = StreamBitrateSet.restore();
        assertEquals("High", restored.getSelectedStreamBitrate().getTitle());
        // The preference ids are strings in list order, so index 1 is the second bitrate, whose id
        // is 3.
        assertEquals("3", restored.getPreferenceIdsArray()[1]);

        restored.setSelectedBitrateId(7);
        // Id 7 matches no bitrate, so the restored selection is null and not some fallback.
        assertNull(StreamBitrateSet.restore().getSelectedStreamBitrate());
    }
}
