/*
 * Immutable message holding the id of the picked channel; the receiver uses it to find that
 * channel's category and position.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

/**
 * Posted when a channel is picked from the phone's search results; the channel list then moves to
 * that channel's category and position.
 */
public class TvChannelSelectedPhoneEvent {

    private final long channelId;

    public TvChannelSelectedPhoneEvent(long channelId) {
        this.channelId = channelId;
    }

    public long getChannelId() {
        return channelId;
    }
}
