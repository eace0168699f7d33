/*
 * Only holds the Feature enum, a flat list of capability flags that blank lines group into TV,
 * VOD, seeking, bitrate and track-selection entries.
 */
package org.garrivel.android.tvlab.domain.model;

public class VideoStreamingService {

    public enum Feature {
        TV_ARCHIVE,
        TV_TIME_SHIFT,
        TV_PROGRAM_SEARCH,

        VOD,
        EXTRA_VOD,
        VOD_SEARCH,
        VOD_HIERARCHY,

        SEEK_WITH_RESTART,

        BITRATE_OPTIONS,

        API_BASED_AUDIO_TRACK_SELECTION,
        API_BASED_CAPTION_TRACK_SELECTION,

        MAY_DISABLE_SOME_SUBTITLE_TRACKS
    }

}
