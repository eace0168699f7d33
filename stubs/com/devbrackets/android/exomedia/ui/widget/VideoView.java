// Stand-in for ExoMedia 4's VideoView (with the members of the fork this app uses). Own code
// written from the callers in this tree; it plays through the stand-in player view
// (core.video.StandInVideoView) unless a subclass names another implementation layout.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.HealthMonitor;
import com.devbrackets.android.exomedia.core.ListenerMux;
import com.devbrackets.android.exomedia.core.api.VideoViewApi;
import com.devbrackets.android.exomedia.core.listener.CaptionListener;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnEarlyCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;
import com.devbrackets.android.exomedia.listener.OnVideoSizeChangedListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Map;

import org.garrivel.android.tvlab.R;

/**
 * A video view: it holds the player implementation (found under R.id.exomedia_video_view in the
 * layout getVideoViewApiImplementation names) and a preview image, passes calls on to the player
 * and keeps the controls in step with it. The reported position is the player's position plus a
 * position offset; the reported duration is the player's unless one was set with overrideDuration.
 */
public class VideoView extends RelativeLayout {

    protected AudioManager audioManager;
    protected ImageView previewImageView;
    protected VideoViewApi videoViewImpl;
    protected MuxNotifier muxNotifier;
    protected ListenerMux listenerMux;
    protected long positionOffset = 0;

    private Uri videoUri;
    private VideoControls videoControls;
    private boolean controlsHostedElsewhere;
    private long overriddenDuration = -1;
    private boolean releaseOnDetachFromWindow = true;
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        // Only a full loss is handled here. The library's focus handling also pauses on a
        // transient loss, lowers the volume when ducking is allowed, and starts again when focus
        // returns after such a pause.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && isPlaying()) {
            pause();
        }
    };

    public VideoView(Context context) {
        super(context);
        setup(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    protected void setup(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        AttributeContainer attributeContainer = new AttributeContainer(context, attrs);
        initView(context, attributeContainer);
        postInit(attributeContainer);
    }

    protected void initView(Context context, AttributeContainer attributeContainer) {
        inflateVideoView(context, attributeContainer);
        previewImageView = (ImageView) findViewById(R.id.exomedia_video_preview_image);
        videoViewImpl = (VideoViewApi) findViewById(R.id.exomedia_video_view);
        muxNotifier = new MuxNotifier();
        listenerMux = new ListenerMux(muxNotifier);
        videoViewImpl.setListenerMux(listenerMux);
    }

    /** Adds the player implementation's layout and, over it, the preview image. */
    protected void inflateVideoView(Context context, AttributeContainer attributeContainer) {
        View.inflate(context, getVideoViewApiImplementation(context, attributeContainer), this);
        ImageView preview = new ImageView(context);
        preview.setId(R.id.exomedia_video_preview_image);
        preview.setVisibility(View.GONE);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void postInit(AttributeContainer attributeContainer) {
        // No view attribute of this view needs applying after the views exist.
    }

    /** Returns the layout that holds the player implementation. */
    protected int getVideoViewApiImplementation(Context context, AttributeContainer attributeContainer) {
        return R.layout.exomedia_stand_in_video_view;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetachFromWindow) {
            release();
        }
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
        releaseOnDetachFromWindow = releaseOnDetach;
    }

    // ---- media

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoViewImpl.setVideoUri(uri);
        onMediaSet();
    }

    public void setVideoAndSubtitlesURI(Uri videoUri, Uri subtitlesUri) {
        this.videoUri = videoUri;
        if (subtitlesUri == null) {
            videoViewImpl.setVideoUri(videoUri);
        } else {
            videoViewImpl.setVideoAndSubtitlesUri(videoUri, subtitlesUri);
        }
        onMediaSet();
    }

    private void onMediaSet() {
        if (videoUri == null) {
            return;
        }
        muxNotifier.onPreviewImageStateChanged(true);
        if (videoControls != null) {
            videoControls.showLoading(true);
        }
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setDrmCallback(MediaDrmCallback drmCallback) {
        videoViewImpl.setDrmCallback(drmCallback);
    }

    public void setPreviewImage(Uri uri) {
        previewImageView.setImageURI(uri);
    }

    // ---- playback

    public void start() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // The library's view also turns keep-screen-on on here and off again on pause or stop;
        // this stub never touches that flag.
        videoViewImpl.start();
        if (videoControls != null) {
            videoControls.updatePlaybackState(true);
        }
    }

    public void pause() {
        videoViewImpl.pause();
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
    }

    public boolean isPlaying() {
        return videoViewImpl.isPlaying();
    }

    public void seekTo(long milliseconds) {
        if (videoControls != null) {
            videoControls.showLoading(false);
        }
        videoViewImpl.seekTo(milliseconds);
    }

    public void stopPlayback() {
        videoViewImpl.stopPlayback(false);
        onPlaybackStopped();
    }

    /** Stops playback and drops the media. */
    public void reset() {
        stopPlayback();
        setVideoURI(null);
    }

    public void release() {
        videoViewImpl.release();
        onPlaybackStopped();
    }

    private void onPlaybackStopped() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
    }

    public long getDuration() {
        return overriddenDuration >= 0 ? overriddenDuration : videoViewImpl.getDuration();
    }

    /** The player's own duration, whatever overrideDuration set. */
    public long getRealDuration() {
        return videoViewImpl.getDuration();
    }

    /** Makes getDuration report this duration instead of the player's. */
    public void overrideDuration(long duration) {
        overriddenDuration = duration;
    }

    public long getCurrentPosition() {
        return positionOffset + videoViewImpl.getCurrentPosition();
    }

    /** Shifts the reported position by this many milliseconds. */
    public void setPositionOffset(long offset) {
        positionOffset = offset;
    }

    int getBufferPercentage() {
        return videoViewImpl.getBufferedPercent();
    }

    // ---- controls

    /**
     * Sets the controls that follow this view's playback. Controls hosted elsewhere are already in
     * another layout; other controls are added over this view.
     */
    public void setControls(VideoControls controls, boolean hostedElsewhere) {
        if (videoControls != null && videoControls != controls) {
            videoControls.onDetachedFromVideoView();
            if (!controlsHostedElsewhere) {
                removeView(videoControls);
            }
        }
        videoControls = controls;
        controlsHostedElsewhere = hostedElsewhere;
        if (controls != null) {
            controls.onAttachedToVideoView(this);
            if (!hostedElsewhere) {
                addView(controls);
            }
        }
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    /** Shows the controls; while playing they hide again after their hide delay. */
    public void showControls() {
        if (videoControls != null) {
            videoControls.show();
            if (isPlaying()) {
                videoControls.hideDelayed();
            }
        }
    }

    // ---- picture, captions and tracks

    public void setScaleType(ScaleType scaleType) {
        videoViewImpl.setScaleType(scaleType);
    }

    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        videoViewImpl.setMeasureBasedOnAspectRatioEnabled(enabled);
    }

    public void setCaptionListener(CaptionListener listener) {
        videoViewImpl.setCaptionListener(listener);
    }

    public boolean trackSelectionAvailable() {
        return videoViewImpl.trackSelectionAvailable();
    }

    public Map<ExoMedia.RendererType, TrackGroupArray> getAvailableTracks() {
        return videoViewImpl.getAvailableTracks();
    }

    public void setTrack(ExoMedia.RendererType type, int index) {
        videoViewImpl.setTrack(type, index);
    }

    public void setTrack(ExoMedia.RendererType type, int groupIndex, int trackIndex) {
        videoViewImpl.setTrack(type, groupIndex, trackIndex);
    }

    // ---- listeners

    public void setOnPreparedListener(OnPreparedListener listener) {
        listenerMux.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        listenerMux.setOnCompletionListener(listener);
    }

    public void setOnEarlyCompletionListener(OnEarlyCompletionListener listener) {
        listenerMux.setOnEarlyCompletionListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        listenerMux.setOnErrorListener(listener);
    }

    public void setOnSeekCompletionListener(OnSeekCompletionListener listener) {
        listenerMux.setOnSeekCompletionListener(listener);
    }

    public void setOnVideoSizedChangedListener(OnVideoSizeChangedListener listener) {
        listenerMux.setOnVideoSizeChangedListener(listener);
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
        listenerMux.setAnalyticsListener(listener);
    }

    public void setHealthMonitor(HealthMonitor monitor) {
        listenerMux.setHealthMonitor(monitor);
    }

    public void enableHealthMonitor(boolean enabled) {
        videoViewImpl.enableHealthMonitor(enabled);
    }

    /** The view attributes the view is built with. */
    protected class AttributeContainer {
        /**
         * This stub never reads attrs. The library's container reads the view's XML attributes,
         * such as the scale type and whether to add the default controls, for initView and
         * postInit to apply.
         */
        public AttributeContainer(Context context, AttributeSet attrs) {
        }
    }

    /** Keeps the preview image and the controls in step with the player's events. */
    protected class MuxNotifier extends ListenerMux.Notifier {
        @Override
        public void onPrepared() {
            if (videoControls != null) {
                videoControls.setDuration(getDuration());
                videoControls.finishLoading();
            }
        }

        @Override
        public void onSeekComplete() {
            if (videoControls != null) {
                videoControls.finishLoading();
            }
        }

        @Override
        public void onError(boolean errorHandled) {
            if (videoControls != null) {
                videoControls.finishLoading();
            }
            if (!errorHandled) {
                stopPlayback();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            videoViewImpl.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
        }

        @Override
        public void onPreviewImageStateChanged(boolean toVisible) {
            if (previewImageView != null) {
                previewImageView.setVisibility(toVisible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
