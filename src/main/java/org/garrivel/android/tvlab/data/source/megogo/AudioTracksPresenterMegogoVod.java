/*
 * Supplies the audio-track menu for a VOD item. Video info fills it with titles only, and
 * stream-URL data later rebuilds it with track ids and stream indexes. The chosen track is
 * remembered per video item through the AUDIO_TRACK setting, keyed by track id, and lookups map
 * that id back to a menu position, with 0 as the fallback. Selecting stores the id, restarts
 * playback on the stream URL rewritten for that track and notifies the adapter, so both the stream
 * data and the adapter must be attached first.
 */
package org.garrivel.android.tvlab.data.source.megogo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.garrivel.android.tvlab.data.source.megogo.remote.streamurl.MegogoStreamUrlAudioTracksItem;
import org.garrivel.android.tvlab.data.source.megogo.remote.streamurl.MegogoStreamUrlData;
import org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.MegogoVideoInfoData;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TrackType;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TracksPresenter;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideStorage;

public class AudioTracksPresenterMegogoVod implements TracksPresenter {

    private DataSourceMegogoVod dataSource;
    private ExomediaVideoAdapter videoAdapter;
    private MegogoStreamUrlData streamData;
    private long videoItemId = 0;
    private List<String> titles = new ArrayList<String>();
    /**
     * Maps a track id string to its position in titles; only stream data fills it, so after the
     * info attach every lookup misses and position 0 is used.
     */
    private Map<String, Integer> tracksIndexById = new LinkedHashMap<>();
    private boolean isPrepared = false;


    AudioTracksPresenterMegogoVod(DataSourceMegogoVod dataSource) {
        this.dataSource = dataSource;
    }

    public void attach(ExomediaVideoAdapter videoAdapter) {
        this.videoAdapter = videoAdapter;
    }

    /**
     * Dropping the stream data makes getTrackId return "0" and selectTrack do nothing until a
     * stream-data attach follows.
     */
    public void attach(MegogoVideoInfoData data) {
        streamData = null;
        titles.clear();
        tracksIndexById.clear();
        videoItemId = data.getId();
        if (data.getAudioList() != null) {
            titles.addAll(data.getAudioList());
        }
    }

    void attach(MegogoStreamUrlData data) {
        streamData = data;
        titles.clear();
        tracksIndexById.clear();
        int index = 0;
        for(MegogoStreamUrlAudioTracksItem item : data.getAudioTracks()){
            titles.add(item.getDisplayName());
            // Example: tracks with ids 7 and 9 give {"7"→0, "9"→1}, matching the order of titles.
            tracksIndexById.put(String.valueOf(item.getId()), index);
            index ++;
        }
    }

    @Override
    public void prepareTracksSelection(long videoItemId) {
        this.videoItemId = videoItemId;
        isPrepared = true;
    }

    @Override
    public void reset() {
        titles.clear();
        tracksIndexById.clear();
        isPrepared = false;
    }

    @Override
    public boolean isPrepared() {
        return isPrepared;
    }

    @Override
    public Boolean hasTrackOptions() {
        // A single title leaves nothing to choose, so options exist only from two titles up.
        return titles.size() > 1;
    }

    @Override
    public List<String> getTrackTitles() {
        return titles;
    }

    @Override
    public String getSelectedTrackTitle() {
        String trackId = VodGuideStorage.Setting.AUDIO_TRACK.getString(videoItemId);
        Integer menuIndex = (trackId != null && tracksIndexById != null ? tracksIndexById.get(trackId) : null);
        return titles.get(menuIndex != null ? menuIndex : 0);
    }

    @Override
    public int getSelectedTrackMenuIndex() {
        String trackId = VodGuideStorage.Setting.AUDIO_TRACK.getString(videoItemId);
        Integer menuIndex = (trackId != null && tracksIndexById != null ? tracksIndexById.get(trackId) : null);
        return (menuIndex != null ? menuIndex : 0);
    }

    @Override
    public String getTrackId(int trackListIndex) {
        if (streamData == null) return "0";
        // Menu positions equal list positions because the stream-data attach built titles in list
        // order.
        return String.valueOf(streamData.getAudioTracks().get(trackListIndex).getId());
    }

    @Override
    public void selectTrack(int streamListIndex) {
        if (streamData == null || videoAdapter == null) return;
        // The id is stored per video item so later menu lookups resolve to this track.
        VodGuideStorage.Setting.AUDIO_TRACK.put(getTrackId(streamListIndex), videoItemId);
        videoAdapter.restartPlaybackWithVideoUri(getTrackUriString(streamListIndex));
        videoAdapter.onTrackSelected(this, TrackType.AUDIO);
    }

    String getSelectedTrackUriString() {
        if (streamData == null) {
            return null;
        } else {
            return getTrackUriString(getSelectedTrackMenuIndex());
        }
    }

    private String getTrackUriString(int trackListIndex) {
        // Any out-of-range position falls back to the first track, e.g. -1 or 5 with three tracks
        // both become 0.
        if (trackListIndex < 0 || trackListIndex > streamData.getAudioTracks().size() - 1) {
            trackListIndex = 0;
        }
        // Example: a track whose getIndex is 2 turns ".../a/0/..." into ".../a/2/..."; only the
        // first match is replaced, and a source without "/a/0/" keeps its path and only has its
        // first "http:" changed to "https:".
        int playlistName = 0;
        List<MegogoStreamUrlAudioTracksItem> audioTracks = streamData.getAudioTracks();
        if (audioTracks != null && trackListIndex < audioTracks.size()) {
                playlistName = audioTracks.get(trackListIndex).getIndex();
        }
        // the audio track is chosen by its index in the "/a/<n>/" segment of the stream URL
        return streamData.getSrc().replaceFirst("/a/0/", "/a/" + playlistName + "/").replaceFirst("http:","https:");
    }
}
