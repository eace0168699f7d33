// Stand-in for the ExoPlayer-backed player view of ExoMedia 4 (the view a VideoView plays
// through). A plain player: it decodes and draws nothing, keeps the state its callers read and
// reports to the ListenerMux as a player would, on the main looper.
package com.devbrackets.android.exomedia.core.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.ListenerMux;
import com.devbrackets.android.exomedia.core.api.VideoViewApi;
import com.devbrackets.android.exomedia.core.exoplayer.WindowInfo;
import com.devbrackets.android.exomedia.core.listener.CaptionListener;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The player: a URI is prepared on the next turn of the main looper (or fails there when no data
 * source reads its scheme), start() makes the position run with the clock at the set speed,
 * seekTo() moves it and reports the seek as done. The media's length and tracks are unknown, as
 * nothing is read from it: the duration is 0 and the media never ends by itself.
 */
public class StandInVideoView extends View implements VideoViewApi {

    /** URI schemes a data source can read; others go to the HTTP source, which cannot open them. */
    private static final Set<String> READABLE_SCHEMES = new HashSet<>(Arrays.asList(
            "http", "https", "file", "content", "asset", "data", "rtmp", "udp", "android.resource", "rawresource"));

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ListenerMux listenerMux;
    private Uri uri;
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;
    /** The position when the clock last stopped or was restarted. */
    private long positionMs;
    /** SystemClock.elapsedRealtime() when the position started to run, or -1 while it stands. */
    private long clockStartMs = -1;
    private float speed = 1f;
    private float volume = 1f;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean healthMonitorEnabled;
    private final Set<ExoMedia.RendererType> disabledRenderers = EnumSet.noneOf(ExoMedia.RendererType.class);
    /** Selected {group, track} per renderer. */
    private final Map<ExoMedia.RendererType, int[]> selectedTracks = new EnumMap<>(ExoMedia.RendererType.class);

    public StandInVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public StandInVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void setListenerMux(ListenerMux listenerMux) {
        this.listenerMux = listenerMux;
    }

    @Override
    public void setVideoUri(Uri uri) {
        handler.removeCallbacksAndMessages(null);
        boolean wasPlaying = isPlaying();
        this.uri = uri;
        // A new media waits for start(), and its track selection starts empty.
        playWhenReady = false;
        positionMs = 0;
        clockStartMs = -1;
        selectedTracks.clear();
        if (uri == null) {
            changeState(Player.STATE_IDLE, wasPlaying);
            return;
        }
        changeState(Player.STATE_BUFFERING, wasPlaying);
        handler.post(() -> {
            if (uri.getScheme() != null && READABLE_SCHEMES.contains(uri.getScheme().toLowerCase())) {
                // start() may have come before the media was ready: the position runs from now.
                if (playWhenReady) {
                    clockStartMs = SystemClock.elapsedRealtime();
                }
                changeState(Player.STATE_READY, false);
                listenerMux.onPrepared(this);
            } else {
                changeState(Player.STATE_IDLE, false);
                listenerMux.onError(this, ExoPlaybackException.createForSource(new HttpDataSource.HttpDataSourceException(
                        "Unsupported URI scheme: " + uri, new DataSpec(uri), HttpDataSource.HttpDataSourceException.TYPE_OPEN)));
            }
        });
    }

    @Override
    public void setVideoUri(Uri uri, MediaSource mediaSource) {
        setVideoUri(uri);
    }

    @Override
    public void setVideoAndSubtitlesUri(Uri videoUri, Uri subtitlesUri) {
        // Subtitles are not read, so only the video is prepared.
        setVideoUri(videoUri);
    }

    @Override
    public void setDrmCallback(MediaDrmCallback drmCallback) {
        // Nothing is decrypted, so the licence server is never asked.
    }

    @Override
    public void customizeHlsPlaylistParserFactory(HlsPlaylistParserFactory playlistParserFactory) {
        // No playlist is read.
    }

    @Override
    public boolean restart() {
        if (uri == null) {
            return false;
        }
        // Prepares the media again and plays it from the start.
        setVideoUri(uri);
        start();
        return true;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean setVolume(float volume) {
        this.volume = volume;
        return true;
    }

    @Override
    public void seekTo(long milliseconds) {
        positionMs = Math.max(0, milliseconds);
        if (clockStartMs >= 0) {
            clockStartMs = SystemClock.elapsedRealtime();
        }
        handler.post(() -> listenerMux.onSeekComplete());
    }

    @Override
    public Boolean isMediaSeekable() {
        // Known once the media is prepared; nothing stops a seek in a stream that is not read.
        return playbackState == Player.STATE_READY ? Boolean.TRUE : null;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && playbackState == Player.STATE_READY;
    }

    @Override
    public void start() {
        boolean wasPlaying = isPlaying();
        playWhenReady = true;
        if (playbackState == Player.STATE_READY && clockStartMs < 0) {
            clockStartMs = SystemClock.elapsedRealtime();
        }
        changeState(playbackState, wasPlaying);
    }

    @Override
    public void pause() {
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        clockStartMs = -1;
        playWhenReady = false;
        changeState(playbackState, wasPlaying);
    }

    @Override
    public void stopPlayback(boolean playbackOver) {
        handler.removeCallbacksAndMessages(null);
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        clockStartMs = -1;
        playWhenReady = false;
        changeState(Player.STATE_IDLE, wasPlaying);
    }

    @Override
    public void suspend() {
        stopPlayback(false);
    }

    @Override
    public void release() {
        stopPlayback(false);
    }

    @Override
    public long getDuration() {
        // Always 0, where ExoMedia's view returns the duration its player reports for the prepared
        // media.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (clockStartMs < 0) {
            return positionMs;
        }
        return positionMs + (long) ((SystemClock.elapsedRealtime() - clockStartMs) * speed);
    }

    @Override
    public int getBufferedPercent() {
        // Always 0, where ExoMedia's view returns the percentage its player has buffered.
        return 0;
    }

    @Override
    public WindowInfo getWindowInfo() {
        return null;
    }

    @Override
    public boolean setPlaybackSpeed(float speed) {
        if (clockStartMs >= 0) {
            positionMs = getCurrentPosition();
            clockStartMs = SystemClock.elapsedRealtime();
        }
        this.speed = speed;
        return true;
    }

    @Override
    public float getPlaybackSpeed() {
        return speed;
    }

    @Override
    public boolean trackSelectionAvailable() {
        return true;
    }

    @Override
    public void setTrack(ExoMedia.RendererType type, int index) {
        setTrack(type, index, 0);
    }

    @Override
    public void setTrack(ExoMedia.RendererType type, int groupIndex, int trackIndex) {
        selectedTracks.put(type, new int[] {groupIndex, trackIndex});
        disabledRenderers.remove(type);
    }

    @Override
    public int getSelectedTrackIndex(ExoMedia.RendererType type, int groupIndex) {
        int[] selected = selectedTracks.get(type);
        return selected != null && selected[0] == groupIndex ? selected[1] : -1;
    }

    @Override
    public void clearSelectedTracks(ExoMedia.RendererType type) {
        selectedTracks.remove(type);
    }

    @Override
    public void setRendererEnabled(ExoMedia.RendererType type, boolean enabled) {
        if (enabled) {
            disabledRenderers.remove(type);
        } else {
            disabledRenderers.add(type);
        }
    }

    @Override
    public boolean isRendererEnabled(ExoMedia.RendererType type) {
        return !disabledRenderers.contains(type);
    }

    @Override
    public Map<ExoMedia.RendererType, TrackGroupArray> getAvailableTracks() {
        // No tracks are read from the media.
        return null;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        // There is no picture whose aspect ratio could size the view.
    }

    @Override
    public void setVideoRotation(int degrees, boolean correctAspectRatio) {
        // There is no picture to rotate.
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        // There is no picture to size.
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // The media never ends, so nothing is repeated.
    }

    @Override
    public void enableHealthMonitor(boolean enabled) {
        healthMonitorEnabled = enabled;
    }

    @Override
    public void setCaptionListener(CaptionListener captionListener) {
        // No subtitles are read, so no cues are sent.
    }

    /** Moves to the given state and reports a change of state or of playing to the ListenerMux. */
    private void changeState(int newState, boolean wasPlaying) {
        boolean stateChanged = newState != playbackState;
        playbackState = newState;
        if (listenerMux == null) {
            return;
        }
        if (stateChanged) {
            listenerMux.onPlaybackStateChanged(playbackState, isPlaying(), getCurrentPosition(), healthMonitorEnabled);
        }
        if (isPlaying() != wasPlaying) {
            listenerMux.onIsPlayingChanged(isPlaying(), getCurrentPosition());
        }
    }
}
