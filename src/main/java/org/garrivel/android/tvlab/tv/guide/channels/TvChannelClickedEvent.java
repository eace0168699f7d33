/*
 * Event carrying a clicked channel's id; building it also records that channel, its position and
 * the list size as current in the given TvGuideContext.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public class TvChannelClickedEvent {

    long channelId;

    /**
     * channel and context must be non-null; the context is updated before the id is read.
     */
    public TvChannelClickedEvent(TvGuideContext context, TvGuideChannel channel, int childPosition, int channelsListSize) {
        context.setCurrentChannel(channel, childPosition, channelsListSize);
        channelId = channel.getId();
    }

    public long getChannelId() {
        return channelId;
    }
}
