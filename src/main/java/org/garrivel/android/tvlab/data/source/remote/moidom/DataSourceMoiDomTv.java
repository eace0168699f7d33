/*
 * Implements TvDataContract against a JSON REST API built with Retrofit. Each remote call becomes
 * an RxJava chain that runs on a new thread and reports back on the Android main thread through
 * success and DataException callbacks. Login fetches the session, settings, channel list and
 * category groups in sequence, fills the injected TvGuide, session and settings objects, and
 * writes the raw channel and group responses to Hawk so the constructor can rebuild the guide on
 * the next start. Schedules, stream URIs and favourites are read from or written into the shared
 * TvGuide, and the synchronous getters only read what earlier calls put there. The main REST
 * service is rebuilt whenever the stored base URL changes, either after login selects a server or
 * when a server-category failure moves to the next fallback server.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.Interceptor;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.Const;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataApiExceptionKind;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.exception.DataExceptionCategory;
import org.garrivel.android.tvlab.data.exception.FeatureNotAvailableException;
import org.garrivel.android.tvlab.data.source.remote.model.login.Account;
import org.garrivel.android.tvlab.data.source.remote.model.upgrading.VersionResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.channels.MDChannelListResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.epg.MDEpgResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;
import org.garrivel.android.tvlab.data.source.remote.moidom.group.MDGetGroupsResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDRequestPhoneBody;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDGetDeviceModelResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDGetLanguageResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDGetStreamServerResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDStreamServerItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.trial.request.request.MDUserRegistrationRequest;
import org.garrivel.android.tvlab.data.source.remote.moidom.trial.request.response.MDRegistrationVerificationData;
import org.garrivel.android.tvlab.data.source.remote.moidom.update.MDApplicationUpgradeResponse;
import org.garrivel.android.tvlab.domain.model.ServiceContact;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;
import org.garrivel.android.tvlab.framework.retrofit.RetrofitServiceBuilder;
import org.garrivel.android.tvlab.framework.rx.RxUtils;
import org.garrivel.android.tvlab.registration.RegistrationHelper;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuide;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDaySchedule;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelSetting;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServerItem;
import org.garrivel.android.tvlab.tv.guide.weekdays.model.WeekDayRange;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action4;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DataSourceMoiDomTv implements TvDataContract {
    public static final String TAG = "DataSourceMoiDomTv";
    /**
     * Number of weeks of past programs the weekday range reaches back. getProgramWeekdayRange
     * multiplies it by 7, so with 4 the browsable range starts 28 days before the time-shifted
     * current date and ends 7 days after it.
     */
    private final static int DEFAULT_BROWSING_WEEKS_LIMIT = 4;

    /**
     * Kept only to resolve string resources for error messages and to build DataException
     * instances; injection uses the constructor argument directly.
     */
    private final Context context;

    /**
     * Shared by the main and registration services. It is also used directly to parse raw response
     * bodies for EPG, settings and upgrade calls, which arrive as ResponseBody rather than typed
     * objects.
     */
    private final Gson gsonWorker;

    @Inject
    RetrofitServiceBuilder<RestServiceMoiDom> restServiceBuilder;

    /**
     * Current main API service. buildRestService reassigns it, and each request reads the field
     * when the request is built, so calls started after a server switch go to the new base URL.
     */
    private RestServiceMoiDom service;
    /**
     * Separate service for registration, credentials and phone verification. It is built once in
     * the constructor against the constructor's base URL and is not rebuilt when the main service
     * switches servers.
     */
    private final RestServiceUserRegistration registrationService;

    @Inject
    TvGuide tvGuide;
    @Inject
    TvGuideSession tvGuideSession;
    @Inject
    TvGuideSettingsSystem tvGuideSystemSettings;
    @Inject
    TvGuideSettingsUser tvGuideUserSettings;

    @Inject
    EspressoIdlingResource idlingResource;

    /**
     * Parallel arrays, filled lazily on the first call of getCategoriesOrder or
     * getCategoriesIcons. Index i of categoriesIcons is the icon number for the category id at
     * index i of categoriesOrder. Nothing in this class sets them back to null, so once filled
     * they keep that content even after later category updates.
     */
    private long[] categoriesOrder;
    private int[] categoriesIcons;
    private static final String CATEGORY_ICON_RESOURCE_NAME_PREFIX = "ic_tv_categories_garnelio_02";
    // Pairs of category id and icon number.
    private final int[] categoriesIconsDef = {1, 1, 10, 2, 3, 6, 2, 10, 6, 3, 4, 4, 7, 5, 9, 7, 14, 8, 5, 9, 11, 11, 12,
            12, 13, 13, 15, 14, 16, 17};
    /**
     * Formats the day parameter of schedule requests as six digits: two for the day of month, two
     * for the month, then the last two digits of the year. Locale.US keeps the digits ASCII
     * whatever the device language.
     */
    private final SimpleDateFormat DATE_FORMAT_PROGRAM_DAY = new SimpleDateFormat("ddMMyy", Locale.US);

    /**
     * getApiServiceInterceptors returns this same list, so interceptors a caller adds to it are
     * attached the next time buildRestService runs.
     */
    private final List<Interceptor> extraInterceptors = new ArrayList<>();

    /**
     * Returned by methods that answer synchronously or start no request, so those callers still
     * receive a Subscription object even though nothing is running that could be cancelled.
     */
    private final Subscription dummySubscription = Utils.createDummySubscription();

    /**
     * GMT offset of the default zone in whole hours, as a sign plus four digits. It is computed
     * once in the constructor and sent with channel and schedule requests.
     */
    private final String timeZoneQueryParameter;

    /**
     * Order matters: injection must come first because the REST builder and the guide objects are
     * injected fields, and gsonWorker must be assigned before buildRestService reads it.
     */
    public DataSourceMoiDomTv(Context context, Gson gson, String apiServiceBaseUrl) {

        // Set up all necessary dependencies.
        DU.with(context).inject(this);

        this.context = context;
        gsonWorker = gson;

        // Build the "main" REST service.
        buildRestService();

        // Build the "registration" REST service.
        RetrofitServiceBuilder<RestServiceUserRegistration> registrationServiceBuilder =
                new RetrofitServiceBuilder<>(RestServiceUserRegistration.class, apiServiceBaseUrl);
        registrationServiceBuilder.setGson(gson);
        // The registration service gets its own builder and the same Gson, with none of the
        // interceptors of the main service.
        registrationService = registrationServiceBuilder.build();

        // The channel list and the categories are cached in Hawk's storage by login(). Restore both.
        MDChannelListResponse channelListResponse = Hawk.get(MDChannelListResponse.class.getCanonicalName());
        // A cached channel list is imported only when it is present and carries no error. Groups
        // are applied only after channels were restored, so with no usable cached channel list the
        // guide stays as injected.
        if (channelListResponse != null && channelListResponse.getError() == null) {
            ModelMapperMoiDom.importTvGuide(tvGuide, channelListResponse);

            MDGetGroupsResponse getGroupsResponse = Hawk.get(MDGetGroupsResponse.class.getCanonicalName());
            if (getGroupsResponse != null && getGroupsResponse.getError() == null) {
                ModelMapperMoiDom.updateTvCategories(tvGuide, getGroupsResponse, doesServerProvideCategoriesIcons());
            }
        }

        // Calculate the HOURS timezone offset from GMT for the default time zone.
        long offsetTimeZoneSeconds = DateTimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        long offsetTimeZoneHours = offsetTimeZoneSeconds / 60 / 60;
        StringBuilder timeZoneStringBuilder = new StringBuilder();
        timeZoneStringBuilder.append((offsetTimeZoneHours > 0) ? "+" : "-");
        int absoluteOffsetHours = (int) Math.abs(offsetTimeZoneHours);
        if (absoluteOffsetHours < 10) {
            timeZoneStringBuilder.append(0);
        }
        timeZoneStringBuilder.append(absoluteOffsetHours).append("00");
        timeZoneQueryParameter = timeZoneStringBuilder.toString();
    }

    @Override
    public String getNewSessionId() {
        // Delegates to DataSourceMoiDomUtils with the current service and session objects.
        // buildRestService passes this method to ExpiredSessionInterceptorMoiDom as the way to
        // obtain a new session id.
        return DataSourceMoiDomUtils.getNewSessionId(service, tvGuideSession, tvGuideSystemSettings);
    }

    @Override
    public Subscription updateToken(String instanceIdToken, String deviceSerialNumber, Action0 onSuccess, Action1<DataException> onError) {
        // Thrown failures are mapped to DataException and handed to RxUtils.exponentialBackoff
        // through retryWhen. An error object inside a successful response is not thrown, so it is
        // not retried and goes straight to onError via isError.
        return service.updateFcmToken(tvGuideSession.getId(), instanceIdToken, deviceSerialNumber)
                .retryWhen(attempt -> RxUtils.exponentialBackoff(toDataExceptionObservable(attempt), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        responce -> {
                            if (isError(responce.getError(), onError)) {
                                return;
                            }
                            onSuccess.call();
                        },
                        e -> returnError(e, onError, R.string.error_message_getting_categories)
                );
    }

    @Override
    public Subscription login(String login, String password, Action0 onSuccess, Action1<DataException> onError) {
        // Login is one chain of three requests: login, then all channels, then groups. Each step
        // turns an error body into Observable.error, so the chain stops at the first failing step,
        // and retryWhen, placed after all three, resubscribes from the login request itself rather
        // than from the step that failed.
        return service.login(
                login, // login
                password, // password
                "all", // packages
                "android", // client_os
                1, // version_code
                Build.VERSION.SDK_INT, // os_version
                Hawk.get(Const.STORAGE_KEY_DEVICE_SERIAL, "UNKNOWN"), // serial
                Utils.getNonEmptyMacAddress(), // mac
                DataSourceMoiDomUtils.getDeviceModelName(tvGuideSystemSettings), // device_name
                Build.MANUFACTURER // device_vendor
        )
                .flatMap(loginResponse -> {
                    if (loginResponse.getError() != null) {
                        return Observable.error(toDataException(loginResponse.getError()));
                    }

                    // Session, server settings and user settings are filled and saved before the
                    // channel request, because that request and every later one read
                    // tvGuideSession.getId(); the user settings also supply the time shift later
                    // used for schedules.
                    tvGuideSession.setSessionId(loginResponse.getSid())
                            .loginName(loginResponse.getAccount().getLogin())
                            .accessCode(password)
                            .account(ModelMapperMoiDom.importAccount(loginResponse.getAccount()));
                    tvGuideSession.save();
                    ModelMapperMoiDom.importServerSettings(tvGuideSystemSettings, loginResponse);
                    tvGuideSystemSettings.save();
                    ModelMapperMoiDom.importUserSettings(tvGuideUserSettings, loginResponse);
                    tvGuideUserSettings.save();
                    return service.getAllChannels(tvGuideSession.getId(),
                            "playmobile",
                            DataSourceMoiDomUtils.getBuildTypeAndVersionCode(),
                            timeZoneQueryParameter,
                            null, // program_id
                            null); // program_duration
                })
                .flatMap(getAllChannelsResponse -> {
                    if (getAllChannelsResponse.getError() != null) {
                        return Observable.error(toDataException(getAllChannelsResponse.getError()));
                    }

                    // The guide is filled from the channel list before groups are fetched, so
                    // updateTvCategories in the next step works on the channels just imported.
                    ModelMapperMoiDom.importTvGuide(tvGuide, getAllChannelsResponse);
                    // The raw response is written to Hawk so the constructor can rebuild the guide
                    // on the next start without a network call.
                    Hawk.put(MDChannelListResponse.class.getCanonicalName(), getAllChannelsResponse);
                    return service.getGroups(tvGuideSession.getId());
                })
                .flatMap(getGroupsResponse -> {
                    if (getGroupsResponse.getError() != null) {
                        return Observable.error(toDataException(getGroupsResponse.getError()));
                    }

                    ModelMapperMoiDom.updateTvCategories(tvGuide, getGroupsResponse, doesServerProvideCategoriesIcons());
                    Hawk.put(MDGetGroupsResponse.class.getCanonicalName(), getGroupsResponse);
                    // Emits a single null item so the flatMap finishes normally; toCompletable
                    // then drops the item and only completion or error reaches the subscriber.
                    return Observable.just(null);
                })
                .retryWhen(observable -> RxUtils.exponentialBackoff(toDataExceptionObservable(observable), 3, 3))
                .toCompletable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .doOnError(e -> onRequestDone())
                .subscribe(
                        () -> {
                            // Runs on the main thread after every step succeeded. If the login
                            // settings select an API server whose base URL differs from the stored
                            // one, the new URL is persisted and the main service rebuilt, so later
                            // calls go there; a null selected URL keeps the current server.
                            String selectedDataServerBaseApiUrl = tvGuideSystemSettings.getApiServersSet().getSelectedApiServer().getBaseUrl();
                            if (selectedDataServerBaseApiUrl != null && !getApiServiceBaseUrl().equals(selectedDataServerBaseApiUrl)) {
                                setApiServiceBaseUrl(selectedDataServerBaseApiUrl);
                                buildRestService();
                            }
                            // Each successful login resets the stored inactive-contract flag to
                            // false before onSuccess runs.
                            Hawk.put(RegistrationHelper.STORE_KEY_CONTRACT_INACTIVE, false);
                            onSuccess.call();
                        },
                        e -> returnError(e, onError, R.string.error_login_generic)
                );
    }

    @Override
    public Account getAccount() {
        return tvGuideSession.getAccount();
    }

    @Override
    public boolean isSessionInitialized() {
        // Only checks that the injected guide and session objects exist; it does not check that a
        // session id was obtained.
        return (tvGuideSession != null) && (tvGuide != null);
    }

    @Override
    public void updateAccountStatus(Action0 onSuccess, Action1<DataException> onError) {
        // Returns nothing and does not touch the idling resource, so the caller cannot cancel it.
        // On success the subscription data in the user settings is updated before onSuccess runs;
        // an error body stops it without retry.
        service.getAccountInfo(tvGuideSession.getId())
                .retryWhen(observable -> RxUtils.exponentialBackoff(toDataExceptionObservable(observable), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        accountStatusInfoResponse -> {
                            if (isError(accountStatusInfoResponse.getError(), onError)) {
                                return;
                            }
                            ModelMapperMoiDom.importAndUpdateUserSubscription(tvGuideUserSettings, accountStatusInfoResponse);
                            onSuccess.call();
                        },
                        e -> returnError(e, onError, R.string.error_message_generic)
                );
    }

    @Override
    public TvGuideSettingsSystem getSystemSettings() {
        return tvGuideSystemSettings;
    }

    @Override
    public TvGuideSettingsUser getUserSettings() {
        return tvGuideUserSettings;
    }

    /**
     * Trace: categoriesIconsDef holds 30 values, giving 15 pairs. i = 0 yields order[0] = 1 and
     * icons[0] = 1, i = 2 yields order[1] = 10 and icons[1] = 2. The resulting order is the
     * table's own order, not the server's.
     */
    private void setPredefinedCategoriesOrderAndIcons() {
        // Set the default categories icons and related values for their order.
        categoriesOrder = new long[categoriesIconsDef.length / 2];
        categoriesIcons = new int[categoriesOrder.length];
        for (int i = 0; i < categoriesIconsDef.length; i += 2) {
            categoriesOrder[i / 2] = categoriesIconsDef[i];
            categoriesIcons[i / 2] = categoriesIconsDef[i + 1];
        }
    }

    private void setNaturalCategoriesOrderAndIcons() {
        // Set default category icon values in SparseArray for easier processing below.
        categoriesOrder = tvGuide.getNaturalCategoriesOrder();
        // Maps each category id of the table to its icon number. The 15 ids in the table are all
        // distinct, so no entry overwrites another.
        LongSparseArray<Integer> longSparseArray = new LongSparseArray<>(categoriesOrder.length);
        for (int i = 0; i < categoriesIconsDef.length; i += 2) {
            longSparseArray.put(categoriesIconsDef[i], categoriesIconsDef[i + 1]);
        }

        // Sync the categoriesOrder order and icons passed by the API server to default category icon values.
        categoriesIcons = new int[categoriesOrder.length];
        for (int i = 0; i < categoriesOrder.length; i++) {
            Integer defaultIcon = longSparseArray.get(categoriesOrder[i]);
            if (defaultIcon != null) {
                categoriesIcons[i] = defaultIcon;
            }
        }
    }

    private void setCategoriesOrderAndIcons() {
        // isNaturalCategoriesOrder returns true in this class, so the server-ordered branch is the
        // one taken.
        if (isNaturalCategoriesOrder()) {
            setNaturalCategoriesOrderAndIcons();
        } else {
            setPredefinedCategoriesOrderAndIcons();
        }
    }

    @Override
    public Subscription getCategories(Action1<List<TvGuideCategory>> onSuccess, Action1<DataException> onError) {
        // Refreshes the category groups, stores the raw response in Hawk for the next start, and
        // hands the guide's categories to onSuccess. An error body calls onError without retry;
        // thrown failures go through the backoff first.
        return service.getGroups(tvGuideSession.getId())
                .retryWhen(observable -> RxUtils.exponentialBackoff(toDataExceptionObservable(observable), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        response -> {
                            if (isError(response.getError(), onError)) {
                                return;
                            }
                            ModelMapperMoiDom.updateTvCategories(tvGuide, response, doesServerProvideCategoriesIcons());
                            Hawk.put(MDGetGroupsResponse.class.getCanonicalName(), response);
                            onSuccess.call(tvGuide.getCategories());
                        },
                        e -> returnError(e, onError, R.string.error_message_getting_categories));
    }

    @Override
    public List<TvGuideCategory> getCategories() {
        // The synchronous getters below only read what the constructor or earlier requests put
        // into the guide; none of them starts a request.
        if (tvGuide == null) {
            return null;
        }
        return tvGuide.getCategories();
    }

    @Override
    public TvGuideCategory getCategoryById(long id) {
        if (tvGuide == null) {
            return null;
        }
        return tvGuide.getCategoryById(id);
    }

    @Override
    public long[] getCategoriesOrder() {
        // Either getter fills both arrays, so after the first call of one the other returns its
        // array without recomputing.
        if (categoriesOrder == null) {
            setCategoriesOrderAndIcons();
        }
        return categoriesOrder;
    }

    @Override
    public int[] getCategoriesIcons() {
        if (categoriesIcons == null) {
            setCategoriesOrderAndIcons();
        }
        return categoriesIcons;
    }

    @Override
    public Subscription updateAllChannels(Action0 onSuccess, Action1<DataException> onError) {

        // Fetches groups first and channels second, the reverse of login, and an error body at
        // either step ends the chain. No retryWhen is attached here, so the first thrown failure
        // goes straight to onError.
        return service.getGroups(tvGuideSession.getId())
                .flatMap(getGroupsResponse -> {
                    if (getGroupsResponse.getError() != null) {
                        return Observable.error(toDataException(getGroupsResponse.getError()));
                    }

                    ModelMapperMoiDom.updateTvCategories(tvGuide, getGroupsResponse, doesServerProvideCategoriesIcons());
                    Hawk.put(MDGetGroupsResponse.class.getCanonicalName(), getGroupsResponse);
                    return service.getAllChannels(tvGuideSession.getId(),
                            "playmobile",
                            DataSourceMoiDomUtils.getBuildTypeAndVersionCode(),
                            timeZoneQueryParameter,
                            null, // program_id
                            null); // program_duration
                })
                .flatMap(getAllChannelsResponse -> {
                    if (getAllChannelsResponse.getError() != null) {
                        return Observable.error(toDataException(getAllChannelsResponse.getError()));
                    }

                    // The guide check covers only the channel import; the groups step above calls
                    // updateTvCategories with the guide directly.
                    if (tvGuide != null) {
                        ModelMapperMoiDom.importTvGuide(tvGuide, getAllChannelsResponse);
                        Hawk.put(MDChannelListResponse.class.getCanonicalName(), getAllChannelsResponse);
                    }
                    // A single null item marks success; the subscriber ignores the value and calls
                    // onSuccess with no arguments.
                    return Observable.just(null);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .doOnError((e) -> onRequestDone())
                .subscribe(
                        t -> onSuccess.call(),
                        e -> returnError(e, onError, R.string.error_message_update_channel)
                );
    }

    @Override
    public Subscription getCategoryChannels(long categoryId, Action1<List<TvGuideChannel>> onSuccess, Action1<DataException> onError) {
        // Answers synchronously: either onError or onSuccess runs before this method returns. When
        // the guide is absent, returnError gets no resource ids, so the message is the resource
        // string alone.
        if (tvGuide == null) {
            returnError(new Throwable(context.getString(R.string.error_message_get_category_channels)), onError);
            return dummySubscription;
        }
        onSuccess.call(tvGuide.getCategoryChannels(categoryId));
        return dummySubscription;
    }

    @Override
    public List<TvGuideChannel> getCategoryChannels(long categoryId) {
        if (tvGuide == null) {
            return null;
        }
        return tvGuide.getCategoryChannels(categoryId);
    }

    @Override
    public TvGuideChannel getChannelById(Long id) {
        if (tvGuide == null) {
            return null;
        }
        return tvGuide.getChannelById(id);
    }

    @Override
    public TvGuideChannel getChannelByNumber(long number) {
        if (tvGuide == null) {
            return null;
        }
        return tvGuide.getChannelByNumber(number);
    }

    @Override
    public int getChannelPositionInCategory(long categoryId, long channelId) {
        // Linear search over the category's channels in their listed order. Returns the zero-based
        // index of the first channel with the given id, or -1 when none matches.
        List<TvGuideChannel> categoryChannels = getCategoryChannels(categoryId);
        for (int i = 0, n = categoryChannels.size(); i < n; i++) {
            if (channelId == categoryChannels.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public List<TvGuideChannel> searchChannelsByPattern(String channelNameSubstring) {
        if (tvGuide == null) {
            return null;
        }
        return tvGuide.searchChannels(channelNameSubstring);
    }

    @Override
    public void addFavoriteChannel(long channelId) {
        if (tvGuide != null) {
            tvGuide.addFavoriteChannel(channelId);
        }
    }

    @Override
    public void removeFavoriteChannel(long channelId) {
        if (tvGuide != null) {
            tvGuide.removeFavoriteChannel(channelId);
        }
    }

    @Override
    public boolean toggleFavoriteChannel(long channelId) {
        if (tvGuide == null) {
            return false;
        }
        // Returns whatever the guide reports after toggling; false when there is no guide, with
        // nothing changed.
        return tvGuide.toggleFavoriteChannel(channelId);
    }

    @Override
    public boolean isFavoriteChannel(long channelId) {
        if (tvGuide == null) {
            return false;
        }
        return tvGuide.isFavoriteChannel(channelId);
    }

    @Override
    public void clearFavoriteChannels() {
        if (tvGuide != null) {
            tvGuide.clearFavoriteChannels();
        }
    }

    /**
     * Counts the remaining fallback attempts for schedule loading. The counter is decremented
     * before each check: 3 becomes 2 and a switch happens, 2 becomes 1 and a second switch
     * happens, 1 becomes 0 and the error is reported, so at most two fallback servers are tried in
     * one run of failures.
     */
    static class TimeoutTracker {
        int retryCounter = 3;
    }

    /**
     * Shared by getTodaySchedule and getSchedule, so server failures from both count against one
     * budget. It is set back to null only on the final error path, not after a success.
     */
    private TimeoutTracker getTodayScheduleTimeoutTracker;

    @Override
    public Subscription getTodaySchedule(long channelId, Action1<TvGuideDaySchedule> onSuccess, Action1<DataException> onError) {
        if (tvGuide == null) {
            return dummySubscription;
        }

        getCurrentDate();

        TvGuideChannel tvGuideChannel = tvGuide.getChannelById(channelId);
        // A channel whose current program is titled "NO EPG" gets an empty schedule at once: it is
        // cached and returned without any request.
        if (tvGuideChannel != null && tvGuideChannel.getCurrentProgram() != null) {
            TvGuideProgram currentProgram = tvGuideChannel.getCurrentProgram();
            if ("NO EPG".equals(currentProgram.getTitle())) {
                // Check  if the current program indicates that EPG is unavailable for this channel.
                TvGuideDaySchedule daySchedule = new TvGuideDaySchedule(channelId, getCurrentDate(), 0, null);
                tvGuide.cacheSchedule(daySchedule);
                onSuccess.call(daySchedule);
                return dummySubscription;
            }
        }

        // Errors are first turned into DataException, and only the SERVER category triggers a
        // fallback switch. The retry is a new call of this method against the rebuilt service, and
        // the subscription it returns is not handed to the original caller.
        return getTodayScheduleObservable(channelId).subscribe(
                onSuccess,
                e -> {
                    DataException dataException;
                    if (e instanceof DataException) {
                        dataException = (DataException) e;
                    } else {
                        dataException = DataException.create(context, e, e.getMessage());
                    }
                    // Try to switch to a fallback API server if it is available.
                    if (dataException.category() ==  DataExceptionCategory.SERVER) {
                        if (getTodayScheduleTimeoutTracker == null) {
                            getTodayScheduleTimeoutTracker = new TimeoutTracker();
                        }
                        if (--getTodayScheduleTimeoutTracker.retryCounter > 0) {
                            switchToNextFallbackApiServer();
                            getTodaySchedule(channelId, onSuccess, onError);
                            return;
                        }
                    }
                    // Any other category, or an exhausted budget, clears the tracker so the next
                    // run of failures starts again at three.
                    getTodayScheduleTimeoutTracker = null;
                    returnError(dataException, onError, R.string.error_message_getting_schedule);
                }
        );
    }

    private Observable<TvGuideDaySchedule> getTodayScheduleObservable(long channelId) {
        // The date is taken once when the observable is built, so the request and the imported
        // schedule use the same day even if retries run past midnight.
        final LocalDate todayDate = getCurrentDate();
        // The schedule arrives as a raw body and is parsed here with Gson; a failure to read the
        // body becomes a PROCESSING DataException rather than an IOException.
        return service.getChannelSchedule(tvGuideSession.getId(), timeZoneQueryParameter, 0, String.valueOf(channelId), DATE_FORMAT_PROGRAM_DAY.format(todayDate.toDate()))
                .flatMap(responseBody -> {
                    MDEpgResponse mdEpgResponse;
                    try {
                        mdEpgResponse = gsonWorker.fromJson(responseBody.string(), MDEpgResponse.class);
                    } catch (IOException e) {
                        return Observable.error(new DataException(DataExceptionCategory.PROCESSING, context.getString(R.string.error_message_getting_current_program)));
                    }
                    if (mdEpgResponse.getError() != null) {
                        return Observable.error(toDataException(mdEpgResponse.getError()));
                    }

                    // Keep the schedule for the day in the cache.
                    TvGuideDaySchedule timedSchedule = ModelMapperMoiDom.importTvGuideSchedule(channelId, todayDate.toDateTime((LocalTime) null).getMillis(), tvGuideUserSettings.getSelectedTimeShiftHours(), mdEpgResponse);
                    tvGuide.cacheSchedule(timedSchedule);
                    return Observable.just(timedSchedule);
                })
                .retryWhen(attempt -> RxUtils.exponentialBackoff(toDataExceptionObservable(attempt), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(DataSourceMoiDomTv.this::onRequestBegin)
                .doOnCompleted(DataSourceMoiDomTv.this::onRequestDone)
                .doOnError(e -> onRequestDone());
    }

    /**
     * Same flow as getTodaySchedule for any date, but errors reach onError as the DataException
     * itself, without the resource message that returnError would add.
     */
    @Override
    public Subscription getSchedule(long channelId, final LocalDate date, Action1<TvGuideDaySchedule> onSuccess, Action1<DataException> onError) {
        // Check if the current program indicates that EPG is unavailable for this channel.
        TvGuideChannel tvGuideChannel = tvGuide.getChannelById(channelId);
        final TvGuideProgram currentProgram = (tvGuideChannel != null) ? tvGuideChannel.getCurrentProgram() : null;
        if ((currentProgram != null) && "NO EPG".equals(currentProgram.getTitle())) {
            TvGuideDaySchedule daySchedule = new TvGuideDaySchedule(channelId, date, 0, null);
            tvGuide.cacheSchedule(daySchedule);
            onSuccess.call(daySchedule);
            return dummySubscription;
        }
        return getScheduleObservable(channelId, date).subscribe(
                onSuccess,
                e -> {
                    DataException dataException;
                    if (e instanceof DataException) {
                        dataException = (DataException) e;
                    } else {
                        dataException = DataException.create(context, e, e.getMessage());
                    }
                    // Try to switch to a fallback API server if there are fallback servers defined.
                    if (dataException.category() ==  DataExceptionCategory.SERVER) {
                        if (getTodayScheduleTimeoutTracker == null) {
                            getTodayScheduleTimeoutTracker = new TimeoutTracker();
                        }
                        if (--getTodayScheduleTimeoutTracker.retryCounter > 0) {
                            switchToNextFallbackApiServer();
                            getSchedule(channelId, date, onSuccess, onError);
                            return;
                        }
                    }
                    getTodayScheduleTimeoutTracker = null;
                    onError.call(dataException);
                }
        );
    }

    private Observable<TvGuideDaySchedule> getScheduleObservable(long channelId, LocalDate date) {
        // Same request and parsing as getTodayScheduleObservable with the given date, but with no
        // retryWhen stage, so the first failure reaches getSchedule's fallback logic directly.
        return service.getChannelSchedule(tvGuideSession.getId(), timeZoneQueryParameter, 0, String.valueOf(channelId), DATE_FORMAT_PROGRAM_DAY.format(date.toDate()))
                .flatMap(responseBody -> {
                    MDEpgResponse mdEpgResponse;
                    try {
                        mdEpgResponse = gsonWorker.fromJson(responseBody.string(), MDEpgResponse.class);
                    } catch (IOException e) {
                        return Observable.error(new DataException(DataExceptionCategory.PROCESSING, context.getString(R.string.error_message_getting_current_program)));
                    }
                    if (mdEpgResponse.getError() != null) {
                        return Observable.error(toDataException(mdEpgResponse.getError()));
                    }

                    // Keep the schedule for the day in the cache.
                    TvGuideDaySchedule timedSchedule = ModelMapperMoiDom.importTvGuideSchedule(channelId, date.toDateTime((LocalTime) null).getMillis(), tvGuideUserSettings.getSelectedTimeShiftHours(), mdEpgResponse);
                    tvGuide.cacheSchedule(timedSchedule);
                    return Observable.just(timedSchedule);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(DataSourceMoiDomTv.this::onRequestBegin)
                .doOnCompleted(DataSourceMoiDomTv.this::onRequestDone)
                .doOnError(e -> onRequestDone());
    }

    @Override
    public TvGuideDaySchedule getTodaySchedule(long channelId) {
        // Returns only what a previous fetch cached for the current date; no request is made.
        return tvGuide.getCachedSchedule(channelId, getCurrentDate());
    }

    @Override
    public TvGuideDaySchedule getSchedule(long channelId, LocalDate date) {
        return tvGuide.getCachedSchedule(channelId, date);
    }

    @Override
    public Subscription getCurrentProgram(long channelId, Action1<TvGuideProgram> onSuccess, Action1<DataException> onError) {
        // Loads today's schedule, from the network or as the empty "NO EPG" schedule, and passes
        // on only its current program; errors reach onError unchanged.
        return getTodaySchedule(
                channelId,
                schedule -> {
                    onSuccess.call(schedule.getCurrentProgram());
                },
                onError
        );
    }

    @Override
    public TvGuideProgram getCurrentProgram(long channelId) {
        if (tvGuide == null) {
            return null;
        }
        // Returns null when today's schedule for the channel has not been fetched yet; the
        // Subscription form of this method is the one that loads it.
        TvGuideDaySchedule todaySchedule = tvGuide.getCachedSchedule(channelId, getCurrentDate());
        if (todaySchedule == null) {
            return null;
        }
        return todaySchedule.getCurrentProgram();
    }

    @Override
    public Subscription getProgram(long channelId, LocalDateTime date, Action1<TvGuideProgram> onSuccess, Action1<DataException> onError) {
        // Fetches the schedule for the date part of the given time, then picks the program running
        // at that time.
        return getSchedule(
                channelId,
                date.toLocalDate(),
                schedule -> {
                    onSuccess.call(schedule.getProgramAtTime(date));
                },
                onError
        );
    }

    @Override
    public TvGuideProgram getProgram(long channelId, LocalDateTime date) {
        if (tvGuide == null) {
            return null;
        }
        TvGuideDaySchedule todaySchedule = tvGuide.getCachedSchedule(channelId, date.toLocalDate());
        if (todaySchedule == null) {
            return null;
        }
        return todaySchedule.getProgramAtTime(date);
    }

    @Override
    public Subscription findAllProgramIssuesByIssueId(TvGuideProgram anyProgram, LocalDate fromDate, LocalDate toDate, Action1<List<TvGuideProgram>> onSuccess, Action1<DataException> onError) {
        // Sends the program's channel id and server-provided id and maps the returned EPG entries
        // to programs of that channel. No retry stage and no idling-resource calls are attached,
        // so one failure reports straight to onError.
        return service.findAllProgramIssuesByIssueId(tvGuideSession.getId(), String.valueOf(anyProgram.getChannelId()), String.valueOf(anyProgram.getServerProvidedId()))
                .flatMap(responseBody -> {
                    MDEpgResponse mdEpgResponse;
                    try {
                        mdEpgResponse = gsonWorker.fromJson(responseBody.string(), MDEpgResponse.class);
                    } catch (IOException e) {
                        return Observable.error(new DataException(DataExceptionCategory.PROCESSING, context.getString(R.string.error_message_getting_current_program)));
                    }
                    return Observable.just(ModelMapperMoiDom.importTvGuidePrograms(anyProgram.getChannelId(), mdEpgResponse));
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        onSuccess,
                        e -> returnError(e, onError, R.string.error_message_search_programs)
                );
    }

    @Override
    public Subscription searchProgramsByPattern(long channelId, String programNameSubstring, LocalDate fromDate, LocalDate toDate, Action1<List<TvGuideProgram>> onSuccess, Action1<DataException> onError) {
        // Server-side search by name substring within one channel, parsed the same way as
        // findAllProgramIssuesByIssueId and likewise without retry.
        return service.searchProgramByPattern(tvGuideSession.getId(), String.valueOf(channelId), programNameSubstring)
                .flatMap(responseBody -> {
                    MDEpgResponse mdEpgResponse;
                    try {
                        mdEpgResponse = gsonWorker.fromJson(responseBody.string(), MDEpgResponse.class);
                    } catch (IOException e) {
                        return Observable.error(new DataException(DataExceptionCategory.PROCESSING, context.getString(R.string.error_message_getting_current_program)));
                    }
                    return Observable.just(ModelMapperMoiDom.importTvGuidePrograms(channelId, mdEpgResponse));
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        onSuccess,
                        e -> returnError(e, onError, R.string.error_message_search_programs)
                );
    }

    @Override
    public List<TvGuideProgram> findAllProgramIssuesByIssueId(TvGuideProgram anyProgram, LocalDate fromDate, LocalDate toDate) {
        // Only the Subscription form of this lookup works here; the synchronous form always throws
        // FeatureNotAvailableException.
        throw new FeatureNotAvailableException();
    }

    @Override
    public String getSearchPatternByExample(TvGuideProgram anyProgram) {
        // The program title is used verbatim as the pattern for searchProgramsByPattern.
        return anyProgram.getTitle();
    }

    @Override
    public Subscription getArchivedProgramVideoStreamUri(long channelId, Long startTimeMillis, Long programId, Integer programDurationInSeconds, String format, Action1<Uri> onSuccess, Action1<DataException> onError) {
        // startTimeMillis is not used.
        return service.getArchiveVideoStreamUrl(tvGuideSession.getId(), String.valueOf(channelId), programId, programDurationInSeconds, "hls", "1", format)
                .flatMap(mdVideoStreamUrlResponse -> {
                    if (mdVideoStreamUrlResponse.getError() != null) {
                        return Observable.error(toDataException(mdVideoStreamUrlResponse.getError()));
                    }
                    // The server answers with the literal URL "protected" for a protected channel;
                    // this becomes a CHANNEL_PROTECTED API error instead of a playable URI.
                    if (mdVideoStreamUrlResponse.getUrl().equals("protected")) {
                        return Observable.error(new DataException(DataExceptionCategory.API, DataApiExceptionKind.CHANNEL_PROTECTED, context.getString(R.string.error_channel_protected)));
                    }
                    // Every occurrence of "http/ts" in the returned URL is replaced with "http"
                    // before parsing, and the URI is cached under the channel and program id
                    // before it is emitted.
                    Uri playbackUri = Uri.parse(mdVideoStreamUrlResponse.getUrl().replace("http/ts", "http"));
                    tvGuide.cacheVideoStreamUri(channelId, programId, playbackUri);
                    return Observable.just(playbackUri);
                })
                .retryWhen(attempt -> RxUtils.exponentialBackoff(toDataExceptionObservable(attempt), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(DataSourceMoiDomTv.this::onRequestBegin)
                .doOnCompleted(DataSourceMoiDomTv.this::onRequestDone)
                .subscribe(
                        onSuccess,
                        e -> returnError(e, onError, R.string.error_message_stream_uri_empty_response)
                );
    }

    @Override
    public Subscription getArchivedProgramVideoStreamUri(long channelId, Long startTimeMillis, Long programId, Integer programDurationInSeconds, Action1<Uri> onSuccess, Action1<DataException> onError) {
        // The short overload passes a null format, leaving that choice to the server.
        return getArchivedProgramVideoStreamUri(channelId, startTimeMillis, programId, programDurationInSeconds, null, onSuccess, onError);
    }

    @Override
    public Uri getArchivedProgramVideoStreamUri(long channelId, long startTimeMillis) {
        if (tvGuide == null) {
            return null;
        }
        // Reads only the guide's cache; no request is made, and null is returned when nothing was
        // cached.
        return tvGuide.getCachedVideoStreamUri(channelId, startTimeMillis);
    }

    @Override
    public Subscription getLiveProgramVideoStreamUri(long channelId, String format, Action1<Uri> onSuccess, Action1<DataException> onError) {
        return service.getLiveVideoStreamUrl(tvGuideSession.getId(), String.valueOf(channelId), "hls", format)
                .flatMap(mdVideoStreamUrlResponse -> {
                    if (mdVideoStreamUrlResponse.getError() != null) {
                        return Observable.error(toDataException(mdVideoStreamUrlResponse.getError()));
                    }
                    if (mdVideoStreamUrlResponse.getUrl().equals("protected")) {
                        return Observable.error(new DataException(DataExceptionCategory.API, DataApiExceptionKind.CHANNEL_PROTECTED, context.getString(R.string.error_channel_protected)));
                    }
                    Uri playbackUri = Uri.parse(mdVideoStreamUrlResponse.getUrl().replace("http/ts", "http"));
                    // Live URIs are cached with 0 in the program slot, apart from archive entries
                    // of the same channel.
                    tvGuide.cacheVideoStreamUri(channelId, 0L, playbackUri);
                    return Observable.just(playbackUri);
                })
                .retryWhen(attempt -> RxUtils.exponentialBackoff(toDataExceptionObservable(attempt), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(DataSourceMoiDomTv.this::onRequestBegin)
                .doOnCompleted(DataSourceMoiDomTv.this::onRequestDone)
                .subscribe(
                        onSuccess,
                        e -> returnError(e, onError, R.string.error_message_stream_uri_empty_response)
                );
    }

    @Override
    public Subscription getLiveProgramVideoStreamUri(long channelId, Action1<Uri> onSuccess, Action1<DataException> onError) {
        return getLiveProgramVideoStreamUri(channelId, null, onSuccess, onError);
    }

    @Override
    public Uri getLiveProgramVideoStreamUri(long channelId) {
        if (tvGuide == null) {
            return null;
        }
        return tvGuide.getCachedVideoStreamUri(channelId);
    }

    private String getApiServiceBaseUrl() {
        String apiServiceBaseUrl;
        // Reads the stored base URL. On first use, when Hawk has none, the predefined URL is
        // stored, so later calls and the comparison in login see a concrete value.
        if (null == (apiServiceBaseUrl = Hawk.get(STORE_KEY_REST_API_SERVICE_URL, null))) {
            apiServiceBaseUrl = getPredefinedApiServiceBaseUrl();
            Hawk.put(STORE_KEY_REST_API_SERVICE_URL, apiServiceBaseUrl);
        }
        return apiServiceBaseUrl;
    }

    private void setApiServiceBaseUrl(String apiServiceBaseUrl) {
        Hawk.put(STORE_KEY_REST_API_SERVICE_URL, apiServiceBaseUrl);
    }

    @Override
    public List<Interceptor> getApiServiceInterceptors() {
        // Returns the live list rather than a copy, so additions take effect at the next
        // buildRestService.
        return extraInterceptors;
    }

    /**
     * Each call adds the session-expiry interceptor and all extra interceptors to the shared
     * builder again, then replaces the service with one on the stored base URL. Requests already
     * running keep the old instance.
     */
    @Override
    public void buildRestService() {
        // getApiServiceBaseUrl here also seeds Hawk with the predefined URL on the very first
        // build, which happens in the constructor.
        restServiceBuilder
                .setUrl(getApiServiceBaseUrl())
                .setGson(gsonWorker)
                .addInterceptors(new ExpiredSessionInterceptorMoiDom(this::getNewSessionId));
        // Add extra interceptors.
        for (Interceptor interceptor : extraInterceptors) {
            restServiceBuilder.addInterceptors(interceptor);
        }
        service = restServiceBuilder.build();
    }

    @Override
    public boolean switchToNextFallbackApiServer() {
        // A null next URL means no fallback server is left; the stored URL and the service stay
        // unchanged and false is returned. Otherwise the new URL is stored and the service rebuilt
        // before true is returned.
        String nextFallbackUrl = tvGuideSystemSettings.getApiServersSet().nextFallbackApiServerUrl();
        if (nextFallbackUrl != null) {
            setApiServiceBaseUrl(nextFallbackUrl);
            buildRestService();
            return true;
        }
        return false;
    }

    @Override
    public Subscription changeParentCode(String oldParentCode, String newParentCode, Action0 onSuccess, Action1<DataException> onError) {
        // No retry stage is attached, so one thrown failure reports straight to onError; an error
        // body is reported through isError.
        return service.setProtectionCode(tvGuideSession.getId(), "pcode", newParentCode, oldParentCode, newParentCode, newParentCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        responce -> {
                            if (isError(responce.getError(), onError)) {
                                return;
                            }
                            onSuccess.call();
                        },
                        e -> returnError(e, onError, R.string.error_message_change_setting)
                );
    }

    @Override
    public Subscription getLanguageSetting(Action1<String> onSuccess, Action1<DataException> onError) {
        // The language setting arrives as a raw body. After parsing, the system settings are
        // updated and the selected value is emitted, or null when the response carries no language
        // settings.
        return service.getSetting(tvGuideSession.getId(), "language")
                .flatMap(responseBody -> {
                    MDGetLanguageResponse mdGetLanguageResponse;
                    try {
                        mdGetLanguageResponse = gsonWorker.fromJson(responseBody.string(), MDGetLanguageResponse.class);
                    } catch (IOException e) {
                        return Observable.error(new DataException(DataExceptionCategory.PROCESSING, context.getString(R.string.error_message_get_setting)));
                    }
                    ModelMapperMoiDom.updateLanguageSettings(mdGetLanguageResponse, tvGuideSystemSettings);
                    return Observable.just((mdGetLanguageResponse.getLanguageSettings() != null) ? mdGetLanguageResponse.getLanguageSettings().getLanguageSettingValue() : null);
                })
                .retryWhen(attempt -> RxUtils.exponentialBackoff(toDataExceptionObservable(attempt), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        onSuccess,
                        e -> returnError(e, onError, R.string.error_message_get_setting)
                );
    }

    @Override
    public Subscription setLanguageSetting(String language, Action0 onSuccess, Action1<DataException> onError) {
        // retryWhen wraps both requests, so a retry sends the language setting again before
        // refetching the groups.
        return service.setSetting(tvGuideSession.getId(), "language", language)
                // Refetch the categories after the language change.
                .flatMap(responce -> {
                    if (responce.getError() != null) {
                        return Observable.error(toDataException(responce.getError()));
                    }
                    return service.getGroups(tvGuideSession.getId());
                })
                .flatMap(getGroupsResponse -> {
                    if (getGroupsResponse.getError() != null) {
                        return Observable.error(toDataException(getGroupsResponse.getError()));
                    }

                    ModelMapperMoiDom.updateTvCategories(tvGuide, getGroupsResponse, doesServerProvideCategoriesIcons());
                    Hawk.put(MDGetGroupsResponse.class.getCanonicalName(), getGroupsResponse);
                    return Observable.just(null);
                })
                .retryWhen(observable -> RxUtils.exponentialBackoff(toDataExceptionObservable(observable), 3, 3))
                .toCompletable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        onSuccess,
                        e -> returnError(e, onError, R.string.error_message_change_setting)
                );
    }

    @Override
    public WeekDayRange getWeekDayRange() {
        return getProgramWeekdayRange();
    }

    @Override
    public LocalDateTime getCurrentTime() {
        return LocalDateTime.now();
    }

    @Override
    public LocalDate getCurrentDate() {
        // Uses the device clock and default zone through Joda-Time; it decides which cached day
        // counts as today for schedule lookups.
        return LocalDate.now();
    }

    @Override
    public Subscription setTimeShiftSettingHours(Integer timeShiftHours, Action0 onSuccess, Action1<DataException> onError) {
        // retryWhen wraps both requests, so a retry sends the time shift again before refetching
        // the channels.
        return service.setSetting(tvGuideSession.getId(), "timeshift", String.valueOf(timeShiftHours))
                // Refetch the channels after the time shift change.
                .flatMap(responce -> {
                    if (responce.getError() != null) {
                        return Observable.error(toDataException(responce.getError()));
                    }
                    return service.getAllChannels(tvGuideSession.getId(),
                            "playmobile",
                            DataSourceMoiDomUtils.getBuildTypeAndVersionCode(),
                            timeZoneQueryParameter,
                            null, // program_id
                            null); // program_duration
                })
                .flatMap(getAllChannelsResponse -> {
                    if (getAllChannelsResponse.getError() != null) {
                        return Observable.error(toDataException(getAllChannelsResponse.getError()));
                    }

                    ModelMapperMoiDom.importTvGuide(tvGuide, getAllChannelsResponse);
                    Hawk.put(MDChannelListResponse.class.getCanonicalName(), getAllChannelsResponse);
                    // The local time shift is changed only after the server accepted it and the
                    // channels were re-imported, so a failure leaves the previous shift in place;
                    // schedule imports read this value, which is why the caches are reset
                    // afterwards.
                    tvGuideUserSettings.getTimeShiftSet().setSelectedTimeShiftHours(timeShiftHours);
                    // Reset caches as schedule will likely be shifted.
                    tvGuide.resetCaches();
                    return Observable.just(null);
                })
                .retryWhen(observable -> RxUtils.exponentialBackoff(toDataExceptionObservable(observable), 3, 3))
                .toCompletable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        onSuccess,
                        e -> returnError(e, onError, R.string.error_message_change_setting)
                );
    }

    @Override
    public Subscription getStreamServerSetting(Action1<TvGuideStreamServerItem> onSuccess, Action1<DataException> onError) {
        // The setting arrives as a raw body and is parsed in the subscriber, so a read failure is
        // reported with the setting error message and no retry.
        return service.getSetting(tvGuideSession.getId(), "stream_server")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        responseBody -> {
                            MDGetStreamServerResponse mdGetStreamServerResponse;
                            try {
                                mdGetStreamServerResponse = gsonWorker.fromJson(responseBody.string(), MDGetStreamServerResponse.class);
                            } catch (IOException e) {
                                returnError(new Throwable(context.getString(R.string.error_message_get_setting)), onError);
                                return;
                            }
                            // If no server is selected, use the first one in the list.
                            String selectedServerIp = mdGetStreamServerResponse.getSettings().getSelectedServerIp();
                            if ((selectedServerIp == null) && !mdGetStreamServerResponse.getSettings().getList().isEmpty()) {
                                selectedServerIp = mdGetStreamServerResponse.getSettings().getList().get(0).getIp();
                            }
                            // Find the item of the selected server.
                            MDStreamServerItem selectedMdStreamServerItem = null;
                            for (MDStreamServerItem streamServerItem : mdGetStreamServerResponse.getSettings().getList()) {
                                if (streamServerItem.getIp().equals(selectedServerIp)) {
                                    selectedMdStreamServerItem = streamServerItem;
                                    break;
                                }
                            }
                            // The IP serves as both id and ip; the title falls back to the IP when
                            // no list item matches.
                            onSuccess.call(new TvGuideStreamServerItem(
                                    /* id */ selectedServerIp,
                                    /* ip */ selectedServerIp,
                                    /* title */ (selectedMdStreamServerItem != null) ? selectedMdStreamServerItem.getDescr() : selectedServerIp,
                                    /* url */ null));
                        },
                        e -> returnError(e, onError, R.string.error_message_get_setting)
                );
    }

    @Override
    public Subscription setStreamServerSetting(String streamServerId, Action0 onSuccess, Action1<DataException> onError) {
        return service.setSetting(tvGuideSession.getId(), "stream_server", streamServerId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        responce -> {
                            if (isError(responce.getError(), onError)) {
                                return;
                            }
                            onSuccess.call();
                        },
                        e -> returnError(e, onError, R.string.error_message_change_setting)
                );
    }

    @Override
    public Subscription setStreamCacheSizeSetting(Long cacheSize, Action0 onSuccess, Action1<DataException> onError) {
        return service.setSetting(tvGuideSession.getId(), "http_caching", String.valueOf(cacheSize))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        responce -> {
                            if (isError(responce.getError(), onError)) {
                                return;
                            }
                            onSuccess.call();
                        },
                        e -> returnError(e, onError, R.string.error_message_change_setting)
                );
    }

    @Override
    public Subscription setStreamBitrateSetting(Integer bitrate, Action0 onSuccess, Action1<DataException> onError) {
        // No request is made and neither callback is invoked; hasPlaybackBitrateOptions reports
        // false for this source.
        return dummySubscription;
    }

    @Override
    public Subscription getDeviceModelSetting(Action1<TvGuideDeviceModelSetting> onSuccess, Action1<DataException> onError) {
        return service.getSetting(tvGuideSession.getId(), "device_model")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        responseBody -> {
                            MDGetDeviceModelResponse getDeviceModelResponse;
                            try {
                                getDeviceModelResponse = gsonWorker.fromJson(responseBody.string(), MDGetDeviceModelResponse.class);
                            } catch (IOException e) {
                                returnError(new Throwable(context.getString(R.string.error_message_get_setting)), onError);
                                return;
                            }
                            // The parsed device models are merged into the system settings, and
                            // onSuccess receives the settings object's device model setting rather
                            // than the raw response.
                            ModelMapperMoiDom.updateTvDeviceModels(getDeviceModelResponse, tvGuideSystemSettings);
                            onSuccess.call(tvGuideSystemSettings.getDeviceModelSetting());
                        },
                        e -> returnError(e, onError, R.string.error_message_get_setting)
                );
    }

    @Override
    public Subscription setDeviceModelSetting(String device_model, Action0 onSuccess, Action1<DataException> onError) {
        return service.setSetting(tvGuideSession.getId(), "device_model", device_model)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        responce -> {
                            if (isError(responce.getError(), onError)) {
                                return;
                            }
                            onSuccess.call();
                        },
                        e -> returnError(e, onError, R.string.error_message_change_setting)
                );
    }

    @Override
    public Subscription getApplicationUpgradeInfo(Action1<VersionResponse> onSuccess, Action1<DataException> onError) {
        // The upgrade endpoint is derived from the current API base URL by replacing its
        // "api/json/" part. For example, ".../api/json/" becomes
        // ".../android/update_garnelio.php".
        final String applicationUpgradeUrl = getApiServiceBaseUrl().replace("api/json/", "android/update_garnelio.php");
        // The full upgrade URL is passed to the service together with the session id and a
        // constant 1.
        return service.getApplicationVersion(applicationUpgradeUrl, tvGuideSession.getId(), 1)
                .flatMap(responseBody -> {
                    final String responseString;
                    try {
                        responseString = responseBody.string();
                    } catch (IOException e) {
                        return Observable.error(new DataException(DataExceptionCategory.PROCESSING, context.getString(R.string.error_app_upgrade_info_format)));
                    }
                    // Gson parsing sits outside the try block, so malformed JSON fails the chain
                    // with Gson's own exception, which then passes through retryWhen like any
                    // other thrown failure.
                    MDApplicationUpgradeResponse mdApplicationUpgradeResponse = gsonWorker.fromJson(responseString, MDApplicationUpgradeResponse.class);
                    // A non-null error code means failure. Codes without a case get the generic
                    // upgrade message, and every code becomes a REQUEST_ERROR API error.
                    if (mdApplicationUpgradeResponse.getErrorCode() != null) {
                        int errorStringRes;
                        switch (mdApplicationUpgradeResponse.getErrorCode()) {
                            case 19: // Session expired.
                                errorStringRes = R.string.error_app_upgrade_ssid_expaired;
                                break;
                            case 13: // No upgrade info available.
                                errorStringRes = R.string.error_app_upgrade_no_data_available;
                                break;
                            case 12: // Bad arguments.
                                errorStringRes = R.string.error_app_upgrade_bad_arguments;
                                break;
                            default:
                                errorStringRes = R.string.error_app_upgrade;
                        }
                        return Observable.error(new DataException(DataExceptionCategory.API, DataApiExceptionKind.REQUEST_ERROR,context.getString(errorStringRes)));
                    }
                    VersionResponse versionResponse = new VersionResponse();
                    // Only file, build and description are copied into the VersionResponse.
                    versionResponse.setResponse(new VersionResponse.UpgradeInformation(mdApplicationUpgradeResponse.getFile(), mdApplicationUpgradeResponse.getBuild(), mdApplicationUpgradeResponse.getDescription()));
                    return Observable.just(versionResponse);
                })
                .retryWhen(attempt -> RxUtils.exponentialBackoff(toDataExceptionObservable(attempt), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        onSuccess,
                        e -> returnError(e, onError, R.string.error_message_cannot_download_upgrade_apk)
                );
    }

    @Override
    public List<ServiceContact> getServiceContacts() {
        // Returns null when no system settings object was injected.
        return tvGuideSystemSettings != null ? tvGuideSystemSettings.getServiceContacts() : null;
    }

    @Override
    public boolean hasFeature(VideoStreamingService.Feature feature) {
        // Listed cases fall through to a shared return. EXTRA_VOD is the only feature that depends
        // on server-supplied data, and any feature not listed returns false.
        switch (feature) {
            case TV_ARCHIVE:
            case TV_TIME_SHIFT:
            case TV_PROGRAM_SEARCH:
            case VOD:
                // Archive, time shift, program search and VOD are available.
                return true;
            case EXTRA_VOD:
                // Extra VOD is available only if the server lists it.
                return tvGuideSystemSettings.getSupportedFeatures().contains(VideoStreamingService.Feature.EXTRA_VOD);
            case VOD_SEARCH:
                return true;
            default:
                return false;
        }
    }

    @Override
    public Subscription registerUser(String phone, String email, Action4<Long, Integer, Long, String> onSuccess, Action2<DataException, Long> onError) {
        // Uses the registration service. On an error body, codes 26 and 22 pass the user id parsed
        // from the response along with the error; other codes, and thrown failures, pass 0.
        MDUserRegistrationRequest request = new MDUserRegistrationRequest.Builder()
                .withPhone(phone)
                .withEmail(email)
                .build();
        return registrationService.registerUser(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        response -> {
                            if (isError(response.getError(), e -> {
                                if (e.getErrorCode() == 26) {
                                    onError.call(e, Long.parseLong(response.getUser().getUserId()));
                                } else if (e.getErrorCode() == 22) {
                                    onError.call(e, Long.parseLong(response.getUser().getUserId()));
                                } else {
                                    onError.call(e, 0L);
                                }
                            })) {
                                return;
                            }
                            MDRegistrationVerificationData verificationData = response.getSubscribe().getData();
                            // On success the user id string is parsed as a long and passed with
                            // the verification code, login and password from the subscription
                            // data.
                            onSuccess.call(Long.parseLong(response.getUser().getUserId()), verificationData.getVerificationCode(), verificationData.getLogin(), verificationData.getPassword());
                        },
                        e -> returnError(e, ex -> onError.call(ex, 0L), R.string.error_message_user_registration)
                );
    }

    @Override
    public Subscription registerUserFromUSA(String phone, String email, Action4<Long, Integer, Long, String> onSuccess, Action2<DataException, Long> onError) {
        // Same request shape and error handling as registerUser; only the registration endpoint
        // differs.
        MDUserRegistrationRequest request = new MDUserRegistrationRequest.Builder()
                .withPhone(phone)
                .withEmail(email)
                .build();
        return registrationService.registerUserFromUSA(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        response -> {
                            if (isError(response.getError(), e -> {
                                if (e.getErrorCode() == 26) {
                                    onError.call(e, Long.parseLong(response.getUser().getUserId()));
                                } else if (e.getErrorCode() == 22) {
                                    onError.call(e, Long.parseLong(response.getUser().getUserId()));
                                } else {
                                    onError.call(e, 0L);
                                }
                            })) {
                                return;
                            }
                            MDRegistrationVerificationData verificationData = response.getSubscribe().getData();
                            onSuccess.call(Long.parseLong(response.getUser().getUserId()), verificationData.getVerificationCode(), verificationData.getLogin(), verificationData.getPassword());
                        },
                        e -> returnError(e, ex -> onError.call(ex, 0L), R.string.error_message_user_registration)
                );
    }

    @Override
    public Subscription getUserCredentials(Long userId, Action2<Long, String> onSuccess, Action1<DataException> onError) {
        // Fetches the login and password for a registered user id; an error body or a thrown
        // failure goes to onError, with no retry.
        return registrationService.getUserCredentials(userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        response -> {
                            if (isError(response.getError(), onError)) {
                                return;
                            }
                            onSuccess.call(response.getCredentials().getData().getLogin(), response.getCredentials().getData().getPassword());
                        },
                        e -> returnError(e, onError, R.string.error_message_user_registration)
                );
    }

    @Override
    public Subscription requestPhoneChange(Long userId, Long verificationCode, Action2<String, Long> onSuccess, Action1<DataException> onError) {
        MDRequestPhoneBody body = new MDRequestPhoneBody(userId, verificationCode);
        // On success passes the verification result text and the verification code returned by the
        // server.
        return registrationService.requestPhoneChange(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        response -> {
                            if (isError(response.getError(), onError)) {
                                return;
                            }
                            onSuccess.call(response.getMdSmsVerification().getResult(), response.getMdSmsVerification().getData().getVerificationCode());
                        },
                        e -> returnError(e, onError, R.string.error_message_generic)
                );
    }

    @Override
    public Subscription confirmPhoneChange(Long userId, Long verificationCode, Action2<String, Long> onSuccess, Action1<DataException> onError) {
        MDRequestPhoneBody body = new MDRequestPhoneBody(userId, verificationCode);
        // On success passes the result text and the server time from the response.
        return registrationService.confirmPhoneChange(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestBegin)
                .doOnCompleted(this::onRequestDone)
                .subscribe(
                        response -> {
                            if (isError(response.getError(), onError)) {
                                return;
                            }
                            onSuccess.call(response.getResult(), response.getServerTime());
                        },
                        e -> returnError(e, onError, R.string.error_message_generic)
                );
    }

    @Override
    public void reportOnVodItemRequest(String movieId, String subscriptionId) {
        // Fire-and-forget: the outcome is only logged with Timber, no subscription is returned and
        // the idling resource is not used.
        service.reportOnVodItemRequest(tvGuideSession.getId(), movieId, subscriptionId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mdErrorResponse -> Timber.d("@reportOnVodItemRequest Success"),
                        e -> Timber.e(e, "@reportOnVodItemRequest Error"));
    }

    @Override
    public void reportOnVodItemWatchingStart(String movieId, String subscriptionId) {
        service.reportOnVodItemWatched(tvGuideSession.getId(), movieId, subscriptionId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mdErrorResponse -> Timber.d("@reportOnVodItemWatchingStart Success"),
                        e -> Timber.e(e, "@reportOnVodItemWatchingStart Error"));
    }

    private WeekDayRange getProgramWeekdayRange() {
        // Example: with a 2-hour time shift the base date is that of the instant two hours ago, so
        // shortly after midnight it is still the previous day; the range then runs from 28 days
        // before that date to 7 days after it.
        LocalDate date = new LocalDate(System.currentTimeMillis() - tvGuideUserSettings.getSelectedTimeShiftMillis());
        return new WeekDayRange(date.minusDays(7 * DEFAULT_BROWSING_WEEKS_LIMIT), date.plusDays(7));
    }

    /**
     * Returns true when an error was present and has already been passed to onError, so callers
     * simply return; a null error means success.
     */
    private boolean isError(MDError error, Action1<DataException> onError) {
        if (error == null) {
            return false;
        }
        onError.call(ModelMapperMoiDom.importApiLevelError(error));
        return true;
    }

    /**
     * Trace: a thrown IOException with message "timeout" and resIds {R.string.error_login_generic}
     * becomes the text of that resource, two newlines, then "timeout". Only the first resource id
     * is used; with none, the raw message is used. DataException instances pass through unchanged.
     */
    private void returnError(Throwable e, Action1<DataException> onError, int... resIds) {
        if (e instanceof DataException) {
            onError.call((DataException) e);
        } else {
            String errorMessageTemplate;
            if (resIds.length > 0) {
                errorMessageTemplate = context.getString(resIds[0]) + ((e.getMessage() != null) ? ("\n\n" + e.getMessage()) : "");
            } else {
                errorMessageTemplate = e.getMessage();
            }
            onError.call(DataException.create(context, e, errorMessageTemplate));
        }
    }

    /**
     * Gives error bodies the same DataException form that isError sends to callbacks.
     */
    private DataException toDataException(MDError error) {
        return ModelMapperMoiDom.importApiLevelError(error);
    }

    /**
     * retryWhen supplies raw throwables; mapping them gives RxUtils.exponentialBackoff a stream of
     * DataException, reusing an existing DataException as it is.
     */
    private Observable<DataException> toDataExceptionObservable(Observable<? extends Throwable> original) {
        return original.map(
                e -> {
                    if (e instanceof DataException) {
                        return (DataException) e;
                    }
                    return DataException.create(
                            context,
                            e,
                            e.getMessage()
                    );
                }
        );
    }

    /**
     * Action0 overload used by Observable.doOnSubscribe. Both overloads mark the idling resource
     * busy, and each must be balanced by onRequestDone.
     */
    private void onRequestBegin() {
        if (idlingResource != null) {
            idlingResource.use();
        }
    }

    /**
     * Overload taking a Subscription, matching Completable.doOnSubscribe, which the login,
     * language and time-shift chains use after toCompletable.
     */
    private void onRequestBegin(Subscription s) {
        if (idlingResource != null) {
            idlingResource.use();
        }
    }

    /**
     * Marks one request finished; chains with doOnError call it on failure as well as on
     * completion.
     */
    public void onRequestDone() {
        if (idlingResource != null) {
            idlingResource.free();
        }
    }

    private String stubResponseAppUpdate() {
        return "{" +
                "\"build\": 863, " +
                "\"version\": \"2.2.863\", " +
                "\"file\": \"http://10.0.2.2:8000/garnelioStandardRelease-863.apk\"" +
                "}";
    }
    @Override
    public boolean doesServerProvideCategoriesIcons() {
        // False here, so updateTvCategories is always told that the server gives no icons, and the
        // local icon table and resource prefix supply them.
        return false;
    }

    /**
     * Prefix of the category icon resource names, used when the server does not provide
     * category icons (doesServerProvideCategoriesIcons() == false).
     */
    @Override
    public String getCategoryIconResourceNamePrefix() {
        return CATEGORY_ICON_RESOURCE_NAME_PREFIX;
    }

    @Override
    public String getPredefinedApiServiceBaseUrl() {
        // Fallback base URL, used and persisted by getApiServiceBaseUrl only when Hawk holds no
        // stored URL.
        return "https://api.tvservice.example/api/json/";
    }

    @Override
    public boolean hasPlaybackBitrateOptions() {
        return false;
    }

    @Override
    public boolean hasSeekWithRestartFeature() {
        return false;
    }

    @Override
    public boolean isEpgPreloaded() {
        // True, matching preloadFullEpg doing nothing: schedules come per channel and day on
        // demand.
        return true;
    }

    @Override
    public boolean isNaturalCategoriesOrder() {
        return true;
    }

    @Override
    public Subscription preloadFullEpg(Action0 onSuccess, Action1<DataException> onError) {
        return null;    // Do nothing since EPG is preloaded.
    }

    @Override
    public boolean shouldPreloadFullEpg() {
        // Together with isEpgPreloaded, tells callers not to call preloadFullEpg, which returns
        // null instead of a Subscription.
        return false;
    }
}
