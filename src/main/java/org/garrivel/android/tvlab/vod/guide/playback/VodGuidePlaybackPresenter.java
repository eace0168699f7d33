/*
 * Drives VOD playback inside the guide's accordion. It listens on the event bus for navigation
 * actions from the digest, movie digest, item content and series panes, resolves a playable URI
 * for the chosen video, and hands a playback model to the video adapter view. The current
 * selection (listing item, video index, season, episode and the chosen studio/quality URL) lives
 * in fields that are replaced only inside startPlayback callbacks, after the outgoing item has
 * been pushed into the shared PlaybackHistory. Seek positions, audio track choices and watched
 * episodes go to VodGuideStorage under keys built from that selection. The last played ids are
 * kept in VodGuideContext and stored with saveAll. A volatile flag blocks new navigation while an
 * asynchronous lookup is pending, start must run before handlers receive events, and pause removes
 * them again.
 */
package org.garrivel.android.tvlab.vod.guide.playback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.contract.VodDataContract;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.SerialUrlItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.SerialUrlStudioItem;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.domain.model.PlaybackHistoryItem;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TrackDefinitionSource;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TracksPresenter;
import org.garrivel.android.tvlab.framework.video.exomedia.controls.TvRemoteControlMapper;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionRequest;
import org.garrivel.android.tvlab.framework.view.accordion.BaseAccordionPanePresenter;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvPlaybackHistoryItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideStorage;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.garrivel.android.tvlab.vod.domain.model.VodPlaybackHistoryItem;
import org.garrivel.android.tvlab.vod.guide.VodGuideActivity;
import org.garrivel.android.tvlab.vod.guide.VodGuideEvent;
import org.garrivel.android.tvlab.vod.guide.digest.DigestNavigationEvent;
import org.garrivel.android.tvlab.vod.guide.digest.MovieDigestNavigationEvent;
import org.garrivel.android.tvlab.vod.guide.digest.VodGuideDigestFragment;
import org.garrivel.android.tvlab.vod.guide.directory.VodGuideDirectoryFragment;
import org.garrivel.android.tvlab.vod.guide.listing.VodGuideListingFragment;
import org.garrivel.android.tvlab.vod.guide.playback.model.VodGuideSeriesPlayback;
import org.garrivel.android.tvlab.vod.guide.playback.model.VodGuideSinglePlayback;
import org.garrivel.android.tvlab.vod.guide.series.VodItemContentFragment;
import org.garrivel.android.tvlab.vod.guide.series.VodItemContentNavigationEvent;
import org.garrivel.android.tvlab.vod.guide.series.VodSeriesContentNavigationEvent;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.UrlItem;

import rx.Subscription;

import timber.log.Timber;

import static org.garrivel.android.tvlab.framework.timber.LogTopic.PLAY;
import static org.garrivel.android.tvlab.framework.timber.LogTopic.RX_BUS;
import static org.garrivel.android.tvlab.vod.domain.model.VodGuideContext.ENTRANCE;
import static org.garrivel.android.tvlab.vod.domain.model.VodGuideContext.LIST_ID;
import static org.garrivel.android.tvlab.vod.domain.model.VodGuideContext.LIST_POS;
import static org.garrivel.android.tvlab.vod.domain.model.VodGuideContext.PLAY_ERROR;
import static org.garrivel.android.tvlab.vod.domain.model.VodGuideContext.PLAY_LIST_ID;
import static org.garrivel.android.tvlab.vod.domain.model.VodGuideContext.PLAY_LIST_POS;
import static org.garrivel.android.tvlab.vod.domain.model.VodGuideContext.PLAY_UNIT_ID;
import static org.garrivel.android.tvlab.vod.domain.model.VodGuideContext.PLAY_VIDEO_ID;
import static org.garrivel.android.tvlab.vod.domain.model.VodGuideContext.SECTION_ID;
import static org.garrivel.android.tvlab.vod.domain.model.VodGuideContext.UNIT_ID;
import static org.garrivel.android.tvlab.vod.domain.model.VodGuideContext.saveAll;

/**
 * Serves both as the pane presenter for the accordion base class and as the presenter the video
 * adapter view calls back into for seek positions, tracks, watching stats and next/previous steps.
 */
public class VodGuidePlaybackPresenter extends BaseAccordionPanePresenter implements VodGuidePlaybackContract.Presenter {

    public static final String TAG = "VodGuidePlaybackPresenter";
    private static final long SAFE_SEEK_OFFSET_FROM_END_MILLIS = -60_000;

    private final Activity context;
    private final VodGuidePlaybackContract.View view;
    private final VodGuidePlaybackContract.VideoAdapterView videoAdapterView;
    /**
     * Shared bus, used both to receive the pane navigation events and to post AccordionRequest
     * focus moves and PlaybackNavigationEvent notices.
     */
    private final RxEventBus bus;

    /**
     * One subscription per event type, created together in subscribeEvents and released together
     * in unsubscribeEvents; a second subscribeEvents without an unsubscribe in between replaces
     * these handles.
     */
    private Subscription guideSubscription;
    private Subscription digestSubscription;
    private Subscription moviedigestSubscription;
    private Subscription seriesSubscription;
    private Subscription serialSubscription;

    // PlaybackHistory for watching state
    @Inject PlaybackHistory playbackHistory;

    /**
     * Supplies the VOD data source of the current provider; every stream lookup, stats report and
     * track feature check asks it again, so a provider change takes effect on the next call.
     */
    @Inject VodDataSourceProvider dataSourceProvider;
    @Inject TvDataContract mainDataSource;
    /**
     * Both contexts are injected separately; masterContext carries the isPlayingVodMovie flag the
     * handlers check, while mainContext is used only in logoutOnError.
     */
    @Inject TvGuideContext mainContext;
    @Inject TvGuideContext masterContext;

    /**
     * Listing item currently playing, or null before the first playback; together with seriesIndex
     * it forms the seek key and the entry pushed into PlaybackHistory when playback moves on.
     */
    private VodGuideListingItem item;
    /**
     * Position in item.getVideos() of the playing video; the digest, movie digest and serial
     * handlers set it to 0.
     */
    private Integer seriesIndex;
    /**
     * Season and episode numbers of the playing serial episode, set only by onSerialEvent; while
     * both are non-null, seek keys include them, and next/previous moves selectedEpisode.
     * selectedSeason is read as 1-based.
     */
    private Integer selectedEpisode;
    private Integer selectedSeason;
    /**
     * Studio, quality and URL of the playing episode; next/previous looks for the same studio and
     * quality in the neighbouring episode's URL list.
     */
    private UrlItem episodeItem = null;
    /**
     * Season and episode lists of the playing serial, used to find the last episode of the
     * selected season.
     */
    private VodSerialInfoResponse serialInfo = null;

    /**
     * Set while a lookup started from a navigation or history request is in flight; handlers that
     * see it set return at once instead of starting a second playback. volatile so that writes
     * made in callbacks are visible to later reads on other threads.
     */
    private volatile boolean waitingForAsynchronousCallResult = false;

    VodGuidePlaybackPresenter(Activity context, VodGuidePlaybackContract.View view, VodGuidePlaybackContract.VideoAdapterView videoAdapterView,
                              RxEventBus bus) {
        super(context, videoAdapterView);
        DU.with(context).inject(this);
        this.context = context;
        this.videoAdapterView = videoAdapterView;
        this.videoAdapterView.setPresenter(this);
        this.bus = bus;
        this.view = view;
    }

    /**
     * Subscriptions are made here rather than in the constructor, so each start after a pause gets
     * fresh handlers.
     */
    @Override
    public void start() {
        subscribeEvents();
    }

    /**
     * Removes the handlers first, then posts the empty navigation event, then stops the adapter
     * without touching item, seriesIndex or the saved context, so a later start can continue the
     * same selection.
     */
    @Override
    public void pause() {
        unsubscribeEvents();
        suspendEvents();

        // stop playback when listener detached but do not change playback context
        videoAdapterView.onStop();
    }

    /**
     * Unlike pause, this leaves the bus handlers subscribed.
     */
    @Override
    public void stop() {
        // stop and detached listener when home button pressed or guid to TV is called
        videoAdapterView.onStop();
    }

    /**
     * The four navigation handlers share the same two checks: a pending lookup drops the event,
     * and in the ACTION case a null item or a cleared isPlayingVodMovie flag resets playback and
     * returns to the background.
     */
    @Override
    protected void subscribeEvents() {
        guideSubscription = bus.subscribe(VodGuideEvent.class, this::OnVodGuideEvent);
        digestSubscription = bus.subscribe(DigestNavigationEvent.class, this::onDigestEvent);
        moviedigestSubscription = bus.subscribe(MovieDigestNavigationEvent.class, this::onMovieDigestEvent);
        seriesSubscription = bus.subscribe(VodItemContentNavigationEvent.class, this::onSeriesEvent);
        serialSubscription = bus.subscribe(VodSeriesContentNavigationEvent.class, this::onSerialEvent);
    }

    /**
     * The null checks cover a pause that comes before any start.
     */
    @Override
    protected void unsubscribeEvents() {
        if (guideSubscription != null) {
            guideSubscription.unsubscribe();
        }
        if (digestSubscription != null) {
            digestSubscription.unsubscribe();
        }
        if (moviedigestSubscription != null) {
            moviedigestSubscription.unsubscribe();
        }
        if (seriesSubscription != null) {
            seriesSubscription.unsubscribe();
        }
        if (serialSubscription != null) {
            serialSubscription.unsubscribe();
        }
    }

    @Override
    protected void suspendEvents() {
        // [Beyond accordion] [High level control stream]
        // disable any navigation accept VideoAdapter events while resetting accordion behaviour
        bus.post(PlaybackNavigationEvent.EMPTY_INSTANCE);
    }

    /**
     * Does nothing until a video is selected. Serial episodes get a composite key of video id,
     * season and episode (video id 42, season 2, episode 5 gives 42-2-5), so each episode keeps
     * its own position; other videos use the bare video id. Synchronized on the presenter, as
     * writeSeriesCompleted is.
     */
    @Override
    public synchronized void writeSeekPosition(long position) {
        if(item == null || seriesIndex == null || !item.hasVideos() || item.getVideos().get(seriesIndex) == null) {
            return;
        }

        if(selectedSeason != null && selectedEpisode != null){
            String key = item.getVideos().get(seriesIndex).getId() + "-" + selectedSeason + "-" + selectedEpisode;
            VodGuideStorage.Setting.SEEK_POSITION.put(position, key);
        } else {
            VodGuideStorage.Setting.SEEK_POSITION.put(position, item.getVideos().get(seriesIndex).getId());
        }
    }

    /**
     * Reads back the value stored by writeSeekPosition with the same key rule, returning 0 when
     * nothing is selected; it feeds the PlaybackHistory entries made when playback moves away.
     */
    @Override
    public long getLastSeekPosition() {
        if(item == null || seriesIndex == null || !item.hasVideos() || item.getVideos().get(seriesIndex) == null) {
            return 0L;
        }
        if(selectedSeason != null && selectedEpisode != null){
            String key = item.getVideos().get(seriesIndex).getId() + "-" + selectedSeason + "-" + selectedEpisode;
            return VodGuideStorage.Setting.SEEK_POSITION.getLong(key);
        } else {
            return VodGuideStorage.Setting.SEEK_POSITION.getLong(item.getVideos().get(seriesIndex).getId());
        }
    }

    /**
     * Looks up a stored position by the id the caller gives; the current selection only decides
     * whether to answer, and the result is 0 when nothing is selected.
     */
    @Override
    public long readSeekPosition(long id) {
        if(item == null || seriesIndex == null || !item.hasVideos() || item.getVideos().get(seriesIndex) == null) {
            return 0L;
        }
        return VodGuideStorage.Setting.SEEK_POSITION.getLong(id);
    }

    /**
     * Stores the chosen audio track under the listing item's id, not the video's, so every video
     * of one item shares the choice.
     */
    @Override
    public void writeAudioTrackSelection(String index) {
        if(item == null) {
            return;
        }
        VodGuideStorage.Setting.AUDIO_TRACK.put(index, item.getId());
    }

    /**
     * No selection check here: the caller's id alone picks the entry.
     */
    @Override
    public String readAudioTrackSelection(long id) {
        return VodGuideStorage.Setting.AUDIO_TRACK.getString(id);
    }

    /**
     * index is carried only in the VIDEO_VIEWED event; the stored key comes from the
     * selectedSeason and selectedEpisode fields. Callers about to change episode must call this
     * before updating selectedEpisode, as the next/previous and URL dialog callbacks do.
     */
    @Override
    public synchronized void writeSeriesCompleted(int index) {
        if(item == null) {
            return;
        }
        // This stores the serial's item id under an "id-season-episode" key, the key that
        // isSeriesCompleted and the episode list read.
        VodGuideStorage.Setting.SERIES_COMPLETED.put(item.getId(), item.getId() + "-" + selectedSeason + "-" + selectedEpisode);
        bus.post(new PlaybackNavigationEvent(PlaybackNavigationEvent.Kind.VIDEO_VIEWED, item, index));
    }

    /**
     * With season 2 selected, index 3 checks the key itemId-2-3.
     */
    @Override
    public boolean isSeriesCompleted(int index) {
        // The index is the episode number in the selected season, as writeSeriesCompleted is given.
        return item != null && VodGuideStorage.Setting.SERIES_COMPLETED.contains(item.getId() + "-" + selectedSeason + "-" + index);
    }

    /**
     * The arguments are ignored; the video id comes from PLAY_VIDEO_ID, the last id saved by a
     * playback start, and the new stream either restarts the adapter or reports the error to it.
     */
    @Override
    public void refetchVideoStream(long... idNotUsedHere) {
        dataSourceProvider.getDataSource().getVodStreamUriByVideoId(PLAY_VIDEO_ID.s(), videoAdapterView::restartPlayback, videoAdapterView::onRefetchStreamError);
    }

    /**
     * SERVICE_API when the provider declares API-based audio track selection, otherwise tracks are
     * read from the stream; the caption method below applies the same rule to captions.
     */
    @Override
    public TrackDefinitionSource getAudioTracksSourceType() {
        return dataSourceProvider.getDataSource().hasFeature(VideoStreamingService.Feature.API_BASED_AUDIO_TRACK_SELECTION)
                ? TrackDefinitionSource.SERVICE_API
                : TrackDefinitionSource.STREAM;
    }

    @Override
    public TrackDefinitionSource getCaptionTracksSourceType() {
        return dataSourceProvider.getDataSource().hasFeature(VideoStreamingService.Feature.API_BASED_CAPTION_TRACK_SELECTION)
                ? TrackDefinitionSource.SERVICE_API
                : TrackDefinitionSource.STREAM;
    }

    /**
     * Both track presenters come from the current provider and are bound to the adapter passed in.
     */
    @Override
    public TracksPresenter getApiBasedAudioTracksPresenter(ExomediaVideoAdapter personalisedVideoAdapter) {
        return dataSourceProvider.getDataSource().getAudioTracksPresenter(personalisedVideoAdapter);
    }

    @Override
    public TracksPresenter getApiBasedCaptionTracksPresenter(ExomediaVideoAdapter personalisedVideoAdapter) {
        return dataSourceProvider.getDataSource().getCaptionTracksPresenter(personalisedVideoAdapter);
    }

    /**
     * Marks the error in the context without calling saveAll, then stops playback and leaves
     * through requestBackground.
     */
    @Override
    public void onPlaybackAborted() {
        PLAY_ERROR.set(true);
        requestBackground();
    }

    @Override
    public boolean doesPlaybackMonitoring() {
        return dataSourceProvider.getDataSource().collectsWatchingStats();
    }

    /**
     * Both reports go to the provider with the adapter's playback id and the id of the playing
     * video, and are skipped while nothing is selected.
     */
    @Override
    public void onPlaybackStarted(String playbackId) {
        if (item != null && seriesIndex != null && item.getVideos().get(seriesIndex) != null) {
            dataSourceProvider.getDataSource().reportOnVideoWatchingStart(playbackId, item.getVideos().get(seriesIndex).getId());
        }
    }

    @Override
    public void onPlaybackHeartBeat(String playbackId) {
        if (item != null && seriesIndex != null && item.getVideos().get(seriesIndex) != null) {
            dataSourceProvider.getDataSource().reportOnVideoWatchingHeartBeat(playbackId, item.getVideos().get(seriesIndex).getId());
        }
    }

    /**
     * Returns false when the step is refused (lookup pending, not a serial episode, or stepping
     * below episode 1) and true once it is handled, including the cases that end playback and
     * return to a pane.
     */
    @Override
    public boolean initiatePreviousVideoPlayback() {
        return initiateNextVideoPlaybackByDirection(-1);
    }

    @Override
    public boolean initiateNextVideoPlayback() {
        return initiateNextVideoPlaybackByDirection(+1);
    }

    /**
     * Moves from the playing serial episode to the adjacent one in the same season, keeping the
     * studio and quality the viewer chose. The callback for the target episode's URL list picks
     * the studio equal to episodeItem's, then the first URL of matching quality in it, and from
     * that result plays, asks the viewer to pick, or gives up.
     */
    private boolean initiateNextVideoPlaybackByDirection(int direction) {
        if (waitingForAsynchronousCallResult) {
            return false;
        }
        if (selectedEpisode == null || selectedSeason == null) {
            return false;
        }
        // Index arithmetic assumes selectedSeason is 1-based, so season 1 maps to
        // getSeasons().get(0). An episode counts as last when the next number exceeds the season's
        // episode count, for example episode 10 plus 1 in a 10-episode season gives 11 > 10.
        boolean lastEpisode = selectedEpisode + direction > serialInfo.getSeasons().get(selectedSeason - 1).getEpisodes().size();
        // With no episodeItem, or past the season's end, nothing is fetched: playback ends and
        // focus returns to the listing pane.
        if (!(episodeItem == null || lastEpisode)) {
            int newEpisode = selectedEpisode + direction;

            // Stepping back from episode 1 gives 0 and refuses the move, leaving playback as it
            // is.
            if (newEpisode <= 0) {
                return false;
            }

            // Set before the request so bus handlers and repeated presses are ignored until the
            // callback, or onPlaybackStartError, clears it.
            waitingForAsynchronousCallResult = true;

            dataSourceProvider.getDataSource().getVodSerialUrl(item.getId(), selectedSeason, newEpisode, urlResponse -> {
                boolean urlFound = false;
                boolean studioFound = false;
                String url = "";
                // Only the first studio equal to the current one is searched; the inner break
                // keeps the first URL of matching quality.
                for (SerialUrlStudioItem s : urlResponse.getStudios()){
                    if(Objects.equals(s.getStudio(), episodeItem.getStudio())){
                        studioFound = true;
                        for (SerialUrlItem u : s.getUrls()){
                            if(Objects.equals(u.getQuality(), episodeItem.getQuality())) {
                                url = u.getUrl();
                                urlFound = true;
                                break;
                            }
                        }
                        break;
                    }
                }

                // The old episode's stored position is zeroed before playback is reset, while the
                // selection still names that episode.
                if(urlFound && studioFound){
                    writeSeekPosition(0L);
                    videoAdapterView.resetPlayback();
                    masterContext.setIsPlayingVodMovie(false);

                    // The new URL is written into the current item's video, so the same item
                    // object is replayed with a new URI instead of a newly fetched item.
                    item.getVideo().setUri(Uri.parse(url));

                    // The description is rebuilt from the season and the new episode number using
                    // the app's string resources.
                    String title_season = context.getString(R.string.title_season, selectedSeason);
                    String episode = context.getString(R.string.label_episode, "" + newEpisode);

                    String description = title_season + ", " + episode;
                    item.setDescription(description);

                    // The selection changes only once the adapter runs the start callback: the
                    // episode record takes the new URL, then the outgoing episode is marked
                    // watched, then selectedEpisode advances.
                    videoAdapterView.startPlayback(new VodGuideSinglePlayback(item, null), () -> {
                        episodeItem.setUrl(item.getVideo().getUri().toString());
                        writeSeriesCompleted(selectedEpisode);
                        selectedEpisode = newEpisode;
                    });
                } else {
                    // Studio present but quality missing: the viewer picks from the full URL
                    // response, and onUrlSelect continues with the chosen item and newEpisode.
                    if(studioFound && !urlFound){
                        view.showUrlDialog(urlResponse, newEpisode);
                    } else {
                        // No matching studio: playback ends and focus goes back to the item
                        // content pane.
                        writeSeekPosition(0L);
                        videoAdapterView.resetPlayback();
                        masterContext.setIsPlayingVodMovie(false);

                        bus.post(new AccordionRequest(AccordionRequest.Kind.RETURN_FOCUS_FROM_BACKGROUND_TO_PANE, VodItemContentFragment.class));
                    }
                }
                // Cleared at the end of every outcome of the lookup, including the dialog case,
                // before focus moves to the background.
                waitingForAsynchronousCallResult = false;
                bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_BACKGROUND));
            }, this::onPlaybackStartError);
        } else {
            writeSeekPosition(0L);
            videoAdapterView.resetPlayback();
            masterContext.setIsPlayingVodMovie(false);

            bus.post(new AccordionRequest(AccordionRequest.Kind.RETURN_FOCUS_FROM_BACKGROUND_TO_PANE, VodGuideListingFragment.class));
        }
        return true;
    }

    /**
     * Stops playback and moves focus out of the background. When ENTRANCE is 8 it is reset to -1,
     * so only this one return goes to the digest pane and later returns use the generic request.
     */
    @Override
    public void requestBackground() {
        videoAdapterView.stopPlayback();
        videoAdapterView.onReturnBack();
        if (ENTRANCE.i() == 8) {
            ENTRANCE.set(-1);
            bus.post(new AccordionRequest(AccordionRequest.Kind.RETURN_FOCUS_FROM_BACKGROUND_TO_PANE, VodGuideDigestFragment.class));
        } else {
            bus.post(new AccordionRequest(AccordionRequest.Kind.RETURN_FOCUS_FROM_BACKGROUND));
        }
    }

    /**
     * Stops first and then records the entry with the position stored for the current selection.
     */
    @Override
    public void prepareToSwitchToTv() {
        videoAdapterView.stopPlayback();
        // preserve current playback position in PlaybackHistory to continue playback from the same time
        playbackHistory.add(item, seriesIndex, getLastSeekPosition());
    }

    /**
     * Zeroes the stored position of what was playing, so getLastSeekPosition returns 0 for it
     * afterwards, then clears the VOD flag and returns to the listing pane.
     */
    @Override
    public void onStopPlayback() {
        writeSeekPosition(0L);
        videoAdapterView.stopPlayback();
        videoAdapterView.resetPlayback();
        masterContext.setIsPlayingVodMovie(false);

        bus.post(new AccordionRequest(AccordionRequest.Kind.RETURN_FOCUS_FROM_BACKGROUND_TO_PANE, VodGuideListingFragment.class));
    }

    ////////////////////////////
    // Private
    private void OnVodGuideEvent(VodGuideEvent event) {
        // For OPENING_GUIDE_STAGE_2, ENTRANCE 8 or 9 restarts from the ids saved in the context,
        // 10 means onReturnToPreviousPlaybackAt has already started playback, and any other value
        // replays the current selection or, with none, resets and goes to the background.
        Timber.d("%s @OnVodGuideEvent event: %s", RX_BUS, event);
        switch (event.getKind()) {
            case OPENING_GUIDE_STAGE_2:
                if (ENTRANCE.i() == 8 || ENTRANCE.i() == 9){
                    startPlaybackFromContext();
                } else if (ENTRANCE.i() == 10) {
                    // playback is already started from the playback history
                } else {
                    // An item with several videos is played as a series at seriesIndex and a
                    // single-video item directly; no new stream lookup is made here.
                    if (item != null && seriesIndex != null) {
                        // VOD content item is selected, start playback of this particular episode in the
                        // currently selected provider
                        videoAdapterView.startPlayback(item.hasMultipleVideos()
                            ? new VodGuideSeriesPlayback(item, seriesIndex, null, null)
                            : new VodGuideSinglePlayback(item, null));
                    } else {
                        // garbage: mark item and episode as not selected and initiate
                        // background with ready-to-select state
                        videoAdapterView.resetPlayback();
                        requestBackground();
                    }
                }
                break;
            // The entry is recorded before stopping, so the position stored for the current
            // selection goes into the history.
            case LEAVING_GUIDE:
                // keep last seek position in VodGuidePlaybackHistory for continue watching
                playbackHistory.add(item, seriesIndex, getLastSeekPosition());
                videoAdapterView.stopPlayback();
                break;
            case PROVIDER_CHANGE:
                // in case of provider change - goto fragment "vendor-fragment" and suspend playback
                // playback will be lost
                videoAdapterView.stopPlayback();
                videoAdapterView.resetPlayback();

                // switch to vendor select fragment
                bus.post(new AccordionRequest(AccordionRequest.Kind.RETURN_FOCUS_FROM_BACKGROUND_TO_PANE, VodGuideDirectoryFragment.class));
                break;
        }
    }

    /**
     * Rebuilds playback from the context: PLAY_LIST_ID is used as the VOD item id and
     * PLAY_VIDEO_ID locates the video inside it. The stream URI is then fetched, and once playback
     * starts the item is mounted with the saved section, unit and listing position.
     */
    private void startPlaybackFromContext() {
        long listId = PLAY_LIST_ID.l();
        long vodItemId = listId;

        VodDataContract vodDataSource = dataSourceProvider.getDataSource();

        vodDataSource.getVodInfo(vodItemId, vodInfo -> {
            Integer seriesIndex = vodInfo.getVideoIndexById(String.valueOf(PLAY_VIDEO_ID.s()));
            // Unknown video id: shows an error and clears the pending flag, leaving the current
            // selection unchanged.
            if (seriesIndex == null) {
                videoAdapterView.showError(R.string.error_getting_vod_url, true, (dialog, which) -> dialog.dismiss());
                waitingForAsynchronousCallResult = false;
                return;
            }

            VodItemContentListItem content = vodInfo.getVideos().get(seriesIndex);

            vodDataSource.getVodStreamUriByVideoId(content.getId(), stream -> {
                content.setUri(stream.getVideoUri());
                videoAdapterView.startPlayback(new VodGuideSeriesPlayback(vodInfo, seriesIndex, stream.getLicensingUri(), stream.getCaptionsUri()), () -> {
                    vodInfo.mount(dataSourceProvider.getDataContextOrdinal(), SECTION_ID.i(), UNIT_ID.i(), LIST_POS.i());
                    // Order matters in this callback and its copies below. The history entry is
                    // made from the outgoing item and seriesIndex, and getLastSeekPosition still
                    // reads their key, so both run before the fields are replaced; removeItemFor
                    // then drops any history entry for the item now playing.
                    playbackHistory.add(item, this.seriesIndex, getLastSeekPosition());
                    playbackHistory.removeItemFor(vodInfo);
                    this.item = vodInfo;
                    this.seriesIndex = seriesIndex;
                });
                bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_BACKGROUND));
            }, this::onPlaybackStartError);
        }, this::onPlaybackStartError);
    }

    /**
     * Continues a next/previous step after the viewer picked a URL in the dialog. The chosen URL
     * replaces the current video's URI and, once playback starts, becomes the episodeItem whose
     * studio and quality later steps look for.
     */
    @Override
    public void onUrlSelect(UrlItem newItem, int newEpisode){
        writeSeekPosition(0L);
        videoAdapterView.resetPlayback();
        masterContext.setIsPlayingVodMovie(false);

        item.getVideo().setUri(Uri.parse(newItem.getUrl()));

        videoAdapterView.startPlayback(new VodGuideSinglePlayback(item, null), () -> {
            episodeItem = newItem;
            writeSeriesCompleted(selectedEpisode);
            selectedEpisode = newEpisode;
        });

        bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_BACKGROUND));
    }

    /**
     * Plays a serial episode chosen in the season and episode panes. The item is fetched again by
     * the event's VOD id, its description is set from the chosen season and episode, and the
     * event's URL item is played directly without a stream lookup.
     */
    private void onSerialEvent(VodSeriesContentNavigationEvent event) {
        Timber.d("%s @onSerialEvent event: %s", RX_BUS, event);
        if (waitingForAsynchronousCallResult) {
            return;
        }
        switch (event.getKind()) {
            case ACTION:
                if(event.getItem() == null || !masterContext.isPlayingVodMovie()){
                    videoAdapterView.resetPlayback();
                    requestBackground();
                    break;
                }
                dataSourceProvider.getDataSource().getVodInfo(event.getVodId(), vodInfo -> {
                    // The selection changes only in the start callback. Because of this, seek reads
                    // and writes done before it still use the previous season and episode key.
                    Integer newEpisode = event.getSelectedEpisode();
                    Integer newSeason = event.getSelectedSeason();
                    VodItemContentListItem video = vodInfo.getVideo();

                    String title_season = context.getString(R.string.title_season, newSeason);
                    String episode = context.getString(R.string.label_episode, newEpisode.toString());

                    String description = title_season + ", " + episode;
                    vodInfo.setDescription(description);

                    if (video == null) {
                        videoAdapterView.showError(R.string.error_getting_vod_url, true, (dialog, which) -> {});
                        return;
                    }
                    waitingForAsynchronousCallResult = true;
                    video.setUri(Uri.parse(event.getItem().getUrl()));
                    videoAdapterView.startPlayback(new VodGuideSinglePlayback(vodInfo, null), () -> {
                        playbackHistory.add(item, seriesIndex, getLastSeekPosition());
                        playbackHistory.removeItemFor(vodInfo);
                        this.item = vodInfo;
                        // The whole serial selection comes from the event: URL item, season,
                        // episode and season list. seriesIndex is fixed at 0 because the item's
                        // single video is played.
                        this.episodeItem = event.getItem();
                        this.selectedEpisode = event.getSelectedEpisode();
                        this.selectedSeason = event.getSelectedSeason();
                        this.serialInfo = event.getSerialInfo();
                        this.seriesIndex = 0;

                        // The PLAY_* ids record what is playing, using the current UNIT_ID and
                        // LIST_POS, and saveAll stores them so startPlaybackFromContext and
                        // refetchVideoStream can use them later.
                        PLAY_UNIT_ID.set(UNIT_ID.i());
                        PLAY_LIST_POS.set(LIST_POS.i());
                        PLAY_LIST_ID.set(item.getId());
                        PLAY_VIDEO_ID.set(video.getId());
                        PLAY_ERROR.set(false);
                        saveAll();
                    });
                    waitingForAsynchronousCallResult = false;
                    bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_BACKGROUND));
                }, this::onPlaybackStartError);
                break;
        }
    }

    /**
     * Plays a movie whose URL arrives in the event's URL item, with no stream lookup; an item with
     * several videos is played as a series from index 0.
     */
    private void onMovieDigestEvent(MovieDigestNavigationEvent event) {
        Timber.d("%s @onDigestEvent event: %s", RX_BUS, event);
        if (waitingForAsynchronousCallResult) {
            return;
        }
        switch (event.getKind()) {
            case ACTION:
                if(event.getItem() == null || !masterContext.isPlayingVodMovie()){
                    videoAdapterView.resetPlayback();
                    requestBackground();
                    break;
                }
                VodGuideListingItem vodInfo = event.getItem();
                VodItemContentListItem content = vodInfo.getVideo();

                if (content == null) {
                    videoAdapterView.showError(R.string.error_getting_vod_url, true, (dialog, which) -> {});
                    break;
                }
                waitingForAsynchronousCallResult = true;
                System.out.println("showing: " + event.getUrlItem().getUrl());
                content.setUri(Uri.parse(event.getUrlItem().getUrl()));
                videoAdapterView.startPlayback(vodInfo.hasMultipleVideos()
                        ? new VodGuideSeriesPlayback(vodInfo, 0, null, null)
                        : new VodGuideSinglePlayback(vodInfo, null), () -> {
                    playbackHistory.add(item, seriesIndex, getLastSeekPosition());
                    playbackHistory.removeItemFor(vodInfo);
                    this.item = vodInfo;
                    this.seriesIndex = 0;

                    PLAY_UNIT_ID.set(UNIT_ID.i());
                    // The movie URL event carries no listing position, so it comes from LIST_POS as
                    // in the other handlers.
                    PLAY_LIST_POS.set(LIST_POS.i());
                    PLAY_LIST_ID.set(item.getId());
                    PLAY_VIDEO_ID.set(content.getId());
                    PLAY_ERROR.set(false);
                    saveAll();
                });
                waitingForAsynchronousCallResult = false;
                bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_BACKGROUND));
                break;
        }
    }

    /**
     * Follows the same pattern as the movie digest, except that the stream, licensing and caption
     * URIs come from a lookup by the video id, and the saved listing position is the event's own
     * position rather than LIST_POS.
     */
    private void onDigestEvent(DigestNavigationEvent event) {
        Timber.d("%s @onDigestEvent event: %s", RX_BUS, event);
        if (waitingForAsynchronousCallResult) {
            return;
        }
        switch (event.getKind()) {
            case ACTION:
                if(event.getItem() == null || !masterContext.isPlayingVodMovie()){
                    videoAdapterView.resetPlayback();
                    requestBackground();
                    break;
                }
                VodGuideListingItem vodInfo = event.getItem();
                VodItemContentListItem content = vodInfo.getVideo();

                if (content == null) {
                    videoAdapterView.showError(R.string.error_getting_vod_url, true, (dialog, which) -> {});
                    break;
                }
                waitingForAsynchronousCallResult = true;
                dataSourceProvider.getDataSource().getVodStreamUriByVideoId(content.getId(), stream -> {
                    content.setUri(stream.getVideoUri());
                    videoAdapterView.startPlayback(vodInfo.hasMultipleVideos()
                        ? new VodGuideSeriesPlayback(vodInfo, 0, stream.getLicensingUri(), stream.getCaptionsUri())
                        : new VodGuideSinglePlayback(vodInfo, stream.getCaptionsUri()), () -> {
                            playbackHistory.add(item, seriesIndex, getLastSeekPosition());
                            playbackHistory.removeItemFor(vodInfo);
                            this.item = vodInfo;
                            this.seriesIndex = 0;

                            PLAY_UNIT_ID.set(UNIT_ID.i());
                            PLAY_LIST_POS.set(event.getPosition());
                            PLAY_LIST_ID.set(item.getId());
                            PLAY_VIDEO_ID.set(content.getId());
                            PLAY_ERROR.set(false);
                            saveAll();
                        });
                    waitingForAsynchronousCallResult = false;
                    bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_BACKGROUND));
                }, this::onPlaybackStartError);
                break;
        }
    }

    /**
     * Plays the video at the event's seriesIndex inside the chosen item. The index is checked
     * against the length of the video list before use, and the stream is fetched by that video's
     * id.
     */
    private void onSeriesEvent(VodItemContentNavigationEvent event) {
        Timber.d("%s @onSeriesEvent event: %s", RX_BUS, event);
        if (waitingForAsynchronousCallResult) {
            return;
        }
        switch (event.getKind()) {
            case ACTION:
                if(event.getItem() == null || !masterContext.isPlayingVodMovie()){
                    videoAdapterView.resetPlayback();
                    requestBackground();
                    break;
                }
                VodGuideListingItem vodInfo = event.getItem();
                Integer seriesIndex = event.getSeriesIndex();
                VodItemContentListItem content = vodInfo.hasVideos() && seriesIndex < vodInfo.getVideos().size()
                        ? vodInfo.getVideos().get(seriesIndex)
                        : null;
                if (content == null) {
                    videoAdapterView.showError(R.string.error_getting_vod_url, true);
                    break;
                }
                waitingForAsynchronousCallResult = true;
                dataSourceProvider.getDataSource().getVodStreamUriByVideoId(content.getId(), stream -> {
                    content.setUri(stream.getVideoUri());
                    videoAdapterView.startPlayback(new VodGuideSeriesPlayback(vodInfo, seriesIndex, stream.getLicensingUri(), stream.getCaptionsUri()), () -> {
                        // this.seriesIndex is needed because the local seriesIndex holds the new
                        // index, while the history entry must use the old one.
                        playbackHistory.add(item, this.seriesIndex, getLastSeekPosition());
                        playbackHistory.removeItemFor(vodInfo);
                        this.item = vodInfo;
                        this.seriesIndex = seriesIndex;

                        PLAY_UNIT_ID.set(UNIT_ID.i());
                        PLAY_LIST_POS.set(LIST_POS.i());
                        PLAY_LIST_ID.set(item.getId());
                        PLAY_VIDEO_ID.set(content.getId());
                        PLAY_ERROR.set(false);
                        saveAll();
                    });
                    waitingForAsynchronousCallResult = false;
                    bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_BACKGROUND));
                }, this::onPlaybackStartError);
                break;
        }
    }

    @Override
    public boolean isPreviousPlaybackAvailable() {
        return !playbackHistory.isEmpty();
    }

    /**
     * Leaves for the TV guide at a history entry. The target entry is fetched before the current
     * item is added, because adding can shift positions; positionOf then gives its new index,
     * which is passed in the intent.
     */
    private void switchToTvHistoryPlayback(int position) {
        PlaybackHistoryItem previousItem = playbackHistory.get(position);

        // update PlaybackHistory to correctly position previous history time if on return to the
        // exist VOD playback
        playbackHistory.add(item, seriesIndex, getLastSeekPosition());

        Integer previousItemPositionAfterUpdate = playbackHistory.positionOf(previousItem);
        if(previousItemPositionAfterUpdate == null) {
            // should never happen
            return;
        }

        // stop playback
        videoAdapterView.stopPlayback();

        // mark switch to Tv-playback that will notify TV-buffer to resumePlayback last TV-item
        masterContext.setIsPlayingTvProgram(true);

        // REORDER_TO_FRONT brings an already running TV guide activity to the front instead of
        // stacking a new one.
        Intent intent = new Intent(context, TvGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("INTENT_EXTRA_TARGET_PLAYBACK_HISTORY_POSITION", previousItemPositionAfterUpdate);
        context.startActivity(intent);
    }

    /**
     * Updates positions as in the TV case, but for a history entry of another VOD provider: this
     * activity finishes and a new VOD guide is started at the updated position.
     */
    private void switchToOtherVodHistoryPlayback(int position) {
        PlaybackHistoryItem previousItem = playbackHistory.get(position);

        // update PlaybackHistory to correctly position previous history time if on return to the
        // exist VOD playback
        playbackHistory.add(item, seriesIndex, getLastSeekPosition());

        Integer previousItemPositionAfterUpdate = playbackHistory.positionOf(previousItem);
        if(previousItemPositionAfterUpdate == null) {
            // should never happen
            return;
        }

        // stop playback
        videoAdapterView.stopPlayback();

        // close this Activity so switched Activity will be the only one
        mContext.finish();
        // start new Activity and add target playback position to begin playback in
        VodGuideActivity.startOnPlaybackFromHistoryRequested(mContext, previousItemPositionAfterUpdate);
    }

    /**
     * Resumes a history entry. TV entries and VOD entries of another provider are handed to the
     * switch methods; entries of the current provider are fetched, played at the saved video index
     * and mounted with the saved section, unit and listing position. The flag is held for the
     * whole request and cleared on every exit, including both error paths.
     */
    @Override
    public void onReturnToPreviousPlaybackAt(int position) {
        if (waitingForAsynchronousCallResult) {
            return;
        } else {
            waitingForAsynchronousCallResult = true;
        }

        PlaybackHistoryItem historyItem = playbackHistory.get(position);

        if (historyItem instanceof TvPlaybackHistoryItem) {
            // special case: switch to TV-playback

            switchToTvHistoryPlayback(position);
            waitingForAsynchronousCallResult = false;
            return;
        } else if (historyItem instanceof VodPlaybackHistoryItem
                && ((VodPlaybackHistoryItem) historyItem).getProviderOrdinal() != dataSourceProvider.getDataContextOrdinal()) {
            // special case: switch to other VOD-playback

            switchToOtherVodHistoryPlayback(position);
            waitingForAsynchronousCallResult = false;
            return;
        } else if (!(historyItem instanceof VodPlaybackHistoryItem)) {
            // unknown playback state
            videoAdapterView.showError(R.string.error_getting_vod_url, true, (dialog, which) -> dialog.dismiss());
            waitingForAsynchronousCallResult = false;
            return;
        }

        VodPlaybackHistoryItem vodHistoryItem = (VodPlaybackHistoryItem) historyItem;
        long vodItemId = vodHistoryItem.getVodItemId();
        VodDataContract vodDataSource = dataSourceProvider.getDataSource();

        vodDataSource.getVodInfo(vodItemId, vodInfo -> {
            Integer seriesIndex = vodHistoryItem.getSeriesIndex();
            VodItemContentListItem content = vodInfo.hasVideos() && seriesIndex < vodInfo.getVideos().size()
                    ? vodInfo.getVideos().get(seriesIndex)
                    : null;
            if (content == null) {
                videoAdapterView.showError(R.string.error_getting_vod_url, true, (dialog, which) -> dialog.dismiss());
                waitingForAsynchronousCallResult = false;
                return;
            }
            vodDataSource.getVodStreamUriByVideoId(content.getId(), stream -> {
                content.setUri(stream.getVideoUri());
                videoAdapterView.startPlayback(new VodGuideSeriesPlayback(vodInfo, seriesIndex, stream.getLicensingUri(), stream.getCaptionsUri()), () -> {
                    vodInfo.mount(dataSourceProvider.getDataContextOrdinal(), vodHistoryItem.getSectionId(),
                            vodHistoryItem.getUnitId(), vodHistoryItem.getListingPosition());
                    playbackHistory.add(item, this.seriesIndex, getLastSeekPosition());
                    playbackHistory.removeItemFor(vodInfo);
                    this.item = vodInfo;
                    this.seriesIndex = seriesIndex;

                    // Both the browse ids (SECTION_ID, UNIT_ID, LIST_ID, LIST_POS) and the PLAY_*
                    // ids are set from the history entry, so both sets name the resumed item
                    // before saveAll.
                    SECTION_ID.set(vodHistoryItem.getSectionId());
                    UNIT_ID.set(vodHistoryItem.getUnitId());
                    PLAY_UNIT_ID.set(vodHistoryItem.getUnitId());
                    LIST_ID.set(item.getId());
                    PLAY_LIST_ID.set(item.getId());
                    LIST_POS.set(vodHistoryItem.getListingPosition());
                    PLAY_LIST_POS.set(vodHistoryItem.getListingPosition());
                    PLAY_LIST_ID.set(vodInfo.getId());
                    PLAY_VIDEO_ID.set(content.getId());
                    PLAY_ERROR.set(false);
                    saveAll();

                    // ENTRANCE 10 makes OnVodGuideEvent skip starting playback when
                    // OPENING_GUIDE_STAGE_2 arrives, since playback has just started here.
                    ENTRANCE.set(10);
                    bus.post(new VodGuideEvent(VodGuideEvent.Kind.OPENING_GUIDE));
                });
                // Cleared right after startPlayback is called, not inside its callback.
                waitingForAsynchronousCallResult = false;
            }, e -> {
                waitingForAsynchronousCallResult = false;
                onPlaybackStartError(e);
            });
        }, e -> {
            waitingForAsynchronousCallResult = false;
            onPlaybackStartError(e);
        });
    }

    /**
     * Always allowed; the step methods make their own checks and return false when they refuse.
     */
    @Override
    public boolean canInitiateNextOrPreviousVideoPlayback() {
        return true;
    }

    /**
     * The key mapping comes from the TV data source's system settings, not from the VOD provider.
     */
    @Override
    public TvRemoteControlMapper provideRemoteControlMapper() {
        return DU.with(mContext).getTvDataSource().getSystemSettings().getRemoteControlSet();
    }

    /**
     * Every lookup failure ends here, so the pending flag is cleared before the error is handled
     * with the VOD URL message.
     */
    private void onPlaybackStartError(DataException e) {
        waitingForAsynchronousCallResult = false;
        Timber.e(e, "%s ERROR ", PLAY);
        handleError(e, R.string.error_getting_vod_url);
    }

    /**
     * Records the current item in history, stops playback and moves to the TV guide; the TV
     * program flag on mainContext is set before the activity starts.
     */
    @Override
    public void logoutOnError() {
        // the current VOD-item is not currently playing
        playbackHistory.add(item, seriesIndex, getLastSeekPosition());

        // stop playback
        videoAdapterView.stopPlayback();

        // to prevent TvBuffering of playback
        mainContext.setIsPlayingTvProgram(true);

        Intent intent = new Intent(mContext, TvGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
    }
}
