/*
 * Signal-only event that keeps no fields, so subscribers read the channel, position and total back
 * from the TvGuideContext that the constructor wrote.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

/**
 * Posted when the channel cursor stops on a channel. Constructing it sets the current channel, its
 * position and the category size on the context, so the schedule loads for that channel.
 */
public class TvChannelSelectedEvent {

    public TvChannelSelectedEvent(TvGuideContext context, TvGuideChannel channel, int position, int categoryTotal) {
        context.setCurrentChannel(channel, position, categoryTotal);
    }
}
