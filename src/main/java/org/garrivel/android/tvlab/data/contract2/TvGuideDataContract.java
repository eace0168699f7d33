/*
 * Describes the TV guide data source: categories, their channels, per-channel schedules and
 * programs, program search, favorites, full EPG preloading and stream URIs. Most lookups come in
 * pairs, one taking onSuccess and onError callbacks and returning an RxJava Subscription, the
 * other returning the value directly. Capability flags such as shouldPreloadFullEpg and
 * hasProgramSearch are plain booleans that callers can read before choosing a path.
 */
package org.garrivel.android.tvlab.data.contract2;

import android.net.Uri;

import java.util.List;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDaySchedule;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public interface TvGuideDataContract{

    /**
     * Two separate flags: whether a full preload is wanted and whether one has completed;
     * preloadFullEpg below runs the preload asynchronously.
     */
    boolean shouldPreloadFullEpg();
    boolean isEpgPreloaded();

    /**
     * Category icons and ordering are handed out as raw arrays rather than being carried on
     * TvGuideCategory.
     */
    int[] getCategoriesIcons();
    long[] getCategoriesOrder();

    Subscription getCategories(Action1<List<TvGuideCategory>> onSuccess, Action1<Throwable> onError);
    List<TvGuideCategory> getCategories();
    TvGuideCategory getCategoryById(long categoryId);
    Subscription getCategoryChannels(long categoryId, Action1<List<TvGuideChannel>> onSuccess, Action1<Throwable> onError);
    List<TvGuideChannel> getCategoryChannels(long categoryId);
    Subscription updateAllChannels(Action0 onSuccess, Action1<Throwable> onError);

    /**
     * Looks a channel up by its number, while the program and schedule methods below key on a
     * channel id instead.
     */
    TvGuideChannel getChannelByNumber(long channelNumber);
    Subscription getCurrentProgram(long channelId, Action1<TvGuideProgram> onSuccess, Action1<Throwable> onError);
    TvGuideProgram getCurrentProgram(long channelId);
    /**
     * The today variants take no date, while getSchedule and getProgram take an explicit LocalDate
     * or LocalDateTime.
     */
    Subscription getTodaySchedule(long channelId, Action1<TvGuideDaySchedule> onSuccess, Action1<Throwable> onError);
    TvGuideDaySchedule getTodaySchedule(long channelId);
    Subscription getSchedule(long channelId, LocalDate date, Action1<TvGuideDaySchedule> onSuccess, Action1<Throwable> onError);
    TvGuideDaySchedule getSchedule(long channelId, LocalDate date);
    Subscription getProgram(long channelId, LocalDateTime startTime, Action1<TvGuideProgram> onSuccess, Action1<Throwable> onError);
    TvGuideProgram getProgram(long channelId, LocalDateTime startTime);

    /**
     * Turns a program into a String; the by-pattern search below takes its pattern as a String,
     * while the by-example search takes the program itself.
     */
    String getSearchPatternByExample(TvGuideProgram example);
    /**
     * Search is bounded by a start and end LocalDate and scoped to one category id.
     */
    Subscription searchProgramsByPattern(long categoryId, String searchPattern, LocalDate startDate, LocalDate endDate, Action1<List<TvGuideProgram>> onSuccess, Action1<Throwable> onError);

    boolean hasProgramSearch();
    Subscription searchProgramsByExample(TvGuideProgram example, LocalDate startDate, LocalDate endDate, Action1<List<TvGuideProgram>> onSuccess, Action1<Throwable> onError);
    List<TvGuideProgram> searchProgramsByExample(TvGuideProgram example, LocalDate startDate, LocalDate endDate);

    boolean isFavoriteChannel(long channelId);
    /**
     * Returns a boolean, unlike addFavoriteChannel and removeFavoriteChannel, which return
     * nothing.
     */
    boolean toggleFavoriteChannel(long channelId);
    void removeFavoriteChannel(long channelId);
    void addFavoriteChannel(long channelId);
    Subscription preloadFullEpg(Action0 onSuccess, Action1<Throwable> onError);

    /**
     * Archived streams are located by a start time given as a long tick count, live streams by the
     * id alone.
     */
    Uri getArchivedProgramVideoStreamUri(long categoryId, long startTimeTicks);
    Uri getLiveProgramVideoStreamUri(long categoryId);
    Subscription getArchivedProgramVideoStreamUri(long categoryId, long startTimeTicks, Action1<Uri> onSuccess, Action1<Throwable> onError);
    Subscription getLiveProgramVideoStreamUri(long categoryId, Action1<Uri> onSuccess, Action1<Throwable> onError);

    /**
     * These overloads take the stream server's network location explicitly, where the overloads
     * above take none.
     */
    Subscription getArchivedProgramVideoStreamUri(long categoryId, long startTimeTicks, String streamServerNetLoc, Action1<Uri> onSuccess, Action1<Throwable> onError);
    Subscription getLiveProgramVideoStreamUri(long categoryId, String streamServerNetLoc, Action1<Uri> onSuccess, Action1<Throwable> onError);
}
