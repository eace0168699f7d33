/*
 * Connects the VOD guide playback layout to the shared ExoMedia video adapter base and exposes its
 * views through the playback contract. The constructor passes the video, caption and placeholder
 * views straight to the superclass, then lets ButterKnife fill the annotated fields, and only then
 * enables the health monitor. Focus changes from the hosting pane move focus onto or off the video
 * view before the base class reacts. The overridden getters supply the anchors and overlays that
 * the base class draws into.
 */
package org.garrivel.android.tvlab.vod.guide.playback;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.anim.AnimatorListenerWrapper;
import org.garrivel.android.tvlab.framework.video.exomedia.VideoViewExtended;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.BaseExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoPresenter;
import org.garrivel.android.tvlab.framework.video.exomedia.subtitle.SubtitleView;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class VodGuidePlaybackAdapter extends BaseExomediaVideoAdapter
    implements ExomediaVideoAdapter, VodGuidePlaybackContract.VideoAdapterView {

    @BindView(R.id.vod_guide_playback_caption_view)
    SubtitleView mCaptionsView;
    @BindView(R.id.vod_guide_playback_video_hint)
    TextView mHintTextView;

    @BindView(R.id.vod_guide_playback_video_controls)
    ViewGroup mPlayerControllersAnchor;
    @BindView(R.id.health_monitor_layout)
    ViewGroup mHealthMonitorLayout;
    @BindView(R.id.vod_guide_playback_popup_menu_anchor)
    View mPopupMenuAnchor;
    @BindView(R.id.vod_guide_playback_progress_indicator)
    ProgressModalView mProgressIndicator;

    @BindView(R.id.vod_guide_playback_message_overlay)
    TextView mMessageOverlay;
    @BindView(R.id.vod_guide_playback_help_overlay)
    View mHelpOverlay;

    /**
     * rootView must contain every listed id; the superclass gets its views by direct lookup
     * because the ButterKnife fields are still null at this point.
     */
    VodGuidePlaybackAdapter(Activity activity, @NonNull View rootView) {
        super(activity,
                (VideoViewExtended)rootView.findViewById(R.id.vod_guide_playback_video_view),
                (SubtitleView)rootView.findViewById(R.id.vod_guide_playback_caption_view),
                (ImageView)rootView.findViewById(R.id.vod_guide_playback_placeholder_view)
        );

        ButterKnife.bind(this, rootView);
        // Must follow bind, because mHealthMonitorLayout is only assigned by the binding.
        enableHealthMonitor(mHealthMonitorLayout);
    }

    @Override
    public void setPresenter(VodGuidePlaybackContract.Presenter presenter) {
        // The cast selects the ExomediaVideoPresenter overload instead of recursing into this
        // method; it cannot fail, since the contract's Presenter extends that type.
        setPresenter((ExomediaVideoPresenter) presenter);
    }

    @Override
    public void showVideoPlaceholder(Uri... uris) {
        super.showVideoPlaceholder(uris);
    }

    @Override
    public void hideVideoPlaceholder() {
        super.hideVideoPlaceholder();
    }

    @Override
    public void onFocusReceived() {
        // The video view is made focusable first because requestFocus is refused by a view that is
        // not focusable, and key events would then not reach it.
        mVideoView.setFocusable(true);
        mVideoView.requestFocus();
        super.onFocusReceived();
    }

    @Override
    public void onFocusReleased() {
        mVideoView.clearFocus();
        super.onFocusReleased();
    }

    @Override
    public ProgressModalView getProgressModal() {
        return mProgressIndicator;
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
    protected ViewGroup getPlayerControlsAnchor() {
        return mPlayerControllersAnchor;
    }

    @Override
    protected View getPopupMenuAnchorView() {
        return mPopupMenuAnchor;
    }

    @Override
    protected boolean hasSeekWithRestartFeature() {
        return false;
    }

    @Override
    protected void showPlayerHelpOverlay() {
        mHelpOverlay.setVisibility(View.VISIBLE);
        // Fades the help overlay from fully opaque to transparent over 9000 ms.
        ValueAnimator animator = ObjectAnimator.ofFloat(mHelpOverlay, "alpha", 1f, 0f);
        animator.setDuration(9000);
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.start();
        // The listener is added just after start but still catches the end nine seconds later;
        // GONE then removes the faded overlay from layout so it stops covering the video.
        set.addListener(new AnimatorListenerWrapper() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mHelpOverlay.setVisibility(View.GONE);
            }
        });
    }
}
