/*
 * Drives the VOD detail ("digest") pane: while started it listens on the event bus for listing and
 * series navigation events, loads details for the selected listing item and binds them to the
 * view. On a listing SELECT it records the requested id, starts the info request (and, in serial
 * mode, a seasons request), and each callback drops its result if a newer selection has replaced
 * that id. A loaded item is bound to the view and announced with a READY `DigestNavigationEvent`.
 * The action key then fetches playable URLs for that item, and picking one posts a movie ACTION
 * event. `start()` must run before `stop()`, because `stop()` unsubscribes the handles that
 * `start()` creates.
 */
package org.garrivel.android.tvlab.vod.guide.digest;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionRequest;
import org.garrivel.android.tvlab.framework.view.accordion.BaseAccordionPanePresenter;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGenre;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideStorage;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.garrivel.android.tvlab.vod.domain.model.VodParticipantCredit;
import org.garrivel.android.tvlab.vod.domain.model.VodParticipantRole;
import org.garrivel.android.tvlab.vod.domain.model.VodPhotoGalleryItem;
import org.garrivel.android.tvlab.vod.guide.listing.ListingItemKind;
import org.garrivel.android.tvlab.vod.guide.listing.ListingItemWrapper;
import org.garrivel.android.tvlab.vod.guide.listing.ListingNavigationEvent;
import org.garrivel.android.tvlab.vod.guide.listing.VodGuideListingFragment;
import org.garrivel.android.tvlab.vod.guide.series.VodItemContentFragment;
import org.garrivel.android.tvlab.vod.guide.series.VodItemContentNavigationEvent;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.UrlItem;

import rx.Subscription;

import timber.log.Timber;

public class VodGuideDigestPresenter
		extends BaseAccordionPanePresenter
		implements VodGuideDigestContract.Presenter {
	@Inject
	TvGuideContext guideContext;
	@Inject
	VodDataSourceProvider dataSourceProvider;

	private final VodGuideDigestContract.View view;
	private final RxEventBus bus;
	/**
	 * Set in `subscribeEvents()` and released in `unsubscribeEvents()`, so the two must be called
	 * in that order.
	 */
	private Subscription listingSubscription;
	private Subscription seriesSubscription;
	/**
	 * Detail item last bound to the view; it stays null until the first info callback, which is
	 * why `handleActionDpadKey()` checks it.
	 */
	private VodGuideListingItem item;
	/**
	 * When true, each listing selection also requests serial info so the view can show a season
	 * count.
	 */
	private boolean isVodSerial;
	/**
	 * Id of the most recent selection. Each callback compares the id it captured against this
	 * field: select id 5, then id 7 before 5 answers; the late answer for 5 sees 5 != 7 and is
	 * ignored.
	 */
	private long requestedId;
	public VodGuideDigestPresenter(@NonNull Activity activity, @NonNull VodGuideDigestContract.View view, @NonNull RxEventBus bus, boolean isVodSerial) {
		super(activity, view);
		DU.with(activity).inject(this);
		this.view = view;
		this.bus = bus;
		this.isVodSerial = isVodSerial;
	}
	
	// region lifecycle
	
	@Override
	public void start() {
		subscribeEvents();
	}

	@Override
	public void stop() {
		unsubscribeEvents();
		// After unsubscribing, the shared empty digest event is posted so other listeners stop
		// holding the last digest.
		suspendEvents();
	}
	
	// endregion
	
	// region event bus
	
	@Override
	protected void subscribeEvents() {
		listingSubscription = bus.subscribe(ListingNavigationEvent.class, this::onListingEvent);
		seriesSubscription = bus.subscribe(VodItemContentNavigationEvent.class, this::onSeriesEvent);
	}

	@Override
	protected void unsubscribeEvents() {
		listingSubscription.unsubscribe();
		seriesSubscription.unsubscribe();
	}

	@Override
	protected void suspendEvents() {
		bus.post(DigestNavigationEvent.EMPTY_INSTANCE);
	}
	
	// endregion
	
	// region action key
	
	@Override
	public void handleActionDpadKey() {
		if (item == null) {
			return;
		}
		// A failed request does not stop the dialog: an empty response with no studios and a total
		// of 0 is shown instead.
		dataSourceProvider.getDataSource().getVodMovieUrl(item.getId(),
				vodUrlsResponse -> view.showUrlDialog(vodUrlsResponse),
				error -> {
					VodUrlsResponse response = new VodUrlsResponse();
					response.setStudios(new ArrayList<>());
					response.setTotal(0);
					view.showUrlDialog(response);
				});
	}

	@Override
	public void onUrlSelect(UrlItem urlItem) {
		System.out.println("selected url: " + urlItem.getUrl());
		// The playing flag is set before the ACTION event carrying the current item and the chosen
		// URL goes out.
		guideContext.setIsPlayingVodMovie(true);
		bus.post(new MovieDigestNavigationEvent(MovieDigestNavigationEvent.Kind.ACTION, item, urlItem));
	}
	
	// endregion
	
	// region navigation
	
	@Override
	public boolean handleExitDpadKey() {
		// Moves focus back to the listing pane and always reports the key as handled.
		bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_PANE, VodGuideListingFragment.class));
		return true;
	}

	@Override
	public void moveToVodItemContentFragment() {
		bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_PANE, VodItemContentFragment.class));
	}
	
	// endregion
	
	// region api
	
	@Override
	@Nullable
	public String getGenresListString() {
		// Returns null when there are no genres; otherwise titles are joined with ", ", so genres
		// Drama and Comedy give "Drama, Comedy".
		if (item.getGenres() == null || item.getGenres().isEmpty()) {
			return null;
		}
		List<String> genreTitlesList = new ArrayList<>();
		for (VodGenre genre : item.getGenres()) {
			genreTitlesList.add(genre.getTitle());
		}
		return TextUtils.join(", ", genreTitlesList);
	}
	
	@Override
	@Nullable
	public String getCreditListString() {
		if (item.getCredits() == null || item.getCredits().isEmpty()) {
			return null;
		}
		// A `LinkedHashMap` groups names by role and keeps the roles in the order they first
		// appear in the credits.
		Map<VodParticipantRole, List<String>> creditMap = new LinkedHashMap<>();
		for (VodParticipantCredit credit : item.getCredits()) {
			List<String> creditList = creditMap.get(credit.getRole());
			if (creditList == null) {
				creditList = new ArrayList<>();
				creditMap.put(credit.getRole(), creditList);
			}
			creditList.add(credit.getName());
		}
		if (creditMap.isEmpty()) {
			return null;
		}
		// Role labels are looked up by enum ordinal, so this array must list its entries in the
		// same order as `VodParticipantRole` declares its constants.
		String[] roleTitles = mContext.getResources().getStringArray(R.array.vod_digest_participant_roles);
		List<String> roleStringList = new ArrayList<>();
		for (VodParticipantRole role : creditMap.keySet()) {
			List<String> creditList = creditMap.get(role);
			if (creditList != null && !creditList.isEmpty()) {
				// Each role becomes "<label> <names>"; for example, two actors X and Y give
				// "<actor label> X, Y".
				roleStringList.add(String.format("%s %s", roleTitles[role.ordinal()], TextUtils.join(", ", creditList)));
			}
		}
		// Role groups are separated by a period and a blank line, and the result is null if no
		// group has names.
		return roleStringList.isEmpty() ? null : TextUtils.join(".\n\n", roleStringList);
	}
	
	@Override
	@Nullable
	public List<VodPhotoGalleryItem> getCreditGalleryItems() {
		// Only the first photo of each credit is used, and credits without photos are skipped;
		// when no credit qualifies the result is null, not an empty list.
		if (item == null || item.getCredits() == null) {
			return null;
		}
		List<VodPhotoGalleryItem> creditsGalleryItems = new ArrayList<>();
		for (VodParticipantCredit credit : item.getCredits()) {
			List<Uri> photoUrlList = credit.getPhotoUris();
			if (photoUrlList != null && !photoUrlList.isEmpty()) {
				creditsGalleryItems.add(new VodPhotoGalleryItem(credit.getName(), photoUrlList.get(0)));
			}
		}
		return creditsGalleryItems.isEmpty() ? null : creditsGalleryItems;
	}
	
	@Override
	@NonNull
	public String getDigestTitle(@NonNull VodGuideListingItem item, @NonNull VodItemContentListItem dataItem) {
		// If the data source already puts the movie title into the series title, only the episode
		// title is used; otherwise the listing title and the episode title are joined on two
		// lines.
		return dataSourceProvider.getDataSource().addsMovieTitleToSeriesTitle()
                ? dataItem.getTitle() : item.getTitle() + '\n' + dataItem.getTitle();
	}
	
	// endregion
	
	// region internals
	
	private void onSeriesEvent(@NonNull VodItemContentNavigationEvent event) {
		Timber.d("%s @onSeriesEvent event: %s", LogTopic.RX_BUS, event);
		// Only SELECT rebinds the view with the chosen series item; other kinds are just logged.
		if (event.getKind() == VodItemContentNavigationEvent.Kind.SELECT) {
			view.bind(event.getSeriesItem());
		}
	}

    private void onListingEvent(@NonNull ListingNavigationEvent event) {
        // downsize to vod section scope
        if (event.getContextId() != VodGuideContext.getDataContextOrdinal()) {
            return;
        }

        Timber.d("%s @onListingEvent event: %s", LogTopic.RX_BUS, event);
        if (event.getKind() == ListingNavigationEvent.Kind.SELECT) {
            ListingItemWrapper item = event.getItem();
            // For a banner entry, the item at the banner's current display position is the one
            // selected.
            VodGuideListingItem listingItem = item.of(ListingItemKind.REGULAR) ?
                    item.getRegular() : item.getBanner().get(item.getBannerDisplayPosition());
            final long myId = listingItem.getId();

            Timber.d("%s @onListingEvent listingItem %s", LogTopic.CURRENT, listingItem.getTitle());

            // The id is stored before any request starts, so every callback can compare against
            // the latest selection.
            requestedId = myId;
            if (isVodSerial) {
                getSerialInfo(myId);
            }
            getVodInfo(event, myId, item, listingItem);
        }
    }

    private void getVodInfo(@NonNull ListingNavigationEvent event, final long myId, ListingItemWrapper item, VodGuideListingItem listingItem) {
        dataSourceProvider.getDataSource().getVodInfo(myId, vodGuideListingItem -> {
            if (myId != requestedId) {
                return;
            }
            // The fetched item is tagged with the current data context and the saved section, unit
            // and list position.
            vodGuideListingItem.mount(dataSourceProvider.getDataContextOrdinal(),
                    VodGuideContext.SECTION_ID.i(),
                    VodGuideContext.UNIT_ID.i(),
                    VodGuideContext.LIST_POS.i());
            this.item = vodGuideListingItem;

            // Regular entries keep the poster from the listing; banner entries keep the poster
            // from the fetched item.
            vodGuideListingItem.setPoster(item.of(ListingItemKind.REGULAR) ? item.getRegular().getPoster() : vodGuideListingItem.getPoster());
            // Each video is marked viewed if its id is in the stored completed-series set.
            for (VodItemContentListItem vodItemContentListItem : vodGuideListingItem.getVideos()) {
                vodItemContentListItem.setViewed(VodGuideStorage.Setting.SERIES_COMPLETED.contains(vodItemContentListItem.getId()));
            }
            view.bind(vodGuideListingItem);
            // READY is posted only after the view is bound, carrying the originating event's
            // position.
            bus.post(new DigestNavigationEvent(DigestNavigationEvent.Kind.READY, vodGuideListingItem, event.getPosition()));
        }, error -> {
            if (myId != requestedId) {
                return;
            }
            // On failure, the listing's own item is shown with an empty video list so the pane
            // still fills. This modifies the item held by the event.
            this.item = listingItem;
            this.item.setVideos(new ArrayList<VodItemContentListItem>());
            view.bind(this.item);
            bus.post(new DigestNavigationEvent(DigestNavigationEvent.Kind.READY, this.item, event.getPosition()));
        });
    }

    private void getSerialInfo(long myId) {
        dataSourceProvider.getDataSource().getVodSerialInfo(myId,response -> {
            if (myId != requestedId) {
                return;
            }
            view.bindSeasons(response.getSeasons().size());
        }, error -> {
            if (myId != requestedId) {
                return;
            }
            // A failed serial request shows zero seasons rather than leaving an earlier count
            // visible.
            view.bindSeasons(0);
        });
    }

}
// endregion
