/*
 * Builds the subtitle menu for a VOD item, where position 0 always means no subtitles and position
 * k stands for the (k-1)th subtitle in the stream data. Before stream data arrives, the titles are
 * the video info's raw subtitle names with no id map, so every lookup lands on position 0. The
 * choice is remembered per video item under the CAPTION_TRACK setting as the subtitle's index
 * string, or "-1" for none, and lookups turn it back into a menu position. Selecting stores that
 * id, restarts playback with the subtitle URL, or null for none, and notifies the adapter.
 */
package org.garrivel.android.tvlab.data.source.megogo;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.source.megogo.remote.streamurl.MegogoStreamUrlData;
import org.garrivel.android.tvlab.data.source.megogo.remote.streamurl.MegogoStreamUrlSubtitlesItem;
import org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.MegogoVideoInfoData;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TrackType;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TracksPresenter;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideStorage;

public class CaptionTracksPresenterMegogoVod implements TracksPresenter {

    /**
     * Stored id for "no subtitles", always mapped to menu position 0.
     */
    private static final String TRACK_ID_NONE = "-1";

    private Context context;
    private ExomediaVideoAdapter videoAdapter;
    private MegogoStreamUrlData streamData;
    private long videoItemId = 0;
    private List<String> menuTitles = new ArrayList<String>();
    private Map<String, Integer> menuIndexByTrackId = new LinkedHashMap<>();
    private boolean isPrepared = false;

    CaptionTracksPresenterMegogoVod(Context context) {
        this.context = context;
    }

    public void attach(ExomediaVideoAdapter videoAdapter) {
        this.videoAdapter = videoAdapter;
    }

    /**
     * No "no subtitles" entry is added here, so these titles are not shifted by one the way the
     * stream-data menu is.
     */
    public void attach(MegogoVideoInfoData data) {
        streamData = null;
        menuTitles.clear();
        menuIndexByTrackId.clear();
        videoItemId = data.getId();
        if (data.getSubtitles() != null) {
            menuTitles.addAll(data.getSubtitles());
        }
    }

    void attach(MegogoStreamUrlData data) {
        streamData = data;
        menuTitles.clear();
        menuIndexByTrackId.clear();
        List<MegogoStreamUrlSubtitlesItem> subtitles = data.getSubtitles();
        // menu item 0 always stands for "no subtitles"
        if (subtitles != null && !subtitles.isEmpty()) {
            // The label depends on whether any subtitles exist; with none the menu holds just this
            // one item and hasTrackOptions is false.
            menuTitles.add(context.getString(R.string.video_adapter_menu_item_no_subtitles_selected));
        } else {
            menuTitles.add(context.getString(R.string.video_adapter_menu_item_no_subtitles_options));
        }
        menuIndexByTrackId.put(TRACK_ID_NONE, 0);
        if (subtitles != null) {
            // Starts at 1 because position 0 is taken. Example: subtitles with indexes 4 and 6
            // give titles [none, A, B] and {"-1"→0, "4"→1, "6"→2}; keys are the subtitle's index,
            // not an id.
            int index = 1;
            for (MegogoStreamUrlSubtitlesItem item : subtitles) {
                menuTitles.add(item.getDisplayName());
                menuIndexByTrackId.put(String.valueOf(item.getIndex()), index);
                index++;
            }
        }

    }

    @Override
    public void prepareTracksSelection(long videoItemId) {
        this.videoItemId = videoItemId;
        isPrepared = true;
    }

    @Override
    public void reset() {
        menuTitles.clear();
        menuIndexByTrackId.clear();
        isPrepared = false;
    }

    @Override
    public boolean isPrepared() {
        return isPrepared;
    }

    @Override
    public Boolean hasTrackOptions() {
        // Position 0 is the no-subtitles entry, so options exist only when at least one subtitle
        // follows it.
        return menuTitles.size() > 1;
    }

    @Override
    public List<String> getTrackTitles() {
        return menuTitles;
    }

    @Override
    public String getSelectedTrackTitle() {
        String trackId = VodGuideStorage.Setting.CAPTION_TRACK.getString(videoItemId);
        Integer menuIndex = (trackId != null && menuIndexByTrackId != null ? menuIndexByTrackId.get(trackId) : null);
        return menuTitles.get(menuIndex != null ? menuIndex : 0);
    }

    @Override
    public int getSelectedTrackMenuIndex() {
        String trackId = VodGuideStorage.Setting.CAPTION_TRACK.getString(videoItemId);
        Integer menuIndex = (trackId != null && menuIndexByTrackId != null ? menuIndexByTrackId.get(trackId) : null);
        return (menuIndex != null ? menuIndex : 0);
    }

    @Override
    public String getTrackId(int trackListIndex) {
        // Position 0 means none; any other position shifts down by one, e.g. position 2 reads the
        // subtitle at list index 1.
        if (streamData == null || trackListIndex == 0) {
            return TRACK_ID_NONE;
        } else {
            return String.valueOf(streamData.getSubtitles().get(trackListIndex - 1).getIndex());
        }
    }

    @Override
    public void selectTrack(int streamListIndex) {
        if (streamData == null || videoAdapter == null) return;
        VodGuideStorage.Setting.CAPTION_TRACK.put(getTrackId(streamListIndex), videoItemId);
        // The shift turns position 0 into -1, which getTrackUriString answers with null, so
        // playback restarts without captions.
        videoAdapter.restartPlaybackWithCaptionUri(getTrackUriString(streamListIndex - 1));
        videoAdapter.onTrackSelected(this, TrackType.SUBTITLES);
    }

    String getSelectedTrackUriString() {
        // With no stored choice the menu index is 0, giving -1 and so a null URI.
        return getTrackUriString(getSelectedTrackMenuIndex() - 1);
    }

    private String getTrackUriString(final int subtitleListIndex) {
        List<MegogoStreamUrlSubtitlesItem> subtitles = streamData.getSubtitles();
        // -1 for none and any index outside the list yield null; otherwise the subtitle URL is
        // returned with its first "http:" replaced by "https:".
        if (subtitles != null && subtitleListIndex >= 0 && subtitleListIndex < subtitles.size()) {
            return subtitles.get(subtitleListIndex).getUrl().replaceFirst("http:", "https:");
        } else {
            return null;
        }
    }
}
