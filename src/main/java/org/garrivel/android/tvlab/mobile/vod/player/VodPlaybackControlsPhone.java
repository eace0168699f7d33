/*
 * Provides phone video controls on top of the mobile VOD controls, with their own layout, the
 * phone-only buttons and visibility switching among embedded, floating and full-screen
 * presentation. The current mode is kept in presentation and read by the track-toggle and
 * error-recovery methods. setErrorMode hides the playback controls behind a retry button, and
 * resetErrorMode brings them back according to the recorded mode. The methods for live offsets,
 * seek handlers, remote mapping and postponed seeks do nothing or return 0 or null.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.exomedia.ExomediaVideoControlsExtension;
import org.garrivel.android.tvlab.app.exomedia.VideoSeekHandler;
import org.garrivel.android.tvlab.framework.video.exomedia.controls.TvRemoteControlMapper;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoState;
import org.garrivel.android.tvlab.vod.exoplayer.ExoVodVideoControlsMobile;

import rx.functions.Action0;

public class VodPlaybackControlsPhone extends ExoVodVideoControlsMobile
        implements ExomediaVideoControlsExtension {

    ViewGroup seekBarContainer;
    ImageButton pausePlayButton;
    Button retryButton;
    TextView audioTrackToggle;
    TextView captionTrackToggle;
    ImageButton aspectRatioButton;
    ImageButton expandMoreButton;
    ImageButton closeButton;

    /**
     * Current presentation mode; each mode setter writes it, and the track-toggle show methods and
     * resetErrorMode read it.
     */
    PhoneVideoState presentation;

    public VodPlaybackControlsPhone(Context context, AttributeSet attrs) {
        // Unlike the other constructors, this one sets no mode, so presentation stays null and is
        // treated as not floating until a mode is set.
        super(context, attrs);
    }

    public VodPlaybackControlsPhone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default presentation mode is `FullScreen`
        setFullScreenMode();
    }

    public VodPlaybackControlsPhone(Context context) {
        // The mode setter called after super dereferences the view fields, so those views must
        // already be found when super(context) returns.
        super(context);
        // Default presentation mode is `FullScreen`
        setFullScreenMode();
    }

    public VodPlaybackControlsPhone(Context context, PhoneVideoState presentation) {
        super(context);
        // Presentation mode is defined externally
        setPresentationMode(presentation);
    }

    // ---- initialization helpers

    @Override
    protected int getLayoutResource() {
        return R.layout.playback_controls_phone;
    }

    @Override
    protected void retrieveViews() {
        // Runs the base lookup first, then finds the views only this layout adds; findViewById
        // leaves a field null if its id is absent from playback_controls_phone.
        super.retrieveViews();
        seekBarContainer = findViewById(R.id.exomedia_controls_video_seek_container);
        pausePlayButton = findViewById(R.id.exomedia_controls_play_pause_btn);
        retryButton = findViewById(R.id.exomedia_controls_retry);
        audioTrackToggle = findViewById(R.id.exomedia_controls_audio_track_toggle);
        captionTrackToggle = findViewById(R.id.exomedia_controls_subtitles_track_toggle);
        aspectRatioButton = findViewById(R.id.exomedia_controls_aspect_ratio_btn);
        expandMoreButton = findViewById(R.id.playback_controls_phone_expand_more);
        closeButton = findViewById(R.id.exomedia_controls_close_button);
    }

    // ---- view accessors and track toggles

    public TextView findAudioTrackToggle() {
        return audioTrackToggle;
    }

    public TextView findCaptionTrackToggle() {
        return captionTrackToggle;
    }

    public ImageButton findAspectRatioButton() {
        return aspectRatioButton;
    }

    public ImageButton findExpandMoreButton() {
        return expandMoreButton;
    }

    public ImageButton findCloseButton() {
        return closeButton;
    }

    public void setPresentationMode(PhoneVideoState presentation) {
        this.presentation = presentation;
        // A null presentation throws NullPointerException at the switch, and any mode other than
        // EMBEDDED or FLOATING falls to full screen; each setter records the mode again itself.
        switch (presentation) {
            case EMBEDDED:
                setEmbeddedMode();
                break;
            case FLOATING:
                setFloatingMode();
                break;
            default:
                setFullScreenMode();
                break;
        }
    }

    public void showAudioTrackToggle() {
        // INVISIBLE hides the toggle in floating mode while keeping its layout space, and it stays
        // in one of the two states toggleTrackControlsVisibility swaps.
        audioTrackToggle.setVisibility(presentation == PhoneVideoState.FLOATING ? INVISIBLE : VISIBLE);
    }

    public void showCaptionTrackToggle() {
        captionTrackToggle.setVisibility(presentation == PhoneVideoState.FLOATING ? INVISIBLE : VISIBLE);
    }

    public void hideTrackToggles() {
        // GONE takes both toggles out of toggleTrackControlsVisibility, which swaps only VISIBLE
        // and INVISIBLE.
        audioTrackToggle.setVisibility(GONE);
        captionTrackToggle.setVisibility(GONE);
    }

    public void toggleTrackControlsVisibility() {
        int flag = audioTrackToggle.getVisibility();
        // VISIBLE becomes INVISIBLE and INVISIBLE becomes VISIBLE, while GONE is left as it is;
        // for example, audio VISIBLE with captions GONE becomes audio INVISIBLE with captions
        // still GONE.
        audioTrackToggle.setVisibility(flag == VISIBLE ? INVISIBLE : flag == INVISIBLE ? VISIBLE : flag);
        flag = captionTrackToggle.getVisibility();
        captionTrackToggle.setVisibility(flag == VISIBLE ? INVISIBLE : flag == INVISIBLE ? VISIBLE : flag);
    }

    // ---- error mode

    public void setErrorMode(final Action0 onRetryAction) {
        seekBarContainer.setVisibility(GONE);
        controlsContainer.setVisibility(GONE);
        pausePlayButton.setVisibility(GONE);
        retryButton.setVisibility(VISIBLE);
        // Replaces any earlier retry listener; the action runs on every tap until resetErrorMode
        // removes it.
        retryButton.setOnClickListener(view -> onRetryAction.call());
    }

    public void resetErrorMode() {
        retryButton.setVisibility(GONE);
        retryButton.setOnClickListener(null);
        // The play button comes back only outside floating mode, where setFloatingMode keeps it
        // hidden.
        if (presentation != PhoneVideoState.FLOATING) {
            pausePlayButton.setVisibility(VISIBLE);
        }
        // Every mode except floating gets the seek bar and the controls container back.
        if (presentation != PhoneVideoState.FLOATING) {
            seekBarContainer.setVisibility(VISIBLE);
            controlsContainer.setVisibility(VISIBLE);
        }
    }

    // ---- presentation modes implementation

    public void setEmbeddedMode() {
        // Shows the same views as setFullScreenMode; the two differ only in the value stored in
        // presentation.
        setCaptionTextsVisibility(VISIBLE);
        pausePlayButton.setVisibility(VISIBLE);
        seekBarContainer.setVisibility(VISIBLE);
        aspectRatioButton.setVisibility(VISIBLE);
        expandMoreButton.setVisibility(VISIBLE);
        presentation = PhoneVideoState.EMBEDDED;
    }

    public void setFloatingMode() {
        // Hides the caption texts and the playback buttons but leaves controlsContainer, the track
        // toggles and the close button as they were.
        setCaptionTextsVisibility(GONE);
        seekBarContainer.setVisibility(GONE);
        pausePlayButton.setVisibility(GONE);
        aspectRatioButton.setVisibility(GONE);
        expandMoreButton.setVisibility(GONE);
        presentation = PhoneVideoState.FLOATING;
    }

    public void setFullScreenMode() {
        setCaptionTextsVisibility(VISIBLE);
        pausePlayButton.setVisibility(VISIBLE);
        seekBarContainer.setVisibility(VISIBLE);
        aspectRatioButton.setVisibility(VISIBLE);
        expandMoreButton.setVisibility(VISIBLE);
        presentation = PhoneVideoState.FULLSCREEN;
    }

    /**
     * These three text views are inherited from the base class, which is why retrieveViews does
     * not look them up.
     */
    private void setCaptionTextsVisibility(int flag) {
        titleTextView.setVisibility(flag);
        subTitleTextView.setVisibility(flag);
        descriptionTextView.setVisibility(flag);
    }

    // ---- methods overridden in base implementation but not needed in the current class

    @Override
    public void setStreamWindowOffset(long streamWindowOffset) {
        // NOP
    }

    /**
     * Returns 0 because setStreamWindowOffset stores nothing.
     */
    @Override
    public long getStreamWindowOffset() {
        return 0;
    }

    @Override
    public void setSeekWithRestartHandler(VideoSeekHandler seekHandler) {
        // NOP
    }

    @Override
    public void setRemoteControlMapper(TvRemoteControlMapper remoteControlMapper) {
        // NOP
    }

    @Override
    public void setLivePlaybackMode(boolean mode) {
        // NOP
    }

    @Override
    public void onPreparationStarted() {
        // NOP
    }

    @Override
    public void resetPostponedSeekPosition() {
        // NOP
    }

    @Override
    public long getFastForwardRewindAmount() {
        return 0;
    }

    @Override
    public Long getPostponedSeekPosition() {
        // null stands for no postponed seek, which leaves resetPostponedSeekPosition nothing to
        // clear.
        return null;
    }
}
