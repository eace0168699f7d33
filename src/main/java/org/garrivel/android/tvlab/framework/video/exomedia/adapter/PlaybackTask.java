package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

/**
 * Background task that takes care of video playback related processes.
 */
public interface PlaybackTask {
    /**
     * Start and stop are called by PlaybackTaskHandler.
     */
    void start();
    void stop();
}
