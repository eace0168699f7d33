/*
 * Declares the hooks a host supplies to customize playback: the remote-control mapper, where audio
 * and caption track lists come from, and presenters for API-based track lists. It also covers
 * stored seek positions and audio-track choices per video id, next and previous navigation, stream
 * refetching, series completion flags and playback monitoring callbacks.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

import org.garrivel.android.tvlab.framework.video.exomedia.controls.TvRemoteControlMapper;

/**
 * Interface that allows to customize video playback logic.
 */
public interface ExomediaVideoPresenter {

    TvRemoteControlMapper provideRemoteControlMapper();

    TrackDefinitionSource getAudioTracksSourceType();

    TracksPresenter getApiBasedAudioTracksPresenter(ExomediaVideoAdapter pVideoAdapter);

    TrackDefinitionSource getCaptionTracksSourceType();

    TracksPresenter getApiBasedCaptionTracksPresenter(ExomediaVideoAdapter pVideoAdapter);

    long getLastSeekPosition();

    long readSeekPosition(long pVideoId);

    void writeSeekPosition(long pVideoId);

    boolean initiateNextVideoPlayback();

    boolean initiatePreviousVideoPlayback();

    boolean canInitiateNextOrPreviousVideoPlayback();

    void refetchVideoStream(long... pIds);

    String readAudioTrackSelection(long pVideoId);

    void writeAudioTrackSelection(String pTrackId);

    boolean isSeriesCompleted(int pSeriesId);

    void writeSeriesCompleted(int pSeriesId);

    boolean doesPlaybackMonitoring();

    void onPlaybackStarted(String pVideoTitle);
    void onPlaybackHeartBeat(String pVideoTitle);
    void onPlaybackAborted();

}
