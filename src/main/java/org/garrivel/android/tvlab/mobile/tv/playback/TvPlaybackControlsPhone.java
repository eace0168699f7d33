/*
 * Phone variant of the VOD video controls that switches which parts are shown for fullscreen,
 * embedded, floating and error states. The current state is kept in presentation and the live flag
 * in isLiveBroadcastMode. Each mode setter reads the live flag to decide whether the seek bar
 * appears. Views are looked up in retrieveViews and exposed through the find accessors. The
 * ExomediaVideoControlsExtension methods return zero or null or do nothing.
 */
package org.garrivel.android.tvlab.mobile.tv.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

public class TvPlaybackControlsPhone extends ExoVodVideoControlsMobile implements ExomediaVideoControlsExtension {

    /**
     * Holds the mode last set through setPresentationMode or one of the mode setters, and is read
     * by setLiveBroadcastMode, showTrackControls and resetErrorMode.
     */
    PhoneVideoState presentation;

    /**
     * These view fields have no initializers, so values assigned while the superclass constructor
     * runs are not overwritten after it returns.
     */
    ViewGroup seekBarContainer;
    ImageButton expandMoreButton;
    ImageButton closeButton;
    ImageButton aspectRatioButton;
    TextView audioTrackToggle;
    Button retryButton;
    ImageButton pausePlayButton;

    /**
     * Hides the seek bar in fullscreen, embedded and error-reset states when true.
     */
    private boolean isLiveBroadcastMode = false;

    public TvPlaybackControlsPhone(Context context) {
        super(context);
        setFullScreenMode();
    }

    public TvPlaybackControlsPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvPlaybackControlsPhone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFullScreenMode();
    }

    public TvPlaybackControlsPhone(Context context, PhoneVideoState presentation, boolean isLiveBroadcast) {
        super(context);
        // The flag is set before the mode so the chosen mode already hides the seek bar for live
        // streams.
        isLiveBroadcastMode = isLiveBroadcast;
        setPresentationMode(presentation);
    }

    @Override
    protected void retrieveViews() {
        super.retrieveViews();
        seekBarContainer = (ViewGroup) findViewById(R.id.exomedia_controls_video_seek_container);
        pausePlayButton = (ImageButton) findViewById(R.id.exomedia_controls_play_pause_btn);
        retryButton = (Button) findViewById(R.id.exomedia_controls_retry);
        // Overrides the retry button's label with this screen's own string.
        retryButton.setText(R.string.button_label_retry);
        audioTrackToggle = (TextView) findViewById(R.id.exomedia_controls_audio_track_toggle);
        aspectRatioButton = (ImageButton) findViewById(R.id.exomedia_controls_aspect_ratio_btn);
        expandMoreButton = findViewById(R.id.playback_controls_phone_expand_more);
        closeButton = (ImageButton) findViewById(R.id.exomedia_controls_close_button);
    }

    public TextView findAudioTrackToggle() {
        return audioTrackToggle;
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

    /*
     * Video state handling
     */
    public void setPresentationMode(PhoneVideoState presentationMode) {
        presentation = presentationMode;

        // FULLSCREEN and any value not listed fall to the default branch. A null mode throws from
        // the switch.
        switch (presentation) {
            default:
                setFullScreenMode();
                break;
            case EMBEDDED:
                setEmbeddedMode();
                break;
            case FLOATING:
                setFloatingMode();
                break;
        }
    }

    public void setLiveBroadcastMode(boolean isLive) {
        isLiveBroadcastMode = isLive;

        // Requires presentation to be set, since switching on a null enum throws. The floating
        // branch hides the seek bar whatever the flag is.
        switch (presentation) {
            default:
                seekBarContainer.setVisibility(isLiveBroadcastMode ? View.GONE : View.VISIBLE);
                break;
            case EMBEDDED:
                seekBarContainer.setVisibility(isLiveBroadcastMode ? View.GONE : View.VISIBLE);
                break;
            case FLOATING:
                seekBarContainer.setVisibility(View.GONE);
                break;
        }
    }

    public void toggleTrackControlsVisibility() {
        // Swaps VISIBLE and INVISIBLE and leaves GONE as it is. For example, after
        // hideTrackControls the toggle stays GONE however often this is called.
        int visibility = audioTrackToggle.getVisibility();
        audioTrackToggle.setVisibility(
                visibility == View.VISIBLE ? View.INVISIBLE :
                        (visibility == View.INVISIBLE ? View.VISIBLE : visibility)
        );
    }

    public void showTrackControls() {
        // In floating mode the toggle is made INVISIBLE rather than GONE, so
        // toggleTrackControlsVisibility can still reveal it.
        audioTrackToggle.setVisibility(presentation == PhoneVideoState.FLOATING ? View.INVISIBLE : View.VISIBLE);
    }

    public void hideTrackControls() {
        audioTrackToggle.setVisibility(View.GONE);
    }

    public void setEmbeddedMode() {
        setCaptionTextsVisibility(View.VISIBLE);

        pausePlayButton.setVisibility(View.VISIBLE);
        seekBarContainer.setVisibility(isLiveBroadcastMode ? View.GONE : View.VISIBLE);
        aspectRatioButton.setVisibility(View.VISIBLE);
        expandMoreButton.setVisibility(View.VISIBLE);

        // The mode setters also update presentation, so calling them directly keeps the stored
        // mode in step with what is shown.
        presentation = PhoneVideoState.EMBEDDED;
    }

    public void setFloatingMode() {
        setCaptionTextsVisibility(View.GONE);

        seekBarContainer.setVisibility(View.GONE);
        pausePlayButton.setVisibility(View.GONE);
        aspectRatioButton.setVisibility(View.GONE);
        expandMoreButton.setVisibility(View.GONE);

        presentation = PhoneVideoState.FLOATING;
    }

    public void setFullScreenMode() {
        setCaptionTextsVisibility(View.VISIBLE);

        pausePlayButton.setVisibility(View.VISIBLE);
        seekBarContainer.setVisibility(isLiveBroadcastMode ? View.GONE : View.VISIBLE);
        aspectRatioButton.setVisibility(View.VISIBLE);
        expandMoreButton.setVisibility(View.VISIBLE);
        presentation = PhoneVideoState.FULLSCREEN;
    }

    /**
     * Hides the playback controls and shows only the retry button, which runs the given handler on
     * each tap.
     */
    public void setErrorMode(Action0 retryButtonClickHandler) {
        seekBarContainer.setVisibility(View.GONE);
        controlsContainer.setVisibility(View.GONE);
        pausePlayButton.setVisibility(View.GONE);

        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener((view) -> retryButtonClickHandler.call());
    }

    public void resetErrorMode() {
        retryButton.setVisibility(View.GONE);
        // Dropping the listener releases the retry handler passed to setErrorMode.
        retryButton.setOnClickListener(null);

        // Restores only what the current mode shows; the controls container is only brought back
        // outside floating mode.
        if (presentation != PhoneVideoState.FLOATING) {
            pausePlayButton.setVisibility(View.VISIBLE);
        }
        if (presentation != PhoneVideoState.FLOATING) {
            seekBarContainer.setVisibility(isLiveBroadcastMode ? View.GONE : View.VISIBLE);
            controlsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setCaptionTextsVisibility(int visibility) {
        titleTextView.setVisibility(visibility);
        subTitleTextView.setVisibility(visibility);
        descriptionTextView.setVisibility(visibility);
    }


    /**
     * Methods for ExomediaVideoControlsExtension support
     */
    @Override
    public long getFastForwardRewindAmount() {
        // Reports zero as the fast forward and rewind step.
        return 0;
    }

    @Override
    protected int getLayoutResource() {
        // Names the layout whose ids retrieveViews looks up.
        return R.layout.playback_controls_phone;
    }

    @Override
    public void setLivePlaybackMode(boolean isLive) {

    }

    @Override
    public void onPreparationStarted() {

    }

    @Override
    public void setRemoteControlMapper(TvRemoteControlMapper remoteControlMapper) {

    }

    @Override
    public void setStreamWindowOffset(long streamWindowOffset) {

    }

    @Override
    public long getStreamWindowOffset() {
        return 0;
    }

    @Override
    public void setSeekWithRestartHandler(VideoSeekHandler seekWithRestartHandler) {

    }

    @Override
    public Long getPostponedSeekPosition() {
        // Always reports that no seek position is postponed.
        return null;
    }

    @Override
    public void resetPostponedSeekPosition() {

    }

}
