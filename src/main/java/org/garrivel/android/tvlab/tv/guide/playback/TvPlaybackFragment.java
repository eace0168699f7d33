/*
 * Hosts video playback for the TV guide and routes remote-control keys, lifecycle calls and
 * event-bus events to a TvPlaybackPresenter. onCreateView binds the views, then builds the
 * presenter and a bottom-sheet presenter, and both share one inner MvpPlayerView. The presenters
 * call back through that view to resize the video, show dialogs, menus and fading overlays, or
 * send playback to the background. The host activity must implement Listener, which is used to ask
 * for foreground or background playback. The focus and pause flags decide which keys are handled
 * and when the presenter is resumed.
 */
package org.garrivel.android.tvlab.tv.guide.playback;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.appmenuleanback.LeanbackSettingsActivity;
import org.garrivel.android.tvlab.domain.event.ScreenOnEvent;
import org.garrivel.android.tvlab.domain.model.AspectRatio;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.anim.AnimatorListenerWrapper;
import org.garrivel.android.tvlab.framework.fragment.MvpEventBusFragment;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.video.VideoAspectRatioHelper;
import org.garrivel.android.tvlab.framework.video.exomedia.VideoViewExtended;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.playback.history.PlaybackHistoryDialog;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.playback.views.TvPlaybackBottomSheetContract;
import org.garrivel.android.tvlab.tv.guide.playback.views.TvPlaybackBottomSheetHolder;
import org.garrivel.android.tvlab.tv.guide.playback.views.TvPlaybackBottomSheetPresenter;
import org.garrivel.android.tvlab.tv.guide.program.TvProgramPlaybackStartEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvProgramSelectedEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class TvPlaybackFragment extends MvpEventBusFragment<TvPlaybackContract.Presenter> {

    public static final String TAG = "TvPlaybackFragment";

    /**
     * Request code given to PlaybackHistoryDialog as its target; onActivityResult matches it to
     * read the chosen history index.
     */
    private static final int REQUEST_CODE_PLAYBACK_HISTORY_SELECT = 100;

    /**
     * Host activity, set in onAttach and cleared in onDetach; the null checks below skip listener
     * calls while detached.
     */
    private Listener mListener;
    /**
     * Created in onCreateView with the same MvpPlayerView as the main presenter, so both drive one
     * set of views.
     */
    private TvPlaybackBottomSheetContract.Presenter mBottomSheetPresenter;

    @BindView(R.id.tv_playback_bottom_sheet) ViewGroup mBottomSheet;
    @BindView(R.id.tv_playback_exomedia_video_view) VideoViewExtended mVideoView;
    @BindView(R.id.health_monitor_layout) ViewGroup mPlayerStatsDisplay;
    @BindView(R.id.tv_playback_progress_indicator) ProgressModalView mProgressIndicator;
    @BindView(R.id.tv_playback_controller) ViewGroup mPlaybackControllerAnchor;
    @BindView(R.id.tv_playback_popup_menu_anchor) View mPopupMenuAnchor;
    @BindView(R.id.tv_live_playback_help_overlay) View mLivePlayerHelpOverlay;
    @BindView(R.id.tv_archive_playback_help_overlay) View mArchivePlayerHelpOverlay;
    @BindView(R.id.tv_playback_message_overlay) TextView mMessageOverlayView;
    @BindView(R.id.tv_playback_video_message_overlay) TextView mMessageView;
    @BindView(R.id.tv_playback_video_transit_message_overlay) TextView mTransitMessageView;

    /**
     * Null until createAspectRatioHelper runs; both setAspectRatio methods return false while it
     * is null.
     */
    private VideoAspectRatioHelper mAspectRatioHelper;
    /**
     * Non-null only while the password dialog exists; every close path sets it back to null so a
     * later request can open a new dialog.
     */
    private AlertDialog mParentPasswordDialog;

    /**
     * Kept even before the view exists; onCreateView replays a focus given earlier.
     */
    private boolean mHasFocus = false;
    /**
     * Written by the global layout listener in askProtectedChannelPassword and read by the dialog
     * key listener.
     */
    private boolean mIsSoftKeyboardVisible = false;
    /**
     * Starts true so the first onResume calls the presenter; onPause sets it again.
     */
    private boolean mIsPaused = true;

    /**
     * View side of the MVP pair, called by both presenters; as an inner class it reads and writes
     * the fragment's fields. Its constructor calls requireActivity, so it can only be built while
     * the fragment is attached.
     */
    private class MvpPlayerView extends MvpBaseView implements TvPlaybackContract.View {

        public MvpPlayerView() {
            super(requireActivity());
        }

        @Override
        public void requestBackground() {
            // While detached there is no listener, so neither the focus release nor the background
            // request happens.
            if (mListener != null) {
                // first release the focus
                onFocusReleased();
                mListener.onPlaybackRequestsBackground();
            }
        }

        @Override
        public void removeVideoControls(VideoControls v) {
            mPlaybackControllerAnchor.removeView(v);
        }

        @Override
        public void addVideoControls(VideoControls v) {
            mPlaybackControllerAnchor.addView(v);
        }

        @Override
        public void askProtectedChannelPassword() {
            if (mParentPasswordDialog != null) {
                // don't display another dialog if there is one already being displayed
                return;
            }
            // Inflated with a null parent because the AlertDialog supplies the container through
            // setView.
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.tv_playback_dialog_password, null);
            EditText passwordEditText = (EditText) dialogView.findViewById(R.id.password_input);

            // Estimates keyboard visibility from the visible window frame. Example: with a root
            // height of 1080 and a frame bottom of 700, the keypad height is 380, which is above
            // 162 (15%), so the keyboard counts as visible. A listener is registered each time a
            // dialog is built.
            mVideoView.getViewTreeObserver().addOnGlobalLayoutListener(
                    () -> {
                        Rect mRect = new Rect();
                        mVideoView.getWindowVisibleDisplayFrame(mRect);
                        int mScreenHeight = mVideoView.getRootView().getHeight();

                        // r.bottom is the position above soft keypad or device button.
                        // if keypad is shown, the r.bottom is smaller than that before.
                        int keypadHeight = mScreenHeight - mRect.bottom;
                        mIsSoftKeyboardVisible = keypadHeight > mScreenHeight * 0.15;
                    });

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(dialogView)
                    .setTitle(R.string.main_screen_dialog_protected_description)
                    .setPositiveButton(R.string.dialog_button_ok, (dialog, id) -> {
                        dialog.dismiss();
                        mParentPasswordDialog = null;
                        mPresenter.onChannelPasswordProvided(passwordEditText.getText().toString());
                    })
                    .setNegativeButton(R.string.dialog_button_cancel, (dialog, id) -> {
                        dialog.dismiss();
                        mParentPasswordDialog = null;
                        // Cancel counts as refusal: the channel is not played and playback goes to
                        // the background, which first releases focus.
                        requestBackground();
                    })
                    .setOnKeyListener((dialog, keyCode, event) -> {
                        // With text entered, CENTER and ENTER are consumed on both down and up,
                        // but the password is submitted only on ACTION_UP and only while the
                        // keyboard is hidden. With the keyboard shown, submission comes through
                        // the editor action listener. With empty text the key is not consumed.
                        if ( (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                                || keyCode == KeyEvent.KEYCODE_ENTER)
                                && !TextUtils.isEmpty(passwordEditText.getText().toString())) {

                            if (event.getAction() == KeyEvent.ACTION_UP && !mIsSoftKeyboardVisible) {
                                dialog.dismiss();
                                mParentPasswordDialog = null;
                                mPresenter.onChannelPasswordProvided(passwordEditText.getText().toString());
                            }
                            return true;
                        }
                        else {
                            return false;
                        }
                    });
            mParentPasswordDialog = builder.create();
            // Back-key cancel also frees the guard field.
            mParentPasswordDialog.setOnCancelListener(dialog -> mParentPasswordDialog = null);
            if (mParentPasswordDialog.getWindow() != null) {
                // Keeps the soft keyboard closed when the dialog opens; the user must open it.
                mParentPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            // Submit from the keyboard's action key. It hides the keyboard using the dialog view's
            // window token before dismissing, then forwards the text. Returning false leaves the
            // action unconsumed.
            passwordEditText.setOnEditorActionListener(
                    (textView, actionId, event) -> {
                        // hide the keyboard before we close the dialog itself
                        if (getActivity() != null) {
                            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                        }
                        // then close the dialog
                        mParentPasswordDialog.dismiss();
                        mParentPasswordDialog = null;
                        mPresenter.onChannelPasswordProvided(passwordEditText.getText().toString());
                        return false;
                    });
            mParentPasswordDialog.show();
        }

        @Override
        public VideoAspectRatioHelper createAspectRatioHelper(int streamWidth, int streamHeight) {
            // Each call replaces the helper with one sized to the full display pixels and the
            // given stream dimensions.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            mAspectRatioHelper = new VideoAspectRatioHelper(metrics.widthPixels, metrics.heightPixels);
            mAspectRatioHelper.setStreamWidth(streamWidth);
            mAspectRatioHelper.setStreamHeight(streamHeight);
            return mAspectRatioHelper;
        }

        @Override
        public boolean setAspectRatio(boolean displayHint) {
            if (mAspectRatioHelper == null) {
                return false;
            }
            // Re-applies the helper's current ratio, so the video view is resized to match the
            // stored setting.
            return setAspectRatio(mAspectRatioHelper.getAspectRatio(), displayHint);
        }

        @Override
        public boolean setAspectRatio(AspectRatio aspectRatio, boolean displayHint) {
            if (mAspectRatioHelper == null) {
                return false;
            }
            mAspectRatioHelper.setAspectRatio(aspectRatio);
            ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
            // The helper computes the target width and height for the chosen ratio;
            // setLayoutParams requests a new layout and invalidate redraws.
            layoutParams.height = mAspectRatioHelper.getVideoHeight();
            layoutParams.width = mAspectRatioHelper.getVideoWidth();
            mVideoView.setLayoutParams(layoutParams);
            mVideoView.invalidate();
            if (displayHint) {
                showAspectRatioHint();
            }
            return true;
        }

        private void showAspectRatioHint() {
            showAnimatedToast(getAspectRatioText(mAspectRatioHelper.getAspectRatio()));
        }

        /**
         * getString needs an attached fragment, so an empty hint is shown when it is not added.
         */
        private String getAspectRatioText(AspectRatio aspectRatio) {
            if (isAdded()) {
                return getString(aspectRatio.getTitleResourceId());
            }
            else {
                return "";
            }
        }

        @Override
        public void showBottomSheet(boolean visible) {
            mBottomSheetPresenter.show(visible);
        }

        @Override
        public void updateBottomSheet() {
            mBottomSheetPresenter.update();
        }

        /**
         * The running fade of the message overlay, or null when none is running.
         */
        AnimatorSet fadeAnimatorSet;

        /**
         * parameters[0] is cast to String as the text and parameters[1] to int as a fade time in
         * seconds; other types throw ClassCastException. Example: ("No signal", 3) shows the text
         * at full alpha, fades it to 0 over 3000 ms, then sets it GONE.
         */
        @Override
        public void showMessageOverlay(Object... parameters) {
            // first stop any running fade
            if (fadeAnimatorSet != null) {
                // end() jumps to alpha 0 and fires onAnimationEnd, which hides the view and nulls
                // the field before the new message is applied.
                fadeAnimatorSet.end();
            }
            if (parameters.length > 0) {
                mMessageOverlayView.setText((String) parameters[0]);
                mMessageOverlayView.setAlpha(1f);
            }
            // then, if we're also given a duration in seconds (2nd parameter), fade the
            // whole thing out over that period
            if (parameters.length > 1) {
                ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(mMessageOverlayView, "alpha", 1f, 0f);
                alphaAnimator.setDuration(((int)parameters[1])*1000L);
                fadeAnimatorSet = new AnimatorSet();
                fadeAnimatorSet.play(alphaAnimator);
                fadeAnimatorSet.start();
                // Adding the listener after start still works because it fires only when the
                // animation ends.
                fadeAnimatorSet.addListener(new AnimatorListenerWrapper() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mMessageOverlayView.setVisibility(View.GONE);
                        fadeAnimatorSet = null;
                    }
                });
            }

            // Without a duration the overlay stays visible until hideMessageOverlay or a later
            // fade ends.
            mMessageOverlayView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideMessageOverlay() {
            mMessageOverlayView.setVisibility(View.GONE);
        }

        @Override
        public ProgressModalView getProgressModal() {
            return mProgressIndicator;
        }

        @Override
        public void showLivePlayerHelpOverlay() {
            showPlayerHelpOverlay(mLivePlayerHelpOverlay);
        }

        @Override
        public void showArchivePlayerHelpOverlay() {
            showPlayerHelpOverlay(mArchivePlayerHelpOverlay);
        }

        /**
         * Each choice becomes a checkable popup item whose id is its index in choices, so a click
         * reports that index to the presenter. The item at selected is checked only when selected
         * is below the list size.
         */
        @Override
        public void showTracksSelectionMenu(List<String> choices, int selected) {
            if (choices == null) {
                return;
            }

            // The theme wrapper applies the TV schedule popup style to this menu only.
            Context context = new ContextThemeWrapper(getContext(), R.style.TvSchedulePopupMenuStyle);
            PopupMenu menu = new PopupMenu(context, mPopupMenuAnchor, Gravity.CENTER);
            menu.setGravity(Gravity.CENTER);

            Menu menuItems = menu.getMenu();

            for (int i = 0; i < choices.size(); i++) {
                // add the item to the menu-action list
                menuItems.add(Menu.NONE, // no group
                        i, // the item ID; we use it to return the chosen track to the presenter
                        Menu.NONE, // no particular order
                        choices.get(i)); // this is the actual item's text identifier
                // we want toggle options; not just menu items, so set the displayed items as checkable
                menuItems.getItem(i).setCheckable(true);
            }

            // check which item has been previously selected
            if (selected < choices.size()) {
                menuItems.getItem(selected).setChecked(true);
            }

            menu.setOnMenuItemClickListener(
                    item -> {
                        mPresenter.onContextMenuItemClicked(item.getItemId());
                        return true; // true means that we did 'consume' the click
                    });

            // finally show the menu

            menu.show();
        }

        /**
         * Dialog form of the track choice: each row click reports its index at once, and OK only
         * closes the dialog.
         */
        @Override
        public void showTracksSelectionDialog(List<String> choices, int selected) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.title_audio_tracks_selection)
                    .setView(buildTrackSelectionView(choices, selected))
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        }

        /**
         * Builds one divider and then one single-choice row per choice, each tagged with its
         * index; an empty list produces no rows. The row at selected starts checked.
         */
        private View buildTrackSelectionView(List<String> choices, int selected) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View dialogLayout = inflater.inflate(R.layout.track_selection_dialog, null);
            ViewGroup listLayout = dialogLayout.findViewById(R.id.root);
            TypedArray array = getContext().getTheme().obtainStyledAttributes(
                    new int[] { android.R.attr.selectableItemBackground });
            // The theme's selectable background gives each row a visible focus and press state for
            // d-pad navigation.
            int mItemBackgroundResId = array.getResourceId(0, 0);
            array.recycle();

            for (int j = 0; j < choices.size(); j++) {
                if (j == 0) {
                    // Add the separator.
                    listLayout.addView(inflater.inflate(R.layout.list_divider, listLayout, false));
                }

                CheckedTextView checkedTextView = (CheckedTextView) inflater.inflate(
                        android.R.layout.simple_list_item_single_choice, listLayout,
                        false);
                checkedTextView.setBackgroundResource(mItemBackgroundResId);
                checkedTextView.setText(choices.get(j));
                checkedTextView.setFocusable(true);
                checkedTextView.setTag(j);
                if (j == selected) {
                    checkedTextView.setChecked(true);
                }
                checkedTextView.setOnClickListener(v -> {
                    // The tag holds the row index from the loop, matching the ids used by the
                    // popup menu.
                    mPresenter.onContextMenuItemClicked((int)v.getTag());
                    ((CheckedTextView) v).setChecked(true);
                });
                listLayout.addView(checkedTextView);
            }
            return dialogLayout;
        }

        /**
         * Shows the help view, fades it from 1 to 0 over 9 seconds, then sets it GONE.
         */
        private void showPlayerHelpOverlay(View helpView) {
            helpView.setVisibility(View.VISIBLE);
            ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(helpView, "alpha", 1f, 0f);
            alphaAnimator.setDuration(9000);
            AnimatorSet mPlayerHelpOverlayAnimatorSet = new AnimatorSet();
            mPlayerHelpOverlayAnimatorSet.play(alphaAnimator);
            mPlayerHelpOverlayAnimatorSet.start();
            mPlayerHelpOverlayAnimatorSet.addListener(new AnimatorListenerWrapper() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    helpView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public TextView getAnimatedMessageView() {
            return mMessageView;
        }

        /**
         * Same fade-out as the help overlay, but with the caller's duration in milliseconds.
         */
        @Override
        public void showTransitMessageToast(String message, long durationMillis) {
            mTransitMessageView.setVisibility(View.VISIBLE);
            mTransitMessageView.setText(message);
            ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(mTransitMessageView, "alpha", 1f, 0f);
            alphaAnimator.setDuration(durationMillis);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(alphaAnimator);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerWrapper() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    mTransitMessageView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public androidx.appcompat.app.AlertDialog showError(final int errorMsg, final boolean finishActivity,
                                     DialogInterface.OnClickListener... actions) {
            // Errors are shown only while the fragment is added; otherwise null is returned and no
            // dialog exists, so callers must handle null.
            if (TvPlaybackFragment.this.isAdded()) {
                return super.showError(errorMsg, finishActivity, actions);
            }
            else {
                return null;
            }
        }

        @Override
        public androidx.appcompat.app.AlertDialog showError(final String errorMsg,
                                     final boolean finishActivity,
                                     DialogInterface.OnClickListener... actions) {
            if (TvPlaybackFragment.this.isAdded()) {
                return super.showError(errorMsg, finishActivity, actions);
            }
            else {
                return null;
            }
        }

        @Override
        public void showLeftBottomMessageToast(final int stringId) {
            Toast toast = Toast.makeText(getContext(), stringId, Toast.LENGTH_LONG);
            // Placed 64 pixels in from the left and bottom edges.
            toast.setGravity(Gravity.LEFT | Gravity.BOTTOM, 64, 64);
            toast.show();
        }

        @Override
        public boolean hasAppGoneToBackground() {
            // True when any check holds: paused since onPause, not visible, detached, hidden, or
            // the activity is finishing or destroyed.
            boolean hasAppGoneToTheBackground = mIsPaused
                                                || !isVisible()
                                                || isDetached()
                                                || isHidden()
                                                || requireActivity().isFinishing()
                                                || requireActivity().isDestroyed();

            Timber.d("%s @hasAppGoneToBackground: it's %s",
                    LogTopic.PLAY,
                    (hasAppGoneToTheBackground ? "true" : "false"));
            return hasAppGoneToTheBackground;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views must be bound before the presenters are built, because both take bound views.
        View view = inflater.inflate(R.layout.tv_playback_fragment, container, false);
        ButterKnife.bind(this, view);

        // One view instance is shared so both presenters act on the same views and fields.
        MvpPlayerView playerView = new MvpPlayerView();
        mPresenter = new TvPlaybackPresenter(requireActivity(),
                                    playerView,
                                    mVideoView,
                                    mPlayerStatsDisplay);

        mBottomSheetPresenter = new TvPlaybackBottomSheetPresenter(requireActivity(),
                                    new TvPlaybackBottomSheetHolder(requireActivity(), mBottomSheet),
                                    playerView);

        // Keeps the display on while the video view is attached to the window.
        mVideoView.setKeepScreenOn(true);

        // onFocusReceived may have been called before the view existed; this replays that focus
        // now that the video view and presenter exist.
        if (mHasFocus) {
            mVideoView.requestFocus();
            mPresenter.onFocusReceived();
        }

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws when the host does not implement Listener, so the listener is non-null for the
        // whole time the fragment is attached.
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
        else {
            throw new IllegalStateException(TAG + ": listener not implemented!");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The playback position is saved on every pause, and the flag is set so the next onResume
     * resumes the presenter.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
        mPresenter.saveSeekPosition(mVideoView.getCurrentPosition());
        mIsPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the presenter once per pause.
        if (mIsPaused) {
            mPresenter.onResume();
            mIsPaused = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * Called by the host. Before onCreateView the video view is null, so only the flag is stored
     * and onCreateView applies it later.
     */
    public void onFocusReceived() {
        mHasFocus = true;
        if (mVideoView != null) {
            mVideoView.requestFocus();
            mPresenter.onFocusReceived();
        }
    }

    public void onFocusReleased() {
        mHasFocus = false;
        if (mVideoView != null) {
            mVideoView.clearFocus();
            mPresenter.onFocusReleased();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PLAYBACK_HISTORY_SELECT:
                // The dialog returns the chosen entry's position, or -1 when absent; only
                // non-negative positions reopen a previous playback.
                int selectedItemIndex = data.getIntExtra("INTENT_EXTRA_ITEM_POSITION", -1);
                if (selectedItemIndex >= 0) {
                    mPresenter.onReturnToPreviousPlaybackAt(selectedItemIndex);
                }
                break;
        }
    }

    @SuppressWarnings("SameParameterValue")
    public boolean handleKeyEvent(int keycode, KeyEvent event) {
        mPresenter.saveSeekPosition(mVideoView.getCurrentPosition());
        if (!mHasFocus) {
            return false;
        }
        if (getContext() == null ||
            (Utils.isTvDevice(getContext()) &&
            mPresenter.handleVideoControllerEvent(keycode, event))) {
            return true;
        }
        // in archive playback the d-pad keys rewind, in live playback they are handled below
        switch (keycode) {
            // Volume keys are left unhandled so the system adjusts the volume.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                return false;
            // When live, break leads to the second switch, where UP and DOWN change channel and
            // LEFT and RIGHT end up unhandled. Otherwise the case falls through to the media
            // branch. Example: DPAD_LEFT in archive playback calls onActivation on key up and is
            // consumed on both down and up.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mPresenter.isLiveBroadcastingNow()) {
                    break;
                }
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mPresenter.isLiveBroadcastingNow()) {
                    break;
                }
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    mPresenter.onActivation(keycode);
                }
                return true;
        }

        // Past this point only ACTION_UP acts, so each key press is handled once on release while
        // its other actions are still consumed.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return true; // eat event
        }
        else if (handleExtraRemoteControlKey(keycode, event.getAction())) {
            return true;
        }
        // The no-pause-button preference changes what BACK and DPAD_CENTER do.
        final boolean noPauseButton = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(getContext().getString(R.string.pref_key_remote_control_no_pause_button), false);
        switch (keycode) {
            // Off TV, and on TV with the preference set, BACK returns back. Otherwise it opens the
            // history dialog when a previous playback exists, else does nothing. In every case the
            // key is consumed.
            case KeyEvent.KEYCODE_BACK:
                if (!Utils.isTvDevice(getContext())) {
                    mPresenter.onReturnBack();
                }
                else {
                    if (noPauseButton) {
                        mPresenter.onReturnBack();
                    }
                    else {
                        if (mPresenter.isPreviousPlaybackAvailable()) {
                            DialogFragment playbackHistoryDialog = new PlaybackHistoryDialog();
                            playbackHistoryDialog.setTargetFragment(this, REQUEST_CODE_PLAYBACK_HISTORY_SELECT);
                            playbackHistoryDialog.show(requireActivity().getSupportFragmentManager(), TAG);
                        }
                    }
                }
                return true;
            case KeyEvent.KEYCODE_0:
                mPresenter.tryNextAspectRatio();
                return true;
            // With the preference set, CENTER acts as play/pause; otherwise it returns back.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (noPauseButton) {
                    mPresenter.onAction();
                }
                else {
                    mPresenter.onReturnBack();
                }
                return true;
            case KeyEvent.KEYCODE_L:
            case KeyEvent.KEYCODE_F7:
                mPresenter.openTrackSelectMenu();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_ENTER:
                mPresenter.onAction();
                return true;
            case KeyEvent.KEYCODE_LAST_CHANNEL:
            case KeyEvent.KEYCODE_DEL:
                mPresenter.toggleHealthMonitor();
                return true;
            // Up, PAGE_DOWN and CHANNEL_DOWN step forward through channels; the opposite keys step
            // backward.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                mPresenter.onChannelForward();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                mPresenter.onChannelBackward();
                return true;
            case KeyEvent.KEYCODE_I:
            case KeyEvent.KEYCODE_INFO:
                // The bottom sheet opens only when the presenter did not show the video controls.
                if (!mPresenter.showVideoControls()) {
                    mBottomSheetPresenter.show(true);
                }
                return false; // make sure the event goes to the video controllers
        }

        return false; // make sure we won't eat unknown controller keys
    }

    // Extra remote control keys which aren't normally detected by exomedia; the presenter maps
    // the key codes to their functions.
    private boolean handleExtraRemoteControlKey(int keycode, int action) {
        // The position is saved here too, because the functions below can move playback. A null
        // function means the key is not mapped.
        mPresenter.saveSeekPosition(mVideoView.getCurrentPosition());
        RemoteControlFunction controlFunction = mPresenter.getRemoteControlFunction(keycode);
        if (controlFunction == null) {
            return false;
        }
        // Every mapped function except VOD_MODE consumes the key.
        switch (controlFunction) {
            case REWIND_LEFT:
            case REWIND_RIGHT:
            case REWIND_LEFT_FASTER:
            case REWIND_RIGHT_FASTER:
                // eat the event
                if (mPresenter != null) {
                    mPresenter.onActivation(keycode);
                }
                return true;
            case TRACK_SELECT:
                // eat the event
                if (mPresenter != null) {
                    mPresenter.openTrackSelectMenu();
                }
                return true;
            case PREVIOUS_PROGRAM:
                if (mPresenter != null) {
                    mPresenter.onChannelBackward();
                }
                return true;
            case NEXT_PROGRAM:
                if (mPresenter != null) {
                    mPresenter.onChannelForward();
                }
                return true;
            case VOD_MODE:
                if (mPresenter != null) {
                    mPresenter.onSwitchToVod();
                }
                return false; // don't eat the event
            case ASPECT_RATIO:
                if (mPresenter != null) {
                    mPresenter.tryNextAspectRatio();
                }
                return true;
            case SETTINGS:
                // Opens the leanback settings screen with a scene transition, which needs the host
                // activity.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, LeanbackSettingsActivity.class);
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
                    startActivity(intent, compat.toBundle());
                }
                return true;
        }
        return false;
    }

    @SuppressWarnings({"SameParameterValue", "UnusedParameters"})
    public boolean handleKeyLongPress(int keycode, KeyEvent event) {
        if (!mHasFocus) {
            return false;
        }
        return mPresenter != null && mPresenter.openTrackSelectMenu();
    }

    /**
     * On-screen button that asks the presenter to fetch the video URL again.
     */
    @OnClick(R.id.tv_playback_regetter)
    void onRegetClicked() {
        if (mPresenter != null) {
            mPresenter.regetVideoUrl();
        }
    }

    /**
     * On-screen button that asks the presenter to restart the video.
     */
    @OnClick(R.id.tv_playback_restarter)
    void onRestartClicked() {
        if (mPresenter != null) {
            mPresenter.restartVideo();
        }
    }

    /**
     * Delivered on the main thread. Only while attached: the presenter is told first, then the
     * host is asked to bring playback to the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvProgramPlaybackStartEvent event) {
        if (mListener != null) {
            mPresenter.onPlaybackRequested();
            mListener.onPlaybackRequestsForeground();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvProgramSelectedEvent event) {
        // Forwards the selected program from the schedule to the presenter.
        mPresenter.onProgramSelected(event.getSelectProgram());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvUpdateContextEvent event) {
        // Asks the presenter to refresh playback for the updated guide context.
        mPresenter.onPlaybackUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ScreenOnEvent event) {
        // Forwards the screen-on event to the presenter.
        mPresenter.onScreenOn();
    }

    /**
     * Implemented by the host activity: foreground is requested when a program playback starts,
     * and background when the password dialog is cancelled or the presenter asks.
     */
    public interface Listener {
        void onPlaybackRequestsForeground();
        void onPlaybackRequestsBackground();
    }

}
