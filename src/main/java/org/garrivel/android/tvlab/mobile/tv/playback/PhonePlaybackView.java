/*
 * Drives the phone playback screen. It places video controls in their container, and shows a
 * poster slide show until playback starts. It asks for a password on protected channels and
 * resizes the video view to the selected aspect ratio. Both presenters are set through setters
 * after construction, and the methods that need them return early, false or null while they are
 * missing. createAspectRatioHelper must run before either setAspectRatio overload, since both
 * return false until a helper exists.
 */
package org.garrivel.android.tvlab.mobile.tv.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.domain.model.AspectRatio;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.video.VideoAspectRatioHelper;
import org.garrivel.android.tvlab.framework.view.PosterSlideShowTask;
import org.garrivel.android.tvlab.framework.view.PosterSwitcherRequestListener;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutContract;

/**
 * TvPlaybackPhoneContract.View implementation for the Phone video display
 * We are animating views and display alert dialogs here
 */
public class PhonePlaybackView extends MvpBaseView implements TvPlaybackPhoneContract.View {

    @BindView(R.id.phone_playback_view_video_view)
    VideoView mVideoView;
    @BindView(R.id.phone_playback_view_video_controls_container)
    FrameLayout mVideoControlsContainer;
    @BindView(R.id.phone_playback_view_video_popup_menu_anchor)
    View mPopupMenuAnchor;
    @BindView(R.id.phone_playback_view_slide_presentation_expand_more)
    ImageButton mPresentationExpandMoreButton;

    /**
     * Only read by isDeactivated to decide whether the screen still counts as active.
     */
    private final Fragment mParentFragment;

    /**
     * Assigned only in createAspectRatioHelper and replaced on each call; both setAspectRatio
     * overloads and showAspectRatioHint read it.
     */
    private VideoAspectRatioHelper mAspectRatioHelper;
    private ViewSwitcher mPosterViewSwitcher;
    /**
     * Created only when more than one poster is given; it is unsubscribed before a new slide show
     * starts and when playback starts.
     */
    private PosterSlideShowTask mPosterSlideShowTask;
    private final TextView mMessageToastView;

    private TvPlaybackPhoneContract.Presenter mPlaybackPresenter;
    private PhoneVideoLayoutContract.Presenter mVideoLayoutPresenter;

    public PhonePlaybackView(Fragment parent, ViewGroup rootView, ViewSwitcher mPosterViewSwitcher,
                             TextView mMessageToastView) {
        // The context comes from the fragment's activity, so the view should be built while the
        // fragment is attached.
        super(parent.getActivity());

        mParentFragment = parent;
        this.mPosterViewSwitcher = mPosterViewSwitcher;
        // Binding needs rootView to contain all four bound ids; a missing one makes the binding
        // throw.
        ButterKnife.bind(this, rootView);

        this.mMessageToastView = mMessageToastView;
    }


    @OnClick(R.id.phone_playback_view_slide_presentation_expand_more)
    void onPresentationExpandMore() {
        // Assumes setVideoLayoutPresenter was called before the user can tap this button.
        mVideoLayoutPresenter.expandMore();
    }

    public void setVideoLayoutPresenter(PhoneVideoLayoutContract.Presenter presenter) {
        this.mVideoLayoutPresenter = presenter;
    }

    public void setPlaybackPresenter(TvPlaybackPhoneContract.Presenter presenter) {
        this.mPlaybackPresenter = presenter;
    }

    @Override
    public void askProtectedChannelPassword() {
        // Without a playback presenter the password would have no receiver, so no dialog is shown
        // at all.
        if (mPlaybackPresenter == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        final View passwordDialogView = inflater.inflate(R.layout.tv_playback_dialog_password, null);
        final EditText input = passwordDialogView.findViewById(R.id.password_input);

        AlertDialog.Builder dialogBuilder  = new AlertDialog.Builder(mContext);
        dialogBuilder.setView(passwordDialogView)
                .setTitle(R.string.main_screen_dialog_protected_description)
                .setPositiveButton(R.string.dialog_button_ok, (dialog, whichButton) -> {
                    dialog.dismiss();
                    mPlaybackPresenter.onChannelPasswordProvided(input.getText().toString());
                })
                .setNegativeButton(R.string.dialog_button_cancel, (dialog, whichButton) ->
                                dialog.dismiss())
                // Define the "done" callback for the KEY EVENTs from the remote
                .setOnKeyListener((dialog, keyCode, event) -> {
                    // With empty input the key is not consumed, so the dialog handles it as usual.
                    // With text, both the down and up events are consumed, but only ACTION_UP
                    // submits. For example, pressing center with "1234" typed does nothing on the
                    // down event, then dismisses and sends "1234" once on release.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                            keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (TextUtils.isEmpty(input.getText().toString())) {
                            return false;
                        }

                        if(event.getAction() == KeyEvent.ACTION_UP) {
                            dialog.dismiss();
                            mPlaybackPresenter.onChannelPasswordProvided(input.getText().toString());
                        }

                        return true;
                    }
                    return false;
                });

        AlertDialog dialog = dialogBuilder.create();
        // getWindow may be null before the dialog is shown; when present, the soft keyboard is
        // kept hidden as the dialog takes focus.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        dialog.show();
    }

    @Override
    public void addVideoControls(VideoControls videoControls) {
        mVideoControlsContainer.addView(videoControls);
    }

    @Override
    public void removeVideoControls(VideoControls videoControls) {
        mVideoControlsContainer.removeView(videoControls);
    }

    @Override
    public void startPosterSlideShow(List<Uri> posters) {
        /*
         * Display posters (if available) instead of video
         */
        if (posters == null || posters.isEmpty() || posters.get(0) == null) {
            mPosterViewSwitcher.setVisibility(View.INVISIBLE);
            mPresentationExpandMoreButton.setVisibility(View.GONE);
            return;
        }

        Context context = mPosterViewSwitcher.getContext();
        // A missing context stops here, before any visibility changes.
        if (context == null) {
            return;
        }

        // Stops the previous slide show so two tasks never drive the same switcher.
        if (mPosterSlideShowTask != null && mPosterSlideShowTask.isSubscribed()) {
            mPosterSlideShowTask.unsubscribe();
        }

        mPosterViewSwitcher.setVisibility(View.VISIBLE);
        mPresentationExpandMoreButton.setVisibility(View.VISIBLE);
        final RequestOptions requestOptions = new RequestOptions();
        // The placeholder drawable is shown while a poster loads; the same options are passed on
        // to the slide show task.
        requestOptions.placeholder(R.drawable.semi_transparent_100_60);

        PosterSwitcherRequestListener requestListener = new PosterSwitcherRequestListener(mPosterViewSwitcher);
        // The first poster goes into the switcher's next child, which is the one not currently
        // displayed, and the listener is built around the same switcher.
        ImageView slideView = (ImageView) mPosterViewSwitcher.getNextView();
        slideView.setVisibility(View.VISIBLE);
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(posters.get(0))
                .listener(requestListener)
                .centerCrop()
                .into(slideView);

        // A single poster needs no task; for example, a list of three posters shows the first at
        // once and hands all three to a new task.
        if (posters.size() > 1) {
            mPosterSlideShowTask = new PosterSlideShowTask(mPosterViewSwitcher,
                    requestListener, posters, requestOptions);
        }
    }

    @Override
    public void onStartPlayback() {
        /*
         * Hide posters (if used) on playback start
         */
        if (mPosterSlideShowTask != null && mPosterSlideShowTask.isSubscribed()) {
            // Same cleanup as in startPosterSlideShow, so no slide show keeps running over the
            // video.
            mPosterSlideShowTask.unsubscribe();
        }

        mPosterViewSwitcher.setVisibility(View.INVISIBLE);
        mPresentationExpandMoreButton.setVisibility(View.GONE);
    }

    @Override
    public VideoAspectRatioHelper createAspectRatioHelper(int streamWidth, int streamHeight) {
        if (mVideoLayoutPresenter == null) {
            // With no layout presenter there is no container size, so no helper is made and later
            // setAspectRatio calls return false.
            return null;
        }

        Point containerSize = mVideoLayoutPresenter.getVideoContainerSize();
        // The helper combines the container size from the layout presenter with the stream size
        // given here.
        mAspectRatioHelper = new VideoAspectRatioHelper(containerSize.x, containerSize.y);
        mAspectRatioHelper.setStreamWidth(streamWidth);
        mAspectRatioHelper.setStreamHeight(streamHeight);

        return mAspectRatioHelper;
    }

    @Override
    public boolean setAspectRatio(boolean showOSD) {
        if (mAspectRatioHelper == null) {
            return false;
        }

        // Re-applies whatever ratio the helper currently holds, for example after the container
        // size changed.
        return setAspectRatio(mAspectRatioHelper.getAspectRatio(), showOSD);
    }

    @Override
    public boolean setAspectRatio(AspectRatio aspectRatio, boolean showOSD) {
        if (mAspectRatioHelper == null) {
            return false;
        }

        mAspectRatioHelper.setAspectRatio(aspectRatio);
        // The helper computes the target width and height for the chosen ratio; they are written
        // into the existing layout params and re-set so the view is laid out again.
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        params.height = mAspectRatioHelper.getVideoHeight();
        params.width = mAspectRatioHelper.getVideoWidth();
        mVideoView.setLayoutParams(params);
        mVideoView.invalidate();

        if (showOSD) {
            showAspectRatioHint();
        }

        return true;
    }

    @Override
    public View getPopupMenuAnchorView() {
        return mPopupMenuAnchor;
    }

    @Override
    public boolean isDeactivated() {
        // Counts as deactivated when the fragment is detached or not visible, including when it is
        // hidden.
        return mParentFragment.isDetached() || !mParentFragment.isVisible();
    }

    private void showAspectRatioHint() {
        // Sends the ratio title through showAnimatedToast, then also fades the message view itself
        // when one exists.
        showAnimatedToast(getAspectRatioText(mAspectRatioHelper.getAspectRatio()));
        TextView amv = getAnimatedMessageView();
        if (amv == null) {
            return;
        }

        amv.setText(getAspectRatioText(mAspectRatioHelper.getAspectRatio()));
        amv.setVisibility(View.VISIBLE);
        amv.setGravity(Gravity.TOP);
        // Fades to alpha 0 over 4200 ms and removes the view from layout once the animation ends.
        amv.animate()
            .alpha(0f)
            .setDuration(4200)
            .setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    amv.setVisibility(View.GONE);
                }
            });
    }

    private String getAspectRatioText(AspectRatio aspectRatio) {
        // The ratio supplies a string resource id, which is resolved against the view's context.
        return mContext.getString(aspectRatio.getTitleResourceId());
    }

    @Override
    public TextView getAnimatedMessageView() {
        return mMessageToastView;
    }
}
