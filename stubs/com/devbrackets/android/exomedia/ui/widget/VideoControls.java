// Stand-in for ExoMedia 4's VideoControls (with the members of the fork this app uses). Own code
// written from the callers in this tree.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.util.ResourceUtil;
import com.devbrackets.android.exomedia.util.TimeFormatUtil;

import org.garrivel.android.tvlab.R;

/**
 * Playback controls for a VideoView, built from the layout getLayoutResource names. Button presses
 * and seeks go first to the listener the app set; when it does not handle them, the internal
 * listener acts on the video view. While the video plays the controls follow its position and hide
 * after the hide delay.
 */
public abstract class VideoControls extends RelativeLayout {

    private static final long PROGRESS_POLL_MILLIS = 500;

    protected TextView currentTimeTextView;
    protected TextView endTimeTextView;
    protected TextView titleTextView;
    protected TextView subTitleTextView;
    protected TextView descriptionTextView;
    protected ImageButton playPauseButton;
    protected ViewGroup controlsContainer;

    protected Drawable playDrawable;
    protected Drawable pauseDrawable;

    protected VideoView videoView;
    protected VideoControlsSeekListener seekListener;
    protected InternalListener internalListener = new InternalListener();

    protected boolean isLoading = false;
    protected boolean isVisible = true;
    protected boolean canViewHide = true;

    private ImageButton previousButton;
    private ImageButton nextButton;
    private ProgressBar loadingProgressBar;
    VideoControlsButtonListener buttonsListener;
    private long hideDelay = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = this::hide;
    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, PROGRESS_POLL_MILLIS);
        }
    };

    public VideoControls(Context context) {
        super(context);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    /** The layout the controls are built from. */
    protected abstract int getLayoutResource();

    protected void setup(Context context) {
        View.inflate(context, getLayoutResource(), this);
        retrieveViews();
        registerListeners();
        updateButtonDrawables();
    }

    protected void retrieveViews() {
        currentTimeTextView = (TextView) findViewById(R.id.exomedia_controls_current_time);
        endTimeTextView = (TextView) findViewById(R.id.exomedia_controls_end_time);
        titleTextView = (TextView) findViewById(R.id.exomedia_controls_title);
        subTitleTextView = (TextView) findViewById(R.id.exomedia_controls_sub_title);
        descriptionTextView = (TextView) findViewById(R.id.exomedia_controls_description);
        playPauseButton = (ImageButton) findViewById(R.id.exomedia_controls_play_pause_btn);
        previousButton = (ImageButton) findViewById(R.id.exomedia_controls_previous_btn);
        nextButton = (ImageButton) findViewById(R.id.exomedia_controls_next_btn);
        loadingProgressBar = (ProgressBar) findViewById(R.id.exomedia_controls_video_loading);
        controlsContainer = (ViewGroup) findViewById(R.id.exomedia_controls_interactive_container);
    }

    protected void registerListeners() {
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(v -> onPlayPauseClick());
        }
        if (previousButton != null) {
            previousButton.setOnClickListener(v -> {
                if (buttonsListener == null || !buttonsListener.onPreviousClicked()) {
                    internalListener.onPreviousClicked();
                }
            });
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(v -> {
                if (buttonsListener == null || !buttonsListener.onNextClicked()) {
                    internalListener.onNextClicked();
                }
            });
        }
    }

    /** Loads the play and pause images in white. */
    protected void updateButtonDrawables() {
        updateButtonDrawables(Color.WHITE);
    }

    /** Loads the play and pause images in the given colour and shows the one for the state. */
    protected void updateButtonDrawables(int tintColor) {
        playDrawable = tinted(R.drawable.exomedia_ic_play_arrow_white, tintColor);
        pauseDrawable = tinted(R.drawable.exomedia_ic_pause_white, tintColor);
        if (playPauseButton != null) {
            playPauseButton.setImageDrawable(videoView != null && videoView.isPlaying() ? pauseDrawable : playDrawable);
        }
    }

    private Drawable tinted(int drawableId, int tintColor) {
        Drawable drawable = DrawableCompat.wrap(ResourceUtil.getDrawable(getContext(), drawableId)).mutate();
        DrawableCompat.setTint(drawable, tintColor);
        return drawable;
    }

    protected void onPlayPauseClick() {
        if (buttonsListener == null || !buttonsListener.onPlayPauseClicked()) {
            internalListener.onPlayPauseClicked();
        }
    }

    // ---- link with the video view

    void onAttachedToVideoView(VideoView view) {
        videoView = view;
        updatePlaybackState(view.isPlaying());
    }

    void onDetachedFromVideoView() {
        handler.removeCallbacks(progressPoll);
        handler.removeCallbacks(hideRunnable);
        videoView = null;
    }

    /** Shows the play or pause image; while playing the progress follows the video. */
    public void updatePlaybackState(boolean isPlaying) {
        if (playPauseButton != null) {
            playPauseButton.setImageDrawable(isPlaying ? pauseDrawable : playDrawable);
        }
        handler.removeCallbacks(progressPoll);
        // When not playing, this stub only cancels a pending hide, whereas the library's controls
        // call show() here so that pausing brings them up.
        if (isPlaying) {
            handler.post(progressPoll);
            hideDelayed();
        } else {
            // Paused controls stay as they are.
            handler.removeCallbacks(hideRunnable);
        }
    }

    /** Shows the video view's position, duration and buffer. */
    protected void updateProgress() {
        if (videoView != null) {
            updateProgress(videoView.getCurrentPosition(), videoView.getDuration(), videoView.getBufferPercentage());
        }
    }

    public void updateProgress(long position, long duration, int bufferPercent) {
        if (currentTimeTextView != null) {
            currentTimeTextView.setText(TimeFormatUtil.formatMs(position));
        }
    }

    public void setPosition(long position) {
        if (currentTimeTextView != null) {
            currentTimeTextView.setText(TimeFormatUtil.formatMs(position));
        }
    }

    public void setDuration(long duration) {
        if (endTimeTextView != null) {
            endTimeTextView.setText(TimeFormatUtil.formatMs(duration));
        }
    }

    /** Shows the loading indicator in place of the play/pause button, with the controls. */
    public void showLoading(boolean initialLoad) {
        // The initialLoad argument is ignored here, so the play/pause button is hidden on every
        // load. The library's controls instead hide the whole controls container on an initial
        // load, and on a later load such as a seek they only disable the buttons.
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        if (playPauseButton != null) {
            playPauseButton.setVisibility(View.INVISIBLE);
        }
        show();
    }

    public void finishLoading() {
        if (!isLoading) {
            return;
        }
        isLoading = false;
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.GONE);
        }
        if (playPauseButton != null) {
            playPauseButton.setVisibility(View.VISIBLE);
        }
        updatePlaybackState(videoView != null && videoView.isPlaying());
    }

    // ---- visibility

    public void show() {
        // The controls appear at once, without the fade the library's controls animate.
        handler.removeCallbacks(hideRunnable);
        setVisibility(View.VISIBLE);
        isVisible = true;
    }

    /** Hides the controls unless they were told they cannot hide now. */
    public void hide() {
        // Unlike the library's hide, this one still hides the controls while isLoading is set, and
        // it does so at once rather than fading out.
        if (!canViewHide) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        setVisibility(View.GONE);
        isVisible = false;
    }

    /** Hides the controls after the hide delay; a negative delay keeps them shown. */
    public void hideDelayed() {
        handler.removeCallbacks(hideRunnable);
        if (hideDelay >= 0) {
            handler.postDelayed(hideRunnable, hideDelay);
        }
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setHideDelay(long delay) {
        hideDelay = delay;
    }

    // ---- texts, listeners and buttons

    public void setTitle(CharSequence title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setDescription(CharSequence description) {
        if (descriptionTextView != null) {
            descriptionTextView.setText(description);
        }
    }

    public void setButtonListener(VideoControlsButtonListener listener) {
        buttonsListener = listener;
    }

    public void setSeekListener(VideoControlsSeekListener listener) {
        seekListener = listener;
    }

    public void setPreviousButtonEnabled(boolean enabled) {
        if (previousButton != null) {
            previousButton.setEnabled(enabled);
        }
    }

    public void setPreviousButtonRemoved(boolean removed) {
        if (previousButton != null) {
            previousButton.setVisibility(removed ? View.GONE : View.VISIBLE);
        }
    }

    public void setNextButtonEnabled(boolean enabled) {
        if (nextButton != null) {
            nextButton.setEnabled(enabled);
        }
    }

    public void setNextButtonRemoved(boolean removed) {
        if (nextButton != null) {
            nextButton.setVisibility(removed ? View.GONE : View.VISIBLE);
        }
    }

    /** These controls have no fast forward button; the leanback controls do. */
    public void setFastForwardButtonEnabled(boolean enabled) {
    }

    public void setFastForwardButtonRemoved(boolean removed) {
    }

    /** These controls have no rewind button; the leanback controls do. */
    public void setRewindButtonEnabled(boolean enabled) {
    }

    public void setRewindButtonRemoved(boolean removed) {
    }

    /**
     * Acts on the video view for presses and seeks that the app's listeners left unhandled: play
     * and pause, and a seek that pauses the video until it is done.
     */
    protected class InternalListener implements VideoControlsSeekListener, VideoControlsButtonListener {
        protected boolean pausedForSeek = false;

        @Override
        public boolean onPlayPauseClicked() {
            if (videoView == null) {
                return false;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            return true;
        }

        @Override
        public boolean onPreviousClicked() {
            // There is no previous item to play.
            return false;
        }

        @Override
        public boolean onNextClicked() {
            // There is no next item to play.
            return false;
        }

        @Override
        public boolean onRewindClicked() {
            // The seek step belongs to the controls that show the buttons.
            return false;
        }

        @Override
        public boolean onFastForwardClicked() {
            return false;
        }

        @Override
        public boolean onSeekStarted() {
            if (videoView == null) {
                return false;
            }
            if (videoView.isPlaying()) {
                pausedForSeek = true;
                videoView.pause();
            }
            show();
            return true;
        }

        @Override
        public boolean onSeekEnded(long seekTime) {
            if (videoView == null) {
                return false;
            }
            videoView.seekTo(seekTime);
            if (pausedForSeek) {
                pausedForSeek = false;
                videoView.start();
                hideDelayed();
            }
            return true;
        }
    }
}
