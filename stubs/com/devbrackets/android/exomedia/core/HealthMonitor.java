// Stand-in for ExoMedia 4's HealthMonitor (the fork's playback statistics callbacks).
package com.devbrackets.android.exomedia.core;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;

/**
 * Receives playback statistics from the player while monitoring is enabled.
 */
public interface HealthMonitor {
    void onBufferingUpdate(int percent);

    void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate);

    void onVideoInputFormatChanged(Format format);

    void onDroppedFrames(int count, long elapsedMs);

    void onStreamFormatRecognized(String format);

    void onVideoDecoderInitialized(String decoderName);

    void onPlaybackStateChangeReport(String report, DecoderCounters... decoderCounters);
}
