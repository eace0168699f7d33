/*
 * Builds the subtitle menu from the player's closed-caption track groups and stores the choice per
 * video item in VodGuideStorage. Menu entry 0 means no subtitles; entries from 1 map to tracks
 * that have a language. prepareTracksSelection caches the groups and three maps (track id to group
 * index, menu index to track id, and the reverse), then applies any stored choice. For data
 * sources with the MAY_DISABLE_SOME_SUBTITLE_TRACKS feature, it requests the item's info and may
 * replace the groups and menu maps with the subtitle tracks the service accepts. The other methods
 * read these caches with the stored id.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

import android.app.Activity;

import com.devbrackets.android.exomedia.ExoMedia;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.Track;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.video.exomedia.VideoViewExtended;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideStorage;

import timber.log.Timber;

/**
 * Presenter takes care about captions tracks menu, selection and other caption related messaging,
 * including support for services that filter the track list.
 */

public class StreamSubtitlesTracksPresenter implements TracksPresenter {

    /**
     * Stored, and returned as the track id, when the user picks the no-subtitles entry.
     */
    public static final String TRACK_ID_NONE = "-1";

    /**
     * Filled through the injection call in the constructor;
     * StreamSubtitlesTracksPresenter_MembersInjector assigns this field.
     */
    @Inject VodDataSourceProvider dataSourceProvider;

    protected VideoViewExtended mVideoView;
    private final ExomediaVideoAdapter mVideoAdapter;  //main player controller

    private boolean isPrepared = false;

    private TrackGroupArray mCaptionTracks;
    /**
     * Maps a track id to its index among the player's caption groups; this index is what setTrack
     * receives.
     */
    private Map<String, Integer> mCaptionTracksIndexById;
    /**
     * Menu index (from 1) to track id, with the reverse in mMenuItemIndexByTrackId. Example: for
     * groups [en, no language, de], en is entry 1 and de is entry 2, while their group indexes are
     * 0 and 2.
     */
    private Map<Integer, String> mTrackIdByMenuItemIndex;
    private Map<String, Integer> mMenuItemIndexByTrackId;
    private long mVideoItemId = 0;

    StreamSubtitlesTracksPresenter(Activity pActivity, ExomediaVideoAdapter pVideoAdapter,
                                   VideoViewExtended pVideoView) {

        DU.with(pActivity).inject(this);
        mVideoAdapter = pVideoAdapter;
        mVideoView = pVideoView;

    }

    @Override
    public void prepareTracksSelection(final long pVideoItemId) {

        mVideoItemId = pVideoItemId;

        mCaptionTracks = null;
        mCaptionTracksIndexById = null;
        mTrackIdByMenuItemIndex = null;

        // get caption tracks: we will handle it ourselves only if track selection is available
        if (mVideoView.trackSelectionAvailable()) {
            Map<ExoMedia.RendererType, TrackGroupArray> availableTracks = mVideoView.getAvailableTracks();
            if (availableTracks != null) {
                TrackGroupArray captionTracks = availableTracks.get(ExoMedia.RendererType.CLOSED_CAPTION);
                if (captionTracks != null && captionTracks.length > 0) {
                    mCaptionTracks = captionTracks;
                    mCaptionTracksIndexById = new LinkedHashMap<>();
                    // menu item indexes start at 1, index 0 is the "no subtitles" option
                    mTrackIdByMenuItemIndex = new LinkedHashMap<>();
                    mMenuItemIndexByTrackId = new LinkedHashMap<>();
                    int menuIndex = 1;
                    for (int i = 0; i < mCaptionTracks.length; ++i) {
                        String trackId = mCaptionTracks.get(i).getFormat(0).id;
                        if (mCaptionTracks.get(i).getFormat(0).language != null) {
                            mCaptionTracksIndexById.put(trackId, i);
                            mTrackIdByMenuItemIndex.put(menuIndex, trackId);
                            mMenuItemIndexByTrackId.put(trackId, menuIndex);
                            menuIndex++;
                        }
                    }

                    // If no caption group has a language, the menu would be empty, so the caches
                    // are cleared and hasTrackOptions reports false.
                    if (mCaptionTracksIndexById.isEmpty()) {
                        mCaptionTracks = null;
                        mCaptionTracksIndexById = null;
                        mTrackIdByMenuItemIndex = null;
                    } else {
                        // set the stored track only after the index maps have been built
                        Integer storedTrackIndex = mCaptionTracksIndexById.get(
                                VodGuideStorage.Setting.CAPTION_TRACK.getString(mVideoItemId));
                        // With no stored id, or with TRACK_ID_NONE stored, the lookup gives null
                        // and the player's track is left unchanged here.
                        if (storedTrackIndex != null) {
                            mVideoView.setTrack(ExoMedia.RendererType.CLOSED_CAPTION,
                                    storedTrackIndex);
                        }
                    }

                    // for services that may hide some subtitle tracks for particular items,
                    // replace the list of available tracks with the accepted ones
                    if (dataSourceProvider.getDataSource().hasFeature(
                            VideoStreamingService.Feature.MAY_DISABLE_SOME_SUBTITLE_TRACKS)) {
                        // If this callback runs after the method returns, the menu changes after
                        // isPrepared is already true.
                        dataSourceProvider.getDataSource().getVodInfo(pVideoItemId,
                                vodItem -> {
                                    // Skipped when the caches were cleared above or the item lists
                                    // no tracks, which keeps the original list.
                                    if (mCaptionTracks != null && vodItem != null && vodItem.getTracks() != null &&
                                            !vodItem.getTracks().isEmpty()) {
                                        List<Track> acceptedTracks = new ArrayList<>();
                                        for (Track track: vodItem.getTracks()) {
                                            if (track.getType() == org.garrivel.android.tvlab.domain.model.TrackType.SUBTITLES) {
                                                acceptedTracks.add(track);
                                            }
                                        }
                                        TrackGroup[] newTracks = new TrackGroup[acceptedTracks.size()];
                                        Map<Integer, String> trackIdByMenuItemIndex = new LinkedHashMap<>();
                                        Map<String, Integer> menuItemIndexByTrackId = new LinkedHashMap<>();
                                        int i = 0;
                                        for (Track track : acceptedTracks) {
                                            // A subtitle Track's id is used as an index into the
                                            // current caption groups; an id outside 0 to length-1
                                            // abandons the whole replacement.
                                            TrackGroup trackGroup = track.getId() >= 0 && track.getId() < mCaptionTracks.length
                                                    ? mCaptionTracks.get((int) track.getId()) : null;
                                            if (trackGroup != null) {
                                                newTracks[i] = trackGroup;
                                                final String trackId = trackGroup.getFormat(0).id;
                                                // Menu entries are renumbered from 1 in the order
                                                // the service lists its subtitle tracks; for
                                                // example, accepted ids 2 and 0 become entries 1 and
                                                // 2.
                                                trackIdByMenuItemIndex.put(i+1, trackId);
                                                menuItemIndexByTrackId.put(trackId, i+1);
                                            } else {
                                                // incorrect map of tracks -> keep original list
                                                return;
                                            }
                                            i++;
                                        }
                                        // mCaptionTracksIndexById is not rebuilt, so selectTrack
                                        // still maps each track id to its index in the player's
                                        // full group list.
                                        mCaptionTracks = new TrackGroupArray(newTracks);
                                        mTrackIdByMenuItemIndex = trackIdByMenuItemIndex;
                                        mMenuItemIndexByTrackId = menuItemIndexByTrackId;
                                    }
                                },
                                e ->
                                    Timber.e(e, "%s @prepareTracksSelection: cannot get accepted tracks list!",
                                            LogTopic.CRITICAL)
                        );

                    }

                }
            }
        }

        isPrepared = true;
    }

    @Override
    public void reset() {
        mCaptionTracks = null;
        mCaptionTracksIndexById = null;
        mTrackIdByMenuItemIndex = null;

        isPrepared = false;
    }

    @Override
    public boolean isPrepared() {
        return isPrepared;
    }

    @Override
    public Boolean hasTrackOptions() {
        // True only after preparation found at least one caption group with a language.
        return mCaptionTracks != null && mCaptionTracks.length > 0;
    }

    @Override
    public List<String> getTrackTitles() {
        List<String> options = new ArrayList<>();
        if (mCaptionTracks == null || mCaptionTracks.length == 0) {
            // With no tracks, the menu holds only the no-subtitles-options entry.
            options.add(mVideoView.getContext().getString(R.string.video_adapter_menu_item_no_subtitles_options));
            return options;
        } else {
            options.add(mVideoView.getContext().getString(R.string.video_adapter_menu_item_no_subtitles_selected));
            for (int i = 0; i < mCaptionTracks.length; i++) {
                Format format = mCaptionTracks.get(i).getFormat(0);
                // Groups without a language are skipped, matching the menu maps built in
                // prepareTracksSelection, where only tracks with a language get entries.
                if (format.language != null) {
                    options.add(new Locale(format.language).getDisplayLanguage());
                }
            }
            return options;
        }
    }

    @Override
    public String getSelectedTrackTitle() {
        if (mCaptionTracks == null || mCaptionTracks.length == 0) {
            return " - ";
        }
        final String selectedTrackId =
                VodGuideStorage.Setting.CAPTION_TRACK.getString(mVideoItemId);
        // Falls back to the first track's language when no choice is stored.
        if (selectedTrackId == null || mCaptionTracksIndexById == null) {
            return mCaptionTracks.get(0).getFormat(0).language;
        }
        // A stored TRACK_ID_NONE shows the no-subtitles title instead of a language.
        if (TRACK_ID_NONE.equals(selectedTrackId)) {
            return mVideoView.getContext().getString(R.string.video_adapter_menu_item_no_subtitles_selected);
        }
        // Scans the groups by format id; an id that is not found falls back to group 0's language.
        int trackIndex = 0;
        for (int i = 0; i < mCaptionTracks.length; i++) {
            if (selectedTrackId.equals(mCaptionTracks.get(i).getFormat(0).id)) {
                trackIndex = i;
                break;
            }
        }
        return mCaptionTracks.get(trackIndex).getFormat(0).language;
    }

    /*
     NOTE: menu index 0 is the "no subtitles" option, tracks start at menu index 1.
     */
    @Override
    public int getSelectedTrackMenuIndex() {
        // Before preparation has found tracks, entry 0, no subtitles, is reported.
        if (mMenuItemIndexByTrackId == null) {
            return 0;
        }
        String selectedTrackId =
                VodGuideStorage.Setting.CAPTION_TRACK.getString(mVideoItemId);
        int selectedIndex = 0;
        if (selectedTrackId != null) {
            // TRACK_ID_NONE, or an id absent from the menu maps, also yields 0.
            Integer trackIndex = mMenuItemIndexByTrackId.get(selectedTrackId);
            if (trackIndex != null) {
                selectedIndex = trackIndex;
            }
        }
        return selectedIndex;
    }

    /*
        NOTE: menu index 0 stands for the NONE option.
     */
    @Override
    public String getTrackId(int pMenuIndex) {
        // Also returns TRACK_ID_NONE when no caption groups are cached. For an index with no map
        // entry, the lookup yields null, which String.valueOf turns into the text "null".
        if (mCaptionTracks == null || pMenuIndex == 0) {
            return TRACK_ID_NONE;
        }
        // Looks up the track id of the menu entry; index 0 is the NONE entry.
        return String.valueOf(mTrackIdByMenuItemIndex.get(pMenuIndex));
    }

    @Override
    public void selectTrack(int pMenuIndex) {
        // Does nothing until preparation has built the menu maps.
        if (mCaptionTracks != null && mTrackIdByMenuItemIndex != null) {
            String trackId = mTrackIdByMenuItemIndex.get(pMenuIndex);
            if (trackId == null) {
                // Entry 0 has no track id, so it stores TRACK_ID_NONE and notifies the adapter
                // without calling setTrack; any other unknown index is ignored.
                if (pMenuIndex == 0) {                // NONE option selected
                    VodGuideStorage.Setting.CAPTION_TRACK.put(TRACK_ID_NONE, mVideoItemId);
                    mVideoAdapter.onTrackSelected(this, TrackType.SUBTITLES);
                }
                return;
            }
            // Converts the track id back to the player's group index; in the example above, entry
            // 2 for de gives group index 2.
            Integer trackIndex = mCaptionTracksIndexById.get(trackId);
            if (trackIndex == null) {
                return;
            }
            // The id is stored and the adapter notified before the player switches to the new
            // group.
            VodGuideStorage.Setting.CAPTION_TRACK.put(trackId, mVideoItemId);
            // notify the video adapter
            mVideoAdapter.onTrackSelected(this, TrackType.SUBTITLES);
            mVideoView.setTrack(ExoMedia.RendererType.CLOSED_CAPTION, trackIndex);
        }
    }

}
