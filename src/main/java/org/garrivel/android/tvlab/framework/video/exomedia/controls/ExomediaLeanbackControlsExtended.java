/*
 * Extends the leanback video controls so TV remote keys drive play/pause and seeks of one or five
 * minutes, with its own layout, icons and loading spinner. Key events pass through
 * CustomRemoteKeyListener, which asks the parent listener first and then handleKeyEvent.
 * handleKeyEvent highlights the matching button, sets the seek step and calls the rewind or
 * fast-forward click, which ExtendedLeanbackInternalListener turns into a clamped target for
 * performSeek. performSeek uses the library seek or, once a restart seek handler is set, moves the
 * view's position offset and hands the target to that handler. Set the remote-control mapper
 * before keys arrive, since handleKeyEvent calls it on every key.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.exomedia.ui.widget.VideoControlsLeanback;
import com.devbrackets.android.exomedia.util.ResourceUtil;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.exomedia.ExomediaVideoControlsExtension;
import org.garrivel.android.tvlab.app.exomedia.VideoSeekHandler;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.video.exomedia.VideoViewExtended;

import timber.log.Timber;

public class ExomediaLeanbackControlsExtended extends VideoControlsLeanback
        implements ExomediaVideoControlsExtension {

    public static final String TAG = "TvPlaybackControlsLeanbackExomedia";

    /**
     * While true, performSeek defers to the library; setSeekWithRestartHandler clears it and
     * nothing sets it back.
     */
    private boolean isSeekable = true;
    private VideoSeekHandler externalSeekHandler;

    /**
     * Seek step in milliseconds read by the internal listener; handleKeyEvent rewrites it to 60000
     * or 300000 before each seek click.
     */
    private long fastForwardRewindAmountMillis = 60000;

    private ProgressBar customLoadingIndicator;

    /**
     * These two buttons only receive pressed states from setControlButtonState, for up/down keys
     * and the faster or program functions.
     */
    protected ImageButton fasterForwardButton;
    protected ImageButton fasterRewindButton;

    private TvRemoteControlMapper remoteControlMapper;

    public ExomediaLeanbackControlsExtended(Context context) {
        super(context);
    }

    public ExomediaLeanbackControlsExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExomediaLeanbackControlsExtended(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is replaced after super.setup, so rewind and fast-forward clicks use the
     * clamping logic below; focusable lets the view receive key events for the custom key
     * listener.
     */
    @Override
    protected void setup(Context context) {

        super.setup(context);

        internalListener = new ExtendedLeanbackInternalListener();

        registerForInput();

        setFocusable(true);
    }

    @Override
    public void setRemoteControlMapper(TvRemoteControlMapper mapper) {
        this.remoteControlMapper = mapper;
    }

    /**
     * From this call on, performSeek takes the external handler path for every seek.
     */
    @Override
    public void setSeekWithRestartHandler(VideoSeekHandler seekWithRestartHandler) {
        this.isSeekable = false;
        this.externalSeekHandler = seekWithRestartHandler;
    }

    /**
     * After the parent finds its views, the seek button fields are repointed to the extra buttons
     * of this layout, so later enable and pressed calls act on those; play/pause starts with the
     * play icon.
     */
    @Override
    protected void retrieveViews() {

        super.retrieveViews();

        customLoadingIndicator = (ProgressBar) findViewById(R.id.exomedia_controls_video_loading_custom);
        playDrawable = ResourceUtil.getDrawable(getContext(), R.drawable.exomedia_ic_play_arrow_white);
        pauseDrawable = ResourceUtil.getDrawable(getContext(), R.drawable.exomedia_ic_pause_white);
        playPauseButton.setImageDrawable(playDrawable);

        fastForwardButton = (ImageButton) findViewById(R.id.exomedia_controls_extra_forward_button);
        rewindButton = (ImageButton) findViewById(R.id.exomedia_controls_extra_rewind_button);
        fasterForwardButton = (ImageButton) findViewById(R.id.exomedia_controls_extra_forward_faster_button);
        fasterRewindButton = (ImageButton) findViewById(R.id.exomedia_controls_rewind_faster_button);
    }

    @Override
    public void onPreparationStarted() {
        currentTimeTextView.setText(null);
        endTimeTextView.setText(null);
    }

    /**
     * initialLoad is not read; the custom indicator is shown in place of the parent's one.
     */
    @Override
    public void showLoading(boolean initialLoad) {

        // Don't do anything if a call to showLoading has previously been made
        if (isLoading)
            return;

        // Flags that we are loading
        isLoading = true;

        // Disables the controls
        enableControls(false);

        // Shows the loading indicator
        customLoadingIndicator.setVisibility(View.VISIBLE);

        // Makes sure the controls are visible
        show();
    }

    /**
     * Play/pause follows the flag, but the seek buttons are only disabled when disabling while not
     * playing and are never enabled here, which is why finishLoading enables them itself.
     */
    private void enableControls(boolean enabled) {
        playPauseButton.setEnabled(enabled);

        if (videoView != null && !videoView.isPlaying() && !enabled) {
            setFastForwardButtonEnabled(false);
            setRewindButtonEnabled(false);
        }
    }

    @Override
    public void finishLoading() {

        // Don't do anything if a call to finishedLoading has previously been made
        if (!isLoading)
            return;

        // Flags that we are no longer loading
        isLoading = false;

        // Enables the playPause buttons
        enableControls(true);

        // Hides the loading indicator
        customLoadingIndicator.setVisibility(View.GONE);

        // Enables the fast forward button
        setFastForwardButtonEnabled(true);

        // Enables the rewind button
        setRewindButtonEnabled(true);

        // Make sure the video player view knows what the playback state is
        updatePlaybackState(videoView != null && videoView.isPlaying());
    }

    /**
     * With a restart handler set, a seekListener returning true consumes the seek; otherwise only
     * a VideoViewExtended is handled, and a null handler or view means nothing happens.
     */
    @Override
    protected void performSeek(long time) {

        if (isSeekable) {
            super.performSeek(time);
            return;
        }

        if (externalSeekHandler != null && videoView != null) {

            if (seekListener != null && seekListener.onSeekEnded(time)) {
                return;
            }

            if (!(videoView instanceof VideoViewExtended)) {
                return;
            }

            // Playback is paused and the controls kept visible while the external handler performs
            // the seek.
            if (videoView.isPlaying()) {
                videoView.pause();
                show();
            }

            VideoViewExtended widget = (VideoViewExtended)videoView;

            // The new offset makes the shown position equal the target: position 50000, offset
            // 20000, target 120000 gives 120000 - 30000 = 90000, and 30000 + 90000 = 120000.
            widget.setPositionOffset(time - (widget.getCurrentPosition() - widget.getPositionOffset()));

            Timber.d("%s @performSeek: to position %d seconds",
                    LogTopic.SEEK, widget.getCurrentPosition() / 1000);

            externalSeekHandler.performSeek(time);
        }
    }

    /**
     * Created and attached as the view's key listener in registerForInput.
     */
    CustomRemoteKeyListener remoteKeyListener;

    @Override
    protected void registerForInput() {
        super.registerForInput();
        remoteKeyListener = new CustomRemoteKeyListener();
        setOnKeyListener(remoteKeyListener);
    }

    public long getFastForwardRewindAmount() {
        return fastForwardRewindAmountMillis;
    }

    protected void setFastForwardRewindAmount(long millis) {
        fastForwardRewindAmountMillis = millis;
    }

    /**
     * Mirrors key down/up as the pressed state of the matching button; keys outside the fixed
     * cases go through the mapper, and a null mapping leaves every button unchanged.
     */
    private void setControlButtonState(int keyCode, KeyEvent event) {

        boolean keyDown = event.getAction() == KeyEvent.ACTION_DOWN;

        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                playPauseButton.setPressed(keyDown);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                fastForwardButton.setPressed(keyDown);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                rewindButton.setPressed(keyDown);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                fasterForwardButton.setPressed(keyDown);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                fasterRewindButton.setPressed(keyDown);
                break;
            default:

                // Custom remote control keys
                RemoteControlFunction key = remoteControlMapper.mapCodeToKey(keyCode);

                if (key == null) {
                    return;
                }

                switch (key) {
                    case REWIND_LEFT:
                        rewindButton.setPressed(keyDown);
                        break;
                    case REWIND_RIGHT:
                        fastForwardButton.setPressed(keyDown);
                        break;
                    case REWIND_LEFT_FASTER:
                    case PREVIOUS_PROGRAM:
                        fasterRewindButton.setPressed(keyDown);
                        break;
                    case REWIND_RIGHT_FASTER:
                    case NEXT_PROGRAM:
                        fasterForwardButton.setPressed(keyDown);
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * On key up, center, enter and play/pause toggle playback unless loading; on key down, mapped
     * functions win over raw codes, so a code the mapper maps seeks by its function's step.
     * Example: DPAD_UP with no mapping sets 300000 ms and fast-forwards.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {

        setControlButtonState(keyCode, event);

        RemoteControlFunction key = remoteControlMapper.mapCodeToKey(keyCode);

        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (!isLoading) {
                        onPlayPauseClick();
                        return true;
                    }
                    return false;
                default:
                    // Every other released key is consumed, including unmapped ones, except one
                    // mapped to TV_MODE, which is passed on.
                    return key != RemoteControlFunction.TV_MODE;
            }
        }

        // Actions other than down and up, such as ACTION_MULTIPLE, are consumed without effect.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }

        if (key != null) {

            // Five times this gives 300000, the same faster step the up and down arrows use below.
            long seekAmount  = 60000; // 1 min

            switch (key) {
                case REWIND_LEFT:
                    setFastForwardRewindAmount(seekAmount);
                    onRewindClick();
                    return true;
                case REWIND_RIGHT:
                    setFastForwardRewindAmount(seekAmount);
                    onFastForwardClick();
                    return true;
                case PREVIOUS_PROGRAM:
                case REWIND_LEFT_FASTER:
                    setFastForwardRewindAmount(seekAmount * 5);
                    onRewindClick();
                    return true;
                case NEXT_PROGRAM:
                case REWIND_RIGHT_FASTER:
                    setFastForwardRewindAmount(seekAmount * 5);
                    onFastForwardClick();
                    return true;
                default:
                    break;
            }
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                setFastForwardRewindAmount(60000);
                onFastForwardClick();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP: {
                setFastForwardRewindAmount(300000);
                onFastForwardClick();
                return true;
            }
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                setFastForwardRewindAmount(60000);
                onRewindClick();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                setFastForwardRewindAmount(300000);
                onRewindClick();
                return true;
            }
        }

        // Unhandled key downs return false so other handlers can act on them.
        return false;
    }

    /**
     * Turns clicks into targets from the current position and the step: rewinding 60000 from 30000
     * gives -30000, clamped to 0; fast-forward is capped at the progress bar's maximum.
     */
    protected class ExtendedLeanbackInternalListener extends VideoControls.InternalListener {
        @Override
        public boolean onFastForwardClicked() {
            // Don't do anything if the video hasn't been prepared
            if (videoView == null) {
                return false;
            }

            long seekTime = videoView.getCurrentPosition() + getFastForwardRewindAmount();
            seekTime = (seekTime > progressBar.getMax()) ? progressBar.getMax() : seekTime;
            performSeek(seekTime);
            return true;
        }

        @Override
        public boolean onRewindClicked() {
            // Don't do anything if the video hasn't been prepared
            if (videoView == null) {
                return false;
            }

            long seekTime = videoView.getCurrentPosition() - getFastForwardRewindAmount();
            seekTime = (seekTime < 0) ? 0 : seekTime;
            performSeek(seekTime);
            return true;
        }
    }

    /**
     * Only keys the parent listener reports as handled reach handleKeyEvent, whose result then
     * decides whether the key is consumed.
     */
    protected class CustomRemoteKeyListener extends VideoControlsLeanback.RemoteKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            boolean handledByParent = super.onKey(v, keyCode, event);
            if (!handledByParent) {
                return false;
            }
            return handleKeyEvent(keyCode, event);
        }
    }

    /**
     * Postponed seeks are not kept, so this is always null and the reset does nothing.
     */
    @Override
    public Long getPostponedSeekPosition() {
        return null;
    }

    @Override
    public void resetPostponedSeekPosition() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.playback_controls_leanback;
    }

    /**
     * Both overloads are empty, so button drawables change only through the code in this class.
     */
    @Override
    protected void updateButtonDrawables() { }

    @Override
    protected void updateButtonDrawables(int playbackState) { }

    /**
     * Live mode and stream window offset are not supported: the setters ignore their input and the
     * offset is always 0.
     */
    @Override
    public void setLivePlaybackMode(boolean isLivePlaybackMode) { }

    @Override
    public void setStreamWindowOffset(long offset) { }

    @Override
    public long getStreamWindowOffset() {
        return 0;
    }
}
