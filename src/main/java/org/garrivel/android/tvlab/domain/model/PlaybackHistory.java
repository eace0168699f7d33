/*
 * Keeps a list of up to ten watched items, newest first, that mixes TV programs and VOD listings,
 * and persists it through Hawk as two JSON strings. The constructor injects its dependencies, then
 * rebuilds the list by merging both stored lists and ordering them by item timestamp. Each add
 * drops a matching older entry, puts the new one at the head, trims the tail once it passes ten,
 * and writes a copy on an IO thread. Reads and removals work directly on the shared in-memory
 * list.
 */
package org.garrivel.android.tvlab.domain.model;

import android.content.Context;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import javax.inject.Inject;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvPlaybackHistoryItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodPlaybackHistoryItem;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PlaybackHistory {

    public static final String INTENT_EXTRA_TARGET_PLAYBACK_HISTORY_POSITION = "INTENT_EXTRA_TARGET_PLAYBACK_HISTORY_POSITION";

    /**
     * Cap applied after each add: an eleventh entry makes the oldest one fall off the tail.
     */
    private static final int MAX_STORED_HISTORY_SIZE = 10;

    /**
     * TV and VOD items are stored under separate keys so each list can be parsed back into its own
     * concrete item type.
     */
    private static final String STORE_KEY_TV_HISTORY = "STORE_KEY_TV_HISTORY";
    private static final String STORE_KEY_VOD_HISTORY = "STORE_KEY_VOD_HISTORY";

    private final Gson gson = new Gson();

    private final Context context;

    /**
     * Used when adding TV programs, both for the password check and to build the title from the
     * channel's number and name.
     */
    @Inject
    TvDataContract ds;

    @Inject
    TvGuideContext tvContext;

    /**
     * The head is the newest item and the tail the oldest; it is assigned in read() during
     * construction.
     */
    private PlaybackHistoryStack stack;


    /**
     * Injects ds and tvContext first, then loads the stored history synchronously on the calling
     * thread, so building this object pays the cost of the Hawk read and the JSON parse.
     */
    public PlaybackHistory(Context context){
        DU.with(context).inject(this);
        this.context = context;

        read();
        actualize();
    }

    // Public methods...

    public void add(TvGuideProgram program, Long actualPosition){
        // A null program leaves the history unchanged and writes nothing.
        if (program == null) return;

        // password protected channels are not stored in history
        if (program.getChannelId() != null && ds.getChannelById(program.getChannelId()).isPasswordProtected()) return;

        // Removing a matching entry first keeps one entry per program, so watching it again moves
        // it to the head instead of duplicating it; the match rule comes from
        // TvPlaybackHistoryItem.match.
        TvPlaybackHistoryItem duplicate = findMatchFor(program);
        if (duplicate != null) stack.remove(duplicate);

        TvGuideChannel channel = ds.getChannelById(program.getChannelId());

        // Example: channel number 5 titled News gives "5. News"; an archived program then appends
        // ". <date-time>. <program title>".
        String itemTitle = String.format(
                Locale.getDefault(), "%d. %s",
                channel.getNumber(),
                channel.getTitle()
        );

        if (!program.isLiveStreaming()) {
            itemTitle += String.format(
                    ". %s. %s",
                    program.getTime().getDateTimeString(context),
                    program.getTitle()
            );
        }

        // Live items store -1 for both the start time and the position. Archived items store the
        // program start in milliseconds and the given position, or -1 when the position is null.
        stack.addFirst(new TvPlaybackHistoryItem(
                itemTitle,
                channel.getId(),
                program.isLiveStreaming() ? -1L : program.getTime().getStartUnixTimeMillis(),
                program.isLiveStreaming() || actualPosition == null ? -1L : actualPosition
        ));


        // Removing one item is enough, because each add grows the list by at most one.
        if (stack.size() > MAX_STORED_HISTORY_SIZE) stack.removeLast();

        // Persists a copy off the calling thread; the caller does not wait for the write to
        // finish.
        asyncWrite();
    }


    /**
     * Records a VOD listing at the head of the history. Any null argument, including a null
     * position, skips recording entirely, whereas the TV overload accepts a null position.
     */
    public void add(VodGuideListingItem vodListing, Integer currentVideoIndex, Long actualPosition) {
        if (vodListing == null || currentVideoIndex == null || actualPosition == null) return;

        VodPlaybackHistoryItem duplicate = findMatchFor(vodListing);
        if (duplicate != null) stack.remove(duplicate);

        String videoId;
        // An index past the end of the video list gives a null video id, but the index itself is
        // still stored; for example, index 3 on a two-video listing stores index 3 with no id. A
        // negative index passes this check and makes get throw.
        if(currentVideoIndex < vodListing.getVideos().size()) videoId = vodListing.getVideos().get(currentVideoIndex).getId();
        else videoId = null;

        stack.addFirst(new VodPlaybackHistoryItem(
               vodListing.getProviderOrdinal(),
               vodListing.getTitle(),
               vodListing.getId(),
                videoId,
               currentVideoIndex,
               actualPosition,
               vodListing.getSectionId(),
               vodListing.getUnitId(),
               vodListing.getListingPosition()
        ));

        // Same single-item trim as in the TV overload.
        if (stack.size() > MAX_STORED_HISTORY_SIZE) stack.removeLast();

        asyncWrite();
    }


    /**
     * Looks items up by creation timestamp, not by identity, and returns the index counted from
     * the head (0 is newest), or null when nothing matches.
     */
    public Integer positionOf(PlaybackHistoryItem item) {
        for (int i = 0, size = stack.size(); i < size; i++) {
            if (stack.get(i).getTimeStamp() == item.getTimeStamp()) return i;
        }

        return null;
    }


    /**
     * Unlike add and pop, this removal is not persisted: the stored lists keep the item until the
     * next write.
     */
    public void removeItemFor(TvGuideProgram program) {
        TvPlaybackHistoryItem duplicate = findMatchFor(program);
        if (duplicate != null) stack.remove(duplicate);
    }


    /**
     * Same in-memory-only removal, for a VOD listing.
     */
    public void removeItemFor(VodGuideListingItem vodListing) {
        VodPlaybackHistoryItem duplicate = findMatchFor(vodListing);
        if (duplicate != null) stack.remove(duplicate);
    }


    /**
     * Removes and returns the tail item, which is the oldest entry, or null when the list is
     * empty; the shortened list is then written asynchronously.
     */
    public PlaybackHistoryItem pop(){
        if (stack.isEmpty()) return null;
        PlaybackHistoryItem item = stack.removeLast();
        asyncWrite();
        return item;
    }


    public boolean isEmpty(){
        return stack == null || stack.isEmpty();
    }


    public int size(){
        return stack != null ? stack.size() : 0;
    }


    /**
     * A position out of range returns null instead of throwing; position 0 is the newest item.
     */
    public PlaybackHistoryItem get(int pos){
        return stack != null && pos >= 0 && pos < stack.size() ? stack.get(pos) : null;
    }


    public PlaybackHistoryItem getFirst(){
        return stack == null || stack.isEmpty() ? null : stack.getFirst();
    }


    /**
     * Returns the live list, not a copy, so changes made through it alter the history without
     * being persisted.
     */
    public List<PlaybackHistoryItem> getItems(){
        return stack;
    }


    // Private methods...

    private TvPlaybackHistoryItem findMatchFor(TvGuideProgram program) {
        // Linear scan that skips VOD entries and returns the first TV entry whose match accepts
        // the program, or null.
        TvPlaybackHistoryItem duplicate = null;
        for (int i = 0, size = stack.size(); i < size; i++) {
            if (!(stack.get(i) instanceof TvPlaybackHistoryItem)) continue;

            TvPlaybackHistoryItem existingItem = (TvPlaybackHistoryItem) stack.get(i);
            if (existingItem.match(program)) {
                duplicate = existingItem;
                break;
            }
        }
        return duplicate;
    }

    private VodPlaybackHistoryItem findMatchFor(VodGuideListingItem vodItem) {
        // Same first-match scan, limited to VOD entries.
        VodPlaybackHistoryItem duplicate = null;
        for (int i = 0, size = stack.size(); i < size; i++) {
            if (!(stack.get(i) instanceof VodPlaybackHistoryItem)) continue;

            VodPlaybackHistoryItem existingItem = (VodPlaybackHistoryItem) stack.get(i);
            if (existingItem.match(vodItem)) {
                duplicate = existingItem;
                break;
            }
        }
        return duplicate;
    }


    /**
     * Rebuilds the combined history from the two stored JSON lists. A missing key makes Hawk
     * return null, and Gson returns null for null input, so that list is simply left out.
     */
    @SuppressWarnings("unchecked")
    private void read() {
        String savedTvHistory = Hawk.get(STORE_KEY_TV_HISTORY);
        // The concrete LinkedList subclass gives Gson the element type, so entries come back as
        // TvPlaybackHistoryItem objects rather than generic maps.
        List<TvPlaybackHistoryItem> tvPlaybackHistory = gson.fromJson(savedTvHistory, TvPlaybackHistoryStack.class);

        String savedVodHistory = Hawk.get(STORE_KEY_VOD_HISTORY);
        List<VodPlaybackHistoryItem> vodPlaybackHistory = gson.fromJson(savedVodHistory, VodPlaybackHistoryStack.class);

        // The negated comparison sorts keys from largest to smallest, so values() yields the
        // newest item first, matching the head-is-newest order. Example: stamps 300 (TV), 500
        // (VOD) and 100 (TV) come out as 500, 300, 100.
        TreeMap<Long, PlaybackHistoryItem> playbackHistoryItemMap = new TreeMap<>(
                (lhs, rhs) -> - lhs.compareTo(rhs)
        );

        if (tvPlaybackHistory != null) {
            for (TvPlaybackHistoryItem historyItem : tvPlaybackHistory) {
                // Items that share a timestamp collide on the key and the later put replaces the
                // earlier one, so a VOD entry overwrites a TV entry with the same stamp.
                playbackHistoryItemMap.put(historyItem.getTimeStamp(), historyItem);
            }
        }

        if (vodPlaybackHistory != null) {
            for (VodPlaybackHistoryItem historyItem : vodPlaybackHistory) {
                playbackHistoryItemMap.put(historyItem.getTimeStamp(), historyItem);
            }
        }

        stack = new PlaybackHistoryStack();
        stack.addAll(playbackHistoryItemMap.values());
    }


    /**
     * Empties the list and overwrites both stored keys on the calling thread, without going
     * through asyncWrite.
     */
    public void clear() {
        stack.clear();
        Hawk.put(STORE_KEY_TV_HISTORY, null);
        Hawk.put(STORE_KEY_VOD_HISTORY, null);
    }


    /**
     * Copying the list before leaving the thread means later changes to the stack cannot alter the
     * background serialization. defer runs write only when subscribed, and subscribeOn moves that
     * work to the IO scheduler; no result or error handler is attached.
     */
    private void asyncWrite() {
        final List<PlaybackHistoryItem> snapshot = new ArrayList<>(stack);
        Observable
                .defer(() -> {
                    write(snapshot);
                    return Observable.empty();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()
        ;
    }


    /**
     * Splits the mixed list back into the two typed lists, treating every item that is not a TV
     * item as a VOD item. Order within each list does not matter, since read sorts by timestamp
     * again.
     */
    private void write(List<PlaybackHistoryItem> items){
        List<TvPlaybackHistoryItem> tvHistoryItems = new ArrayList<>();
        List<VodPlaybackHistoryItem> vodHistoryItems = new ArrayList<>();
        for (PlaybackHistoryItem item : items){
            if (item instanceof TvPlaybackHistoryItem){
                TvPlaybackHistoryItem tvHistoryItem = (TvPlaybackHistoryItem) item;
                tvHistoryItems.add(tvHistoryItem);

            } else {
                VodPlaybackHistoryItem vodHistoryItem = (VodPlaybackHistoryItem) item;
                vodHistoryItems.add(vodHistoryItem);
            }
        }

        // Both keys are rewritten on every call; an empty list is stored as "[]".
        Hawk.put(STORE_KEY_TV_HISTORY, gson.toJson(tvHistoryItems));
        Hawk.put(STORE_KEY_VOD_HISTORY, gson.toJson(vodHistoryItems));
    }


    private void actualize(){
    }


    // Class specific classes...

    private static class PlaybackHistoryStack extends LinkedList<PlaybackHistoryItem> {}

    /**
     * Named subclasses keep the element type available at runtime so Gson in read() can build
     * typed lists.
     */
    private static class TvPlaybackHistoryStack extends LinkedList<TvPlaybackHistoryItem> {}

    private static class VodPlaybackHistoryStack extends LinkedList<VodPlaybackHistoryItem> {}

}
