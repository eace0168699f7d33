/*
 * Declares the playback screen's MVP contract as two nested interfaces with no logic of their own.
 * Presenter receives lifecycle, focus, remote-key, channel-navigation and password events, and
 * answers player queries such as seek position, live state and key mapping. View exposes the
 * display operations a presenter can call: overlays, toasts, track menus, the bottom sheet, video
 * controls and aspect-ratio changes.
 */
package org.garrivel.android.tvlab.tv.guide.playback;

import android.view.KeyEvent;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;

import java.util.List;

import org.garrivel.android.tvlab.domain.model.AspectRatio;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.video.VideoAspectRatioHelper;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

public interface TvPlaybackContract {

  interface Presenter extends MvpPresenter {
    void onActivation(int messageResourceId);

    void onScreenOn();
    void onFocusReceived();
    void onFocusReleased();
    void onReturnBack();
    void onAction();
    void onReturnToPreviousPlayback();
    void onReturnToPreviousPlaybackAt(int newSelectedChannelNumber);
    void onProgramSelected(TvGuideProgram program);
    void onSwitchToVod();

    void onChannelPasswordProvided(String password);

    // -- Video player related stuff
    void restartVideo();
    void regetVideoUrl();
    /**
     * Read counterpart of saveSeekPosition; both use the same long position type.
     */
    long getLastSeekPosition();
    void saveSeekPosition(long position);
    void onPlaybackRequested();
    void onChannelForward();
    void onChannelBackward();
    boolean showVideoControls();
    boolean openTrackSelectMenu();
    void tryNextAspectRatio();
    void toggleHealthMonitor();
    /**
     * Maps a raw Android key code to a RemoteControlFunction, separately from
     * handleVideoControllerEvent, which also receives the full KeyEvent.
     */
    RemoteControlFunction getRemoteControlFunction(int keyCode);
    boolean handleVideoControllerEvent(int keyCode, KeyEvent event);
    boolean isLiveBroadcastingNow();
    boolean isPreviousPlaybackAvailable();
    void onContextMenuItemClicked(int itemId);
    void onPlaybackUpdate();
    /**
     * Java varargs let callers omit the flag, and then the method receives an empty array, not
     * null.
     */
    void playNextProgramByDirection(int direction, boolean... mayCreateProgramArchive);
    // -- Video player related stuff

    void onStop();
    void onPause();
    void onResume();
    void onDestroy();
  }

  /**
   * Bound to the base MvpPresenter type rather than the nested Presenter, so presenter-specific
   * methods are not reachable through that type parameter.
   */
  interface View extends MvpView<MvpPresenter> {
    /**
     * Calling this with no arguments passes an empty Object array.
     */
    void showMessageOverlay(Object... data);

    void hideMessageOverlay();

    void askProtectedChannelPassword();

    void addVideoControls(VideoControls videoControls);

    void removeVideoControls(VideoControls videoControls);

    void showBottomSheet(boolean isVodPlaybackPossible);

    void updateBottomSheet();

    void showTransitMessageToast(String messageFormat, long duration);

    void showLeftBottomMessageToast(int resourceId);

    void showAnimatedToast(String text);

    void showLivePlayerHelpOverlay();

    void showArchivePlayerHelpOverlay();

    VideoAspectRatioHelper createAspectRatioHelper(int channelId, int channelNumber);

    boolean setAspectRatio(boolean throwMe);

    /**
     * Overload of the method above that names the ratio to apply explicitly.
     */
    boolean setAspectRatio(AspectRatio ratio, boolean throwMe);

    void showTracksSelectionMenu(List<String> tracks, int selectedIndex);

    void showTracksSelectionDialog(List<String> tracks, int selectedIndex);

    boolean hasAppGoneToBackground();

    void requestBackground();

    /**
     * One of three showAnimatedToast overloads, taking a string resource id instead of text.
     */
    void showAnimatedToast(int messageResId);

    void showAnimatedToast(String messageText, long duration, boolean longMessage);

    void hideAnimatedToast();
  }

}
