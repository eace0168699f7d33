/*
 * Declares the operations a player controller exposes to the rest of the app: starting playback,
 * and restarting it with a new stream, video URI or caption URI. It also covers resetting and
 * stopping, handling remote keys and menus, and receiving lifecycle, focus and track-selection
 * callbacks. Track presenters call onTrackSelected after the user picks an audio or subtitle
 * track.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

import android.view.KeyEvent;

import org.garrivel.android.tvlab.domain.model.Stream;

import rx.functions.Action0;

public interface ExomediaVideoAdapter {

    void startPlayback(VideoStreamPlayback pVideoStreamPlayback, Action0... pActions);

    void restartPlayback();

    void restartPlayback(Stream pStream);

    void restartPlaybackWithVideoUri(String pUri);

    void restartPlaybackWithCaptionUri(String pUri);

    void resetPlayback();

    void stopPlayback();

    void showPlayerControls();

    boolean handleVideoControlsEvent(int pKeyCode, KeyEvent pKeyEvent);

    void toggleHealthMonitor();

    void tryNextAspectRatio();

    boolean openTrackSelectionMenu();

    void onReturnBack();

    void onPause();

    void onResume();

    void onStop();

    void releaseVideoView();

    void onTrackSelected(TracksPresenter pTracksPresenter, TrackType pTrackType);

    void onActivation(int pAspectRatio);

    void onAction();

    void onFocusReceived();

    void onFocusReleased();

    void onRefetchStreamError(Throwable pThrowable);

}
