/*
 * Event type with no fields. The two constructors only choose whether the context's current
 * channel changes before playback is requested.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

/**
 * Asks to play the current channel live. The channel-list form also makes the given channel the
 * context's current channel; the context-only form plays the channel already set there.
 */
public class TvChannelActionEvent {

    public TvChannelActionEvent(TvGuideContext context) {
    }

    /**
     * The channel's position and the size of its category go to the context together with the
     * channel, for example position 2 of 10.
     */
    public TvChannelActionEvent(TvGuideContext context, TvGuideChannel channel, int position, int categoryTotal) {
        context.setCurrentChannel(channel, position, categoryTotal);
    }
}
