/*
 * Drives an Android MediaPlayer behind ExoMedia's VideoViewApi and draws onto this SurfaceView's
 * holder. setVideoUri resets the player, binds the display and data source, and prepares
 * asynchronously. The player's prepared, error, size and seek callbacks go to the ListenerMux from
 * setListenerMux, which must be set before a URI is loaded or a callback fires. The surface
 * lifecycle controls the player: listeners are installed when the surface is created, and the
 * player is released when the surface is destroyed, after which the next URI builds a new player.
 * Many track, speed, scale and DRM members do nothing or return fixed values.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.legacy;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.ListenerMux;
import com.devbrackets.android.exomedia.core.api.VideoViewApi;
import com.devbrackets.android.exomedia.core.exoplayer.WindowInfo;
import com.devbrackets.android.exomedia.core.listener.CaptionListener;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;

import java.util.Map;

import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

/**
 * Implementation of a simple VideoView that attempts to mimic the Android VideoView.
 * <p>
 * When encountering any exceptions an error notification will be sent.
 * <p>
 * Similar to the native implementation's behavior, this will auto release as necessary.
 * <p>
 * Differences:
 * <ul>
 *      <li>Subtitle functionality empty</li>
 *      <li>Custom DataSources empty</li>
 *      <li>getBufferedPercent functionality empty - always returns 0</li>
 * </ul>
 */
public class LegacyVideoViewExoMediaImpl extends SurfaceView implements SurfaceHolder.Callback, VideoViewApi {

    private static final String TAG = "LegacyVideoViewExoMediaImpl";

    /**
     * The current player instance. It is replaced in setVideoUri after surfaceDestroyed has
     * released it. It is protected, so subclasses can reach it.
     */
    protected MediaPlayer mPlayer;
    /**
     * Every player event is forwarded here without a null check, so it has to be set before
     * playback begins.
     */
    private ListenerMux mListenerMux;

    /**
     * Records the last lifecycle step. Only END is ever read back, to decide whether the player
     * must be rebuilt.
     */
    private LegacyPlayerState mState = LegacyPlayerState.INITIAL;

    public LegacyVideoViewExoMediaImpl(Context context) {
        super(context);
        init();
    }

    public LegacyVideoViewExoMediaImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LegacyVideoViewExoMediaImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors share this setup. Registering as the holder callback routes surface
     * creation and destruction to this class, and the focus calls let the view receive key input.
     */
    protected void init() {
        setKeepScreenOn(true);
        getHolder().addCallback(this);

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        mPlayer = new MediaPlayer();
    }

    /**
     * The listeners belong to a single MediaPlayer instance, so they must be installed again
     * whenever mPlayer is replaced.
     */
    private void setListeners() {

        // Called when the media file is ready for playback.
        mPlayer.setOnPreparedListener(mp -> {
            invalidate();
            // Sizes the surface buffer to the decoded video. For example, a 1280x720 stream gives
            // a 1280x720 buffer.
            getHolder().setFixedSize(mp.getVideoWidth(), mp.getVideoHeight());
            // Null is passed because there is no ExoPlayer instance to report.
            mListenerMux.onPrepared(null);
        });

        // Called to indicate an error.
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            // This is not a fatal error
            if (what == -22 || what == -38) {
                // Returning true marks the error as handled, so the mux is not told and mState
                // keeps its value.
                return true;
            }

            mListenerMux.onError(null, null);
            mState = LegacyPlayerState.ERROR;
            // Returning false tells MediaPlayer that the error was not handled.
            return false;
        });

        // Called to indicate the video size.
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> mListenerMux.onVideoSizeChanged(width, height, 0, 1f));

        // Called to indicate the completion of a seek operation.
        mPlayer.setOnSeekCompleteListener(mp -> mListenerMux.onSeekComplete());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setListeners();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After release the instance cannot be reused. END makes the next setVideoUri call create
        // a new player.
        mPlayer.release();
        mState = LegacyPlayerState.END;
    }

    @Override
    public void setVideoUri(Uri uri) {
        if (uri == null) {
            return;
        }

        // The MediaPlayer was released when the surface was destroyed, so it has to be recreated
        if (mState == LegacyPlayerState.END) {
            mPlayer = new MediaPlayer();
        }

        // Needed after a new player is built, because it starts with no listeners.
        setListeners();

        try {
            // Returns the player to idle so a new data source is accepted even after earlier
            // playback. On failure the mux is told and loading stops.
            mPlayer.reset();
        } catch (Exception e) {
            mListenerMux.onError(null, e);
            mState = LegacyPlayerState.ERROR;
            return;
        }

        try {
            // The display must be bound before preparing so that video frames reach this view's
            // surface.
            mPlayer.setDisplay(getHolder());
            mPlayer.setDataSource(uri.toString());
        } catch (Exception e) {
            mListenerMux.onError(null, e);
            mState = LegacyPlayerState.ERROR;
            return;
        }

        // Completion arrives later through the prepared listener, which calls the mux's
        // onPrepared.
        mState = LegacyPlayerState.PREPARING;
        mPlayer.prepareAsync();
    }

    @Override
    public boolean isRendererEnabled(ExoMedia.RendererType type) {
        return false;
    }

    @Override
    public void setVideoRotation(int degrees, boolean correctAspectRatio) {

    }

    @Override
    public void setVideoUri(Uri uri, MediaSource mediaSource) {
        // The MediaSource is ignored, and only the URI is used.
        setVideoUri(uri);
    }

    @Override
    public void setVideoAndSubtitlesUri(Uri videoUri, Uri subtitlesUri) {
        throw new RuntimeException("Not Implemented");
    }

    @Override
    public boolean setVolume(float volume) {
        // Applies the same level to the left and right channels. getVolume does not read it back.
        mPlayer.setVolume(volume, volume);
        return true;
    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public void seekTo(long milliseconds) {
        try {
            // The value is narrowed to int for MediaPlayer, so values above 2147483647 ms wrap. A
            // failure is only logged and is not reported to the mux.
            mPlayer.seekTo((int) milliseconds);
        } catch (Exception e) {
            Timber.w(e, "%s seekTo ", LogTopic.CRITICAL);
        }
    }

    @Override
    public Boolean isMediaSeekable() {
        return null;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelRatio) {

    }

    @Override
    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
    }

    @Override
    public boolean isPlaying() {
        try {
            // MediaPlayer throws IllegalStateException in some states, and that case is reported
            // as not playing.
            return mPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void start() {
        // Unlike the getters, this does not catch exceptions, so an unprepared player throws here.
        mPlayer.start();
        mState = LegacyPlayerState.STARTED;
    }

    @Override
    public void pause() {
        // Unlike suspend, this leaves mState unchanged.
        mPlayer.pause();
    }

    @Override
    public void stopPlayback(boolean playbackOver) {
        // playbackOver is ignored, and stopping always sets STOPPED.
        mPlayer.stop();
        mState = LegacyPlayerState.STOPPED;
    }

    @Override
    public boolean restart() {
        // When not playing, playback seeks to the beginning before start. Otherwise start is called on the running
        // player. Either way the state is reported as STARTED.
        if (!mPlayer.isPlaying()) {
            mPlayer.seekTo(0);
            mPlayer.start();
        } else {
            mPlayer.start();
        }
        mState = LegacyPlayerState.STARTED;
        // Always reports success.
        return true;
    }

    @Override
    public void suspend() {
        mPlayer.pause();
        mState = LegacyPlayerState.PAUSED;
    }

    @Override
    public void release() {
        // The player is released only in surfaceDestroyed, so this call only logs.
        Log.d(TAG, "release: IGNORED");
    }

    @Override
    public long getDuration() {
        try {
            // MediaPlayer's int millisecond value is widened to long, and any exception gives 0.
            return mPlayer.getDuration();
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mPlayer.getCurrentPosition();
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public ScaleType getScaleType() {
        return null;
    }

    @Override
    public void setTrack(ExoMedia.RendererType type, int groupIndex, int trackIndex) {

    }

    @Override
    public void setTrack(ExoMedia.RendererType type, int index) {

    }

    @Override
    public void setRendererEnabled(ExoMedia.RendererType type, boolean enabled) {

    }

    @Override
    public boolean trackSelectionAvailable() {
        return false;
    }

    @Override
    public int getSelectedTrackIndex(ExoMedia.RendererType type, int group) {
        return 0;
    }

    @Override
    public Map<ExoMedia.RendererType, TrackGroupArray> getAvailableTracks() {
        return null;
    }

    @Override
    public void clearSelectedTracks(ExoMedia.RendererType type) {

    }

    @Override
    public void enableHealthMonitor(boolean enableHealthMonitor) {

    }

    @Override
    public int getBufferedPercent() {
        // Buffering is not tracked, so this is always 0.
        return 0;
    }

    @Override
    public boolean setPlaybackSpeed(float speed) {
        // Speed changes are not supported, and the call leaves playback untouched.
        return false;
    }

    @Override
    public float getPlaybackSpeed() {
        return 0;
    }

    @Override
    public void customizeHlsPlaylistParserFactory(HlsPlaylistParserFactory playlistParserFactory) {
    }

    @Override
    public void setDrmCallback(MediaDrmCallback drmCallback) {
    }

    @Override
    public void setRepeatMode(int repeatMode) {

    }

    @Override
    public WindowInfo getWindowInfo() {
        return null;
    }

    @Override
    public void setListenerMux(ListenerMux listenerMux) {
        // This must happen before setVideoUri, whose failure paths call the mux.
        mListenerMux = listenerMux;
    }

    @Override
    public void setCaptionListener(CaptionListener captionListener) {
    }
}
