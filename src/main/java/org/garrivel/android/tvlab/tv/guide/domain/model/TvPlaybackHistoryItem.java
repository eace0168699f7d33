/*
 * A history entry that ties playback of a stream title to a channel, a program start time and the
 * position reached. match tells whether a guide program is the one this entry was recorded for.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import org.garrivel.android.tvlab.domain.model.PlaybackHistoryItem;

public class TvPlaybackHistoryItem extends PlaybackHistoryItem {
    private final long channelId;
    private final long startMillis;
    private final long playbackPosition;



    /**
     * startMillis is unboxed on assignment, so passing null throws.
     */
    public TvPlaybackHistoryItem(String streamTitle, long channelId, Long startMillis, long playbackPosition) {
        super(streamTitle);
        this.channelId = channelId;
        this.startMillis = startMillis;
        this.playbackPosition = playbackPosition;
    }

    public boolean match(TvGuideProgram program) {

        if(program.getChannelId() != channelId) { return false; }

        // a start of -1 stands for the live stream, which matches any program of the channel
        if(startMillis == -1L) { return true; }

        return program.getTime().getStartUnixTimeMillis() == startMillis;
    }

    public long getChannelId() { return channelId;  }
    public long getStartMillis() { return startMillis; }
    public long getPlaybackPosition() { return playbackPosition; }

    /**
     * Any negative start counts as live here, whereas match treats only -1 as live.
     */
    public boolean isChannelLive() { return startMillis < 0; }

}
