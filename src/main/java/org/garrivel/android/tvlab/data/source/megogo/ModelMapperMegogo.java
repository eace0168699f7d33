/*
 * Converts Megogo REST response objects into the app's VOD domain model. importVodConfiguration
 * builds the section and unit directory from categories and genres. The three importVodListing
 * overloads turn a video page, an already filtered item list, or a search result into a
 * VodGuideListingPage. importVodInfo builds one detailed VodGuideListingItem with credits,
 * episodes and genres, and resolves genre titles through a directory that importVodConfiguration
 * produced. All methods are static and hold no state of their own; the filtered overload is fed by
 * PageLoaderFilterController, which supplies positions, totals and the page number.
 */
package org.garrivel.android.tvlab.data.source.megogo;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.garrivel.android.tvlab.data.source.megogo.remote.RestServiceMegogo;
import org.garrivel.android.tvlab.data.source.megogo.remote.configuration.CategoriesItem;
import org.garrivel.android.tvlab.data.source.megogo.remote.configuration.GenresItem;
import org.garrivel.android.tvlab.data.source.megogo.remote.configuration.MegogoConfigurationResponse;
import org.garrivel.android.tvlab.data.source.megogo.remote.search.MegogoSearchData;
import org.garrivel.android.tvlab.data.source.megogo.remote.search.MegogoSearchResponse;
import org.garrivel.android.tvlab.data.source.megogo.remote.search.MegogoSearchVideoListItem;
import org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.MegogoVideoInfoData;
import org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.MegogoVideoInfoPeopleItem;
import org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.MegogoVideoInfoResponse;
import org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.seasons.MegogoVideoInfoEpisodeListItem;
import org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.seasons.MegogoVideoInfoSeasonListItem;
import org.garrivel.android.tvlab.data.source.megogo.remote.videos.MegogoVideoListItem;
import org.garrivel.android.tvlab.data.source.megogo.remote.videos.MegogoVideoResponse;
import org.garrivel.android.tvlab.data.source.megogo.remote.videos.MegogoVideoResponseData;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.App;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.vod.domain.model.VodGenre;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideDirectory;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideSection;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.garrivel.android.tvlab.vod.domain.model.VodParticipantCredit;
import org.garrivel.android.tvlab.vod.domain.model.VodParticipantRole;

import timber.log.Timber;

/**
 * Package-private, so only code in this package can call these mappers.
 */
class ModelMapperMegogo {

    // VOD categories are introduced here as "Sections", VOD genres go as "Units".
    static VodGuideDirectory importVodConfiguration(MegogoConfigurationResponse megogoResponse) {
        // Insertion-ordered maps keyed by genre id: this one keeps the raw genre for title lookup
        // while categories are read. A repeated genre id overwrites the earlier value but keeps
        // its first insertion position.
        Map<Integer, GenresItem> megogoGenresStorage = new LinkedHashMap<>(megogoResponse.getData().getGenres().size());
        Map<Integer, VodGuideUnit> vodGuideUnitsStorage = new LinkedHashMap<>(megogoResponse.getData().getGenres().size());
        for (GenresItem megogoApiGenre : megogoResponse.getData().getGenres()) {
            megogoGenresStorage.put(megogoApiGenre.getId(), megogoApiGenre);
            // Flat directory units carry section id 0 because they are not tied to any category.
            vodGuideUnitsStorage.put(megogoApiGenre.getId(), new VodGuideUnit(megogoApiGenre.getId(), 0, megogoApiGenre.getTitle(), (Integer) (-1)));
        }
        Map<Integer, VodGuideSection> vodGuideSectionsStorage = new LinkedHashMap<>();
        for (CategoriesItem category: megogoResponse.getData().getCategories()) {
            // Categories whose id is listed in RestServiceMegogo.EXCLUDE_CATEGORIES_BY_ID get no
            // section at all.
            if (isCategoryExcluded(category.getId())) {
                continue;
            }
            List<VodGuideUnit> vodGenresStorage = new ArrayList<>(category.getGenres().size());
            // Genre ids that a category lists but the top-level genre list lacks are dropped, so a
            // section can end up with fewer units than ids, or with none. A genre shared by two
            // categories yields two separate units, each with its own category id as section id.
            for (Integer unitId : category.getGenres()) {
                GenresItem megogoApiGenre = megogoGenresStorage.get(unitId);
                if (megogoApiGenre == null) {
                    continue;
                }
                VodGuideUnit vodGuideUnit = new VodGuideUnit(unitId, category.getId(), megogoApiGenre.getTitle(), (Integer) (-1));
                vodGenresStorage.add(vodGuideUnit);
            }
            VodGuideSection vodGuideSection = new VodGuideSection(category.getId(), category.getTitle(), vodGenresStorage);
            // Keyed by category id; a repeated category id replaces the earlier section but keeps
            // its first position.
            vodGuideSectionsStorage.put(category.getId(), vodGuideSection);
        }
        VodGuideDirectory vodGuideDirectory = new VodGuideDirectory(vodGuideSectionsStorage, vodGuideUnitsStorage);

        return vodGuideDirectory;
    }

    /**
     * Linear scan that returns true on the first match, and false when the exclusion array is
     * empty.
     */
    private static boolean isCategoryExcluded(int categoryId) {
        for (int i = 0; i < RestServiceMegogo.EXCLUDE_CATEGORIES_BY_ID.length; i++) {
            if (categoryId == RestServiceMegogo.EXCLUDE_CATEGORIES_BY_ID[i]) {
                return true;
            }
        }
        return false;
    }

    // Page number is derived from the response's offset and limit.
    static VodGuideListingPage importVodListing(int vodGuideSectionId, int vodGuideUnitId, MegogoVideoResponse megogoResponse) {
        MegogoVideoResponseData data = megogoResponse.getData();
        List<VodGuideListingItem> items = new ArrayList<>(data.getVideoList().size());
        for (MegogoVideoListItem vodListItem : data.getVideoList()) {
            // Listing items get a null description and the big image variant. Section and unit ids
            // come from the caller, not from the response.
            VodGuideListingItem importedItem = new VodGuideListingItem(vodListItem.getId(), vodGuideSectionId, vodGuideUnitId,
                    vodListItem.getTitle(), null, vodListItem.getImage().getBig());
            items.add(importedItem);
        }
        return new VodGuideListingPage(vodGuideSectionId, vodGuideUnitId,
                data.getTotal(),
                data.getVideoList().size(),
                data.getOffset() / data.getLimit() + 1,
                items);
    }

    // Imports an already filtered page and exposes the items' source positions.
    static VodGuideListingPage importVodListing(int vodGuideSectionId, int vodGuideUnitId, List<MegogoVideoListItem> megogoPageVideoItems, int totalFilteredItems, int pageNumber, int pageSize) {
        List<VodGuideListingItem> items = new ArrayList<>(megogoPageVideoItems.size());
        for (MegogoVideoListItem vodListItem : megogoPageVideoItems) {
            VodGuideListingItem importedItem = new VodGuideListingItem(vodListItem.getId(), vodGuideSectionId, vodGuideUnitId,
                    vodListItem.getTitle(), null, vodListItem.getImage().getBig());
            // Positions were set by PageLoaderFilterController.isItemAccepted while it scanned the
            // unfiltered source listing.
            importedItem.setListingPosition(vodListItem.getPosition());// This also includes positions of filtered out items.
            items.add(importedItem);
        }
        return new VodGuideListingPage(vodGuideSectionId, vodGuideUnitId,
                totalFilteredItems,
                items.size(),
                pageNumber,
                items);
    }

    /**
     * Uses the same offset and limit page arithmetic as the video overload, applied to a search
     * response.
     */
    static VodGuideListingPage importVodListing(int vodGuideSectionId, int vodGuideUnitId, MegogoSearchResponse megogoResponse) {
        MegogoSearchData data = megogoResponse.getData();
        List<VodGuideListingItem> items = new ArrayList<>(data.getVideoList().size());
        for (MegogoSearchVideoListItem vodListItem : data.getVideoList()) {
            VodGuideListingItem importedItem = new VodGuideListingItem(vodListItem.getId(), vodGuideSectionId, vodGuideUnitId,
                    vodListItem.getTitle(), null, vodListItem.getImage().getBig());
            items.add(importedItem);
            // Debug listing for delivery rule.
            List<String> deliveryRules = vodListItem.getDeliveryRules();
            for (String rule : deliveryRules) {
                if (rule.equals("tvod")) {
                    Timber.e("%s @importVodListing, tvod detected: %s", LogTopic.CURRENT, vodListItem.getTitle());
                }
            }
        }
        return new VodGuideListingPage(vodGuideSectionId, vodGuideUnitId,
                data.getTotal(),
                data.getVideoList().size(),
                data.getOffset() / data.getLimit() + 1,
                items);
    }

    /**
     * Builds the detail item for one video. Genre titles come from vodDirectory, so genres missing
     * from it are left out of the result.
     */
    static VodGuideListingItem importVodInfo(MegogoVideoInfoResponse megogoResponse, VodGuideDirectory vodDirectory) {
        MegogoVideoInfoData data = megogoResponse.getData();

        List<VodParticipantCredit> credits = new ArrayList<>();
        for (MegogoVideoInfoPeopleItem crewItem : data.getPeople()) {
            VodParticipantRole role;
            // Megogo person types map onto roles: "ROLE" becomes ACTOR, "SCENARIO" becomes WRITER,
            // and any other string falls to UNKNOWN. A null type makes the string switch throw
            // NullPointerException.
            switch (crewItem.getType()) {
                case "ARTIST":
                    role = VodParticipantRole.ARTIST;
                    break;
                case "COMPOSER":
                    role = VodParticipantRole.COMPOSER;
                    break;
                case "DIRECTOR":
                    role = VodParticipantRole.DIRECTOR;
                    break;
                case "OPERATOR":
                    role = VodParticipantRole.OPERATOR;
                    break;
                case "PRODUCER":
                    role = VodParticipantRole.PRODUCER;
                    break;
                case "ROLE":
                    role = VodParticipantRole.ACTOR;
                    break;
                case "SCENARIO":
                    role = VodParticipantRole.WRITER;
                    break;
                default:
                    role = VodParticipantRole.UNKNOWN;
                    break;
            }
            // Avatars end up in one of three states: null when the person has no avatar object, an
            // empty list when its 540x2000 URL is empty, and one parsed Uri otherwise. An
            // exception while reading or parsing is logged and leaves the list empty, so one bad
            // avatar does not fail the whole import.
            List<Uri> avatars = null;
            if (crewItem.getAvatar() != null) {
                avatars = new ArrayList<>();
                try {
                    String avatarUrl = crewItem.getAvatar().getImage540x2000();
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        avatars.add(Uri.parse(avatarUrl));
                    }
                } catch (Exception ex) {
                    Timber.e(ex, "@%s importVodInfo", LogTopic.CRITICAL);
                }
            }
            credits.add(new VodParticipantCredit(crewItem.getName(), role, avatars));
        }

        List<VodItemContentListItem> videos = new ArrayList<>();
        // Stripped here for reuse in every episode description; the item's own description is
        // stripped again further down.
        String description = Utils.stripHtml(data.getDescription());
        // The app context is used only to format episode durations.
        App applicationContext = App.getContext();
        // A series expands to one content entry per episode, season by season in list order; a
        // film gets a single entry under the video's own id.
        if (data.isSeries()) {
            List<MegogoVideoInfoSeasonListItem> seasons = data.getSeasonList();
            int seasonCount = seasons.size();
            int episodeCount;
            MegogoVideoInfoSeasonListItem season;
            MegogoVideoInfoEpisodeListItem episode;
            for (int seasonIndex = 0; seasonIndex < seasonCount; seasonIndex++) {
                season = seasons.get(seasonIndex);
                List<MegogoVideoInfoEpisodeListItem> episodes = season.getEpisodeList();
                episodeCount = episodes.size();
                for (int episodeIndex = 0; episodeIndex < episodeCount; episodeIndex++) {
                    episode = episodes.get(episodeIndex);
                    // Durations arrive in seconds, and multiplying by 1000L does the math in long,
                    // so 5400 s becomes 5,400,000 ms. Episode ids are turned into strings for the
                    // content item.
                    VodItemContentListItem contentItem = new VodItemContentListItem(String.valueOf(episode.getId()), null, episode.getDuration() * 1000L, episode.getTitle());
                    // Each episode's description is its formatted duration, two newlines, then the
                    // shared series description.
                    contentItem.setDescription(Utils.formatDuration(applicationContext, episode.getDuration() * 1000L) + "\n\n" + description);
                    // Season and episode numbers come from the API's order fields, not from the
                    // loop indexes, so gaps or unsorted orders pass through unchanged.
                    contentItem.setSeason(season.getOrder());
                    contentItem.setEpisode(episode.getOrder());
                    // A poster is set only for episodes that have an image string; the others keep
                    // the item's default.
                    if (episode.getImage() != null) {
                        contentItem.setPosterUri(Uri.parse(episode.getImage()));
                    }
                    videos.add(contentItem);
                }
            }
        } else {
            videos.add(new VodItemContentListItem(String.valueOf(data.getId()), null, Long.valueOf(data.getDuration() * 1000L), data.getTitle()));
        }

        List<VodGenre> genres = new ArrayList<>();
        // Genre ids unknown to the directory are skipped, so a directory from a different
        // configuration silently loses genres here.
        for (Integer genre : data.getGenres()) {
            VodGuideUnit unitGenre = vodDirectory.findUnitById(genre);
            if (unitGenre != null) {
                genres.add(new VodGenre(genre, unitGenre.getTitle()));
            }
        }

        VodGuideListingItem importedItem
                = new VodGuideListingItem(data.getId(), -1, -1, data.getTitle(), Utils.stripHtml(data.getDescription()), data.getImage().getBig())
                .setDurationMillis(Long.valueOf(data.getDuration() * 1000L)) // Listing has seconds.
                .setYear(String.valueOf(data.getYear()))
                .setCredits(credits)
                .setGenres(genres)
                .setCountry(data.getCountry())
                .setQuality(data.getQuality())
                .setAgeLimit(data.getAgeLimit())
                .setKinopoiskRate(data.getRatingKinopoisk())
                .setImdbRate(data.getRatingImdb())
                .setVideos(videos);

        // Track lists are set only when present; a missing list leaves the item's default in
        // place.
        if (data.getAudioList() != null) {
            importedItem.setAudioTrackTitles(data.getAudioList());
        }
        if (data.getSubtitles() != null) {
            importedItem.setCaptionTrackTitles(data.getSubtitles());
        }

        return importedItem;
    }
}
