/*
 * Drives phone VOD playback of one episode at a time: it resolves an episode's stream through the
 * current VOD data source, hands it to the video adapter view, and persists watch state (last
 * watched episode, seek positions, completion, audio track) in VodGuideStorage. Playback starts in
 * onPlaybackRequested, which commits item and seriesIndex only after the view reports success;
 * restart, refetch, prev/next, monitoring and storage methods then all work on that committed
 * pair. A volatile flag admits one stream lookup at a time, is set before each lookup and is
 * cleared by the success callback or by onPlaybackStartError. Every entry point that starts or
 * restarts playback first returns early while the keyguard restricts input.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.Uri;

import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TrackDefinitionSource;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TracksPresenter;
import org.garrivel.android.tvlab.framework.video.exomedia.controls.TvRemoteControlMapper;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoState;
import org.garrivel.android.tvlab.mobile.vod.browser.VodGuideLeavingPhoneEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideStorage;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.garrivel.android.tvlab.vod.guide.playback.model.VodGuideSeriesPlayback;
import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class VodPlaybackPhonePresenter
        extends MvpBasePresenter<VodPlaybackPhoneContract.VideoAdapterView>
        implements VodPlaybackPhoneContract.Presenter {

    public static final String TAG = "VodPlaybackPhonePresenter";
    /**
     * Minus 60,000 ms, stored as the seek position of the episode reached by stepping backward;
     * how a negative value is applied is up to the code that reads it.
     */
    private static final long SAFE_SEEK_OFFSET_FROM_END_MILLIS = -60 * 1000;

    @Inject TvGuideContext tvGuideContext;
    @Inject TvDataContract mMainDataSource;

    private final VodCardDataPhoneContract.View videoDataView;
    private final VodPlaybackPhoneContract.VideoAdapterView videoAdapterView;
    @Inject
    VodDataSourceProvider dataSourceProvider;

    /**
     * Guards the one pending lookup: the entry points that fetch a stream return while it is true,
     * and it is cleared both after startPlayback is called in the success callback and in
     * onPlaybackStartError, so a failed lookup cannot leave the presenter locked.
     */
    private volatile boolean waitingForAsynchronousCallResult = false;
    /**
     * Null until the first successful onPlaybackRequested commit; a failed request leaves the
     * previous value in place, so restart and refetch still target the last playback that actually
     * started.
     */
    private VodGuideListingItem item;

    /**
     * Index into item.getVideos() of the playing episode; null means nothing is committed, and
     * prev/next is the only other place that changes it.
     */
    private Integer seriesIndex;

    VodPlaybackPhonePresenter(Activity context,
            VodPlaybackPhoneContract.VideoAdapterView videoAdapterView,
            VodCardDataPhoneContract.View videoDataView) {
        super(context, videoAdapterView);

        // Fills the @Inject fields, so dataSourceProvider and tvGuideContext are null before this
        // call.
        DU.with(context).inject(this);

        this.videoAdapterView = videoAdapterView;
        this.videoAdapterView.setPresenter(this);
        this.videoDataView = videoDataView;
    }

    @Override
    public void start() {
        // Reuses a committed playback if there is one; otherwise the view is reset so no stale
        // frame stays visible.
        if (!restartCurrentPlayback()) videoAdapterView.resetPlayback();
    }

    @Override
    public void stop() {
        videoAdapterView.resetPlayback();
    }

    @Override
    public void logoutOnError() {
        EventBus.getDefault().post(new VodGuideLeavingPhoneEvent());
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onPlaybackRequested(VodGuideListingItem item, int... seriesIndexOptional) {

        // Ignores repeated taps while a stream lookup is still pending.
        if (waitingForAsynchronousCallResult) return;

        // While the lock screen restricts input the request is dropped silently, with no error
        // shown.
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        //noinspection ConstantConditions
        if (km != null && km.inKeyguardRestrictedInputMode()) return;

        // The series index is either given in args (episode selected on the series list)
        // or looked up from the last watched episode stored for the item
        int goSeriesIndex;
        // Only the first vararg is used; for example onPlaybackRequested(item, 2) plays episode 2,
        // while onPlaybackRequested(item) plays the index stored by writeSeriesLastWatched for
        // item.getId().
        if (seriesIndexOptional.length > 0) {
            goSeriesIndex = seriesIndexOptional[0];
        } else {
            goSeriesIndex = getSeriesLastWatched(item.getId());
        }
        // An item without videos yields null here and ends in the error below, before the flag is
        // set.
        VodItemContentListItem selectedVideoItem = item.hasVideos() ?
                item.getVideos().get(goSeriesIndex) : null;
        if (selectedVideoItem == null) {
            videoAdapterView.showError(
                    R.string.error_getting_vod_url,
                    true);
            return;
        }

        videoAdapterView.onResume();

        // here is the actual playback start scenario:
        // 1. presenter show video placeholder
        // 2. presenter gets URI of selected playable item
        // 3. presenter initiates playback of item by video adapter view
        waitingForAsynchronousCallResult = true;
        Uri posterUri = selectedVideoItem.getPosterUri();
        // Falls back to the listing item's poster when the episode has none.
        videoAdapterView.showVideoPlaceholder(posterUri == null ? item.getPoster() : posterUri);

        // Effectively final copies so the callbacks can capture them.
        final VodItemContentListItem playedVideoItem = selectedVideoItem;
        final int episodeSeriesIndex = goSeriesIndex;
        // Two callbacks are nested: the first receives the stream info, stores the video URI on
        // the episode and asks the view to play; the second runs when the view reports that
        // playback started and commits state.
        dataSourceProvider.getDataSource().getVodStreamUriByVideoId(
                selectedVideoItem.getId(),
                streamInfo -> {
                    playedVideoItem.setUri(streamInfo.getVideoUri());
                    videoAdapterView.startPlayback(
                            new VodGuideSeriesPlayback(item,
                                    episodeSeriesIndex,
                                    streamInfo.getLicensingUri(),
                                    streamInfo.getCaptionsUri()),
                            () -> {

                                // Success - commit playback data for better restoration on PLAY.
                                this.item = item;
                                // These fields are written only here, after success, so the other
                                // methods never see an episode that failed to start.
                                this.seriesIndex = episodeSeriesIndex;

                                // don't store zero episode
                                if (episodeSeriesIndex > 0)
                                    writeSeriesLastWatched(episodeSeriesIndex);

                                // save item id/pos of the currently playing item
                                VodGuideContext.PLAY_UNIT_ID.set(VodGuideContext.UNIT_ID.i());
                                // Copies the browse position (UNIT_ID, LIST_POS) into the PLAY_*
                                // slots, so the playing item can be located even after the user
                                // browses elsewhere.
                                VodGuideContext.PLAY_LIST_POS.set(VodGuideContext.LIST_POS.i());
                                VodGuideContext.PLAY_LIST_ID.set(item.getId());
                                VodGuideContext.PLAY_VIDEO_ID.set(playedVideoItem.getId());
                                VodGuideContext.PLAY_ERROR.set(false);

                                // Persists every PLAY_* value set just above in one go.
                                VodGuideContext.saveAll();
                            });
                    // Cleared once startPlayback returns, without waiting for the inner success
                    // callback, so later requests are accepted even if that callback runs later.
                    waitingForAsynchronousCallResult = false;
                },
                this::onPlaybackStartError
        );
    }

    @Override
    public void refetchForCurrentPlayback() {
        // Needs a committed playback; it fetches a fresh stream for the same episode and restarts
        // it, leaving stored watch state alone apart from clearing PLAY_ERROR on success.
        if (waitingForAsynchronousCallResult || item == null || seriesIndex == null) return;
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        //noinspection ConstantConditions
        if (km != null && km.inKeyguardRestrictedInputMode()) return;
        VodItemContentListItem selectedVideoItem = this.item.getVideos().get(seriesIndex);
        waitingForAsynchronousCallResult = true;
        dataSourceProvider.getDataSource().getVodStreamUriByVideoId(
                selectedVideoItem.getId(),
                streamInfo -> {
                    selectedVideoItem.setUri(streamInfo.getVideoUri());
                    videoAdapterView.startPlayback(
                            new VodGuideSeriesPlayback(this.item,
                                    this.seriesIndex,
                                    streamInfo.getLicensingUri(),
                                    streamInfo.getCaptionsUri()),
                            () -> VodGuideContext.PLAY_ERROR.set(false));
                    waitingForAsynchronousCallResult = false;
                },
                this::onPlaybackStartError
        );
    }

    private boolean restartCurrentPlayback() {
        if (item == null || seriesIndex == null) return false;
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        //noinspection ConstantConditions
        if (km != null && km.inKeyguardRestrictedInputMode()) return false;
        // Returns true so start() skips resetting the view.
        videoAdapterView.restartPlayback();
        return true;
    }

    @Override
    public void onPause() {
        videoAdapterView.onPause();
    }

    @Override
    public void onResume() {
        videoAdapterView.onResume();
    }

    @Override
    public void onStop() {
        videoAdapterView.onStop();
    }

    /**
     * Shared failure callback for every stream lookup; clearing the flag first re-enables the
     * playback entry points.
     */
    private void onPlaybackStartError(DataException e) {

        // playback start didn't even happen
        waitingForAsynchronousCallResult = false;
        mView.resetPlayback();

        // if we were in floating mode we need to dismiss first
        if (tvGuideContext.getCurrentPhoneVideoPresentation() == PhoneVideoState.FLOATING)
            videoAdapterView.dismiss();

        Timber.e(e, "%s ERROR ", LogTopic.PLAY);
        handleError(e, R.string.error_getting_vod_url);
    }

    @Override
    public PhoneVideoState getCurrentPhoneVideoPresentation() {
        return tvGuideContext.getCurrentPhoneVideoPresentation();
    }

    @Override
    public void refetchVideoStream(long... positionOptional) {

        // Same flow as refetchForCurrentPlayback, but the guard tests only item; positionOptional
        // is not read.
        if (waitingForAsynchronousCallResult || item == null) return;
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        //noinspection ConstantConditions
        if (km != null && km.inKeyguardRestrictedInputMode()) return;
        VodItemContentListItem selectedVideoItem = this.item.getVideos().get(seriesIndex);
        waitingForAsynchronousCallResult = true;
        dataSourceProvider.getDataSource().getVodStreamUriByVideoId(
                selectedVideoItem.getId(),
                streamInfo -> {
                    selectedVideoItem.setUri(streamInfo.getVideoUri());
                    videoAdapterView.startPlayback(
                            new VodGuideSeriesPlayback(this.item,
                                    this.seriesIndex,
                                    streamInfo.getLicensingUri(),
                                    streamInfo.getCaptionsUri()),
                            () -> VodGuideContext.PLAY_ERROR.set(false));
                    waitingForAsynchronousCallResult = false;
                },
                this::onPlaybackStartError
        );
    }

    @Override
    public void onPlaybackAborted() {
        // Marks the persisted playback as failed; each success callback sets it back to false.
        VodGuideContext.PLAY_ERROR.set(true);
    }

    @Override
    public boolean doesPlaybackMonitoring() {
        return dataSourceProvider.getDataSource().collectsWatchingStats();
    }

    @Override
    public void onPlaybackStarted(String queriedPlaybackId) {
        // Stats go out only for the committed episode, identified by its video id, together with
        // the playback id the caller queried.
        if (item == null || seriesIndex == null || item.getVideos().get(seriesIndex) == null)
            return;
        dataSourceProvider.getDataSource().reportOnVideoWatchingStart(
                queriedPlaybackId,
                item.getVideos().get(seriesIndex).getId());
    }

    @Override
    public void onPlaybackHeartBeat(String queriedPlaybackId) {
        if (item == null || seriesIndex == null || item.getVideos().get(seriesIndex) == null)
            return;
        dataSourceProvider.getDataSource().reportOnVideoWatchingHeartBeat(
                queriedPlaybackId,
                item.getVideos().get(seriesIndex).getId());
    }

    @Override
    public TrackDefinitionSource getAudioTracksSourceType() {
        // A data source feature flag picks whether audio tracks come from the service API or from
        // the stream itself; captions below follow the same rule.
        return dataSourceProvider.getDataSource().hasFeature(VideoStreamingService.Feature.API_BASED_AUDIO_TRACK_SELECTION) ?
                TrackDefinitionSource.SERVICE_API : TrackDefinitionSource.STREAM;
    }

    @Override
    public TrackDefinitionSource getCaptionTracksSourceType() {
        return dataSourceProvider.getDataSource().hasFeature(VideoStreamingService.Feature.API_BASED_CAPTION_TRACK_SELECTION) ?
                TrackDefinitionSource.SERVICE_API : TrackDefinitionSource.STREAM;
    }

    @Override
    public TracksPresenter getApiBasedAudioTracksPresenter(ExomediaVideoAdapter view) {
        return dataSourceProvider.getDataSource().getAudioTracksPresenter(view);
    }


    @Override
    public TracksPresenter getApiBasedCaptionTracksPresenter(ExomediaVideoAdapter view) {
        return dataSourceProvider.getDataSource().getCaptionTracksPresenter(view);
    }

    @Override
    public boolean initiatePreviousVideoPlayback() {
        // Steps one episode back through the shared direction helper.
        return initiateNextVideoPlaybackByDirection(-1);
    }

    @Override
    public boolean initiateNextVideoPlayback() {
        return initiateNextVideoPlaybackByDirection(1);
    }

    @SuppressWarnings("ConstantConditions")
    private boolean initiateNextVideoPlaybackByDirection(int direction) {

        // The only path that returns false; index checks below that fail still return true.
        if (waitingForAsynchronousCallResult) return false; // silently refuse to obey

        // Example: seriesIndex 3 and 5 videos: direction 1 gives 4 and fetches episode 4; with 4
        // videos, 4 equals the size and the completion branch runs; direction -1 from 0 gives -1
        // and nothing happens.
        int nextSeriesIndex = seriesIndex + direction;

        List<VodItemContentListItem> items = item.getVideos();

        if (nextSeriesIndex >= 0 && nextSeriesIndex < items.size()) {

            waitingForAsynchronousCallResult = true;
            final VodItemContentListItem selectedVideoItem = items.get(nextSeriesIndex);
            dataSourceProvider.getDataSource().getVodStreamUriByVideoId(
                    selectedVideoItem.getId(),
                    streamInfo -> {
                        selectedVideoItem.setUri(streamInfo.getVideoUri());
                        videoAdapterView.startPlayback(
                                new VodGuideSeriesPlayback(this.item,
                                        nextSeriesIndex,
                                        streamInfo.getLicensingUri(),
                                        streamInfo.getCaptionsUri()),
                                () -> {
                                    // So, start of next must result in the following records:
                                    // 1. Previous item is marked completed, its restart position cleared.
                                    // 2. Next item becomes the last watched one, its restart position set.

                                    // 1. complete prev (seek to 0 for prev so readSeekPosition works for current)
                                    writeSeriesCompleted(seriesIndex);
                                    // writeSeekPosition keys by the episode at the current
                                    // seriesIndex, so both writes here must run before seriesIndex
                                    // is reassigned.
                                    writeSeekPosition(0);
                                    // 2. write next
                                    seriesIndex = nextSeriesIndex;
                                    // Unlike onPlaybackRequested, this stores the new index even
                                    // when it is 0; PLAY_VIDEO_ID changes too, but saveAll is not
                                    // called here.
                                    writeSeriesLastWatched(seriesIndex);
                                    VodGuideContext.PLAY_VIDEO_ID.set(
                                            item.getVideos().get(seriesIndex).getId());

                                    // UX - when user initiates next - timeline must be reset,
                                    // when previous - set close to the end
                                    if (direction > 0)
                                        writeSeekPosition(0);
                                    else
                                        writeSeekPosition(SAFE_SEEK_OFFSET_FROM_END_MILLIS);
                                });
                        waitingForAsynchronousCallResult = false;
                    },
                    this::onPlaybackStartError
            );
        } else if (nextSeriesIndex == items.size()) {
            // to allow restart on "playback finished" event - we need to have restart 0
            writeSeekPosition(0);
            // All reset - user will not have last frame visible
            videoAdapterView.resetPlayback();
            // Lets the data view react to the series finishing.
            videoDataView.onPlaybackCompleted();
        }
        return true;
    }

    /**
     * Synchronized with the other storage writers; without a committed episode the write is
     * dropped, and the value is keyed by that episode's video id.
     */
    @Override
    public synchronized void writeSeekPosition(long position) {

        if (item == null || seriesIndex == null
                || !item.hasVideos() || item.getVideos().get(seriesIndex) == null) return;

        VodGuideStorage.Setting.SEEK_POSITION.put(position,
                item.getVideos().get(seriesIndex).getId());
    }

    @Override
    public long getLastSeekPosition() {

        // Returns 0 when nothing is committed, so callers start from the beginning.
        if (item == null || seriesIndex == null
                || !item.hasVideos() || item.getVideos().get(seriesIndex) == null) return 0;

        return VodGuideStorage.Setting.SEEK_POSITION.getLong(
                item.getVideos().get(seriesIndex).getId());
    }

    @Override
    public long readSeekPosition(long id) {

        // The guard checks the committed episode, but the lookup uses the id passed in rather than
        // that episode.
        if (item == null || seriesIndex == null
                || !item.hasVideos() || item.getVideos().get(seriesIndex) == null) return 0;

        return VodGuideStorage.Setting.SEEK_POSITION.getLong(id);
    }

    @Override
    public void writeAudioTrackSelection(String id) {

        if (item == null) return;

        // Keyed by the listing item's id rather than the episode, so every episode of the item
        // shares one audio track choice.
        VodGuideStorage.Setting.AUDIO_TRACK.put(id, item.getId());
    }

    @Override
    public String readAudioTrackSelection(long id) {

        // Unlike the writer, this reads by any given id with no committed-item check.
        return VodGuideStorage.Setting.AUDIO_TRACK.getString(id);
    }

    @Override
    public synchronized void writeSeriesCompleted(int idx) {

        if (item == null) return;

        // As with the other settings the second argument is the key, so completion is recorded per
        // episode video id, which isSeriesCompleted looks up.
        VodGuideStorage.Setting.SERIES_COMPLETED.put(
                item.getId(), item.getVideos().get(idx).getId());

        // Lets the card view mark the episode as done.
        videoDataView.onSeriesCompleted(idx);
    }

    @Override
    public synchronized void writeSeriesLastWatched(int seriesIdx) {

        if (item == null) return;
        // Keyed by item id; getSeriesLastWatched reads it when onPlaybackRequested has no explicit
        // index.
        VodGuideStorage.Setting.SERIES_LAST_WATCHED.put(seriesIdx, item.getId());
    }

    private int getSeriesLastWatched(long itemId) {

        return VodGuideStorage.Setting.SERIES_LAST_WATCHED.getInt(itemId);
    }

    @Override
    public boolean isSeriesCompleted(int seriesIndexOfVideoId) {
        // False when nothing is committed; otherwise it checks the episode's video id against the
        // completion records.
        return item != null && VodGuideStorage.Setting.SERIES_COMPLETED.contains(
                item.getVideos().get(seriesIndexOfVideoId).getId());
    }

    @Override
    public boolean canInitiateNextOrPreviousVideoPlayback() {
        // Always enabled, because here prev/next moves between episodes.
        return true; // it is not prev/next guide, it is prev/next episodes!
    }

    @Override
    public TvRemoteControlMapper provideRemoteControlMapper() {
        return null;
    }
}
