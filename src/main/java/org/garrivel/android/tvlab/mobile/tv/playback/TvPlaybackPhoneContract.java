/*
 * Declares the MVP pair for phone TV playback. The View side hosts controls, posters, the password
 * prompt and aspect ratio, and the Presenter side receives lifecycle, playback requests and the
 * channel password. PhonePlaybackView implements the View half.
 */
package org.garrivel.android.tvlab.mobile.tv.playback;

import android.net.Uri;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;

import java.util.List;

import org.garrivel.android.tvlab.domain.model.AspectRatio;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.video.VideoAspectRatioHelper;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

public interface TvPlaybackPhoneContract {

    interface View extends MvpView<MvpPresenter> {
        void askProtectedChannelPassword();
        void addVideoControls(VideoControls videoControls);
        void removeVideoControls(VideoControls videoControls);

        void startPosterSlideShow(List<Uri> posters);

        void onStartPlayback();

        /**
         * PhonePlaybackView returns null here when no layout presenter is linked.
         */
        VideoAspectRatioHelper createAspectRatioHelper(int streamWidth, int streamHeight);
        /**
         * Re-applies the current ratio and returns false when no helper was created beforehand.
         */
        boolean setAspectRatio(boolean showOSD);
        boolean setAspectRatio(AspectRatio aspectRatio, boolean showOSD);
        android.view.View getPopupMenuAnchorView();
        /**
         * PhonePlaybackView reports true when its fragment is detached or not visible.
         */
        boolean isDeactivated();

        /**
         * PhonePlaybackView calls this with the aspect ratio title when an on-screen hint is
         * requested.
         */
        void showAnimatedToast(String message);
    }

    interface Presenter extends MvpPresenter {
        void linkPresenter(PhoneVideoLayoutContract.Presenter linkedPresenter);
        void stop();
        void onPause();
        void onResume();
        void onStop();
        void onProgramPlaybackRequested(TvGuideProgram program);
        void resetPlayback();

        void onPlaybackRequested();
        void onChannelPlaybackRequested();

        /**
         * PhonePlaybackView calls this from the password dialog on OK, even with empty text, or
         * when Enter or center is released with non-empty text.
         */
        void onChannelPasswordProvided(String password);
        void dismiss();
    }
}
