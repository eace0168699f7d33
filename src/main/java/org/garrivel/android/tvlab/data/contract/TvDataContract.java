/*
 * Declares the data layer that TV screens use: account and session, registration, channels and
 * categories, favorites, live and archive stream URIs, EPG schedules and search, user and system
 * settings, and the upgrade check. Most queries come in pairs. One form blocks and returns the
 * value. The other reports through onSuccess and onError actions and returns an RxJava
 * Subscription, which the caller can unsubscribe to stop further callbacks. AppUpgradeHelper
 * receives an implementation through injection and uses only getPredefinedApiServiceBaseUrl.
 */
package org.garrivel.android.tvlab.data.contract;

import android.net.Uri;

import java.util.List;

import okhttp3.Interceptor;

import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.source.remote.model.login.Account;
import org.garrivel.android.tvlab.data.source.remote.model.upgrading.VersionResponse;
import org.garrivel.android.tvlab.domain.model.ServiceContact;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDaySchedule;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelSetting;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServerItem;
import org.garrivel.android.tvlab.tv.guide.weekdays.model.WeekDayRange;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action4;

public interface TvDataContract {

    /**
     * Each key is the interface's simple name, a colon and the key name, for example
     * TvDataContract:STORE_KEY_REST_API_SERVICE_URL. This differs from Const, which prefixes with
     * the canonical name.
     */
    String STORE_KEY_REST_API_SERVICE_URL = TvDataContract.class.getSimpleName() +
            ":STORE_KEY_REST_API_SERVICE_URL";
    /**
     * The keys differ only in their suffix; renaming a suffix leaves values stored under the old
     * key unreachable.
     */
    String STORE_KEY_REGISTRATION_API_SERVICE_URL = TvDataContract.class.getSimpleName() +
            ":STORE_KEY_REGISTRATION_API_SERVICE_URL";
    String STORE_KEY_REGISTRATION_USA_API_SERVICE_URL = TvDataContract.class.getSimpleName() +
            ":STORE_KEY_REGISTRATION_USA_API_SERVICE_URL";

    /**
     * AppUpgradeHelper reads this once in its constructor as the base of its APK download, so the
     * value must be ready before that helper is built.
     */
    String getPredefinedApiServiceBaseUrl();

    void buildRestService();

    boolean switchToNextFallbackApiServer();

    /**
     * Returns OkHttp interceptors as a list, so an implementation can supply several.
     */
    List<Interceptor> getApiServiceInterceptors();

    Account getAccount();

    boolean isSessionInitialized();

    List<ServiceContact> getServiceContacts();

    /**
     * The result comes back only through the two actions; unsubscribing the returned Subscription
     * stops them from being delivered.
     */
    Subscription login(String login, String password, Action0 onSuccess, Action1<DataException> onError);

    /***
     * Receives fresh information about the current account state from the server side
     * and updates local information about the account.
     *
     * @param onSuccess     Action called on data retrieval
     * @param onError       Action called on any error
     */
    void updateAccountStatus(Action0 onSuccess, Action1<DataException> onError);

    /**
     * Synchronous only; the matching channels are returned directly and no callback form is
     * declared.
     */
    List<TvGuideChannel> searchChannelsByPattern(String pattern);

        /*
    FUNCTIONS FOR REGISTERING A NEW USER, UPDATING A LOGIN FOR AN EXISTING ONE, CONFIRMING OR REQUESTING CHANGE OF A PHONE
     */

    Subscription registerUser(String login, String password, Action4<Long, Integer, Long, String> onSuccess, Action2<DataException, Long> onError);
    /**
     * Has the same parameter and callback shapes as registerUser: a four-value success action and
     * an error action that also carries a Long.
     */
    Subscription registerUserFromUSA(String login, String password, Action4<Long, Integer, Long, String> onSuccess, Action2<DataException, Long> onError);
    Subscription updateToken(String firebaseToken, String login, Action0 onSuccess, Action1<DataException> onError);
    /**
     * This method and requestPhoneChange take the same boxed userId and token and report a String
     * and a Long on success; being boxed, both arguments can be null as far as the types go.
     */
    Subscription confirmPhoneChange(Long userId, Long token, Action2<String, Long> onSuccess, Action1<DataException> onError);
    Subscription requestPhoneChange(Long userId, Long token, Action2<String, Long> onSuccess, Action1<DataException> onError);

    /***
     * Check whether the service provides some extra video-streaming feature.
     *
     * @param feature   Feature that needs to be supported.
     * @return          True if the feature is provided by the video service, False otherwise.
     */
    boolean hasFeature(VideoStreamingService.Feature feature);

    /***
     * Checks whether the service is able to broadcast using different bitrates, from which
     * a user is able to choose.
     *
     * @return True if a user can select different bitrates during video-playback.
     *         False, otherwise.
     */
    boolean hasPlaybackBitrateOptions();

    /**
     * Checks whether the service supports seeking (or fast-forwarding) of a video stream.
     *
     * @return True if a user can seek within a video stream. False, otherwise.
     */
    boolean hasSeekWithRestartFeature();

    /***
     * Returns interface for retrieving system settings
     * like account logout, parental code, etc.
     *
     * @return  Interface for retrieving system settings
     */
    TvGuideSettingsSystem getSystemSettings();

    /***
     * Returns interface for retrieving user settings
     * like timeshift, aspect ratio, etc.
     *
     * @return  Interface for retrieving user settings
     */
    TvGuideSettingsUser getUserSettings();

    /***
     * Getting the session id for the current account, will be used later
     * to get channel streams
     *
     * @return Account session id
     */
    String getNewSessionId();

    /**
     * Needs the current code as well as the new one; completion is reported only through the
     * actions.
     */
    Subscription changeParentCode(String oldCode, String newCode, Action0 onSuccess,
                                  Action1<DataException> onError);

    /**
     * Favorites are keyed by the primitive channel ID. toggleFavoriteChannel covers both add and
     * remove and returns a boolean, while isFavoriteChannel only reads the state.
     */
    void clearFavoriteChannels();
    void addFavoriteChannel(long channelId);
    void removeFavoriteChannel(long channelId);
    boolean toggleFavoriteChannel(long channelId);
    boolean isFavoriteChannel(long channelId);

    /**
     * This method and reportOnVodItemRequest are void with no callbacks, so a caller cannot learn
     * whether a report was delivered.
     */
    void reportOnVodItemWatchingStart(String vodItemId, String tag);

    void reportOnVodItemRequest(String vodItemId, String session);

    /**
     * Looks up by a boxed channel ID, while getChannelByNumber takes a primitive channel number;
     * the two keys are different values and must not be swapped.
     */
    TvGuideChannel getChannelById(Long id);

    TvGuideChannel getChannelByNumber(long number);

    /**
     * Takes a channel number, not a channel ID, together with the category ID, and returns the
     * position as an int.
     */
    int getChannelPositionInCategory(long channelNumber, long categoryID);


    /**
     * Returns information about all the available categories on the server
     *
     * @return List of category objects
     */
    List<TvGuideCategory> getCategories();

    /**
     * Callback overload of getCategories(); the list is passed to onSuccess instead of being
     * returned.
     */
    Subscription getCategories(Action1<List<TvGuideCategory>> onSuccess, Action1<DataException> onError);

    /***
     * Getting meta information about a particular category
     *
     * @param categoryId    category to get information about
     * @return DAO object of the {@param categoryId} category
     */
    TvGuideCategory getCategoryById(long categoryId);

    List<TvGuideChannel> getCategoryChannels(long categoryId);

    /**
     * Callback overload of the getCategoryChannels above, keyed by the same long category ID.
     */
    Subscription getCategoryChannels(long categoryId,
                                     Action1<List<TvGuideChannel>> onSuccess,
                                     Action1<DataException> onError);

    /**
     * Returns an array of categories icons if the server provides the icons
     * or NULL if the server does not provide category's icons.
     *
     * @return A list of server provided category icons
     *         or NULL if the server does not provide category's icons.
     */
    int[] getCategoriesIcons();

    /**
     * Returns an array containing a category order received from the server.
     *
     * @return  Array of category IDs or NULL if the server does not provide such an order list.
     */
    long[] getCategoriesOrder();

    /**
     * Checks if the server provides a list of icons for categories.
     *
     * @return True if the server provides a list of icons for categories.
     *         False if the provider does not have such a list.
     */
    boolean doesServerProvideCategoriesIcons();

    /**
     * Returns the filename prefix for category icons.
     *
     * @return Filename prefix of category icons.
     */
    String getCategoryIconResourceNamePrefix();

    /**
     * Checks whether the channel order in server categories needs to be kept or not.
     *
     * @return  True if category channels need to be displayed in their natural order.
     */
    boolean isNaturalCategoriesOrder();

    /**
     * Returns an android.net.Uri object for requesting for the live channel's stream
     * for the channel represented by {@param id}.
     *
     * @param id The channel number.
     * @return  URI for the channel stream.
     */
    Uri getLiveProgramVideoStreamUri(long id);

    /**
     * This overload and the next differ only in the extra options string; both deliver the stream
     * Uri through onSuccess.
     */
    Subscription getLiveProgramVideoStreamUri(long id, Action1<Uri> onSuccess,
                                              Action1<DataException> onError);

    Subscription getLiveProgramVideoStreamUri(long id, String options, Action1<Uri> onSuccess,
                                              Action1<DataException> onError);

    /**
     * Returns an android.net.Uri object for requesting for the archived program's stream
     * for the channel program represented by {@param programId}.
     *
     * @param channelId     The channel number.
     * @param programId     The program ID.
     * @return  URI for the channel program.
     */
    Uri getArchivedProgramVideoStreamUri(long channelId, long programId);

    /**
     * Unlike the synchronous form, the program ID and the timestamps are boxed here; the start is
     * a Long and the stop an Integer.
     */
    Subscription getArchivedProgramVideoStreamUri(long channelId, Long programId,
                                                  Long startTimestamp, Integer stopTimestamp,
                                                  Action1<Uri> onSuccess,
                                                  Action1<DataException> onError);

    /**
     * Same as the previous overload, with an added streamingType string.
     */
    Subscription getArchivedProgramVideoStreamUri(long channelId, Long programId,
                                                  Long startTimestamp, Integer stopTimestamp,
                                                  String streamingType, Action1<Uri> onSuccess,
                                                  Action1<DataException> onError);

    /**
     * This method, shouldPreloadFullEpg and preloadFullEpg make up the full-EPG preload. Both
     * checks answer synchronously, while preloadFullEpg reports completion only through its
     * actions.
     */
    boolean isEpgPreloaded();

    boolean shouldPreloadFullEpg();

    Subscription preloadFullEpg(Action0 onSuccess, Action1<DataException> onError);

    /**
     * Reports completion only through onSuccess, carrying no data, or through onError.
     */
    Subscription updateAllChannels(Action0 onSuccess, Action1<DataException> onError);

    /**
     * Turns a program into a search String; searchProgramsByPattern also takes its pattern as a
     * String.
     */
    String getSearchPatternByExample(TvGuideProgram program);

    /***
     * Searches all programs for a period from {@param startDate} to {@param endDate} for programs
     * that contain {@param pattern}
     *
     * @return  A list of programs that were found by searching for {@param pattern}
     */
    Subscription searchProgramsByPattern(long channelUID, String pattern, LocalDate startDate, LocalDate endDate,
                                         Action1<List<TvGuideProgram>> onSuccess,
                                         Action1<DataException> onError);

    /***
     * Returns LocalDateTime object with the current local date and time.
     *
     * @return  Current date and time
     */
    LocalDateTime getCurrentTime();

    /***
     * Returns LocalDate object with the current local date.
     *
     * @return  Current date
     */
    LocalDate getCurrentDate();

    /**
     * Returns the current airing TV program.
     *
     * @param channelId     The channel number.
     * @return  Current airing TV program.
     */
    TvGuideProgram getCurrentProgram(long channelId);

    /**
     * Returns the current airing TV program via callback.
     *
     * @param channelId     The channel number.
     */
    Subscription getCurrentProgram(long channelId,
                                   Action1<TvGuideProgram> onSuccess,
                                   Action1<DataException> onError);


    /**
     * Returns a TvGuideProgram object for a specified channel id and time.
     *
     * @param channelId     The channel number.
     * @param time          Date and time for which the program should be returned.
     * @return  TV program at the given time.
     */
    TvGuideProgram getProgram(long channelId, LocalDateTime time);

    /**
     * Returns a TvGuideProgram object for a specified channel id and time via callback.
     *
     * @param channelId     The channel number.
     * @param time          Date and time for which the program should be returned.
     */
    Subscription getProgram(long channelId, LocalDateTime time, Action1<TvGuideProgram> onSuccess, Action1<DataException> onError);


    /**
     * Returns a list of all program issues sorted by their beginning timestamp.
     *
     * @param startDate Lowest possible local date to search the database.
     * @param endDate   Highest possible local date to search the database.
     * @return  List of all program issues.
     */
    List<TvGuideProgram> findAllProgramIssuesByIssueId(
            TvGuideProgram program,
            LocalDate startDate,
            LocalDate endDate);

    /**
     * Returns a list of all program issues sorted by their beginning timestamp to listener.
     *
     * @param startDate Lowest possible local date to search the database.
     * @param endDate   Highest possible local date to search the database.
     */
    Subscription findAllProgramIssuesByIssueId(
            TvGuideProgram program,
            LocalDate startDate,
            LocalDate endDate,
            Action1<List<TvGuideProgram>> onSuccess,
            Action1<DataException> onError);

    /**
     * Returns the daily schedule of a channel.
     *
     * @param channelId     The channel number.
     * @return  Current day schedule of the TV channel.
     */
    TvGuideDaySchedule getTodaySchedule(long channelId);

    /**
     * Returns the scheduled programs and the current program of a channel.
     *
     * @param channelId     Database ID of the channel.
     */
    Subscription getTodaySchedule(long channelId,
                                  Action1<TvGuideDaySchedule> onSuccess,
                                  Action1<DataException> onError);

    /**
     * Returns the scheduled programs and the current program of a channel.
     *
     * @param channelId     Database ID of the channel.
     * @param localDate     Date of the schedule.
     * @return  Daily schedule of the TV channel.
     */
    TvGuideDaySchedule getSchedule(long channelId, LocalDate localDate);

    /**
     * Returns the scheduled programs and the current program of a channel.
     *
     * @param channelId     Database ID of the channel.
     * @param date          Date of the schedule.
     */
    Subscription getSchedule(long channelId, LocalDate date,
                             Action1<TvGuideDaySchedule> onSuccess,
                             Action1<DataException> onError);

    /***
     * Receives the server's recommendation to the user regarding stream server settings.
     *
     * @param onSuccess The Action1 listener to be notified on successful achievement
     * @param onError   The Action1 listener to be notified on error
     */
    Subscription getStreamServerSetting(
            Action1<TvGuideStreamServerItem> onSuccess,
            Action1<DataException> onError);

    /**
     * The server is passed as a URI string, while getStreamServerSetting reports a
     * TvGuideStreamServerItem.
     */
    Subscription setStreamServerSetting(
            String streamServerUri,
            Action0 onSuccess,
            Action1<DataException> onError);


    /***
     * Receives the device model setting recommended by the server for the device
     *
     * @param onSuccess The Action1 listener to be notified on successful achievement
     * @param onError   The Action1 listener to be notified on error
     */
    Subscription getDeviceModelSetting(
            Action1<TvGuideDeviceModelSetting> onSuccess,
            Action1<DataException> onError);


    /**
     * Takes a String categoryId, while getDeviceModelSetting reports a full
     * TvGuideDeviceModelSetting.
     */
    Subscription setDeviceModelSetting(
            String categoryId,
            Action0 onSuccess,
            Action1<DataException> onError);


    /**
     * These setters share one shape: a boxed value, an onSuccess action without data, and an
     * onError action.
     */
    Subscription setStreamCacheSizeSetting(Long size, Action0 onSuccess, Action1<DataException> onError);
    Subscription setStreamBitrateSetting(Integer bitrate, Action0 onSuccess, Action1<DataException> onError);
    Subscription setTimeShiftSettingHours(Integer hours, Action0 onSuccess, Action1<DataException> onError);
    Subscription setLanguageSetting(String language, Action0 onSuccess, Action1<DataException> onError);
    /**
     * Reports the language as a String, the same type that setLanguageSetting accepts.
     */
    Subscription getLanguageSetting(Action1<String> onSuccess, Action1<DataException> onError);
    /**
     * Takes a boxed user ID and reports a Long and a String on success.
     */
    Subscription getUserCredentials(Long id, Action2<Long, String> onSuccess, Action1<DataException> onError);

    /**
     * Synchronous; no callback form is declared.
     */
    WeekDayRange getWeekDayRange();

    /**
     * The VersionResponse reported here is the outer type of the UpgradeInformation that
     * AppUpgradeHelper is constructed with.
     */
    Subscription getApplicationUpgradeInfo(
            Action1<VersionResponse> onSuccess,
            Action1<DataException> onError);
}
