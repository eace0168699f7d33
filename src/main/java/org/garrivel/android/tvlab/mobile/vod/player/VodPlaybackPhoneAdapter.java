/*
 * Drives on-demand video playback on a phone screen by building on the base exomedia adapter. It
 * binds its overlay views from the root view and gets a TvGuideContext injected. It also installs
 * phone playback controls with audio and caption toggles and aspect-ratio, expand and close
 * buttons. The caller's external close button is shown or hidden as a placeholder appears, the
 * player prepares or playback is dismissed. setPresenter must run before the base creates
 * controls, because createVideoControls reads mAuxPresenter. Layout presenter callbacks switch the
 * controls between embedded, floating and full-screen modes and resize the player.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.exomedia.ExomediaVideoControlsExtension;
import org.garrivel.android.tvlab.framework.anim.AnimatorListenerWrapper;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.video.exomedia.VideoViewExtended;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.BaseExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TrackType;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TracksPresenter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.VideoStreamPlayback;
import org.garrivel.android.tvlab.framework.video.exomedia.subtitle.SubtitleView;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

import rx.functions.Action0;

import timber.log.Timber;

public class VodPlaybackPhoneAdapter extends BaseExomediaVideoAdapter
        implements VodPlaybackPhoneContract.VideoAdapterView, PhoneVideoLayoutContract.Playback {

    //
    // CONTENT
    //

    @BindView(R.id.vod_card_phone_video_caption_view)
    SubtitleView mCaptionsView;
    /**
     * Returned as the animated message view, so the base class writes transient hints here.
     */
    @BindView(R.id.vod_card_phone_video_hint)
    TextView mHintTextView;
    @BindView(R.id.vod_card_phone_video_controls_container)
    ViewGroup mPlayerControlsAnchor;
    @BindView(R.id.health_monitor_layout)
    ViewGroup mHealthMonitorLayout;
    @BindView(R.id.vod_card_phone_video_popup_menu_anchor)
    View mPopupMenuAnchor;
    @BindView(R.id.vod_card_phone_video_progress_indicator)
    ProgressModalView mProgressIndicator;
    @BindView(R.id.vod_card_phone_video_message_overlay)
    TextView mMessageOverlay;
    /**
     * Shown and faded out by showPlayerHelpOverlay, then set to GONE.
     */
    @BindView(R.id.vod_card_phone_video_help_overlay)
    View mHelpOverlay;

    /**
     * Looked up from the controls in initPlayerControls and null until then, so
     * prepareTracksPresenters and onTrackSelected depend on controls having been initialised
     * first.
     */
    private TextView mAudioTrackToggle;
    private TextView mCaptionTrackToggle;

    //
    // DATA
    //

    private final View mCloseButton;
    /**
     * Receives the expand-more action from the controls.
     */
    private final PhoneVideoLayoutContract.Presenter mVideoLayoutPresenter;

    VodPlaybackPhoneAdapter(Activity activity, View videoAdapterRoot,
                            PhoneVideoLayoutContract.Presenter videoLayoutPresenter,
                            View closeButton) {
        super(activity, (VideoViewExtended) videoAdapterRoot.findViewById(R.id.vod_card_phone_video_view),
                (SubtitleView) videoAdapterRoot.findViewById(R.id.vod_card_phone_video_caption_view),
                (ImageView) videoAdapterRoot.findViewById(R.id.vod_card_phone_video_placeholder));
        // Injection runs after super so the base is set up, and fills mTvGuideContext.
        DU.with(activity).inject(this);
        mCloseButton = closeButton;
        // Binding must come before enableHealthMonitor, which would otherwise receive a null
        // layout.
        ButterKnife.bind(this, videoAdapterRoot);
        mVideoLayoutPresenter = videoLayoutPresenter;
        enableHealthMonitor(mHealthMonitorLayout);
        mHasFocus = true;
    }

    @Override
    protected boolean hasSeekWithRestartFeature() {
        // This adapter opts out of the base seek-with-restart behaviour.
        return false;
    }

    @Override
    public void onPrepared() {
        // The external close button is hidden once the stream is prepared and the player's own
        // controls take over.
        mCloseButton.setVisibility(View.GONE);
        super.onPrepared();
    }

    @Override
    public void startPlayback(VideoStreamPlayback videoStreamPlayback, Action0... actions) {
        super.startPlayback(videoStreamPlayback, actions);
        mPlayerControls.setDescription(null);
        // Example: controls exist and are visible, so the external close button is GONE; no
        // controls or hidden controls make it VISIBLE.
        mCloseButton.setVisibility(mPlayerControls == null || !mPlayerControls.isVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ProgressModalView getProgressModal() {
        return mProgressIndicator;
    }

    @Override
    protected ViewGroup getPlayerControlsAnchor() {
        return mPlayerControlsAnchor;
    }

    @Override
    protected View getPopupMenuAnchorView() {
        return mPopupMenuAnchor;
    }

    @Override
    public TextView getAnimatedMessageView() {
        return mHintTextView;
    }

    @Override
    public TextView getMessageOverlayView() {
        return mMessageOverlay;
    }

    @Override
    protected void showPlayerHelpOverlay() {
        mHelpOverlay.setVisibility(View.VISIBLE);
        // The overlay starts fully opaque and fades to transparent over 9000 ms.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mHelpOverlay, "alpha", 1, 0);
        alphaAnimation.setDuration(9000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimation);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerWrapper() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fade the overlay stays at alpha 0, so it is set to GONE; the next call
                // sets it VISIBLE and restarts the fade from alpha 1.
                mHelpOverlay.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setPresenter(VodPlaybackPhoneContract.Presenter presenter) {
        // The same object is kept twice: as the base presenter and as the typed presenter that
        // provides getCurrentPhoneVideoPresentation and refetchForCurrentPlayback.
        mPresenter = presenter;
        mAuxPresenter = presenter;
    }

    @Override
    public void showVideoPlaceholder(Uri... imageUris) {
        super.showVideoPlaceholder(imageUris);
        // While only the placeholder image shows, the external close button is the way out.
        mCloseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVideoPlaceholder() {
        super.hideVideoPlaceholder();
    }

    @Override
    public void dismiss() {
        // Playback stops first; titles are cleared only when controls exist, and the close button
        // is always shown again.
        stopPlayback();
        if (mPlayerControls != null) {
            resetPlayerTitles();
        }
        mCloseButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initPlayerControls() {
        // The base call creates and attaches mPlayerControls, which the casts to
        // VodPlaybackControlsPhone below rely on.
        super.initPlayerControls();
        setPlayerTitles();
        mAudioTrackToggle = ((VodPlaybackControlsPhone) mPlayerControls).findAudioTrackToggle();
        mAudioTrackToggle.setOnClickListener(v -> {
            // The presenter is fetched at click time, so the menu reflects the tracks of the
            // current stream.
            final TracksPresenter audioTracksPresenter = getAudioTracksPresenter();
            showTracksSelectionMenu(mContext.getString(R.string.title_audio_tracks_menu),
                    audioTracksPresenter);
        });
        // The toggle starts hidden; prepareTracksPresenters shows it only once tracks are known.
        mAudioTrackToggle.setVisibility(View.GONE);
        mCaptionTrackToggle = ((VodPlaybackControlsPhone) mPlayerControls).findCaptionTrackToggle();
        mCaptionTrackToggle.setOnClickListener(v -> {
            final TracksPresenter captionTracksPresenter = getCaptionTracksPresenter();
            showTracksSelectionMenu(mContext.getString(R.string.title_caption_tracks_menu),
                    captionTracksPresenter);
        });
        mCaptionTrackToggle.setVisibility(View.GONE);
        ((VodPlaybackControlsPhone) mPlayerControls).findAspectRatioButton().setOnClickListener(v -> {
            tryNextAspectRatio();
        });
        ((VodPlaybackControlsPhone) mPlayerControls).findExpandMoreButton().setOnClickListener(v -> {
            mVideoLayoutPresenter.expandMore();
        });
        ((VodPlaybackControlsPhone) mPlayerControls).findCloseButton().setOnClickListener(v -> {
            // The close button inside the controls runs the same path as an external dismiss.
            dismiss();
        });
    }

    @Override
    protected void createVideoControls() {
        // Reads mAuxPresenter, so setPresenter must already have run; the new controls also serve
        // as the controls extension.
        mPlayerControls = new VodPlaybackControlsPhone(mContext, mAuxPresenter.getCurrentPhoneVideoPresentation());
        mControlsExtension = (ExomediaVideoControlsExtension) mPlayerControls;
    }

    @Override
    protected void onPlayerControlsReuse() {
        if (mPlayerControls != null) {
            ((VodPlaybackControlsPhone) mPlayerControls).resetErrorMode();
            ((VodPlaybackControlsPhone) mPlayerControls).setPresentationMode(mTvGuideContext.getCurrentPhoneVideoPresentation());
            setPlayerTitles();
        }
    }

    private void setPlayerTitles() {
        // Without a playback subject the title is empty; the description is always cleared.
        final String title = mPlaybackSubject != null ? mPlaybackSubject.getTitle() : "";
        final String description = null;
        mPlayerControls.setTitle(title);
        mPlayerControls.setDescription(description);
    }

    private void resetPlayerTitles() {
        mPlayerControls.setTitle(null);
        mPlayerControls.setDescription(null);
    }


    @Override
    protected void prepareTracksPresenters(boolean mustResetSelection) {
        super.prepareTracksPresenters(mustResetSelection);

        final TracksPresenter audioTracksPresenter = getAudioTracksPresenter();
        final TracksPresenter captionTracksPresenter = getCaptionTracksPresenter();
        ((VodPlaybackControlsPhone) mPlayerControls).hideTrackToggles();
        if (audioTracksPresenter == null && captionTracksPresenter == null) {
            return;
        }
        // Nothing is shown until each present presenter reports it is prepared; this method runs
        // again when they are.
        if ((audioTracksPresenter != null && !audioTracksPresenter.isPrepared()) ||
                (captionTracksPresenter != null && !captionTracksPresenter.isPrepared())) {
            return;
        }
        // The audio toggle appears only when tracks exist (a stream presenter gives no titles when
        // the stream has no audio tracks) and the selected title is non-empty.
        if (audioTracksPresenter != null && audioTracksPresenter.getTrackTitles() != null
                && audioTracksPresenter.getTrackTitles().size() > 0) {
            final String audioTrackTitle = audioTracksPresenter.getSelectedTrackTitle();
            if (audioTrackTitle != null && audioTrackTitle.length() > 0) {
                // Example: selected title "English" gives the label "ENG".
                mAudioTrackToggle.setText(getLanguageToggleLabel(audioTrackTitle));
                mAudioTrackToggle.setVisibility(View.VISIBLE);
                ((VodPlaybackControlsPhone) mPlayerControls).showAudioTrackToggle();
            }
        }
        if (captionTracksPresenter != null && captionTracksPresenter.hasTrackOptions()) {
            // Menu index 0 shows the generic subtitles label instead of a track title.
            if (captionTracksPresenter.getSelectedTrackMenuIndex() == 0) {
                mCaptionTrackToggle.setText(R.string.label_button_subtitles);
            } else {
                final String captionsTrackTitle = captionTracksPresenter.getSelectedTrackTitle();
                if (captionsTrackTitle != null && captionsTrackTitle.length() > 0) {
                    mCaptionTrackToggle.setText(getLanguageToggleLabel(captionsTrackTitle));
                } else {
                    mCaptionTrackToggle.setText(R.string.label_button_subtitles);
                }
            }
            ((VodPlaybackControlsPhone) mPlayerControls).showCaptionTrackToggle();
        }
    }

    @Override
    public void onTrackSelected(TracksPresenter tracksPresenter, TrackType type) {
        // The label is read from the adapter's own presenters, not from the argument; types other
        // than AUDIO and SUBTITLES leave the toggles unchanged.
        super.onTrackSelected(tracksPresenter, type);
        switch (type) {
            case AUDIO:
                final String trackTitle = getAudioTracksPresenter().getSelectedTrackTitle();
                // An empty or null audio title falls back to the generic audio label.
                final String audioTrackLabel = TextUtils.isEmpty(trackTitle) ?
                        mContext.getString(R.string.label_button_audio) :
                        getLanguageToggleLabel(trackTitle);
                mAudioTrackToggle.setText(audioTrackLabel);
                return;
            case SUBTITLES:
                final String captionsTrackTitle = getCaptionTracksPresenter().getSelectedTrackTitle();
                if (captionsTrackTitle == null || captionsTrackTitle.length() <= 0) {
                    mCaptionTrackToggle.setText(R.string.label_button_subtitles);
                } else {
                    mCaptionTrackToggle.setText(getLanguageToggleLabel(captionsTrackTitle));
                }
                return;
        }
    }

    private String getLanguageToggleLabel(String trackTitle) {
        // Takes at most the first three characters, upper-cased in the default locale: "English"
        // gives "ENG", "de" gives "DE". An empty title yields an empty label, so callers check for
        // a non-empty title first.
        return trackTitle.substring(0, trackTitle.length() < 3 ? trackTitle.length() : 3).toUpperCase();
    }

    @Override
    public void onErrorRecoveryAttemptsOver() {
        super.onErrorRecoveryAttemptsOver();
        if (mPlayerControls != null) {
            // Stops the loading state so the error mode is not shown under a spinner.
            mPlayerControls.finishLoading();
            ((VodPlaybackControlsPhone) mPlayerControls).setErrorMode(() -> mAuxPresenter.refetchForCurrentPlayback());
        } else {
            initPlayerControls();
            ((VodPlaybackControlsPhone) mPlayerControls).setErrorMode(() -> mAuxPresenter.refetchForCurrentPlayback());
        }
    }

    //
    // PRESENTATION CONTRACT
    //

    @Override
    public void showControls() {
        mVideoView.showControls();
    }

    /**
     * Floating mode toggles the track controls once. This flag makes the next embedded or
     * full-screen switch toggle them back exactly once. Example: floating (toggle, true), embedded
     * (toggle, false), full screen (no toggle).
     */
    private boolean wasLastPresentationFloating = false;

    @Override
    public void onHiddenPresentation() {
        Timber.d("%s @onHiddenPresentation", LogTopic.PLAY);
        // A hidden player stops playback through the base onStop.
        onStop();
    }

    @Override
    public void onEmbeddedPresentation(int videoPlayerWidth, int videoPlayerHeight) {
        final VodPlaybackControlsPhone playerControls = (VodPlaybackControlsPhone) mVideoView.getVideoControls();
        // The controls may not exist yet; the player is resized either way.
        if (playerControls != null) {
            playerControls.setEmbeddedMode();
            if (wasLastPresentationFloating) {
                playerControls.toggleTrackControlsVisibility();
                wasLastPresentationFloating = false;
            }
        }
        adjustToContainerSize(videoPlayerWidth, videoPlayerHeight);
    }

    @Override
    public void onFloatingPresentation(int videoPlayerWidth, int videoPlayerHeight) {
        final VodPlaybackControlsPhone playerControls = (VodPlaybackControlsPhone) mVideoView.getVideoControls();
        if (playerControls != null) {
            playerControls.setFloatingMode();
            playerControls.toggleTrackControlsVisibility();
            wasLastPresentationFloating = true;
        }
        adjustToContainerSize(videoPlayerWidth, videoPlayerHeight);
    }

    @Override
    public void onFullScreenPresentation(int videoPlayerWidth, int videoPlayerHeight) {
        final VodPlaybackControlsPhone playerControls = (VodPlaybackControlsPhone) mVideoView.getVideoControls();
        if (playerControls != null) {
            playerControls.setFullScreenMode();
            if (wasLastPresentationFloating) {
                playerControls.toggleTrackControlsVisibility();
                wasLastPresentationFloating = false;
            }
        }
        adjustToContainerSize(videoPlayerWidth, videoPlayerHeight);
    }

    /**
     * Package-private so the members injector can assign it; read in onPlayerControlsReuse.
     */
    @Inject
    TvGuideContext mTvGuideContext;

    /**
     * Null until setPresenter runs.
     */
    private VodPlaybackPhoneContract.Presenter mAuxPresenter;

}
