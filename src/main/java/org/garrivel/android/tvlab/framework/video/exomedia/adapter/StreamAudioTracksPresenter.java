/*
 * Builds the audio track menu from the player's available audio track groups and remembers the
 * user's choice per video item in VodGuideStorage. prepareTracksSelection must run first: it
 * caches the groups, maps each track id that has a language to its group index, and applies the
 * stored choice to the player. reset clears that cache. The titles, the selected title and the
 * menu index all come from the cache and the stored id. selectTrack stores the new id, switches
 * the player and notifies the adapter.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

import com.devbrackets.android.exomedia.ExoMedia;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.garrivel.android.tvlab.framework.video.exomedia.VideoViewExtended;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideStorage;

/**
 * Presenter takes care about audio tracks menu, selection and other audio related messaging.
 */

public class StreamAudioTracksPresenter implements TracksPresenter {

    protected VideoViewExtended mVideoView;
    private final ExomediaVideoAdapter mVideoAdapter;  //main player controller

    /**
     * Set by prepareTracksSelection even when no audio tracks were found; only reset clears it.
     */
    private boolean isPrepared = false;

    private TrackGroupArray mAudioTracks;
    /**
     * Maps a track's format id to its index in mAudioTracks; tracks whose format has no language
     * are left out.
     */
    private Map<String, Integer> mAudioTracksIndexById;
    private long mVideoItemId = 0;

    StreamAudioTracksPresenter(ExomediaVideoAdapter pVideoAdapter, VideoViewExtended pVideoView) {

        mVideoAdapter = pVideoAdapter;
        mVideoView = pVideoView;

    }

    @Override
    public void prepareTracksSelection(long pVideoItemId) {

        mVideoItemId = pVideoItemId;

        // Clears the previous item's tracks so a stream without selectable audio leaves no stale
        // menu behind.
        mAudioTracks = null;
        mAudioTracksIndexById = null;

        // get audio tracks: we will handle it ourselves only if track selection is available
        if (mVideoView.trackSelectionAvailable()) {
            Map<ExoMedia.RendererType, TrackGroupArray> availableTracks = mVideoView.getAvailableTracks();
            if (availableTracks != null) {
                TrackGroupArray audioTracks = availableTracks.get(ExoMedia.RendererType.AUDIO);
                if (audioTracks != null && audioTracks.length > 0) {
                    mAudioTracks = audioTracks;
                    mAudioTracksIndexById = new LinkedHashMap<>();
                    for (int i = 0; i < mAudioTracks.length; ++i) {
                        String trackId = mAudioTracks.get(i).getFormat(0).id;
                        if (mAudioTracks.get(i).getFormat(0).language != null) {
                            mAudioTracksIndexById.put(trackId, i);
                        }
                    }

                    // set the stored track only after the index map has been built
                    mVideoView.setTrack(ExoMedia.RendererType.AUDIO, getSelectedTrackMenuIndex());
                }
            }
        }

        isPrepared = true;
    }

    @Override
    public void reset() {
        mAudioTracks = null;
        mAudioTracksIndexById = null;

        isPrepared = false;
    }

    @Override
    public boolean isPrepared() {
        return isPrepared;
    }

    @Override
    public Boolean hasTrackOptions() {
        if (mAudioTracks != null && mAudioTracks.length != 0) {
            // A single track offers no choice: one group gives false, two or more give true.
            return mAudioTracks.length > 1;
        } else {
            return false;
        }
    }

    @Override
    public List<String> getTrackTitles() {
        // Titles cover every track, with a placeholder for a track without a language, so menu
        // positions match group indexes.
        if (mAudioTracks == null) return null;

        List<String> options = new ArrayList<>();
        for (int i = 0; i < mAudioTracks.length; i++) {
            Format format = mAudioTracks.get(i).getFormat(0);
            if (format.language != null) {
                options.add(new Locale(format.language).getDisplayLanguage());
            } else {
                options.add(" - ");
            }
        }
        return options;
    }

    @Override
    public String getSelectedTrackTitle() {
        if (mAudioTracks == null || mAudioTracks.length == 0) {
            return " - ";
        }
        final String selectedTrackId =
                VodGuideStorage.Setting.AUDIO_TRACK.getString(mVideoItemId);
        if (selectedTrackId == null) {  // nothing stored: default to the first track
            // With no stored id, the first group's language is shown, which may be null.
            return mAudioTracks.get(0).getFormat(0).language;
        }
        Integer trackIndex = mAudioTracksIndexById.get(selectedTrackId);
        // An id stored for a track that has no language, or one absent from these groups, is not
        // in the map, so the first group is used.
        if (trackIndex == null ||
                trackIndex < 0 ||
                trackIndex >= mAudioTracks.length) {
            trackIndex = 0;
        }
        return mAudioTracks.get(trackIndex).getFormat(0).language;
    }

    @Override
    public int getSelectedTrackMenuIndex() {
        String selectedTrackId =
                VodGuideStorage.Setting.AUDIO_TRACK.getString(mVideoItemId);
        // Menu index equals group index. Example: stored id "a2" mapped to group 1 gives 1; no
        // stored id, or an unknown id, gives 0.
        int selectedIndex = 0;
        if (selectedTrackId != null) {
            Integer trackIndex = mAudioTracksIndexById.get(selectedTrackId);
            if (trackIndex != null) {
                selectedIndex = trackIndex;
            }
        }
        return selectedIndex;
    }

    @Override
    public String getTrackId(int pMenuIndex) {
        // Menu indexes are group indexes, so pMenuIndex must lie within 0 to length-1 of the
        // prepared groups.
        return mAudioTracks.get(pMenuIndex).getFormat(0).id;
    }

    @Override
    public void selectTrack(int pMenuIndex) {
        // The choice is stored before the player switches, so a later prepareTracksSelection for
        // the same item applies it again.
        VodGuideStorage.Setting.AUDIO_TRACK.put(mAudioTracks.get(pMenuIndex).getFormat(0).id,
                mVideoItemId);
        mVideoView.setTrack(ExoMedia.RendererType.AUDIO, pMenuIndex);

        // notify the video adapter
        mVideoAdapter.onTrackSelected(this, TrackType.AUDIO);
    }

}
