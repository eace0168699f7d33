package org.garrivel.android.tvlab.tv.guide.channels;

/**
 * An event to begin TvChannel Search
 */
public class InitiateTvChannelsSearchEvent {

    /**
     * Carries no data; the event type alone triggers the search.
     */
    public InitiateTvChannelsSearchEvent(){
        super();
    }
}
