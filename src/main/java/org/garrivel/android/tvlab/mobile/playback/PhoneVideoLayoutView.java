/*
 * Switches a phone video container between hidden, embedded, floating and full-screen
 * presentations by rewriting its RelativeLayout parameters, showing or hiding the host fragment,
 * and showing or collapsing the data section. The presenter drives it through the transition
 * methods, and most of them delegate to one of the three init methods or to toHidden. Each init
 * method sizes the container first, then reports a pixel size to the Playback callback and
 * switches one of the presenter's touch listeners. Screen dimensions are read once at construction
 * and normalized to portrait, so later rotations do not change them.
 */
package org.garrivel.android.tvlab.mobile.playback;

import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.FixedAspectRatioLayout;

public class PhoneVideoLayoutView extends MvpBaseView implements PhoneVideoLayoutContract.View {

    /**
     * Floating window size and margins in dp, converted to pixels in the constructor; 256x144 is a
     * 16:9 ratio, so with a density factor of 2 the window would be 512x288 px with 32 px and 128
     * px margins.
     */
    private static final int WIDTH_FLOATING_DP = 256;
    private static final int HEIGHT_FLOATING_DP = 144;
    private static final int END_MARGIN_FLOATING_DP = 16;
    private static final int BOTTOM_MARGIN_FLOATING_DP = 64;

    //  Host Fragment:
    private final Fragment mFragment;

    //  Layout:
    private final VideoLayout mLayout;

    //  Misc:
    private final PhoneVideoLayoutContract.Presenter mPresenter;
    private final PhoneVideoLayoutContract.Playback mPlayback;
    /**
     * Short and long side of the real display, independent of the orientation at construction
     * time; a display reporting 2340x1080 in landscape still gives width 1080 and height 2340.
     */
    private final int mPortraitWidthPx, mPortraitHeightPx;
    /**
     * x holds the floating width or right margin, y the floating height or bottom margin.
     */
    private final Point mFloatingSize, mFloatingMargin;


    public PhoneVideoLayoutView(Fragment fragment, VideoLayout videoLayout,
                         PhoneVideoLayoutContract.Presenter presenter,
                         PhoneVideoLayoutContract.Playback playback) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // view can only be built while the fragment has an activity.
        super(fragment.requireActivity());
        mFragment = fragment;
        mLayout = videoLayout;
        mPresenter = presenter;
        mPlayback = playback;

        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, so these are full display pixels rather
        // than the app window size.
        mContext.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // With w=2340 and h=1080 this keeps 1080 as width and 2340 as height; equal sides give the
        // same value to both.
        mPortraitWidthPx = (w < h ? w : h);
        mPortraitHeightPx = (w > h ? w : h);

        //  Floating Mode drag & drop:
        mFloatingSize = new Point(Utils.dpToPx(mContext, WIDTH_FLOATING_DP), Utils.dpToPx(mContext, HEIGHT_FLOATING_DP));
        mFloatingMargin = new Point(Utils.dpToPx(mContext, END_MARGIN_FLOATING_DP),
                Utils.dpToPx(mContext, BOTTOM_MARGIN_FLOATING_DP));

    }

    @Override
    public void initHidden() {
        // A detached fragment has no fragment manager to use, so nothing is hidden.
        if (mFragment.getActivity() == null) {
            return;
        }
        // commit is asynchronous; the fragment is hidden when the manager runs its pending
        // transactions.
        mFragment.getActivity().getSupportFragmentManager().beginTransaction()
                .hide(mFragment)
                .commit();
    }

    @Override
    public void initEmbedded() {
        // Reverses collapseDataSection, which the floating and full-screen modes apply.
        restoreDataSection();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayout.draggable.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // 16:9 height from the portrait width, e.g. 1080 * 9 / 16 = 607.5, rounded to 608.
        lp.height = Math.round(mPortraitWidthPx * 9.0f / 16.0f);
        // Drops the bottom-right anchoring and margins that initFloating adds, so the container
        // returns to its normal position.
        lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = 0;
        lp.bottomMargin = 0;
        mLayout.draggable.setLayoutParams(lp);
        if (mLayout.draggable instanceof FixedAspectRatioLayout) {
            ((FixedAspectRatioLayout) mLayout.draggable).setFullScreenMode(false);
        }
        // The width comes from mPortraitWidthPx because lp.width holds MATCH_PARENT, a negative
        // flag and not a pixel size.
        mPlayback.onEmbeddedPresentation(mPortraitWidthPx, lp.height);
        // Embedded mode uses the single-touch listener, whereas floating mode enables the gesture
        // listener.
        mPresenter.toggleSingleTouchListener(true);
    }

    @Override
    public void initFloating() {
        collapseDataSection();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayout.draggable.getLayoutParams();
        lp.width = mFloatingSize.x;
        lp.height = mFloatingSize.y;
        // Anchors the small window to the parent's bottom-right corner, inset by the right and
        // bottom margins.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = mFloatingMargin.x;
        lp.bottomMargin = mFloatingMargin.y;
        mLayout.draggable.setLayoutParams(lp);
        if (mLayout.draggable instanceof FixedAspectRatioLayout) {
            ((FixedAspectRatioLayout) mLayout.draggable).setFullScreenMode(false);
        }
        // Here lp.width and lp.height are real pixel values, unlike the embedded and full-screen
        // cases.
        mPlayback.onFloatingPresentation(lp.width, lp.height);
        mPresenter.toggleGestureListener(true);
    }

    @Override
    public void initFullScreen() {
        // Only the video remains: the data section is hidden and the root turns transparent.
        collapseDataSection();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayout.draggable.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = 0;
        lp.bottomMargin = 0;
        mLayout.draggable.setLayoutParams(lp);
        if (mLayout.draggable instanceof FixedAspectRatioLayout) {
            ((FixedAspectRatioLayout) mLayout.draggable).setFullScreenMode(true);
        }
        // Reports the long side as width and the short side as height, i.e. landscape dimensions
        // such as 2340x1080, whatever the orientation at this moment.
        mPlayback.onFullScreenPresentation(mPortraitHeightPx, mPortraitWidthPx);
        mPresenter.toggleGestureListener(false);
    }

    @Override
    public void hiddenToEmbedded() {
        if (mFragment.getActivity() == null) {
            return;
        }
        // toHidden set the container GONE, so it is made visible again and sized before the
        // fragment fades in.
        mLayout.draggable.setVisibility(View.VISIBLE);
        initEmbedded();
        mFragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .show(mFragment)
                .commit();
    }

    @Override
    public void hiddenToFloating() {
        if (mFragment.getActivity() == null) {
            return;
        }
        mLayout.draggable.setVisibility(View.VISIBLE);
        initFloating();
        mFragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .show(mFragment)
                .commit();
    }

    @Override
    public void hiddenToFullScreen() {
        if (mFragment.getActivity() == null) {
            return;
        }
        mLayout.draggable.setVisibility(View.VISIBLE);
        initFullScreen();
        mFragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .show(mFragment)
                .commit();
    }

    @Override
    public void embeddedToFullScreen() {
        // The fragment is already shown in these direct transitions, so only the layout changes
        // and no fragment transaction is needed.
        initFullScreen();
    }

    @Override
    public void embeddedToFloating() {
        initFloating();
    }

    @Override
    public void embeddedToHidden() {
        toHidden();
    }

    @Override
    public void floatingPortraitToEmbedded() {
        initEmbedded();
    }

    @Override
    public void floatingToHidden() {
        toHidden();
    }

    @Override
    public void floatingLandscapeToFullScreen() {
        initFullScreen();
    }

    /**
     * The floating window keeps the same fixed size and corner anchoring in both orientations, so
     * a rotation needs no change.
     */
    @Override
    public void floatingLandscapeToPortrait() {
        //  Do nothing.
    }

    @Override
    public void floatingPortraitToLandscape() {
        //  Do nothing.
    }

    @Override
    public void fullScreenToEmbedded() {
        initEmbedded();
    }

    @Override
    public void fullScreenToFloatingLandscape() {
        initFloating();
    }

    @Override
    public void fullScreenToHidden() {
        toHidden();
    }

    private void collapseDataSection() {
        // The data section is optional and may be null.
        if (mLayout.data != null) {
            mLayout.data.setVisibility(View.GONE);
        }
        mLayout.root.setBackgroundColor(Color.TRANSPARENT);
    }

    private void restoreDataSection() {
        // Without a context neither the background nor the data section is restored, so the data
        // section can stay GONE after leaving floating or full screen.
        if (mFragment.getContext() != null) {
            mLayout.root.setBackgroundColor(ContextCompat.getColor(mFragment.getContext(), R.color.appWindowBackground));
            if (mLayout.data != null) {
                mLayout.data.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Playback is notified, gestures are disabled and the container goes GONE even when the
     * fragment is detached; only the fragment hide is skipped then.
     */
    private void toHidden() {
        mPlayback.onHiddenPresentation();
        mPresenter.toggleGestureListener(false);
        mLayout.draggable.setVisibility(View.GONE);
        if (mFragment.getActivity() == null) {
            return;
        }
        mFragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .hide(mFragment)
                .commit();
    }

    @Override
    public void showVideoControls() {
        mPlayback.showControls();
    }

    @Override
    public View getDraggableView() {
        return mLayout.draggable;
    }

    @Override
    public View getTouchOverlay() {
        return mLayout.gestureOverlay;
    }

    @Override
    public Point getVideoContainerSize() {
        // Returns the size from the last layout pass: 0x0 before the first layout, and the old
        // size right after an init method until the new params are laid out.
        return new Point(mLayout.draggable.getWidth(), mLayout.draggable.getHeight());
    }

    /**
     * Views read directly by the outer class. data may be null, while draggable must sit in a
     * RelativeLayout because the init methods cast its params to RelativeLayout.LayoutParams.
     */
    public static class VideoLayout {
        ViewGroup root, draggable, data;
        View gestureOverlay;

        public VideoLayout(ViewGroup root, ViewGroup videoContainer, ViewGroup dataSection, View gestureOverlay) {
            this.root = root;
            this.draggable = videoContainer;
            this.data = dataSection;
            this.gestureOverlay = gestureOverlay;
        }
    }

}
