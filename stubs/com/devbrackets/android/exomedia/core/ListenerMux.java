// Stand-in for ExoMedia 4's ListenerMux (with the listeners of the fork this app uses).
package com.devbrackets.android.exomedia.core;

import android.os.SystemClock;

import com.devbrackets.android.exomedia.core.api.VideoViewApi;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnEarlyCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;
import com.devbrackets.android.exomedia.listener.OnVideoSizeChangedListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * Takes the player's events and hands each one first to the view that owns the player (through
 * its Notifier) and then to the listeners the app registered.
 */
public class ListenerMux {

    /** The owning view's side of the events. */
    public static abstract class Notifier {
        public void onPrepared() {
        }

        public void onSeekComplete() {
        }

        /** The player failed; the error was not handled when errorHandled is false. */
        public void onError(boolean errorHandled) {
        }

        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        public void onPreviewImageStateChanged(boolean toVisible) {
        }
    }

    private final Notifier notifier;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnEarlyCompletionListener earlyCompletionListener;
    private OnErrorListener errorListener;
    private OnSeekCompletionListener seekCompletionListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private AnalyticsListener analyticsListener;
    private HealthMonitor healthMonitor;

    public ListenerMux(Notifier notifier) {
        this.notifier = notifier;
    }

    public void onPrepared(VideoViewApi player) {
        notifier.onPrepared();
        notifier.onPreviewImageStateChanged(false);
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    public void onError(VideoViewApi player, Exception e) {
        boolean handled = errorListener != null && errorListener.onError(e);
        notifier.onError(handled);
    }

    public void onSeekComplete() {
        notifier.onSeekComplete();
        if (seekCompletionListener != null) {
            seekCompletionListener.onSeekComplete();
        }
    }

    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        notifier.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        if (videoSizeChangedListener != null) {
            videoSizeChangedListener.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
        }
    }

    /**
     * Reports the player's new state (Player.STATE_*) to the analytics listener, and to the health
     * monitor while monitoring is on.
     */
    public void onPlaybackStateChanged(int playbackState, boolean playing, long positionMs, boolean monitorHealth) {
        if (analyticsListener != null) {
            analyticsListener.onPlaybackStateChanged(eventTime(positionMs), playbackState);
        }
        if (monitorHealth && healthMonitor != null) {
            healthMonitor.onPlaybackStateChangeReport(stateName(playbackState) + (playing ? " playing" : ""));
        }
    }

    /** Reports to the analytics listener that the player started or stopped playing. */
    public void onIsPlayingChanged(boolean playing, long positionMs) {
        if (analyticsListener != null) {
            analyticsListener.onIsPlayingChanged(eventTime(positionMs), playing);
        }
    }

    private static AnalyticsListener.EventTime eventTime(long positionMs) {
        // Every event carries an empty timeline, window 0 and no media period id, whereas
        // ExoPlayer's own analytics events name the timeline and period actually playing.
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), Timeline.EMPTY, 0, null, positionMs,
                Timeline.EMPTY, 0, null, positionMs, 0);
    }

    private static String stateName(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                return "BUFFERING";
            case Player.STATE_READY:
                return "READY";
            case Player.STATE_ENDED:
                return "ENDED";
            default:
                return "IDLE";
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * The completion listener is kept but never called here, while ExoMedia's ListenerMux calls it
     * when playback ends.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnEarlyCompletionListener(OnEarlyCompletionListener listener) {
        earlyCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnSeekCompletionListener(OnSeekCompletionListener listener) {
        seekCompletionListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
    }

    public void setHealthMonitor(HealthMonitor monitor) {
        healthMonitor = monitor;
    }
}
