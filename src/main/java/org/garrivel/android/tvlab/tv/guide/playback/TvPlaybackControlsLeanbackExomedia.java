package org.garrivel.android.tvlab.tv.guide.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.exomedia.ui.widget.VideoControlsLeanback;
import com.devbrackets.android.exomedia.util.ResourceUtil;
import com.devbrackets.android.exomedia.util.TimeFormatUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.exomedia.ExomediaVideoControlsExtension;
import org.garrivel.android.tvlab.app.exomedia.VideoSeekHandler;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.video.exomedia.VideoViewExtended;
import org.garrivel.android.tvlab.framework.video.exomedia.controls.TvRemoteControlMapper;

import rx.functions.Action0;

import timber.log.Timber;

public class TvPlaybackControlsLeanbackExomedia extends VideoControlsLeanback
        implements ExomediaVideoControlsExtension
{
    public static final String TAG = "TvPlaybackControlsLeanbackExomedia";

    @Inject TvDataContract dataSource;

    private ProgressBar customLoadingIndicator;
    private View livePlaybackIndicator;
    private View recordPlaybackIndicator;
    private long fastForwardRewindAmountMillis;
    private boolean isSeekable = true;
    private Long postponedSeekPosition;
    private boolean isPostponedSeekFired = false;
    private VideoSeekHandler externalSeekHandler;
    /** Position in the stream when it represents a window of limited size */
    private long streamWindowOffset = 0;

    protected ImageButton fasterRewindButton;
    protected ImageButton fasterForwardButton;
    protected SeekBar seekBar;
    protected boolean userInteracting = false;

    public TvPlaybackControlsLeanbackExomedia(Context context) {
        super(context);
    }

    public TvPlaybackControlsLeanbackExomedia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvPlaybackControlsLeanbackExomedia(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Prepares internal variables and starts handling of incoming touch/remote interactions.
     * Overrode to catch context as a source of injection.
     *
     * @param context Local instance of the application context
     */
    @Override
    protected void setup(Context context)
    {
        // Injection comes first because the parent setup can call overridden methods that use
        // dataSource.
        DU.with(context).inject(this);
        super.setup(context);
        registerForInput();
        setFocusable(true);

        // Replaces the parent's internal listener so fast forward and rewind pause playback and
        // collect a target instead of seeking at once.
        internalListener = new InternalListenerForPostponedSeek();
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.playback_controls_leanback;
    }

    @Override
    public void setLivePlaybackMode(boolean live)
    {
        livePlaybackIndicator.setVisibility(live ? View.VISIBLE : View.GONE);
        recordPlaybackIndicator.setVisibility(live ? View.GONE : View.VISIBLE);
    }

    /**
     * Pass control of seeking to an external handler in case incoming stream represents a window of limited size.
     *
     * @param seekHandler External custom seek handler
     */
    @Override
    public void setSeekWithRestartHandler(VideoSeekHandler seekHandler) {
        this.isSeekable = false;
        this.externalSeekHandler = seekHandler;
    }

    @Override
    public long getStreamWindowOffset() {
        return streamWindowOffset;
    }

    @Override
    public void setStreamWindowOffset(long streamWindowOffset) {
        this.streamWindowOffset = streamWindowOffset;
    }

    /**
     * Look up layout elements and pass them over to the parent class.
     * Overriden to add custom loading indicator initialization.
     */
    @Override
    protected void retrieveViews()
    {
        super.retrieveViews();

        customLoadingIndicator = (ProgressBar) findViewById(R.id.exomedia_controls_video_loading_custom);
        livePlaybackIndicator = findViewById(R.id.exomedia_controls_indicator_live);
        recordPlaybackIndicator = findViewById(R.id.exomedia_controls_indicator_record);

        playDrawable = ResourceUtil.getDrawable(getContext(), R.drawable.exomedia_ic_play_arrow_white);
        pauseDrawable = ResourceUtil.getDrawable(getContext(), R.drawable.exomedia_ic_pause_white);
        playPauseButton.setImageDrawable(playDrawable);

        fastForwardButton = (ImageButton) findViewById(R.id.exomedia_controls_extra_forward_button);
        rewindButton = (ImageButton) findViewById(R.id.exomedia_controls_extra_rewind_button);
        fasterForwardButton = (ImageButton) findViewById(R.id.exomedia_controls_extra_forward_faster_button);
        fasterRewindButton = (ImageButton) findViewById(R.id.exomedia_controls_rewind_faster_button);

        seekBar = (SeekBar) findViewById(R.id.exomedia_controls_video_seek);

        if (!Utils.isTouchScreenDevice(getContext())) {
            // Without a touch screen the bar is hidden but still takes its space in the layout;
            // seeking is done with keys.
            seekBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        // The seek bar is an int range, so durations beyond Integer.MAX_VALUE milliseconds would
        // overflow.
        if (seekBar != null) seekBar.setMax((int) duration);
    }

    @Override
    public void updateProgress(long position, long duration, int bufferPercent) {
        super.updateProgress(position, duration, bufferPercent);
        if (seekBar != null) seekBar.setProgress((int) position);
    }

    /** Clears the time labels when preparation started */
    @Override
    public void onPreparationStarted()
    {
        currentTimeTextView.setText(null);
        endTimeTextView.setText(null);
    }

    /**
     * Doesn't show the system-provided progress bar but instead shows a custom progress overlay
     *
     * @param pending Ignored
     */
    @Override
    public void showLoading(boolean pending)
    {
        // don't show the pending nor do anything if we are already loading
        if (isLoading) {
            return;
        }

        isLoading = true;
        enableControls(false);
        customLoadingIndicator.setVisibility(View.VISIBLE);
        show();
    }

    private void enableControls(boolean flag) {
        playPauseButton.setEnabled(flag);
        // Seek buttons are disabled only when loading begins while the video is not playing; while
        // it plays they stay usable.
        if (videoView != null && !videoView.isPlaying() && !flag)
        {
            // seek buttons are disabled only while the video is not playing
            setFastForwardButtonEnabled(flag);
            setRewindButtonEnabled(flag);
        }
    }

    @Override
    public void finishLoading()
    {
        if (!isLoading) {
            return;
        }

        isLoading = false;
        // A fresh load ends the fired postponed seek, so updateProgress goes back to following the
        // player.
        isPostponedSeekFired = false;
        enableControls(true);
        customLoadingIndicator.setVisibility(View.GONE);
        setFastForwardButtonEnabled(true);
        setRewindButtonEnabled(true);

        updatePlaybackState(videoView != null && videoView.isPlaying());
    }

    /**
     * Seeks within the player, or hands the seek over to the external seek handler
     * when the stream is not seekable.
     */
    @Override
    protected void performSeek(long seekTo) {
        // Streams given an external seek handler are never seekable in the player, so the seek is
        // applied by moving the position offset and passing the request to that handler.
        if (isSeekable) {
            super.performSeek(seekTo);
            if (seekBar != null) seekBar.setProgress((int) seekTo);
        } else if (externalSeekHandler != null && videoView != null) {
            // A seek listener that returns true has handled the seek itself, and no offset change
            // or restart takes place.
            if (seekListener != null && seekListener.onSeekEnded(seekTo)) {
                return;
            }
            // Only VideoViewExtended keeps a position offset; any other view leaves the seek
            // unhandled.
            if (!(videoView instanceof VideoViewExtended)) return;

            if (videoView.isPlaying()) {
                videoView.pause();
                show();
            }

            VideoViewExtended video = (VideoViewExtended) videoView;

            // ***** VERY IMPORTANT *****
            // Position is represented as Offset + currentPosition,
            // where position offset is the offset inside the stream itself
            // and currentPosition is the offset inside the currently loaded chunk.
            // !!! To seek one has to find new offset inside the current loaded chunk: currentPos - (currentPosition - oldOffset)
            video.setPositionOffset(seekTo - (video.getCurrentPosition() - video.getPositionOffset()));

            Timber.d("%s @performSeek: to position %d seconds", LogTopic.SEEK, video.getCurrentPosition()/1000);
            externalSeekHandler.performSeek(seekTo);
        }
    }

    /**
     * Expanded remote control input listening to process extra keys.
     */
    @Override
    protected void registerForInput()
    {
        super.registerForInput();
        setOnKeyListener(remoteKeyListener = new CustomRemoteKeyListener());
    }

    CustomRemoteKeyListener remoteKeyListener;

    /**
     * Returns the current length used for fast forward and rewind button presses.
     *
     * @return The number of milliseconds to fast forward/rewind
     */
    @Override
    public long getFastForwardRewindAmount()
    {
        return fastForwardRewindAmountMillis;
    }

    /**
     * Sets the length used for fast forward and rewind button presses.
     *
     * @param milliSeconds The length to fast forward/rewind in milliseconds
     */
    protected void setFastForwardRewindAmount(long milliSeconds)
    {
        fastForwardRewindAmountMillis = milliSeconds;
    }

    /**
     * Maps a key code to a remote control function using the configured remote control set.
     *
     * @param keyCode Key code of the event
     * @return The mapped function, or null if mapping failed
     */
    private RemoteControlFunction remoteControlFunction(int keyCode) {
        // Any failure in the settings lookup is logged and treated as an unmapped key, which sends
        // the event to the standard key handling.
        try {
            return dataSource.getSystemSettings().getRemoteControlSet().mapCodeToKey(keyCode);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(
                    String.format(Locale.ENGLISH, "ERROR/%s @handleExtraRemoteControlKey: exception when mapping key code %d", TAG, keyCode));
            return null;
        }
    }

    /**
     * Reflects visually on screen button press function that are mapped to remote control buttons.
     *
     * @param keyCode Key code of the event
     * @param event KeyEvent object passed onto the listener
     */
    private void setControlButtonState(int keyCode, final KeyEvent event) {
        // Button press visuals follow key down and up; DPAD and play keys skip the remote set
        // mapping entirely.
        boolean isKeyDown = (event.getAction() == KeyEvent.ACTION_DOWN);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                rewindButton.setPressed(isKeyDown);
                return;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                fastForwardButton.setPressed(isKeyDown);
                return;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                fasterRewindButton.setPressed(isKeyDown);
                return;
            case KeyEvent.KEYCODE_DPAD_UP:
                fasterForwardButton.setPressed(isKeyDown);
                return;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                playPauseButton.setPressed(isKeyDown);
                return;
        }

        final RemoteControlFunction mappedKey = remoteControlFunction(keyCode);
        if (mappedKey == null) return;

        switch (mappedKey) {
            case NEXT_PROGRAM:
            case REWIND_RIGHT_FASTER:
                fasterForwardButton.setPressed(isKeyDown);
                return;
            case PREVIOUS_PROGRAM:
            case REWIND_LEFT_FASTER:
                fasterRewindButton.setPressed(isKeyDown);
                return;
            case REWIND_LEFT:
                rewindButton.setPressed(isKeyDown);
                return;
            case REWIND_RIGHT:
                fastForwardButton.setPressed(isKeyDown);
                return;
        }
    }

    /**
     * Handles remote control keys: seeking, program navigation and play/pause.
     *
     * @param keyCode Key code of the event
     * @param event KeyEvent object passed onto the listener
     * @return True if the key was handled
     */
    public boolean handleKeyEvent(int keyCode, final KeyEvent event)
    {
        // reflect functionality on button state
        setControlButtonState(keyCode, event);

        final boolean isKeyDown = (event.getAction() == KeyEvent.ACTION_DOWN);
        final boolean isKeyUp = (event.getAction() == KeyEvent.ACTION_UP);

        // Events that are neither down nor up, such as ACTION_MULTIPLE, are consumed so nothing
        // else acts on them.
        if (!isKeyDown && !isKeyUp) return true;

        // let these keys pass through on release in case menu is visible
        if (isVisible && isKeyUp && (keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_X)) return false;

        boolean isKeyProcessed = false;
        final RemoteControlFunction mappedKey = remoteControlFunction(keyCode);

        if (mappedKey != null) {
            // process keys mapped by the remote control set

            switch (mappedKey) {
                default: {
                    // Unhandled mapped functions are consumed only on key release while the
                    // controls are visible, except VOD_MODE, which always passes on.
                    isKeyProcessed = isVisible && isKeyUp && mappedKey != RemoteControlFunction.VOD_MODE;
                } break;

                // Next and previous program buttons:
                case PREVIOUS_PROGRAM:
                case REWIND_LEFT_FASTER: {
                    isKeyProcessed = true;
                    checkOutSeekAction(isKeyUp, () -> {
                        // Program keys seek five minutes back; the amount is set before each click
                        // because all buttons share one field.
                        setFastForwardRewindAmount(5 * 60 * 1000);
                        onRewindClick();
                    });
                }  break;

                case NEXT_PROGRAM:
                case REWIND_RIGHT_FASTER: {
                    isKeyProcessed = true;
                    checkOutSeekAction(isKeyUp, () -> {
                        setFastForwardRewindAmount(5 * 60 * 1000);
                        onFastForwardClick();
                    });
                } break;

                // 1 minute fast forward and rewind
                case REWIND_LEFT: {
                    isKeyProcessed = true;
                    checkOutSeekAction(isKeyUp, () -> {
                        setFastForwardRewindAmount(60 * 1000);
                        onRewindClick();
                    });
                } break;

                case REWIND_RIGHT: {
                    isKeyProcessed = true;
                    checkOutSeekAction(isKeyUp, () -> {
                        setFastForwardRewindAmount(60 * 1000);
                        onFastForwardClick();
                    });
                } break;
            }
        } else {
            // process standard keys

            switch (keyCode) {
                default: {
                    // propagate key event further
                } break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    isKeyProcessed = true;
                    checkOutSeekAction(isKeyUp, () -> {
                        setFastForwardRewindAmount(60 * 1000);
                        onRewindClick();
                    });
                } break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    isKeyProcessed = true;
                    checkOutSeekAction(isKeyUp, () -> {
                        setFastForwardRewindAmount(60 * 1000);
                        onFastForwardClick();
                    });
                } break;

                // 5 minutes rewind and forward
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    isKeyProcessed = true;
                    checkOutSeekAction(isKeyUp, () -> {
                        setFastForwardRewindAmount(5 * 60 * 1000);
                        onRewindClick();
                    });
                }  break;

                case KeyEvent.KEYCODE_DPAD_UP: {
                    isKeyProcessed = true;
                    checkOutSeekAction(isKeyUp, () -> {
                        setFastForwardRewindAmount(5 * 60 * 1000);
                        onFastForwardClick();
                    });
                }  break;

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                    // Play and pause act only while the controls are visible and only on key down,
                    // so a single press toggles once.
                    if (isVisible) {
                        isKeyProcessed = true;
                        if (isKeyDown) onPlayPauseClick();
                    }
                } break;
            }
        }

        return isKeyProcessed;
    }

    @Override
    public void setPosition(long seekTo) {
        super.setPosition(seekTo);
        // Keeps a pending target in line with a position set from outside, but never starts a
        // pending seek by itself.
        if (postponedSeekPosition != null) postponedSeekPosition = seekTo;
    }

    @Override
    protected void updateProgress()
    {
        if (videoView == null) {
            return;
        }
        // While a seek is pending, progress shows the target position rather than the position of
        // the paused player.
        if (postponedSeekPosition != null) {
            updateProgress(postponedSeekPosition, progressBar.getMax(), 0);
        } else if (!isPostponedSeekFired) {
            super.updateProgress();
        }
    }

    /**
     * On key release fires a pending postponed seek and resumes playback,
     * otherwise runs the given seek action.
     */
    private void checkOutSeekAction(boolean isKeyUp, Action0 nextHandler)
    {
        if (!isVisible) show();     // hide can be blocked if canViewHide is FALSE

        // A key press, or a release with nothing pending, runs the seek step; only a release with
        // a pending target applies that target.
        if (!isKeyUp || postponedSeekPosition == null) {
            nextHandler.call();
            return;
        }

        // check out seek action
        final long position = postponedSeekPosition;
        postponedSeekPosition = null;

        // finally allow controls to hide because postponed seek is done
        canViewHide = true;
        // Set before performSeek so updateProgress skips the parent refresh until loading finishes
        // or the postponed state is reset; otherwise the bar would show the old position for a
        // moment.
        isPostponedSeekFired = true;

        Timber.d("%s @checkOutSeekAction: postponed seek FIRED", LogTopic.SEEK);
        performSeek(position);

        // finally start video immediately at exact position
        if (videoView != null && !videoView.isPlaying()) videoView.start();
    }

    @Override
    public Long getPostponedSeekPosition() {
        return postponedSeekPosition;
    }

    @Override
    public void resetPostponedSeekPosition() {
        postponedSeekPosition = null;
        isPostponedSeekFired = false;
    }

    protected class InternalListenerForImmediateSeek extends VideoControls.InternalListener
    {
        protected InternalListenerForImmediateSeek() {
            super();
        }

        @Override
        public boolean onFastForwardClicked()
        {
            if (videoView == null)
            {
                return false;
            }

            // The target is capped at the progress bar maximum, and on rewind at zero.
            long seekTo = videoView.getCurrentPosition() + getFastForwardRewindAmount();
            if (seekTo > progressBar.getMax())
            {
                seekTo = progressBar.getMax();
            }

            performSeek(seekTo);
            return true;
        }

        @Override
        public boolean onRewindClicked()
        {
            if (videoView == null)
            {
                return false;
            }

            long seekTo = videoView.getCurrentPosition() - getFastForwardRewindAmount();
            if (seekTo < 0)
            {
                seekTo = 0;
            }

            performSeek(seekTo);
            return true;
        }
    }

    protected class InternalListenerForPostponedSeek extends VideoControls.InternalListener
    {
        protected InternalListenerForPostponedSeek() {
            super();
        }

        @Override
        public boolean onFastForwardClicked()
        {
            if (videoView == null)
            {
                return false;
            }

            // check for already postponed seek
            boolean seekingPostponed = postponedSeekPosition != null;
            // Repeated presses build on the pending target rather than the live position, so three
            // one-minute presses add up to three minutes even though the video is paused and has
            // not moved.
            long seekTo = (seekingPostponed ? postponedSeekPosition : videoView.getCurrentPosition()) + getFastForwardRewindAmount();
            if (seekTo > progressBar.getMax())
            {
                seekTo = progressBar.getMax();
            }

            // remember desired position
            postponedSeekPosition = seekTo;

            // check for playing video
            if (!seekingPostponed && videoView.isPlaying()) {
                Timber.d("%s @onFastForwardClicked: video paused!", LogTopic.SEEK);
                videoView.pause();
            }

            // Keeps the controls on screen while the seek is pending; checkOutSeekAction sets this
            // back to true once the seek fires.
            canViewHide = false;
            Timber.d("%s @onFastForwardClicked: seek postponed!", LogTopic.SEEK);
            performSeek(seekTo);
            return true;
        }

        @Override
        public boolean onRewindClicked()
        {
            if (videoView == null)
            {
                return false;
            }

            // check for already postponed seek
            boolean seekingPostponed = postponedSeekPosition != null;
            long seekTo = (seekingPostponed ? postponedSeekPosition : videoView.getCurrentPosition()) - getFastForwardRewindAmount();
            if (seekTo < 0)
            {
                seekTo = 0;
            }

            // remember desired position
            postponedSeekPosition = seekTo;

            // check for playing video
            if (!seekingPostponed && videoView.isPlaying()) {
                Timber.d("%s @onRewindClicked: video paused!", LogTopic.SEEK);
                videoView.pause();
            }

            canViewHide = false;
            Timber.d("%s @onRewindClicked: seek postponed!", LogTopic.SEEK);
            performSeek(seekTo);
            return true;
        }

        @Override
        public boolean onSeekEnded(long seekTo) {
            if (videoView == null) return false;

            // While a key-driven seek is pending, the seek bar's own seek end does nothing, so
            // only checkOutSeekAction applies the target position.
            if (postponedSeekPosition != null) return true;

            // The player works in stream positions, so the stream window offset is added to the
            // position shown on the controls.
            videoView.seekTo(seekTo + streamWindowOffset);
            if (pausedForSeek) {
                pausedForSeek = false;
                videoView.start();

                hideDelayed();
            }

            return true;
        }
    }

    @Override
    protected void registerListeners()
    {
        super.registerListeners();
        rewindButton.setOnClickListener(v -> checkOutSeekAction(true, () -> {
            setFastForwardRewindAmount(60 * 1000);
            onRewindClick();
        }));
        fastForwardButton.setOnClickListener(v -> checkOutSeekAction(true, () -> {
            setFastForwardRewindAmount(60 * 1000);
            onFastForwardClick();
        }));
        fasterRewindButton.setOnClickListener(v -> checkOutSeekAction(true, () -> {
            setFastForwardRewindAmount(5 * 60 * 1000);
            onRewindClick();
        }));
        fasterForwardButton.setOnClickListener(v -> checkOutSeekAction(true, () -> {
            setFastForwardRewindAmount(5 * 60 * 1000);
            onFastForwardClick();
        }));

        if (seekBar != null) seekBar.setOnSeekBarChangeListener(new SeekBarChanged());
    }

    protected class SeekBarChanged implements SeekBar.OnSeekBarChangeListener
    {
        private long seekToTime;

        /**
         * Remembers the position dragged to by the user and shows its time.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the stored target, so progress updates from the player never
            // trigger a seek.
            if (!fromUser) return;

            seekToTime = progress;

            if (currentTimeTextView != null) {
                currentTimeTextView.setText(TimeFormatUtil.formatMs(seekToTime));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            userInteracting = true;

            if (seekListener == null || !seekListener.onSeekStarted()) {
                internalListener.onSeekStarted();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userInteracting = false;
            // A touch seek replaces any pending key seek, so the drag position is applied instead.
            postponedSeekPosition = null;
            Timber.d("%s @onStopTrackingTouch: postponed seek FIRED", LogTopic.SEEK);

            if (seekListener == null || !seekListener.onSeekEnded(seekToTime)) {
                internalListener.onSeekEnded(seekToTime);
            }
        }
    }

    protected class CustomRemoteKeyListener extends RemoteKeyListener {
        protected CustomRemoteKeyListener() {
            super();
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The parent listener's false result is returned as is; handleKeyEvent only runs when
            // the parent has consumed the key.
            boolean onParentResult = super.onKey(v, keyCode, event);
            if (!onParentResult) return false;

            return handleKeyEvent(keyCode, event);
        }
    }

    /**
     * Empty so the parent never changes the play and pause icon; finishLoading and
     * updatePlaybackState handle it here.
     */
    @Override
    protected void updateButtonDrawables(int playbackState) {
        /* Do not automatically update playPause button from parent class! */
    }

    @Override
    protected void updateButtonDrawables() {
        /* Do not automatically update playPause button from parent class! */
    }

    /**
     * Left empty because handleKeyEvent maps keys through the remote control set from settings.
     */
    @Override
    public void setRemoteControlMapper(TvRemoteControlMapper remoteControlMapper) {
        /* Do nothing! Because Tv custom extension doesn't need to remap keys as it handles keys itself  */
    }
}
