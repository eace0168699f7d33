/*
 * Contract for one list of selectable tracks: preparation at a playback position, menu titles, the
 * selected menu index, selection by index, and track ids.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

import java.util.List;

public interface TracksPresenter {

    void reset();

    boolean isPrepared();

    void prepareTracksSelection(long currentPositionMillis);

    Boolean hasTrackOptions();

    int getSelectedTrackMenuIndex();

    void selectTrack(int menuIndex);

    String getSelectedTrackTitle();

    List<String> getTrackTitles();

    String getTrackId(int selectedIndex);
}
