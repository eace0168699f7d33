package org.garrivel.android.tvlab.data.source.moretv;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.garrivel.android.tvlab.data.source.moretv.remote.cardgroup.MDCardgroupResponse;
import org.garrivel.android.tvlab.data.source.moretv.remote.cardgroup.MDCardgroupResultsItem;
import org.garrivel.android.tvlab.data.source.moretv.remote.feed.MDFeedResponse;
import org.garrivel.android.tvlab.data.source.moretv.remote.feed.MDResourcesItem;
import org.garrivel.android.tvlab.data.source.moretv.remote.feed.MDTabsItem;
import org.garrivel.android.tvlab.data.source.moretv.remote.item.MDGetItemInfoResponse;
import org.garrivel.android.tvlab.data.source.moretv.remote.promo.MDPromoResponse;
import org.garrivel.android.tvlab.data.source.moretv.remote.promo.MDPromoResultsItem;
import org.garrivel.android.tvlab.data.source.moretv.remote.stream.MDGetStreamUrlResponse;
import org.garrivel.android.tvlab.data.source.moretv.remote.stream.MDStreamWithDrm;
import org.garrivel.android.tvlab.data.source.moretv.remote.videos.MDGetListOfVideosResponse;
import org.garrivel.android.tvlab.data.source.moretv.remote.videos.MDGetVideosListResultsItem;
import org.garrivel.android.tvlab.domain.model.Stream;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideDirectory;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingType;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideSection;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;

/**
 * A utility class for remote model mapping operations.
 */
@SuppressWarnings("SpellCheckingInspection")
class ModelMapperMoreTv {

    /**
     * Generate a {@link VodGuideDirectory} object
     * that reflects VOD listings from a remote endpoint response.
     * @param directoryResponse An API response
     * with a list of items for the "showcase".
     * @return A {@link VodGuideDirectory} object
     * reflecting data in the {@link MDFeedResponse} argument.
     */
    static VodGuideDirectory importVodDirectory(
            @SuppressWarnings("TypeMayBeWeakened") final MDFeedResponse directoryResponse) {

        // Linked maps keep the sections and units in the order the feed lists them, so the
        // directory shows them in response order.
        Map<Integer, VodGuideSection> sections = new LinkedHashMap<>();
        Map<Integer, VodGuideUnit> unitsMap = new LinkedHashMap<>();
        // Only one promo group is kept; if a feed has several, the last one seen wins.
        VodGuideUnit promoGroupUnit = null;

        for (MDTabsItem responseSection: directoryResponse.getTabs()) {
            List<VodGuideUnit> sectionUnits = new ArrayList<>(responseSection.getResources().size());
            for (MDResourcesItem responseUnit: responseSection.getResources()) {
                int id;
                try {
                    // Resources whose object id is not a decimal integer are dropped silently
                    // rather than failing the whole directory.
                    id = Integer.parseInt(responseUnit.getObjectId());
                } catch (NumberFormatException e) {
                    continue;
                }
                // Capitalises the first letter and lowercases the rest, e.g. "NEW SHOWS" becomes
                // "New shows"; a blank name becomes an empty string. The first letter is
                // uppercased with the default locale, the rest with the root locale.
                String unitName = responseUnit.getPlaylistName().trim().isEmpty() ? "" :
                        responseUnit.getPlaylistName()
                                .substring(0, 1).toUpperCase() + responseUnit.getPlaylistName()
                                .substring(1).toLowerCase(Locale.ROOT);
                VodGuideUnit unit = new VodGuideUnit(id, responseSection.getId(), unitName);
                unit.setTotal(responseUnit.getExtraParams().getQuantity());
                unit.setListingType(getListingType(responseUnit));
                // The promo group is held apart from the section lists and the id map, so it never
                // appears as a regular unit of a section.
                if (getListingType(responseUnit) == VodGuideListingType.PROMO) {
                    promoGroupUnit = unit;
                } else {
                    sectionUnits.add(unit);
                    unitsMap.put(id, unit);
                }
            }
            // A later tab with the same id replaces the earlier section in the map.
            sections.put(responseSection.getId(), new VodGuideSection(responseSection.getId(),
                    responseSection.getName(), sectionUnits));
        }
        return new VodGuideDirectory(sections, unitsMap, promoGroupUnit);
    }

    /**
     * A missing content type or model counts as a regular listing; only the model "promogroup"
     * gives a promo listing.
     */
    private static VodGuideListingType getListingType(MDResourcesItem responseUnit) {
        if (responseUnit.getContentType() == null || responseUnit.getContentType().getModel() == null) {
            return VodGuideListingType.REGULAR;
        } else if (responseUnit.getContentType().getModel().equals("promogroup")) {
            return VodGuideListingType.PROMO;
        } else {
            return VodGuideListingType.REGULAR;
        }
    }

    /**
     * Generate a {@link VodGuideListingPage} object
     * that reflects items within a "cardgroup"
     * from a remote endpoint response.
     * @param unit {@link VodGuideUnit} of the
     * listing page
     * @param listingResponse An API response
     * with a list of VOD items.
     * @return A {@link VodGuideListingPage} object
     * reflecting data in the {@link MDCardgroupResponse} argument.
     */
    static VodGuideListingPage importVodListing(
            final VodGuideUnit unit,
            @SuppressWarnings("TypeMayBeWeakened") final MDCardgroupResponse listingResponse) {

        List<MDCardgroupResultsItem> results = listingResponse.getResults();
        List<VodGuideListingItem> listingItems = new ArrayList<>();
        // An empty or missing result list still gives a page with the unit's total and zero items,
        // so callers never receive null for an empty page.
        if (results == null || results.isEmpty()) {
            return new VodGuideListingPage(
                    unit.getSectionId(),
                    unit.getId(),
                    unit.getTotal(),
                    0,
                    listingResponse.getPage(),
                    listingItems);
        }

        for (MDCardgroupResultsItem item: listingResponse.getResults()) {
            listingItems.add(new VodGuideListingItem(
                    item.getObjectId(),
                    unit.getSectionId(),
                    unit.getId(),
                    item.getObject().getName(),
                    item.getObject().getDescription(),
                    item.getObject().getPicture())
            );
        }

        // The item count is the raw result count, which here equals the number of mapped items.
        return new VodGuideListingPage(
                unit.getSectionId(),
                unit.getId(),
                unit.getTotal(),
                listingResponse.getResults().size(),
                listingResponse.getPage(),
                listingItems);
    }

    /**
     * Generate a {@link VodGuideListingPage} object
     * that reflects items within a "promogroup"
     * from a remote endpoint response.
     * @param unit {@link VodGuideUnit} that defines the "promogroup" items
     * @param listingResponse An API response
     * with a list of VOD items.
     * @return A {@link VodGuideListingPage} object
     * reflecting data in the {@link MDPromoResponse} argument.
     */
    static VodGuideListingPage importVodListing(
            final VodGuideUnit unit,
            @SuppressWarnings("TypeMayBeWeakened") final MDPromoResponse listingResponse) {

        // The count passed to the page below is the raw result count, which can exceed the number
        // of items kept when some are skipped.
        List<VodGuideListingItem> listingItems = new ArrayList<>(listingResponse.getResults().size());
        Integer itemId;

        for (MDPromoResultsItem item: listingResponse.getResults()) {
            // Items for which no id can be found are left out of the page.
            if ((itemId = getPromoItemId(item)) == null) continue;
            listingItems.add(new VodGuideListingItem(
                    itemId,
                    unit.getSectionId(),
                    unit.getId(),
                    item.getTitle(),
                    item.getDescription(),
                    item.getPicture())
            );
        }

        return new VodGuideListingPage(
                unit.getSectionId(),
                unit.getId(),
                unit.getTotal(),
                listingResponse.getResults().size(),
                listingResponse.getPage(),
                listingItems);
    }

    /**
     * Takes the id from the target path when it parses, e.g. "/metainfo/tv/123/" gives 123;
     * otherwise it falls back to the item's own id, which may be null.
     */
    private static Integer getPromoItemId(MDPromoResultsItem item) {
        String idSourceString = item.getTarget();
        if (idSourceString == null) return item.getId();
        try {
            //noinspection UnnecessaryLocalVariable
            Integer id = Integer.valueOf(idSourceString
                    .replace("/metainfo/tv/", "")
                    .replace("/", ""));
            return id;
        } catch (NumberFormatException e) {
            return item.getId();
        }
    }

    /**
     * Generate a {@link VodGuideListingItem} object
     * that reflects all data known for it
     * from two different remote endpoints.
     * @param itemInfoResponse {@link VodGuideListingItem} response to include
     * @param videosListResponse {@link VodItemContentListItem} response to include
     * @return A {@link VodGuideListingItem} object
     * that incorporates data from both response arguments.
     */
    static VodGuideListingItem importVodListingItem(
            @SuppressWarnings("TypeMayBeWeakened") final MDGetItemInfoResponse itemInfoResponse,
            @SuppressWarnings("TypeMayBeWeakened") final MDGetListOfVideosResponse videosListResponse) {

        // Map all videos found within the item to VodItemContentListItem type objects
        List<VodItemContentListItem> videos = new ArrayList<>();
        // Each video becomes a content entry with no section or unit ids, keeping title,
        // description, season and episode.
        for (MDGetVideosListResultsItem video: videosListResponse.getResults()) {
            VodItemContentListItem contentListItem = new VodItemContentListItem(
                    video.getId(),
                    null, null,
                    video.getTitle());
            contentListItem.setDescription(video.getDescription());
            contentListItem.setSeason(video.getSeason());
            contentListItem.setEpisode(video.getEpisode());
            // The poster is taken from the thumbnail URL only when that URL is present.
            if (video.getThumbnailUrl() != null) {
                contentListItem.setPosterUri(Uri.parse(video.getThumbnailUrl()));
            }
            videos.add(contentListItem);
        }

        // Generate a listing item based on findings
        //noinspection UnnecessaryLocalVariable
        VodGuideListingItem item =  new VodGuideListingItem(
                itemInfoResponse.getId(),
                -1, -1,
                itemInfoResponse.getTitle(),
                itemInfoResponse.getDescription(),
                itemInfoResponse.getPicture())
                .setYear(itemInfoResponse.getYear())
                .setAgeLimit(itemInfoResponse.getAgeRestriction())
                .setVideos(videos);

        // Section and unit ids are -1 because this item is built from item info alone, outside any
        // listing.
        return item;
    }

    /**
     * Generate a {@link Stream} object
     * that reflects DASH media stream locator
     * from a remote endpoint response.
     * @param mdGetStreamUrlResponse A "get stream URL" API response
     * @return A {@link Stream} object
     * reflecting data in the {@link MDGetStreamUrlResponse} argument.
     */
    static Stream importStreamUri(
                @SuppressWarnings("TypeMayBeWeakened") final MDGetStreamUrlResponse mdGetStreamUrlResponse) {
        String url;
        // The balancer default URL is preferred; the Widevine DASH entry is used only when that
        // URL is absent.
        if (mdGetStreamUrlResponse.getVideoBalancer() == null
            || (url = mdGetStreamUrlResponse.getVideoBalancer().getDefaultUrl()) == null) {
            // Check "extended_balancer", try making a stream from the Widevine DASH chunk
            if (mdGetStreamUrlResponse.getExtendedBalancer() != null) {
                MDStreamWithDrm dashWidevineMediaRef = mdGetStreamUrlResponse.getExtendedBalancer().getWidevineDash();
                // A DRM stream needs both a media URL and a license URL; with either missing
                // nothing can play, so null is returned.
                if (dashWidevineMediaRef != null
                        && dashWidevineMediaRef.getBalancerUrl() != null
                        && dashWidevineMediaRef.getLicenseUrl() != null) {
                    return new Stream(
                            dashWidevineMediaRef.getBalancerUrl(),
                            dashWidevineMediaRef.getLicenseUrl(),
                            null);
                }
            }
            // Null means no playable stream was found; callers must handle it.
            return null;
        }
        return new Stream(Uri.parse(url), null, null);
    }

}
