/*
 * Checks TvGuideApiServersSet.updateWith: the set keeps its selected server when that same item is
 * in the incoming set's list, and otherwise takes the incoming set's MOVED, the server the test
 * treats as the default.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The API server chosen before a login's server list follows it, or else the list's default. */
public class TvGuideApiServersSetTest {

    private static final TvGuideApiServerItem MAIN = new TvGuideApiServerItem(1, "", "http://main/api/json/");
    private static final TvGuideApiServerItem BACKUP = new TvGuideApiServerItem(2, "Extra", "http://backup/api/json/");
    private static final TvGuideApiServerItem MOVED = new TvGuideApiServerItem(3, "", "http://moved/api/json/");

    @Test
    public void theSelectionFollowsItsServerIntoTheNewList() {
        // Index 1 of [MAIN, BACKUP] selects BACKUP, which the incoming list also holds, so it
        // stays selected.
        TvGuideApiServersSet set = new TvGuideApiServersSet(Arrays.asList(MAIN, BACKUP), 1);
        set.updateWith(new TvGuideApiServersSet(MOVED, Arrays.asList(MAIN, BACKUP), MOVED));
        assertEquals(BACKUP, set.getSelectedApiServer());
    }

    @Test
    public void aSelectionWhoseServerIsGoneFallsBackToTheDefault() {
        TvGuideApiServersSet set = new TvGuideApiServersSet(Arrays.asList(MAIN, BACKUP), 0);
        // Index 0 selects MAIN; the incoming list is only [BACKUP], so MAIN is gone and the
        // selection becomes MOVED.
        set.updateWith(new TvGuideApiServersSet(MOVED, Arrays.asList(BACKUP), MOVED));
        assertEquals(MOVED, set.getSelectedApiServer());
    }
}
