/*
 * Presenter for the VOD item content pane. Between start() and stop() it listens on the shared
 * RxEventBus for listing, digest and playback events, and turns them into view updates and
 * outbound navigation events. In serial mode, selecting a listing item fetches serial info and
 * marks the episodes already viewed from storage. It then gives the seasons to the view and the
 * first season's episodes to the episode list. An episode choice requests stream URLs, and a URL
 * choice posts a VodSeriesContentNavigationEvent built from the current vod id, season and serial
 * data. currentVodId lets async callbacks drop responses for an item the user has since left.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialEpisodeItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionRequest;
import org.garrivel.android.tvlab.framework.view.accordion.BaseAccordionPanePresenter;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideStorage;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentGenericItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.garrivel.android.tvlab.vod.guide.digest.DigestNavigationEvent;
import org.garrivel.android.tvlab.vod.guide.listing.ListingItemKind;
import org.garrivel.android.tvlab.vod.guide.listing.ListingItemWrapper;
import org.garrivel.android.tvlab.vod.guide.listing.ListingNavigationEvent;
import org.garrivel.android.tvlab.vod.guide.listing.VodGuideListingFragment;
import org.garrivel.android.tvlab.vod.guide.playback.PlaybackNavigationEvent;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.UrlItem;

import rx.Subscription;

import timber.log.Timber;

public class VodItemContentPresenter extends BaseAccordionPanePresenter
    implements VodItemContentContract.EpisodePresenter, VodItemContentContract.Presenter {

  @Inject TvGuideContext guideContext;

  @Inject VodDataSourceProvider dataSourceProvider;

  private final RxEventBus bus;
  private final VodItemContentContract.EpisodeListView episodeView;

  private final VodItemContentContract.View view;
  /**
   * Cleared only when the first digest event arrives outside entrances 8 and 9, so that event is
   * the only one that can post an action.
   */
  private boolean isFirstDigestEvent = true;
  /**
   * Last digest item, stored even when null; notifyOnItemAction sends it as the list that owns the
   * chosen video.
   */
  private VodGuideListingItem item;
  private boolean isVodSerial;

  /**
   * Null until a serial info request succeeds, and reset to null on failure; onSeasonSelect and
   * onUrlSelect read it.
   */
  private VodSerialInfoResponse serialResponse;
  private Subscription listingSubscription, digestSubscription, playbackSubscription;
  /**
   * Id of the most recently selected listing item; each serial info callback compares its own id
   * against this to detect stale responses.
   */
  private long currentVodId;
  /**
   * Season number, 1-based. It is reset to 1 on every listing selection and changed by
   * onSeasonSelect.
   */
  private int currentSeason;

  VodItemContentPresenter(
      Activity activity,
      VodItemContentContract.View view,
      VodItemContentContract.EpisodeListView episodeView,
      RxEventBus bus, boolean isSerial) {
    super(activity, episodeView);
    // Injection runs right after the base constructor, so guideContext and dataSourceProvider are
    // set before any event can arrive.
    DU.with(activity).inject(this);

    this.bus = bus;
    this.isVodSerial = isSerial;
    this.view = view;
    this.episodeView = episodeView;
    // Registers this presenter with the episode list so that DPAD action presses there reach
    // onEpisodeSelect.
    episodeView.setPresenter(this);
  }

  @Override
  public void start() {
    subscribeEvents();
  }

  @Override
  public void stop() {
    unsubscribeEvents();
    // Posted after unsubscribing, so this presenter never receives its own empty event; other
    // listeners learn that the pane has no content.
    suspendEvents();
  }

  @Override
  protected void subscribeEvents() {
    // The subscriptions are kept so that unsubscribeEvents can cancel them; subscribeEvents must
    // have run before that method is called.
    listingSubscription = bus.subscribe(ListingNavigationEvent.class, this::onListingEvent);
    digestSubscription = bus.subscribe(DigestNavigationEvent.class, this::onDigestEvent);
    playbackSubscription = bus.subscribe(PlaybackNavigationEvent.class, this::onPlaybackEvent);
  }

  @Override
  protected void unsubscribeEvents() {
    listingSubscription.unsubscribe();
    digestSubscription.unsubscribe();
    playbackSubscription.unsubscribe();
  }

  @Override
  protected void suspendEvents() {
    // notify listeners that this pane has no content
    bus.post(VodItemContentNavigationEvent.EMPTY_INSTANCE);
  }

  /**
   * Handle navigation event from listing area
   */
  private void onListingEvent(ListingNavigationEvent e) {
    // Events from any context other than the VOD data context are ignored.
    if (e.getContextId() != VodGuideContext.getDataContextOrdinal())
      return;

    Timber.d("%s @onListingEvent event: %s", LogTopic.RX_BUS, e);

    if (e.getKind() == ListingNavigationEvent.Kind.SELECT) {
      // get VOD movie info from selected listing item
      ListingItemWrapper listingItem = e.getItem();

      // A banner item resolves to the banner entry at its current display position.
      VodGuideListingItem item = listingItem.of(ListingItemKind.REGULAR)
          ? listingItem.getRegular()
          : listingItem.getBanner().get(listingItem.getBannerDisplayPosition());

      // The id is recorded before the request is made, so callbacks still in flight for the
      // previous item fail the currentVodId check and return.
      long vodId = currentVodId = item.getId();
      Timber.d("%s @onListingEvent listingItem %s", LogTopic.CURRENT, item.getTitle());
      currentSeason = 1;

      // if its vod serial, send request to get serial info
      if (isVodSerial)
        getSerialInfo(vodId);
    }
  }

  private void getSerialInfo(long vodId) {
    // Issue a request to get serial info
    dataSourceProvider.getDataSource().getVodSerialInfo(vodId, (VodSerialInfoResponse serialResponse) -> {
      if (vodId != currentVodId) {
        return;
      }
      this.serialResponse = serialResponse;
      view.setSeasons(serialResponse.getSeasons());
      // mark episodes already viewed by the user
      for (int i = 0; i < this.serialResponse.getSeasons().size(); i++) {
        for (int j = 0; j < this.serialResponse.getSeasons().get(i).getEpisodes().size(); j++) {
          // Season and episode come from 0-based list indexes shifted to 1-based, so vodId 42,
          // second season, third episode gives key "42-2-3".
          String key = vodId + "-" + (i + 1) + "-" + (j + 1);
          // the episode is viewed if its key exists in storage
          boolean isViewed = VodGuideStorage.Setting.SERIES_COMPLETED.contains(key);
          // Sets the viewed flag directly on the response's episode items, which are the same
          // objects later handed to the episode list.
          serialResponse.getSeasons().get(i).getEpisodes().get(j).setViewed(isViewed);
        }
      }
      // After each fetch the list shows the first season's episodes at position 0, although
      // currentSeason is already 1.
      episodeView.setListItems(serialResponse.getSeasons().get(0).getEpisodes(), 0);
    }, (f) -> {
      if (vodId != currentVodId) {
        return;
      }
      Timber.w("%s @getSerialInfo vodId %d: %s", LogTopic.CURRENT, vodId, f);
      // drop the previous serial data so stale seasons and episodes are not shown
      this.serialResponse = null;
      view.setSeasons(new ArrayList<>());
      episodeView.setListItems(new ArrayList<>(), 0);
    });
  }

  @Override
  public void onEpisodeSelect(VodSerialEpisodeItem item, int seriesIndex) {

    // Asks for the chosen episode's URLs using the current vod id and season; on success the
    // dialog receives the 1-based seriesIndex from the adapter.
    dataSourceProvider.getDataSource().getVodSerialUrl(currentVodId, currentSeason,
        item.getEpisode(),
        (VodUrlsResponse response) -> view.showUrlDialog(response, seriesIndex),
        (f) -> {
          // On failure the dialog still opens, with an empty studio list, a total of 0 and index
          // 0.
          VodUrlsResponse response = new VodUrlsResponse();
          response.setStudios(new ArrayList<>());
          response.setTotal(0);
          view.showUrlDialog(response, 0);
        });
  }

  /**
   * Handle navigation event from bottom digest panel
   */
  private void onDigestEvent(DigestNavigationEvent e) {
    item = e.getItem();
    if (item == null) return;

    Timber.d("%s @onDigestEvent event: %s", LogTopic.RX_BUS, e);

    List<VodItemContentListItem> listItems = item.getVideos();

    // Start from the video that is set to play
    Integer currentIndex = item.getVideoIndexById(VodGuideContext.PLAY_VIDEO_ID.s());
    // Fallback when the play video is not in this list: the first video not completed is used. For
    // example, completed flags [true, true, false] give index 2.
    if (currentIndex == null) {
      // Set current index to first uncompleted position here
      int n = listItems.size();
      for (int i = 0; i < n; i++) {
        if (listItems.get(i).isCompleted()) continue;
        currentIndex = i;
        break;
      }
    }

    // Set current position to the first cell if no uncompleted are found
    if (currentIndex == null) {
      // When every video is completed, or the list is empty, the index falls back to 0.
      currentIndex = 0;
    }

    if (isFirstDigestEvent
        // do not auto play on these entrances
        && VodGuideContext.ENTRANCE.i() != 8
        && VodGuideContext.ENTRANCE.i() != 9) {
      isFirstDigestEvent = false;

      // play the requested video if this list is the one being played
      if (item.getId() == VodGuideContext.PLAY_LIST_ID.l()
          && guideContext.isPlayingVodMovie()) {
        Integer startPosition = item.getVideoIndexById(VodGuideContext.PLAY_VIDEO_ID.s());
        if (startPosition != null) {
          guideContext.setIsPlayingVodMovie(true);
          bus.post(new VodItemContentNavigationEvent(VodItemContentNavigationEvent.Kind.ACTION,
              item, item.getVideos().get(currentIndex), startPosition));
        }
        // Returns even when startPosition is null, so the plain ACTION below is not posted in that
        // case.
        return;
      }

      // Posts an ACTION event with no item or position.
      bus.post(new VodItemContentNavigationEvent(VodItemContentNavigationEvent.Kind.ACTION));
    }
  }

  /**
   * Mark episode as viewed in UI list on playback events
   */
  private void onPlaybackEvent(PlaybackNavigationEvent e) {
    Timber.d("%s @onPlaybackEvent event: %s", LogTopic.RX_BUS, e);
    switch (e.getKind()) {
      case VIDEO_VIEWED:
        // The series index is 1-based; onItemChanged subtracts 1 to find the row.
        Integer seriesIndex = e.getSeriesIndex();
        episodeView.onItemChanged(seriesIndex);
        break;
    }
  }

  /* Manual events */
  @Override
  public void notifyOnItemAction(VodItemContentGenericItem item, int pos) {
    // Marks playback as started before posting, so the guide context is already set when listeners
    // handle the ACTION event.
    guideContext.setIsPlayingVodMovie(true);
    bus.post(new VodItemContentNavigationEvent(VodItemContentNavigationEvent.Kind.ACTION,
        this.item, item, pos));
  }

  @Override
  public void notifyOnItemSelected(VodItemContentGenericItem item, int pos) {
  }

  @Override
  public boolean handleExitDpadKey() {
    // Focus on video list
    bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_PANE, VodGuideListingFragment.class));
    // Returning true marks the key as consumed after focus is sent back to the listing pane.
    return true;
  }

  @Override
  public void onSeasonSelect(int season) {
    currentSeason = season;
    // Converts the 1-based season to an index, so season 2 reads seasons.get(1). serialResponse
    // must already have loaded.
    episodeView.setListItems(serialResponse.getSeasons().get(season-1).getEpisodes(), 0);
  }

  @Override
  public void onUrlSelect(UrlItem item, int seriesIndex) {
    // Has no effect outside serial mode.
    if (isVodSerial) {
      guideContext.setIsPlayingVodMovie(true);
      bus.post(new VodSeriesContentNavigationEvent(VodSeriesContentNavigationEvent.Kind.ACTION, item, serialResponse, seriesIndex, currentSeason, currentVodId));
    }
  }
}
