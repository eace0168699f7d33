/*
 * Each static method turns one parsed reply of the Garnelio VOD catalogue into a new domain object
 * and keeps no state between calls. Genre replies become a one-section directory, movie and series
 * list replies become a listing page whose items remember their category and page, and an info
 * reply becomes one detailed listing item with duration, credits, country, age limit and a single
 * playable video.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod.GarnelioVodGenre;
import org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod.GarnelioVodGenresResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod.GarnelioVodInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod.GarnelioVodItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod.GarnelioVodListResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.VodSerialItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.VodSerialListResponse;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideDirectory;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideSection;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.garrivel.android.tvlab.vod.domain.model.VodParticipantCredit;
import org.garrivel.android.tvlab.vod.domain.model.VodParticipantRole;

/**
 * Converts the Garnelio VOD catalogue's response objects into the app's VOD domain models. Every method
 * is static and package-visible.
 */
public class ModelMapperGarnelioVod {

    /**
     * Builds a single section holding all genres in the server's order. A genre is titled in
     * English when the app's language is not Russian and the server gives an English name.
     */
    static VodGuideDirectory importVodGenres(GarnelioVodGenresResponse response, Context context) {
        // Only the exact language code "ru" counts as Russian; it is read from the context on
        // every call, so a language switch shows on the next call.
        boolean russian = "ru".equals(context.getResources().getConfiguration().locale.getLanguage());
        // The genre list must not be null, as its size is read before the loop; an empty list
        // still yields one section with no units.
        List<VodGuideUnit> allGenres = new ArrayList<>(response.getGenres().size());
        for (GarnelioVodGenre genre : response.getGenres()) {
            // A null or empty English name falls back to the default name, so a non-Russian app
            // shows the default title instead of a blank one.
            String title = (!russian && !TextUtils.isEmpty(genre.getNameEn())) ? genre.getNameEn() : genre.getName();
            allGenres.add(new VodGuideUnit(genre.getId(), -1, title));
        }
        List<VodGuideSection> sections = new ArrayList<>(1);
        sections.add(new VodGuideSection(-1, null, allGenres));
        return new VodGuideDirectory(sections);
    }

    /**
     * The items' posters are full URLs. The page's item count is the number of items in this
     * reply and its total the number the server reports for the whole listing.
     */
    static VodGuideListingPage importVodListing(int categoryId, int pageNo, GarnelioVodListResponse response) {
        List<VodGuideListingItem> items = new ArrayList<>();
        // A null item list gives a page with no items, yet the total is still taken from the
        // reply.
        if (response.getItems() != null) {
            for (GarnelioVodItem item : response.getItems())
                items.add(new VodGuideListingItem(item.getId(), categoryId, pageNo, item.getName(), item.getDescription(), item.getImageUrl()));
        }
        // pageNo fills both the second and fifth arguments; a reply with 12 items gives an item
        // count of 12 whatever total it reports.
        return new VodGuideListingPage(categoryId, pageNo, response.getTotal(), items.size(), pageNo, items);
    }

    /**
     * Series list replies map like movie lists, one item per entry in reply order, each tagged
     * with the given category and page.
     */
    static VodGuideListingPage importVodSerialListing(int categoryId, int pageNo, VodSerialListResponse response) {
        List<VodGuideListingItem> items = new ArrayList<>();
        if (response.getItems() != null) {
            for (VodSerialItem item : response.getItems())
                items.add(new VodGuideListingItem(item.getId(), categoryId, pageNo, item.getName(), item.getDescription(), item.getImageUrl()));
        }
        return new VodGuideListingPage(categoryId, pageNo, response.getTotal(), items.size(), pageNo, items);
    }

    /**
     * The item is its own single video, keyed by the item id, which is what the stream URL
     * request takes. Actors and directors arrive as comma-separated names; the duration in
     * minutes is stored in milliseconds.
     */
    static VodGuideListingItem importVodInfo(GarnelioVodInfoResponse response) {
        // A missing duration stays null rather than 0; 90 minutes becomes 90 × 60,000 = 5,400,000
        // ms, computed in long arithmetic.
        Long durationMillis = (response.getDurationMinutes() != null) ? response.getDurationMinutes() * 60_000L : null;
        List<VodParticipantCredit> credits = new ArrayList<>();
        // Names are trimmed and String.split drops trailing empty pieces, so "A, B," gives the
        // credits "A" and "B"; directors are added after all actors.
        if (!TextUtils.isEmpty(response.getActors()))
            for (String actor : response.getActors().split(","))
                credits.add(new VodParticipantCredit(actor.trim(), VodParticipantRole.ACTOR, null));
        if (!TextUtils.isEmpty(response.getDirectors()))
            for (String director : response.getDirectors().split(","))
                credits.add(new VodParticipantCredit(director.trim(), VodParticipantRole.DIRECTOR, null));
        List<VodItemContentListItem> videos = new ArrayList<>(1);
        // The only video is keyed by the item id as text, e.g. 4821 becomes "4821", and carries
        // the item's duration and name.
        videos.add(new VodItemContentListItem(String.valueOf(response.getId()), null, durationMillis, response.getName()));
        // -1 fills the category and page positions that the listing methods set; unlike listing
        // items, the description passes through Utils.stripHtml, and an age of 16 becomes "16+"
        // while a missing age stays null.
        return new VodGuideListingItem(response.getId(), -1, -1, response.getName(), Utils.stripHtml(response.getDescription()), response.getImageUrl())
                .setDurationMillis(durationMillis)
                .setYear(response.getYear())
                .setCredits(credits)
                .setCountry(response.getCountries())
                .setAgeLimit((response.getMin_age() != null) ? response.getMin_age() + "+" : null)
                .setVideos(videos);
    }
}
