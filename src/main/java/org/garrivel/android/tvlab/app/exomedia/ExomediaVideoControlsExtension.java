package org.garrivel.android.tvlab.app.exomedia;

import org.garrivel.android.tvlab.framework.video.exomedia.controls.TvRemoteControlMapper;

/**
 * Player control extensions for seeking in live streams, where the stream position is shifted by a
 * window offset.
 */
public interface ExomediaVideoControlsExtension {
    /**
     * The seek amounts are in milliseconds: 60000 ms is one minute and 300000 ms is five minutes.
     */
    long FAST_FORWARD_REWIND_AMOUNT_DEFAULT = 60000;
    long FAST_FORWARD_REWIND_AMOUNT_FASTER = 300000;

    /**
     * Returns null when no seek is postponed.
     */
    Long getPostponedSeekPosition();
    /** It is necessary to call this method after the postponed position has been applied */
    void resetPostponedSeekPosition();
    void setLivePlaybackMode(boolean liveMode);
    /** this information has to be provided externally - the player do not know it
     * When the player returns the current position within the stream, we 'translate' it back to
     * live streaming time using this offset for the provider.
     * In turn, if the user requests seek or fast forward/rewind, the position is 'translated'
     * from live streaming time to stream's timeline using this offset, prior to passing it to
     * the player.
     * */
    void setStreamWindowOffset(long offset);
    long getStreamWindowOffset();
    void setSeekWithRestartHandler(VideoSeekHandler handler);
    void setRemoteControlMapper(TvRemoteControlMapper controlMapper);
    void onPreparationStarted();

    long getFastForwardRewindAmount();
}
