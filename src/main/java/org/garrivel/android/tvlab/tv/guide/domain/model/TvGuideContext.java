/*
 * Holds the TV guide and VOD navigation and playback state for one session in memory, and persists
 * it through Hawk key-value storage so it can be rebuilt later. Some setters write their value to
 * Hawk at once, while save() writes most fields in one batch on the RxJava io scheduler. restore()
 * reads the values back and resolves the saved category and channel through TvDataContract. It
 * then loads the playback program and, after that, the browsed day's schedule and current program,
 * and reports the outcome through three callbacks. clear() blanks the stored keys and reruns
 * restore so the fields fall back to their defaults.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import android.content.Context;
import android.util.Log;
import android.util.LongSparseArray;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDErrorDescriptor;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoState;
import org.garrivel.android.tvlab.tv.guide.TvPane;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;
import org.joda.time.LocalDate;

import rx.Observable;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class TvGuideContext {

    public static final String TAG = TvGuideContext.class.getSimpleName();

    /**
     * Hawk storage keys; renaming any string strands values already saved under the old one.
     */
    private static final String KEY_FOCUS_PANE = "KEY_FOCUS_PANE";
    private static final String KEY_CATEGORY_ID = "KEY_CATEGORY_ID";
    private static final String KEY_CHANNEL_NUMBER = "KEY_CHANNEL_NUMBER";
    private static final String KEY_SCHEDULE_DATE = "KEY_SCHEDULE_DATE";
    private static final String KEY_BROWSING_DATE = "KEY_BROWSING_DATE";
    private static final String KEY_PROGRAM_ID = "KEY_PROGRAM_ID";
    private static final String KEY_PLAYING_TV_PROGRAM = "KEY_PLAYING_TV_PROGRAM";
    private static final String KEY_PLAYBACK_PROGRAM_ID = "KEY_PLAYBACK_PROGRAM_ID";
    private static final String KEY_PLAYBACK_CHANNEL_ID = "KEY_PLAYBACK_CHANNEL_ID";
    /**
     * The stored string differs from the constant name; under it savePlaybackProgram writes the
     * playback program's start time in epoch milliseconds.
     */
    private static final String KEY_PLAYBACK_START_MILLIS = "KEY_PLAYBACK_DATE";
    private static final String KEY_PLAYBACK_IS_LIVE = "KEY_PLAYBACK_IS_LIVE";

    private static final String KEY_VOD_FOCUS_PANE = "KEY_VOD_FOCUS_PANE";
    private static final String KEY_PLAYING_VOD_MOVIE = "KEY_PLAYING_VOD_MOVIE";

    private static final String KEY_VOD_DIRECTORY_ITEM_ID = "KEY_VOD_DIRECTORY_ITEM_ID";
    private static final String KEY_VOD_DIRECTORY_POSITION = "KEY_VOD_DIRECTORY_POSITION";
    private static final String KEY_VOD_LISTING_ITEM_ID = "KEY_VOD_LISTING_ITEM_ID";
    private static final String KEY_VOD_LISTING_POSITION = "KEY_VOD_LISTING_POSITION";

    private static final String KEY_VOD_PLAYBACK_VIDEO_ID = "KEY_VOD_PLAYBACK_VIDEO_ID";
    private static final String KEY_VOD_PLAYBACK_LISTING_ITEM_ID = "KEY_VOD_PLAYBACK_LISTING_ITEM_ID";
    private static final String KEY_VOD_PLAYBACK_DIRECTORY_POSITION = "KEY_VOD_PLAYBACK_DIRECTORY_POSITION";
    private static final String KEY_VOD_PLAYBACK_LISTING_POSITION = "KEY_VOD_PLAYBACK_LISTING_POSITION";
    private static final String KEY_PROGRAM_SEEK_POSITION = "KEY_PROGRAM_SEEK_POSITION";
    private static final String KEY_VOD_PLAYBACK_SEEK_POSITION = "KEY_VOD_PLAYBACK_SEEK_POSITION";

    /**
     * Format pattern where %s receives a series node id, giving one key per series, e.g. id 12
     * gives KEY_VOD_PLAYBACK_SERIES_VIEWED_12.
     */
    private static final String KEY_VOD_PLAYBACK_SERIES_VIEWED = "KEY_VOD_PLAYBACK_SERIES_VIEWED_%s";
    /**
     * Holds the set of series ids that have a viewed-episode set; restoreVodSeriesViewedSet reads
     * it first to find the per-series keys.
     */
    private static final String KEY_VOD_PLAYBACK_SERIES_VIEWED_NODES = "KEY_VOD_PLAYBACK_SERIES_VIEWED_NODES";

    private static final String KEY_CHANNEL_AUDIO_LANGUAGES = "KEY_CHANNEL_AUDIO_LANGUAGES";
    private static final String KEY_VOD_AUDIO_LANGUAGES = "KEY_VOD_AUDIO_LANGUAGES";

    private static final String KEY_VOD_PHONE_VIDEO_PRESENTATION = "KEY_VOD_PHONE_VIDEO_PRESENTATION";

    private static final int DEFAULT_BROWSING_WEEKS_LIMIT = 4;

    /**
     * Stays CATEGORIES until a setter or restore changes it.
     */
    private TvPane mFocusPane = TvPane.CATEGORIES;

    private TvGuideCategory mCategory;
    private TvGuideChannel mChannel;
    /**
     * Index of mChannel within its category's channel list; mCategoryTotal is that list's size.
     * Both are set together by setCurrentChannel or computed in restore.
     */
    private Integer mChannelPosition;
    private Integer mCategoryTotal;
    private TvGuideDaySchedule mSchedule;

    private LocalDate mBrowsingDate;

    private TvGuideProgram mProgram;
    private Integer mProgramPosition;
    /**
     * Seek position shared by the browsed program and the playback program. setCurrentProgram and
     * setCurrentPlaybackProgram both overwrite it, and savePlaybackProgram persists it as the
     * playback seek.
     */
    private Long mProgramSeekPosition;
    private Integer mScheduleSize;

    private TvGuideProgram mPlaybackProgram;

    /**
     * The TV and VOD playing flags are kept mutually exclusive by their setters: turning one on
     * turns the other off.
     */
    private boolean mIsPlayingTvProgram = false;

    private boolean mIsPlayingVodMovie = false;

    private int mTotalNumberOfChannels;

    private Integer mVodDirectoryPosition;
    private Integer mVodListingPosition;
    /**
     * VOD focus pane as a plain int; restore sets it to 0 when nothing is stored.
     */
    private int mVodFocusPane;
    private Long mVodListingItemId;
    private Integer mVodDirectoryItemId;
    private Integer mVodPlaybackDirectoryPosition;
    private Integer mVodPlaybackListingPosition;
    private Long mVodPlaybackListingItemId;
    private Long mVodPlaybackVideoId;
    private Long mVodPlaybackSeekPosition;
    private Integer mVodPlaybackDirectoryItemId;

    /**
     * Maps a series node id, as a string, to the episode video ids viewed in it. LinkedHashMap and
     * LinkedHashSet keep insertion order.
     */
    private Map<String, Set<String>> mVodSeriesViewed = new LinkedHashMap<>();

    /**
     * Audio track choices per channel id and per VOD video id. save() persists both maps and
     * restore reads them back.
     */
    private LongSparseArray<String> mChannelAudioTrackId = new LongSparseArray<>();
    private Map<Long, String> mVodAudioTrackSelection = new HashMap<>();

    private boolean isTvGuideHidden = false;

    private PhoneVideoState mPhoneVideoState;

    /**
     * Stays -1 until a caller sets a position.
     */
    private int playbackHistoryItemRequestedPosition = -1;

    /**
     * Limits the recoverable callback to one ANOTHER_LOGGED error. It stays true until a caller
     * resets this public field.
     */
    public boolean showingError = false;

    public TvGuideContext(Context context) {
    }

    /**
     * Persisted at once, so the pane is stored even if save() is never called.
     */
    public void setFocusPane(TvPane focusPane) {
        mFocusPane = focusPane;
        Hawk.put(KEY_FOCUS_PANE, focusPane);
    }

    public TvPane getFocusPane() {
        return mFocusPane;
    }

    public int getVodFocusPane() {
        return mVodFocusPane;
    }

    public void setVodFocusPane(int focusPane) {
        mVodFocusPane = focusPane;
        Hawk.put(KEY_VOD_FOCUS_PANE, focusPane);
    }

    /**
     * Persists the flag immediately. If it is turned on while the VOD flag is set, the VOD flag is
     * also cleared and persisted. Example: with VOD true, setIsPlayingTvProgram(true) leaves TV
     * true and VOD false.
     */
    public void setIsPlayingTvProgram(boolean isPlayingTvGuide) {
        mIsPlayingTvProgram = isPlayingTvGuide;
        Hawk.put(KEY_PLAYING_TV_PROGRAM, isPlayingTvGuide);
        if (mIsPlayingTvProgram && mIsPlayingVodMovie) {
            mIsPlayingVodMovie = false;
            Hawk.put(KEY_PLAYING_VOD_MOVIE, mIsPlayingVodMovie);
        }
    }

    public boolean isPlayingTvProgram() {
        return mIsPlayingTvProgram;
    }

    @Deprecated
    public void setIsPlayingVodMovie(boolean isPlayingVodMovie) {
        mIsPlayingVodMovie = isPlayingVodMovie;
        Hawk.put(KEY_PLAYING_VOD_MOVIE, isPlayingVodMovie);
        if (mIsPlayingVodMovie && mIsPlayingTvProgram) {
            mIsPlayingTvProgram = false;
            Hawk.put(KEY_PLAYING_TV_PROGRAM, mIsPlayingTvProgram);
        }
    }

    @Deprecated
    public boolean isPlayingVodMovie() {
        return mIsPlayingVodMovie;
    }

    public TvGuideCategory getCurrentCategory() {
        return mCategory;
    }

    public void setCurrentCategory(TvGuideCategory category) {
        mCategory = category;
    }

    public TvGuideChannel getCurrentChannel() {
        return mChannel;
    }

    public Integer getCurrentChannelPosition() {
        return mChannelPosition;
    }

    public Integer getCurrentCategoryTotal() {
        return mCategoryTotal;
    }

    /**
     * Updates channel, position and category total together under the instance lock, so the three
     * values describe the same channel.
     */
    public synchronized void setCurrentChannel(TvGuideChannel channel, int position, int categoryTotal) {
        mChannel = channel;
        mChannelPosition = position;
        mCategoryTotal = categoryTotal;
    }

    public TvGuideDaySchedule getCurrentSchedule() {
        return mSchedule;
    }

    public void setCurrentSchedule(TvGuideDaySchedule schedule) {
        mSchedule = schedule;
    }

    public TvGuideProgram getCurrentProgram() {
        return mProgram;
    }

    public Integer getCurrentProgramPosition() {
        return mProgramPosition;
    }

    public Long getCurrentPlaybackSeekPosition() {
        // Reads as 0 when no seek position was set or a null was stored.
        return mProgramSeekPosition != null ? mProgramSeekPosition : 0;
    }

    public void setCurrentPlaybackSeekPosition(Long seekPosition) {
        mProgramSeekPosition = seekPosition;
    }

    /**
     * Stores a new TvGuideProgram built from the argument and resets the shared seek to 0, which
     * also resets the seek reported for the playback program.
     */
    public void setCurrentProgram(TvGuideProgram program, int programPosition, int scheduleSize) {
        mProgram = new TvGuideProgram(program);
        mProgramPosition = programPosition;
        mProgramSeekPosition = 0L;
        mScheduleSize = scheduleSize;
    }

    /**
     * Same as the other overload, but keeps the given seek instead of resetting it.
     */
    public void setCurrentProgram(TvGuideProgram program, int programPosition, long programSeekPosition, int scheduleSize) {
        mProgram = new TvGuideProgram(program);
        mProgramPosition = programPosition;
        mProgramSeekPosition = programSeekPosition;
        mScheduleSize = scheduleSize;
    }

    public LocalDate getBrowsingDate() {
        return mBrowsingDate;
    }

    public void setBrowsingDate(LocalDate date) {
        mBrowsingDate = date;
    }

    public TvGuideProgram getCurrentPlaybackProgram() {
        return mPlaybackProgram;
    }

    /**
     * The seek must be reset before savePlaybackProgram, because that method persists the current
     * mProgramSeekPosition. Reversing the order would store the previous seek.
     */
    public void setCurrentPlaybackProgram(TvGuideProgram program) {
        mPlaybackProgram = new TvGuideProgram(program);
        mProgramSeekPosition = 0L;
        savePlaybackProgram(mPlaybackProgram);
    }

    /**
     * A null seek is stored as null and read back as 0 by getCurrentPlaybackSeekPosition.
     */
    public void setCurrentPlaybackProgram(TvGuideProgram program, Long playbackSeekPosition) {
        mPlaybackProgram = new TvGuideProgram(program);
        mProgramSeekPosition = playbackSeekPosition;
        savePlaybackProgram(mPlaybackProgram);
    }

    /**
     * Writes id, channel id, live flag and start millis, which restorePlaybackProgram needs to
     * reload the program, plus the seek. A null program writes nothing, so earlier stored values
     * remain. A program without a time stores null millis, which makes restorePlaybackProgram skip
     * it.
     */
    private void savePlaybackProgram(TvGuideProgram program) {
        if (program == null) {
            return;
        }
        Hawk.put(KEY_PLAYBACK_PROGRAM_ID, program.getId());
        Hawk.put(KEY_PLAYBACK_CHANNEL_ID, program.getChannelId());
        Hawk.put(KEY_PLAYBACK_IS_LIVE, program.isLiveStreaming());
        Hawk.put(KEY_PLAYBACK_START_MILLIS, program.getTime() != null
                ? program.getTime().getStartUnixTimeMillis() : null);
        Hawk.put(KEY_PROGRAM_SEEK_POSITION, mProgramSeekPosition);
    }

    public void save() {
        // Deferred so the writes run on an io thread once subscribed. Fields are read at that
        // moment, so any change made between the call and the run is saved in its newer form. The
        // empty Observable completes without emitting items.
        Observable.defer(() -> {
            Hawk.put(KEY_FOCUS_PANE, mFocusPane);
            Hawk.put(KEY_VOD_FOCUS_PANE, mVodFocusPane);
            Hawk.put(KEY_CATEGORY_ID, mCategory != null ? mCategory.getId() : null);
            Hawk.put(KEY_CHANNEL_NUMBER, mChannel != null ? mChannel.getNumber() : null);
            Hawk.put(KEY_SCHEDULE_DATE, mSchedule != null ? mSchedule.getDate() : null);
            Hawk.put(KEY_BROWSING_DATE, mBrowsingDate);
            Hawk.put(KEY_PROGRAM_ID, mProgram != null ? mProgram.getId() : null);
            Hawk.put(KEY_PLAYING_TV_PROGRAM, mIsPlayingTvProgram);
            // Uses the same helper as the immediate writes in setCurrentPlaybackProgram, so both
            // paths store the playback keys alike.
            savePlaybackProgram(mPlaybackProgram);
            Hawk.put(KEY_PLAYING_VOD_MOVIE, mIsPlayingVodMovie);
            Hawk.put(KEY_VOD_DIRECTORY_POSITION, mVodDirectoryPosition);
            Hawk.put(KEY_VOD_LISTING_POSITION, mVodListingPosition);
            Hawk.put(KEY_VOD_PLAYBACK_DIRECTORY_POSITION, mVodPlaybackDirectoryPosition);
            Hawk.put(KEY_VOD_PLAYBACK_LISTING_POSITION, mVodPlaybackListingPosition);
            Hawk.put(KEY_VOD_PLAYBACK_LISTING_ITEM_ID, mVodPlaybackListingItemId);
            Hawk.put(KEY_VOD_PLAYBACK_VIDEO_ID, mVodPlaybackVideoId);
            Hawk.put(KEY_VOD_PLAYBACK_SEEK_POSITION, mVodPlaybackSeekPosition);
            Hawk.put(KEY_CHANNEL_AUDIO_LANGUAGES, mChannelAudioTrackId);
            Hawk.put(KEY_VOD_AUDIO_LANGUAGES, mVodAudioTrackSelection);
            return Observable.empty();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    public void clear(final TvDataContract dataContract) {
        // Runs on the io scheduler in the same deferred way as save().
        Observable.defer(() -> {
            Hawk.put(KEY_FOCUS_PANE, null);
            Hawk.put(KEY_VOD_FOCUS_PANE, null);
            Hawk.put(KEY_PLAYING_TV_PROGRAM, null);
            Hawk.put(KEY_SCHEDULE_DATE, null);
            Hawk.put(KEY_BROWSING_DATE, null);
            Hawk.put(KEY_PROGRAM_ID, null);
            Hawk.put(KEY_PLAYBACK_PROGRAM_ID, null);
            Hawk.put(KEY_PLAYBACK_CHANNEL_ID, null);
            Hawk.put(KEY_PLAYBACK_START_MILLIS, null);
            Hawk.put(KEY_PLAYBACK_IS_LIVE, null);
            Hawk.put(KEY_PLAYBACK_PROGRAM_ID, null);
            Hawk.put(KEY_PROGRAM_SEEK_POSITION, null);
            Hawk.put(KEY_PLAYING_VOD_MOVIE, null);
            Hawk.put(KEY_VOD_DIRECTORY_POSITION, null);
            Hawk.put(KEY_VOD_LISTING_POSITION, null);
            Hawk.put(KEY_VOD_PLAYBACK_DIRECTORY_POSITION, null);
            Hawk.put(KEY_VOD_PLAYBACK_LISTING_POSITION, null);
            Hawk.put(KEY_VOD_PLAYBACK_LISTING_ITEM_ID, null);
            Hawk.put(KEY_VOD_PLAYBACK_VIDEO_ID, null);
            Hawk.put(KEY_VOD_PLAYBACK_SEEK_POSITION, null);
            Hawk.put(KEY_CHANNEL_AUDIO_LANGUAGES, null);
            Hawk.put(KEY_VOD_AUDIO_LANGUAGES, null);
            // Runs after the other keys are blanked but before the category and channel keys are.
            // Restore therefore passes its category and channel checks and resets the remaining
            // fields from the defaults given to Hawk.get. The empty callbacks discard the outcome.
            restore(dataContract, () -> {
                }, () -> {
                }, () -> {
                }
            );
            // Cleared only after restore, so a later restore finds no category id and stops at
            // actionNonRecoverable.
            Hawk.put(KEY_CATEGORY_ID, null);
            Hawk.put(KEY_CHANNEL_NUMBER, null);
            mCategory = null;
            mChannel = null;
            return Observable.empty();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Rebuilds state in a fixed order and returns early through actionNonRecoverable when the
     * category id or channel number is missing or the channel is not found. Otherwise the result
     * comes from restoreCurrentProgram: actionCompleted on success, actionNonRecoverable on
     * failure. actionRecoverable may also fire when a schedule load fails with ANOTHER_LOGGED and
     * showingError is false.
     */
    public void restore(final TvDataContract dataContract, final Action0 actionCompleted, final Action0 actionNonRecoverable, final Action0 actionRecoverable) {
        try {
            // Any exception while reading the stored pane falls back to CATEGORIES.
            mFocusPane = Hawk.get(KEY_FOCUS_PANE, TvPane.CATEGORIES);
        } catch (Exception e) {
            mFocusPane = TvPane.CATEGORIES;
        }
        mVodFocusPane = Hawk.get(KEY_VOD_FOCUS_PANE, 0);
        mIsPlayingTvProgram = Hawk.get(KEY_PLAYING_TV_PROGRAM, false);
        // After an early return, fields later in this method keep their previous in-memory values.
        if (Hawk.get(KEY_CATEGORY_ID) != null) {
            mCategory = dataContract.getCategoryById(Hawk.get(KEY_CATEGORY_ID));
        } else {
            actionNonRecoverable.call();
            return;
        }
        Long channelNumber;
        // The channel number may have been stored as an Integer, and assigning it to Long then
        // throws ClassCastException. In that case it is reread as int and widened.
        try {
            channelNumber = Hawk.get(KEY_CHANNEL_NUMBER);
        } catch (ClassCastException e) {
            channelNumber = Long.valueOf((int) Hawk.get(KEY_CHANNEL_NUMBER));
        }
        if (channelNumber != null) {
            mChannel = dataContract.getChannelByNumber(channelNumber);
        } else {
            actionNonRecoverable.call();
            return;
        }
        if (mChannel == null) {
            actionNonRecoverable.call();
            return;
        } else {
            // Finds the channel's index by id in its category's list. A null list gives a total of
            // 0, and if no id matches, mChannelPosition keeps its previous value.
            final List<TvGuideChannel> channels = dataContract.getCategoryChannels(mChannel.getCategoryId());
            mCategoryTotal = channels != null ? channels.size() : 0;
            for (int i = 0; i < mCategoryTotal; i++) {
                if (mChannel.getId() == channels.get(i).getId()) {
                    mChannelPosition = i;
                    break;
                }
            }
        }
        // Falls back to the data contract's current date when no browsing date is stored.
        mBrowsingDate = Hawk.get(KEY_BROWSING_DATE, dataContract.getCurrentDate());
        // The channel count is taken from the list returned for category id 0.
        mTotalNumberOfChannels = dataContract.getCategoryChannels(0).size();
        mIsPlayingVodMovie = Hawk.get(KEY_PLAYING_VOD_MOVIE, false);
        mVodDirectoryPosition = Hawk.get(KEY_VOD_DIRECTORY_POSITION, 0);
        mVodListingPosition = Hawk.get(KEY_VOD_LISTING_POSITION, 0);
        // These -1 defaults differ from the 0 the getters return for null. After restoring with
        // nothing stored, getVodPlaybackDirectoryPosition therefore returns -1.
        mVodPlaybackDirectoryPosition = Hawk.get(KEY_VOD_PLAYBACK_DIRECTORY_POSITION, -1);
        mVodPlaybackListingPosition = Hawk.get(KEY_VOD_PLAYBACK_LISTING_POSITION, -1);
        mVodPlaybackListingItemId = Hawk.get(KEY_VOD_PLAYBACK_LISTING_ITEM_ID, null);
        mVodPlaybackVideoId = Hawk.get(KEY_VOD_PLAYBACK_VIDEO_ID, null);
        mVodPlaybackSeekPosition = Hawk.get(KEY_VOD_PLAYBACK_SEEK_POSITION, 0L);
        restoreVodSeriesViewedSet();
        mChannelAudioTrackId = Hawk.get(KEY_CHANNEL_AUDIO_LANGUAGES, new LongSparseArray<>());
        mVodAudioTrackSelection = Hawk.get(KEY_VOD_AUDIO_LANGUAGES, new HashMap<>());
        mPhoneVideoState = Hawk.get(KEY_VOD_PHONE_VIDEO_PRESENTATION, PhoneVideoState.INITIAL);

        // restoreCurrentProgram runs as the completion of the playback load, so mPlaybackProgram
        // is settled before restoreCurrentProgram checks it.
        restorePlaybackProgram(dataContract, () ->
                restoreCurrentProgram(dataContract, actionCompleted, actionNonRecoverable, actionRecoverable)
                , actionRecoverable);
    }

    /**
     * The live flag defaults to true when absent. Example: live, no program id, channel 7 and
     * millis present loads today's schedule for channel 7. Not live with no program id skips the
     * load and calls actionCompleted at once.
     */
    private void restorePlaybackProgram(final TvDataContract dataContract, final Action0 actionCompleted, final Action0 actionRecoverable) {
        final Long programId = Hawk.get(KEY_PLAYBACK_PROGRAM_ID);
        final Long channelId = Hawk.get(KEY_PLAYBACK_CHANNEL_ID);
        final Long startMillis = Hawk.get(KEY_PLAYBACK_START_MILLIS);
        final boolean isLiveStreaming = Hawk.get(KEY_PLAYBACK_IS_LIVE, true);
        if ((isLiveStreaming || programId != null) && channelId != null && startMillis != null) {
            // The seek is restored only when the stored keys are complete enough to reload a
            // program.
            mProgramSeekPosition = Hawk.get(KEY_PROGRAM_SEEK_POSITION, 0L);
            if (isLiveStreaming) {
                // For live playback the stored program id is ignored: the program current in
                // today's schedule is taken and marked LIVE.
                dataContract.getTodaySchedule(channelId, schedule -> {
                                mPlaybackProgram = schedule.getCurrentProgram();
                                if (mPlaybackProgram != null) {
                                    mPlaybackProgram.setDisposition(TvProgramDisposition.LIVE);
                                }
                                actionCompleted.call();
                            },
                        throwable -> {
                            mPlaybackProgram = null;
                            actionCompleted.call();
                            if (throwable.getErrorCode() == MDErrorDescriptor.ANOTHER_LOGGED.getCode() && !showingError) {
                                showingError = true;
                                actionRecoverable.call();
                            }
                        });
            } else {
                // The schedule day is derived from the program's start time alone, so a recording
                // that is sought past midnight still loads the day on which it started.
                final LocalDate dt = new LocalDate(startMillis);
                dataContract.getSchedule(channelId, dt,
                        schedule -> {
                            mPlaybackProgram = schedule.getProgramById(programId);
                            // getProgramById returns null when the program id is no longer in
                            // that day's schedule; no playback program is restored then.
                            if (mPlaybackProgram != null) {
                                mPlaybackProgram.setDisposition(TvProgramDisposition.RECORD);
                            }
                            actionCompleted.call();
                        },
                        throwable -> {
                            mPlaybackProgram = null;
                            actionCompleted.call();
                            if (throwable.getErrorCode() == MDErrorDescriptor.ANOTHER_LOGGED.getCode() && !showingError) {
                                showingError = true;
                                actionRecoverable.call();
                            }
                        }
                );
            }
        } else {
            actionCompleted.call();
        }
    }

    /**
     * Loads the browsed day's schedule for the restored channel and picks the current program from
     * it. It needs mChannel to be non-null, which restore guarantees before calling.
     */
    private void restoreCurrentProgram(final TvDataContract dataContract, final Action0 actionCompleted, final Action0 actionNonRecoverable, final Action0 actionRecoverable) {
        dataContract.getSchedule(mChannel.getId(), mBrowsingDate,
                schedule -> {
                    mSchedule = schedule;
                    //Essential: Has to be called after mSchedule has been already assigned.
                    mScheduleSize = mSchedule.getItems().size();

                    // A stored program id wins. If that id is absent from the schedule, mProgram
                    // becomes null and its position is looked up for null.
                    Long programId = Hawk.get(KEY_PROGRAM_ID);
                    if (programId != null) {
                        mProgram = mSchedule.getProgramById(programId);
                        mProgramPosition = mSchedule.getProgramPosition(mProgram);
                    } else {
                        // Without a stored id, the choice depends on the schedule date: today
                        // gives getLastProgram, a past day its last item, a future day its first
                        // item. Example: browsing yesterday selects yesterday's last item.
                        LocalDate today = dataContract.getCurrentDate();
                        if (mSchedule.getDate().equals(today)) {
                            mProgram = mSchedule.getLastProgram();
                        } else {
                            mProgram = mSchedule.getDate().isBefore(today) ? mSchedule.getLastProgramItem() :
                                    mSchedule.getFirstProgramItem();
                        }
                        mProgramPosition = mSchedule.getProgramPosition(mProgram);
                    }
                    // The TV playing flag is cleared only when neither the browsed nor the
                    // playback program was resolved.
                    if (mProgram == null && mPlaybackProgram == null) {
                        mIsPlayingTvProgram = false;
                    }
                    actionCompleted.call();
                },
                throwable -> {
                    // actionNonRecoverable always runs first; actionRecoverable may follow for
                    // ANOTHER_LOGGED.
                    actionNonRecoverable.call();
                    if (throwable.getErrorCode() == MDErrorDescriptor.ANOTHER_LOGGED.getCode() && !showingError) {
                        showingError = true;
                        actionRecoverable.call();
                    }
                }
        );
    }

    public void setTotalNumberOfChannels(int total) {
        mTotalNumberOfChannels = total;
    }

    public Integer getTotalNumberOfChannels() {
        return mTotalNumberOfChannels;
    }

    /**
     * Keyed by channel id; a later put replaces the earlier track, and the getter returns null for
     * a channel never set.
     */
    public void setChannelAudioTrackId(long id, String trackId) {
        mChannelAudioTrackId.put(id, trackId);
    }

    public String getChannelAudioTrackId(long id) {
        return mChannelAudioTrackId.get(id);
    }

    /**
     * Sets both browse positions without touching the stored item ids.
     */
    public void setVodNavigationPosition(final int directoryPosition, final int listingPosition) {
        mVodDirectoryPosition = directoryPosition;
        mVodListingPosition = listingPosition;
    }

    public void setVodDirectoryPosition(final int directoryPosition) {
        mVodDirectoryPosition = directoryPosition;
    }

    /**
     * Also records the unit's id, so callers can match by item as well as by index.
     */
    public void setVodDirectoryPosition(final VodGuideUnit vodIUnit, final int directoryPosition) {
        mVodDirectoryItemId = vodIUnit.getId();
        mVodDirectoryPosition = directoryPosition;
    }

    public Integer getVodDirectoryItemId() {
        return mVodDirectoryItemId;
    }

    public Integer getVodDirectoryPosition() {
        // Null positions read as 0 in this and the other position getters.
        return mVodDirectoryPosition != null ? mVodDirectoryPosition : 0;
    }

    public Integer getVodListingPosition() {
        return mVodListingPosition != null ? mVodListingPosition : 0;
    }

    public void setVodListingPosition(final VodGuideListingItem vodListingItem, final int listingPosition) {
        mVodListingItemId = vodListingItem.getId();
        mVodListingPosition = listingPosition;
    }

    public void setVodListingPosition(final int listingPosition) {
        mVodListingPosition = listingPosition;
    }

    public Integer getVodPlaybackDirectoryPosition() {
        return mVodPlaybackDirectoryPosition != null ? mVodPlaybackDirectoryPosition : 0;
    }

    /**
     * Integer parameters accept null, which the getters then read as 0.
     */
    public void setVodPlaybackPosition(final Integer directoryPosition, final Integer listingPosition) {
        mVodPlaybackDirectoryPosition = directoryPosition;
        mVodPlaybackListingPosition = listingPosition;
    }

    public void setVodPlaybackDirectoryPosition(final int directoryPosition) {
        mVodPlaybackDirectoryPosition = directoryPosition;
    }

    public void setVodPlaybackDirectoryPosition(final VodGuideUnit vodIUnit, final int directoryPosition) {
        mVodPlaybackDirectoryItemId = vodIUnit.getId();
        mVodPlaybackDirectoryPosition = directoryPosition;
    }

    public Integer getVodPlaybackListingPosition() {
        return mVodPlaybackListingPosition != null ? mVodPlaybackListingPosition : 0;
    }

    public void setVodPlaybackListingPosition(final int listingPosition) {
        mVodPlaybackListingPosition = listingPosition;
    }

    public void setVodPlaybackListingPosition(final VodGuideListingItem vodListingItem, final int listingPosition) {
        mVodPlaybackListingItemId = vodListingItem.getId();
        mVodPlaybackListingPosition = listingPosition;
    }

    public Long getVodPlaybackSeekPosition() {
        return mVodPlaybackSeekPosition != null ? mVodPlaybackSeekPosition : 0;
    }

    public void setVodPlaybackSeekPosition(final long programSeekPosition) {
        mVodPlaybackSeekPosition = programSeekPosition;
    }

    public Long getVodPlaybackItemId() {
        return mVodPlaybackListingItemId;
    }

    /**
     * Writes the same field as setVodPlaybackListingPosition with an item, so both paths feed
     * getVodPlaybackItemId.
     */
    public void setVodPlaybackItemId(final Long itemId) {
        mVodPlaybackListingItemId = itemId;
        Log.d(TAG, "setVodPlaybackItemId: " + itemId);
    }

    public void setVodPlaybackVideoId(final Long videoId) {
        mVodPlaybackVideoId = videoId;
        Log.d(TAG, "setVodPlaybackVideoId: " + videoId);
    }

    public Long getVodPlaybackVideoId() {
        return mVodPlaybackVideoId;
    }

    /**
     * Records one viewed episode. Example: series 12 and video 345 add "345" to the set under "12"
     * and persist it under KEY_VOD_PLAYBACK_SERIES_VIEWED_12. A null id becomes the string "null".
     */
    public void registerSeriesViewed(final Long seriesNodeId, final Long videoId) {
        String seriesId = String.valueOf(seriesNodeId);
        String episodeId = String.valueOf(videoId);
        Set<String> seriesViewedSet = mVodSeriesViewed.get(seriesId);
        if (seriesViewedSet == null) {
            seriesViewedSet = new LinkedHashSet<>();
            mVodSeriesViewed.put(seriesId, seriesViewedSet);
            // The node set is rewritten only when a new series appears; the per-series set is
            // rewritten on every call.
            Hawk.put(KEY_VOD_PLAYBACK_SERIES_VIEWED_NODES, mVodSeriesViewed.keySet());
        }
        seriesViewedSet.add(episodeId);
        Hawk.put(getVodSeriesViewedNodeKey(seriesId), seriesViewedSet);
        Log.d(TAG, "registerSeriesViewed: " + seriesNodeId + "/" + videoId);
    }

    /**
     * Checks the in-memory map only, so persisted history counts only after restore has loaded it.
     */
    public boolean isSeriesViewed(final Long seriesNodeId, final Long videoId) {
        String seriesId = String.valueOf(seriesNodeId);
        String episodeId = String.valueOf(videoId);
        Set<String> seriesViewedSet = mVodSeriesViewed.get(seriesId);
        return seriesViewedSet != null && seriesViewedSet.contains(episodeId);
    }

    private String getVodSeriesViewedNodeKey(final String seriesId) {
        return String.format(KEY_VOD_PLAYBACK_SERIES_VIEWED, seriesId);
    }

    /**
     * If no node set is stored, the existing map is kept. Series whose per-series set is missing
     * are skipped rather than added empty.
     */
    private void restoreVodSeriesViewedSet() {
        Set<String> seriesViewedNodes = Hawk.get(KEY_VOD_PLAYBACK_SERIES_VIEWED_NODES, null);
        if (seriesViewedNodes == null) {
            return;
        }
        mVodSeriesViewed = new LinkedHashMap<>();
        for (String seriesId : seriesViewedNodes) {
            Set<String> seriesViewedSet = Hawk.get(getVodSeriesViewedNodeKey(seriesId), null);
            if (seriesViewedSet == null) {
                continue;
            }
            mVodSeriesViewed.put(seriesId, seriesViewedSet);
        }
    }

    /**
     * Keyed by video id in a HashMap; a later put replaces the earlier track.
     */
    public void setVodAudioTrackId(Long videoId, String trackId) {
        mVodAudioTrackSelection.put(videoId, trackId);
    }

    public String getVodAudioTrackId(Long videoId) {
        return mVodAudioTrackSelection.get(videoId);
    }

    public Integer getVodPlaybackDirectoryItemId() {
        return mVodPlaybackDirectoryItemId;
    }

    /**
     * Kept in memory only; neither save nor restore touches it.
     */
    public void setTvGuideHidden(boolean ifHidden) {
        isTvGuideHidden = ifHidden;
    }

    public boolean isTvGuideHidden() {
        return isTvGuideHidden;
    }

    public PhoneVideoState getCurrentPhoneVideoPresentation() {
        // Reads as INITIAL while no state has been set or restored.
        return mPhoneVideoState == null ? PhoneVideoState.INITIAL : mPhoneVideoState;
    }

    public void setCurrentPhoneVideoPresentation(PhoneVideoState visual) {
        mPhoneVideoState = visual;
    }

    public int getPlaybackHistoryItemRequestedPosition() {
        return playbackHistoryItemRequestedPosition;
    }

    public void setPlaybackHistoryItemRequestedPosition(int playbackHistoryItemRequestedPosition) {
        this.playbackHistoryItemRequestedPosition = playbackHistoryItemRequestedPosition;
    }
}
