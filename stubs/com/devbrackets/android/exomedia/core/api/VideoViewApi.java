// Stand-in for ExoMedia 4's VideoViewApi (with the members of the fork this app uses).
package com.devbrackets.android.exomedia.core.api;

import android.net.Uri;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.ListenerMux;
import com.devbrackets.android.exomedia.core.exoplayer.WindowInfo;
import com.devbrackets.android.exomedia.core.listener.CaptionListener;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;

import java.util.Map;

/**
 * The player view inside a VideoView: it plays the media and reports to the VideoView through
 * the ListenerMux it is given.
 */
public interface VideoViewApi {
    void setVideoUri(Uri uri);

    void setVideoUri(Uri uri, MediaSource mediaSource);

    void setVideoAndSubtitlesUri(Uri videoUri, Uri subtitlesUri);

    void setDrmCallback(MediaDrmCallback drmCallback);

    void customizeHlsPlaylistParserFactory(HlsPlaylistParserFactory playlistParserFactory);

    boolean restart();

    float getVolume();

    boolean setVolume(float volume);

    void seekTo(long milliseconds);

    /** Null while the player does not know. */
    Boolean isMediaSeekable();

    boolean isPlaying();

    void start();

    void pause();

    void stopPlayback(boolean playbackOver);

    void suspend();

    void release();

    long getDuration();

    long getCurrentPosition();

    int getBufferedPercent();

    WindowInfo getWindowInfo();

    boolean setPlaybackSpeed(float speed);

    float getPlaybackSpeed();

    boolean trackSelectionAvailable();

    void setTrack(ExoMedia.RendererType type, int index);

    void setTrack(ExoMedia.RendererType type, int groupIndex, int trackIndex);

    int getSelectedTrackIndex(ExoMedia.RendererType type, int groupIndex);

    void clearSelectedTracks(ExoMedia.RendererType type);

    void setRendererEnabled(ExoMedia.RendererType type, boolean enabled);

    boolean isRendererEnabled(ExoMedia.RendererType type);

    Map<ExoMedia.RendererType, TrackGroupArray> getAvailableTracks();

    void setScaleType(ScaleType scaleType);

    ScaleType getScaleType();

    void setMeasureBasedOnAspectRatioEnabled(boolean enabled);

    void setVideoRotation(int degrees, boolean correctAspectRatio);

    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);

    void setRepeatMode(int repeatMode);

    void enableHealthMonitor(boolean enabled);

    void setListenerMux(ListenerMux listenerMux);

    void setCaptionListener(CaptionListener captionListener);
}
