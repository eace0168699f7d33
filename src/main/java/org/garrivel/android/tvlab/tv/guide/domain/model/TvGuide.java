/*
 * Holds an in-memory TV guide: categories and channels supplied through set(), a per-category
 * channel list map, short-lived caches for day schedules and stream URIs, and the user's favorite
 * channels. set() must run before lookups, since it fills the lists, adds the All entry to the
 * category channel map and loads favorites. Favorites are kept in Hawk storage as channel ids;
 * loadFavorites first migrates an older position-based format once, then rebuilds the Favorites
 * list from the stored ids. Add, remove, toggle and clear update the in-memory id set, the
 * Favorites list and storage together.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import android.content.Context;
import android.net.Uri;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.garrivel.android.tvlab.R;
import org.joda.time.LocalDate;

public class TvGuide {
    /**
     * Ids of the two synthetic categories built in set(); getCategoryById answers them directly,
     * and they never appear in getCategories() or getNaturalCategoriesOrder().
     */
    public static final long ALL_CATEGORY_ID        = 0;
    public static final long FAVORITES_CATEGORY_ID  = 1000;

    /**
     * Hawk keys: the favorites value holds either channel positions or channel ids depending on
     * the stored version, and an absent version is read as position-based (1) and then migrated to
     * 2.
     */
    public static final String FAVORITES_FIELD      = "FAVORITES_FIELD";
    public static final String STORAGE_VERSION_FIELD = "STORAGE_VERSION_FIELD";
    public static final int STORAGE_VERSION_FAVORITES_BY_POSITION = 1;
    public static final int STORAGE_VERSION_FAVORITES_BY_ID = 2;

    public static final String TAG = "TvGuide";

    private final Context context;

    private Map<Long, TvGuideCategory> categoryById;

    private List<TvGuideCategory> categories = new ArrayList<>();

    /**
     * Keyed by TvGuideChannel.getNumber() and filled in set() in channel order, so a later channel
     * with the same number replaces an earlier one.
     */
    private Map<Long, TvGuideChannel> channelByNumber = new LinkedHashMap<>();

    // Map: channelId -> channel
    private Map<Long, TvGuideChannel> channelById;

    /**
     * Holds channelById.values() in that map's iteration order; this same list object is stored
     * under ALL_CATEGORY_ID, and its indexes are what position-based favorites refer to.
     */
    private final List<TvGuideChannel> channels = new ArrayList<>();

    private TvGuideCategory categoryAll;
    private TvGuideCategory categoryFavorites;

    private Map<Long, List<TvGuideChannel>> categoryChannels = new LinkedHashMap<>();

    // map "channelId:year:dayOfYear" -> schedule
    private final Map<String, TvGuideDaySchedule> scheduleCache = new LinkedHashMap<>();

    /**
     * Keyed by "channelId:programId"; each record carries the time it was stored, which is checked
     * against a one-minute lifetime on read.
     */
    private final Map<String, TvGuideStreamUriCacheRecord> videoStreamUriCache = new LinkedHashMap<>();

    /**
     * Sorted ascending, so the Favorites list rebuilt from it is ordered by channel id rather than
     * by guide position.
     */
    private final SortedSet<Long> favoriteChannelIds = Collections.synchronizedSortedSet(new TreeSet<Long>());

    public TvGuide(final Context context) {
        this.context = context;
    }

    public TvGuide(final Context context,
                   final Map<Long, TvGuideCategory> categoryById,
                   final Map<Long, TvGuideChannel> channelById,
                   final Map<Long, List<TvGuideChannel>> categoryChannels)
    {
        this.context = context;
        set(categoryById, channelById, categoryChannels);
    }

    /**
     * Takes the caller's maps by reference, and categoryChannels is modified in place: the All
     * entry is added here and the Favorites entry in loadFavorites. Category and channel order
     * follow the iteration order of the given maps.
     */
    public void set(final Map<Long, TvGuideCategory> categoryById,
                    final Map<Long, TvGuideChannel> channelById,
                    final Map<Long, List<TvGuideChannel>> categoryChannels)
    {
        this.categoryById = categoryById;
        this.channelById = channelById;

        this.categoryChannels = categoryChannels;

        // The synthetic categories are rebuilt on each call, with titles taken from string
        // resources.
        categoryAll = new TvGuideCategory(ALL_CATEGORY_ID, context.getString(R.string.tv_category_item_title_all));
        categoryFavorites = new TvGuideCategory(FAVORITES_CATEGORY_ID, context.getString(R.string.tv_category_item_title_favorites));

        categories.clear();
        categories.addAll(categoryById.values());

        channels.clear();
        channels.addAll(channelById.values());

        categoryChannels.put(ALL_CATEGORY_ID, channels);

        for (final TvGuideChannel channel : channels) {
            channelByNumber.put(channel.getNumber(), channel);
        }

        // Favorites are loaded last because the position-based migration indexes into the channels
        // list filled just above.
        loadFavorites();
    }

    /**
     * Only the schedule and stream caches are dropped; channels, categories and favorites are
     * kept.
     */
    public void resetCaches() {
        videoStreamUriCache.clear();
        scheduleCache.clear();
    }

    /**
     * Returns null for an id that is neither synthetic nor present in the supplied category map.
     */
    public TvGuideCategory getCategoryById(final long categoryId) {
        if (categoryId == ALL_CATEGORY_ID) {
            return categoryAll;
        } else if (categoryId == FAVORITES_CATEGORY_ID) {
            return categoryFavorites;
        } else {
            return categoryById.get(categoryId);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public List<TvGuideCategory> getCategories() {
        return categories;
    }

    public List<TvGuideChannel> getChannels() {
        return channels;
    }

    public TvGuideChannel getChannelByNumber(final long number) {
        return channelByNumber.get(number);
    }

    /**
     * For Favorites the list is rebuilt from storage on each request, so a new list object is
     * returned every time; any other id returns the stored list, or null if that id has no entry.
     */
    public List<TvGuideChannel> getCategoryChannels(final long categoryId) {
        if (categoryId == FAVORITES_CATEGORY_ID) {
            // updating favorites - just in case they were added/removed
            loadFavorites();
        }
        return categoryChannels.get(categoryId);
    }

    ///////////////////////////////////
    //
    // MANAGING SCHEDULE & STREAM CACHE
    //
    ///////////////////////////////////

    public void cacheSchedule(final TvGuideDaySchedule val) {
        scheduleCache.put(getScheduleCacheKey(val), val);
    }

    public TvGuideDaySchedule getCachedSchedule(final Long channelId, final LocalDate date) {
        return scheduleCache.get(getScheduleCacheKey(channelId, date));
    }

    private String getScheduleCacheKey(final TvGuideDaySchedule val) {
        return getScheduleCacheKey(val.getChannelId(), val.getDate());
    }

    /**
     * Example: channel 7 on day 45 of its year gives "7:<year>:45". The year is part of the key
     * because day-of-year values repeat every year.
     */
    private String getScheduleCacheKey(final Long channelId, final LocalDate date) {
        return String.format(Locale.getDefault(), "%d:%d:%d", channelId, date.year().get(), date.dayOfYear().get());
    }

    public void cacheVideoStreamUri(final long channelId, final long programId, final Uri streamUri) {
        videoStreamUriCache.put(
                getVideoStreamCacheKey(channelId, programId),
                new TvGuideStreamUriCacheRecord(streamUri, System.currentTimeMillis())
        );
    }

    /**
     * Example: a URI stored at time T is returned until T+59999 ms. A read at T+60000 or later
     * removes the record and returns null, as does a key that was never cached.
     */
    public Uri getCachedVideoStreamUri(final long channelId, final long programId) {
        final String key = getVideoStreamCacheKey(channelId, programId);
        final TvGuideStreamUriCacheRecord record = videoStreamUriCache.get(key);

        // cached stream URIs stay valid for one minute
        if (record != null
                && System.currentTimeMillis() - record.getTimeStamp() < 60000L)
        {
            return record.getUri();
        } else {
            if (record != null) {
                videoStreamUriCache.remove(key);
            }
        }

        return null;
    }

    /**
     * Uses program id 0, so it reads the same "channelId:0" entry that
     * cacheVideoStreamUri(channelId, 0, uri) writes.
     */
    public Uri getCachedVideoStreamUri(final long channelId) {
        return getCachedVideoStreamUri(channelId, 0);
    }

    private String getVideoStreamCacheKey(final long channelId, final long programId) {
        return channelId + ":" + programId;
    }

    ///////////////////////////////////
    //
    // MANAGING FAVORITES
    //
    ///////////////////////////////////

    private void loadFavorites() {
        // A true result means the migration has already built the Favorites list and stored ids,
        // so the id-based load below is skipped.
        if (checkImportFavoritePositions()) {
            // Import of positional favorite values was successful!
            return;
        }

        // When nothing is stored, the empty default gives an empty Favorites list. Stored ids with
        // no matching channel stay in favoriteChannelIds but are left out of the list.
        final Set<Long> favoriteIds = Hawk.get(FAVORITES_FIELD, new TreeSet<Long>());

        favoriteChannelIds.clear();
        favoriteChannelIds.addAll(favoriteIds);

        final List<TvGuideChannel> favoriteChannels = new ArrayList<>();
        for (final Long channelId : favoriteChannelIds) {
            final TvGuideChannel channel = channelById.get(channelId);
            if (channel != null) {
                favoriteChannels.add(channel);
            }
        }
        categoryChannels.put(FAVORITES_CATEGORY_ID, favoriteChannels);
    }

    private boolean checkImportFavoritePositions() {
        // An absent version counts as position-based, so the first run attempts the migration; any
        // value other than the id version also goes through it.
        final int storedVersion = Hawk.get(STORAGE_VERSION_FIELD, STORAGE_VERSION_FAVORITES_BY_POSITION);
        if (storedVersion == STORAGE_VERSION_FAVORITES_BY_ID) {
            return false;
        }

        final Set<Long> favoritePositions = Hawk.get(FAVORITES_FIELD, new TreeSet<Long>());
        // Marks storage as id-based so that later loads skip this path.
        if (favoritePositions.isEmpty()) {
            // If no data found - presumably user has no favorites
            Hawk.put(STORAGE_VERSION_FIELD, STORAGE_VERSION_FAVORITES_BY_ID);
            return false;
        }

        final List<TvGuideChannel> favoriteChannels = new ArrayList<>();
        final int channelSize = channels.size();

        // Example: positions {0, 5} with three channels keep only the channel at index 0, because
        // 5 is out of range.
        for (final Long position : favoritePositions) {
            // Positions outside the list are skipped.
            if (position < 0 || position >= channelSize) {
                continue;
            }
            final TvGuideChannel channel = channels.get(position.intValue());
            if (channel != null) {
                favoriteChannelIds.add(channel.getId());
                favoriteChannels.add(channel);
            }
        }

        categoryChannels.put(FAVORITES_CATEGORY_ID, favoriteChannels);

        // Overwriting pre-loaded favorites field with IDs field
        Hawk.put(FAVORITES_FIELD, favoriteChannelIds);
        // The version is written after the ids, so every later load reads FAVORITES_FIELD as
        // channel ids.
        Hawk.put(STORAGE_VERSION_FIELD, STORAGE_VERSION_FAVORITES_BY_ID);

        return true;
    }

    /**
     * Does nothing for an unknown channel id or before a Favorites list exists. Otherwise the
     * channel is appended to the end of the current list, while the id set stays sorted; the list
     * follows id order again only after the next reload.
     */
    public void addFavoriteChannel(final long channelId) {
        final TvGuideChannel channel = channelById.get(channelId);
        final List<TvGuideChannel> catFavoritesChannels = categoryChannels.get(FAVORITES_CATEGORY_ID);
        if (channel != null && catFavoritesChannels != null) {
            catFavoritesChannels.add(channel);

            // saving favorite channel id in tv guide & storage
            favoriteChannelIds.add(channelId);

            Hawk.put(FAVORITES_FIELD, favoriteChannelIds);
        }
    }

    /**
     * Ignored for an unknown channel id or when no Favorites list exists; otherwise the whole
     * remaining id set is written back to storage.
     */
    public void removeFavoriteChannel(final long channelId) {
        final TvGuideChannel channel = channelById.get(channelId);
        final List<TvGuideChannel> catFavoritesChannels = categoryChannels.get(FAVORITES_CATEGORY_ID);
        if (channel != null && catFavoritesChannels != null) {
            catFavoritesChannels.remove(channel);

            // removing favorite channel id from tv guide & storage
            favoriteChannelIds.remove(channelId);

            Hawk.put(FAVORITES_FIELD, favoriteChannelIds);
        }
    }

    /**
     * @return True if value was added, false if it was removed
     */
    public boolean toggleFavoriteChannel(final long channelId) {
        // The decision is made from the id set, not from the Favorites list.
        if (favoriteChannelIds.contains(channelId)) {
            removeFavoriteChannel(channelId);
            return false;
        } else {
            addFavoriteChannel(channelId);
            return true;
        }
    }

    public boolean isFavoriteChannel(final long channelId) {
        return favoriteChannelIds.contains(channelId);
    }

    /**
     * Also works before favorites have been loaded: a missing Favorites list is skipped, but the
     * id set is still emptied and the stored value is still replaced.
     */
    public void clearFavoriteChannels() {
        final List<TvGuideChannel> catFavoritesChannels = categoryChannels.get(FAVORITES_CATEGORY_ID);
        if (catFavoritesChannels != null) {
            catFavoritesChannels.clear();
        }
        favoriteChannelIds.clear();
        // Erasing the storage to become synched with the internal data!
        Hawk.put(FAVORITES_FIELD, null);
    }

    public TvGuideChannel getChannelById(final Long channelId) {
        return channelById.get(channelId);
    }

    ///////////////////////////////////
    //
    // CATEGORIES NATURAL ORDER
    //
    ///////////////////////////////////

    private long[] naturalCategoriesOrder;

    /**
     * Computed on the first call from the current categories order, then the same array is
     * returned on later calls.
     */
    public long[] getNaturalCategoriesOrder() {
        if (naturalCategoriesOrder == null) {
            naturalCategoriesOrder = new long[categories.size()];
            int i = 0;
            for (final TvGuideCategory cat : categories) {
                naturalCategoriesOrder[i] = cat.getId();
                i++;
            }
        }

        return naturalCategoriesOrder;
    }

    ///////////////////////////////////
    //
    // CHANNELS SEARCH
    //
    ///////////////////////////////////
    public List<TvGuideChannel> searchChannels(final String q) {
        // Matching is a case-insensitive substring test, with lowercasing done in the default
        // locale. An empty query matches every channel, and results keep channel order.
        final String query = q.toLowerCase();

        final List<TvGuideChannel> result = new ArrayList<>();

        for (final TvGuideChannel channel : channels) {
            final String channelTitle = channel.getTitle().toLowerCase();

            if (channelTitle.contains(query)) {
                result.add(channel);
            }
        }

        return result;
    }
}
