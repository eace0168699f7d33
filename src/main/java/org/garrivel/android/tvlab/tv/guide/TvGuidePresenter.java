package org.garrivel.android.tvlab.tv.guide;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.app.dialogs.service.ServiceChooserContract;
import org.garrivel.android.tvlab.app.dialogs.service.ServiceChooserDialogFragment;
import org.garrivel.android.tvlab.appupgrade.AppUpgradeHelper;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.event.ScreenOnEvent;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.domain.model.UserService;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.registration.RegistrationHelper;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelActionEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvPlaybackHistoryItem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramDisposition;
import org.garrivel.android.tvlab.tv.guide.program.TvProgramPlaybackStartEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvRequestProgramPlaybackEvent;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

import rx.Subscription;

import timber.log.Timber;

/**
 * Provides MVP "presenter" for the TV guide screen.
 */
public class TvGuidePresenter extends MvpBasePresenter<MvpView<MvpPresenter>> implements TvGuideContract.Presenter,
        ServiceChooserContract.Presenter {

    // Logging support
    public static final String TAG = "TvGuidePresenter";

    /**
     * Set by DU.with(context).inject(this) in the constructor. They are null until that call
     * returns.
     */
    @Inject TvGuideContext tvContext;
    @Inject TvDataContract dataSource;
    @Inject VodDataSourceProvider vodDataSourceProvider;
    @Inject PlaybackHistory playbackHistory;
    @Inject EspressoIdlingResource idlingResource;

    /**
     * Only the first initializeContext() call restores the TV context. Later calls just re-check
     * the subscription expiry.
     */
    private boolean isFirstActivityStart = true;
    private boolean isEpgPreloadFailed = false;
    private Subscription mFullEpgReloadSubscription;
    /**
     * Filled by getChannelCategories(); reused only when a caller passes an explicit false.
     */
    List<TvGuideCategory> categoriesCached;      // Cache to avoid retrieving the categories unnecessarily

    private final Activity context;
    private final TvGuideContract.View view;


    public TvGuidePresenter(Activity context, TvGuideContract.View view) {
        super(context, view);
        // Injection runs before the view and context fields are assigned, so nothing injected may
        // call back into this presenter.
        DU.with(context).inject(this);
        this.context = context;
        this.view = view;
    }


    /**
     * Note that the context is initiated only for the very first start. Later starts only check the subscription expiration.
     */
    @Override
    public void start() {

        // Three outcomes: an existing session goes straight to context setup, stored credentials
        // trigger a login, and anything else logs out.
        if (dataSource.isSessionInitialized()) {
            initializeContext();
        }
        else if (Hawk.get("login", null) != null && Hawk.get("password", null) != null) {
                view.showProgress(R.string.progress_logging_in);
                // Both stored values must be non-null to get here. A failed login logs the user
                // out instead of retrying.
                dataSource.login(Hawk.get("login", null), Hawk.get("password", null),
                        () -> {
                            view.dismissProgress();
                            initializeContext();
                        },
                        e -> view.logout()
                );
        }
        else {
            view.logout();
        }

    }



    private void initializeContext() {

        // Repeat starts skip the restore and only warn about subscription expiry.
        if (! isFirstActivityStart) {
            RegistrationHelper.checkWarnSubscriptionExpired(context, dataSource, true);
        }
        else {

            // The flag is cleared before the asynchronous restore, so a second start() during the
            // restore will not restore again.
            isFirstActivityStart = false;
            view.showProgress();
            // The three callbacks are: context restored, nothing to restore (defaults built
            // below), and login taken over by another client (forced logout).
            this.tvContext.restore(dataSource,
                    () -> {
                        view.dismissProgress();
                        view.configure();
                        EventBus.getDefault().post(new TvUpdateContextEvent());
                        if (idlingResource == null) {
                            updateMainApp();
                        }
                        else checkAppUpgrade();
                    },
                    () -> {
                        view.dismissProgress();
                        // With no categories order, index 0 below would throw, so the user gets an
                        // error and is logged out.
                        if (dataSource.getCategoriesOrder().length == 0) {
                            view.showError(context.getString(R.string.error_message_wrong_categories),
                                    (dialog, which) -> view.logout());
                            return;
                        }
                        // Set the active TV category first
                        TvGuideCategory activeCategory = dataSource.getCategoryById(dataSource.getCategoriesOrder()[0]);
                        if (activeCategory == null) {
                            view.showError(context.getString(R.string.error_message_wrong_categories),
                                    (dialog, which) -> view.logout());
                            return;
                        }
                        else {
                            tvContext.setCurrentCategory(activeCategory);
                        }
                        // Now - set the available channels and active channel
                        List<TvGuideChannel> activeCategoryChannels = dataSource.getCategoryChannels(activeCategory.getId());
                        if (activeCategoryChannels != null && activeCategoryChannels.size() > 0) {
                            TvGuideChannel activeChannel = activeCategoryChannels.get(0);
                            tvContext.setCurrentChannel(activeChannel, 0, activeCategoryChannels.size());
                        }
                        tvContext.setBrowsingDate(dataSource.getCurrentDate());
                        // Category id 0 is the special category that holds every channel.
                        tvContext.setTotalNumberOfChannels(dataSource.getCategoryChannels(0L).size());      // All channels
                        view.configure();
                    },
                    () -> view.showError(R.string.another_client_with_your_login_was_logged, false, (dialog, which) -> view.logout())
            );

            // The preload runs only when the data source asks for it. The subscription is kept so
            // onStop() can cancel it.
            if (dataSource.shouldPreloadFullEpg()) {

                // Load the EPG in the background
                mFullEpgReloadSubscription = dataSource.preloadFullEpg(
                        () -> {
                            // The next success clears a previous failure flag, and the posted
                            // event asks listeners to refresh with the full EPG.
                            isEpgPreloadFailed = false;
                            EventBus.getDefault().post(new TvUpdateContextEvent(true));
                        },
                        e -> {
                            isEpgPreloadFailed = true;
                            handleError(e, R.string.error_loading_epg);
                        }
                );
            }
        }
    }



    @Override
    public void onPlaybackFromHistoryRequestedAt(int position) {
        // Only TV history entries can be replayed from the guide; any other entry leaves the
        // context untouched.
        if (!(playbackHistory.get(position) instanceof TvPlaybackHistoryItem)) return;       // VoD items are not supported

        tvContext.setPlaybackHistoryItemRequestedPosition(position);
        tvContext.setIsPlayingTvProgram(true);
    }


    @Override
    public void onLeavingGuide() {
        // Stores the program and seek position so playback can resume when the user comes back.
        playbackHistory.add(tvContext.getCurrentPlaybackProgram(), tvContext.getCurrentPlaybackSeekPosition());
    }



    /**
     * Checks whether the user's subscription is about to expire and warns the user.
     */
    private void checkAppUpgrade() {
        RegistrationHelper.checkWarnSubscriptionExpired(context, dataSource, true);
    }

    /**
     * Checks if there is a newer version of the app available and if so - notifies the user. Otherwise checks for the subscription
     * expiration date.
     */
    private void updateMainApp() {
        dataSource.getApplicationUpgradeInfo(
                response -> {
                    AppUpgradeHelper helper = new AppUpgradeHelper(context, response.getResponse(), view);
                    if (helper.isNewerAppVersionAvailable()) {
                        helper.openConfirmationDialog();
                    }
                    else {
                        RegistrationHelper.checkWarnSubscriptionExpired(context, dataSource, true);
                    }
                },
                e -> Timber.e("%s @checkAppUpgrade: error getting upgrade info!", LogTopic.CURRENT)
        );
    }


    @Override
    public void onChannelAction(TvChannelActionEvent event) {

        // Start playing current TV channel
        TvGuideProgram currentProgram = tvContext.getCurrentChannel().getCurrentProgram();
        // A channel action always plays live, whatever disposition the program had before.
        currentProgram.setDisposition(TvProgramDisposition.LIVE);
        EventBus.getDefault().post(new TvProgramPlaybackStartEvent(tvContext, currentProgram));

    }


    @Override
    public void onProgramAction(TvRequestProgramPlaybackEvent event) {

        TvGuideProgram currentProgram = tvContext.getCurrentProgram();
        boolean channelContainsArchive = tvContext.getCurrentChannel().hasArchive();
        // Recomputes the disposition from the archive flag, so the checks below see a fresh value.
        currentProgram.evaluateDisposition(channelContainsArchive, 0);

        if (! channelContainsArchive) {
            // When selecting a LIVE program, we just start watching the channel with the current program. Any other selections have no effect.
            if (currentProgram.getDisposition() == TvProgramDisposition.LIVE) {
                // Start playing the current channel
                EventBus.getDefault().post(new TvProgramPlaybackStartEvent(tvContext, currentProgram));
            }
            return;
        }
        else {
            // Do not start watching programs that are set for future broadcasting
            if (currentProgram.getDisposition() == TvProgramDisposition.FUTURE) return;
            // On archive channels every non-future program, including the live one, is played as a
            // recording.
            currentProgram.setDisposition(TvProgramDisposition.RECORD);         // Only used for services with archive TV
        }
        EventBus.getDefault().post(new TvProgramPlaybackStartEvent(tvContext, currentProgram));

    }



    /**
     * Set the program information upon user entering the TV channel number so that the TV guide activity can display the first
     * program right away
     *
     * @param number    Channel number
     */
    @Override
    public void onChannelSelectedByNumber(String number) {

        int channelNumber;

        try {
            // Whitespace is trimmed first. An empty or non-numeric input is shown as a selection
            // error.
            channelNumber = Integer.parseInt(number.trim());
        }
        catch (NumberFormatException e) {
            view.showError(R.string.error_message_select_channel_by_number, true, new DialogInterface.OnClickListener[]{});
            return;
        }

        TvGuideChannel selectedChannel = dataSource.getChannelByNumber(channelNumber);
        if (selectedChannel == null) {
            // A number with no matching channel shows an error, and the context stays unchanged.
            view.showError(R.string.error_message_channel_numer_not_found, true);
            return;
        }

        // Handle other pieces of information related to the channel change
        TvGuideCategory channelCategory = dataSource.getCategoryById(selectedChannel.getCategoryId());
        List<TvGuideChannel> channels = dataSource.getCategoryChannels(selectedChannel.getCategoryId());
        LocalDate currentDate = dataSource.getCurrentDate();

        // Update the context based on the channel selection.
        int selectedChannelPosition = 0;
        // In a regular category the position is found by channel id. If no id matches, it stays 0.
        if (channelCategory.getId() != 0L) {
            for (int i = 0, size = channels.size(); i < size; i++) {
                if (selectedChannel.getId() == channels.get(i).getId()){
                    selectedChannelPosition = i;
                    break;
                }
            }
        }
        else selectedChannelPosition = channelNumber - 1;          // Set the available channel position based on its global number
        tvContext.setCurrentCategory(channelCategory);
        tvContext.setCurrentChannel(selectedChannel, selectedChannelPosition, channels.size());
        tvContext.setCurrentSchedule(null);
        // The schedule is not known at this stage so use the channel's current program without a position
        tvContext.setCurrentProgram(selectedChannel.getCurrentProgram(), -1, 0);
        tvContext.setBrowsingDate(currentDate);
        // Playback starts immediately. The schedule request below only refines the context later.
        EventBus.getDefault().post(new TvProgramPlaybackStartEvent(tvContext, selectedChannel.getCurrentProgram()));

        // Get the full schedule for the channel to let the user navigate there. The call to get the schedule is initiated in the
        // background, the result will be handled once it returns.
        dataSource.getSchedule(selectedChannel.getId(), currentDate,
                (schedule) -> {
                    // An empty schedule falls back to the channel's current program, with position
                    // -1 and total 0.
                    boolean isEmpty = schedule.isEmpty();
                    TvGuideProgram firstProgram = !isEmpty ? schedule.getCurrentProgram() : selectedChannel.getCurrentProgram();
                    int scheduleTotalItems = !isEmpty ? schedule.getItems().size() : 0;
                    int programPosition = !isEmpty ? schedule.getProgramPosition(firstProgram) : -1;

                    tvContext.setCurrentSchedule(schedule);
                    // The saved position is used to display the default menu item selection ONLY
                    tvContext.setCurrentProgram(firstProgram, schedule.getProgramPosition(firstProgram), scheduleTotalItems);
                    EventBus.getDefault().post(new TvUpdateContextEvent(tvContext, firstProgram, programPosition, scheduleTotalItems));
                },
                e -> handleError(e, R.string.error_message_update_channel_change_related_data)
        );
    }


    @Override
    public void chooseVodService() {
        if (dataSource.getSystemSettings().getSupportedFeatures().contains(VideoStreamingService.Feature.EXTRA_VOD))
            view.showVodServiceChooser();
        else view.switchToVod();
    }

    @Override
    public void onServiceChooserStart(ServiceChooserContract.View view) {

        // Show the menu only when at least one option is supported
        if (BusinessRule.OPTION_SUPPORT_VOD.no() && BusinessRule.OPTION_SUPPORT_EXTRA_VOD.no()) {
            view.dismiss();
            return;
        }

        // Obtain current user subscription
        EnumSet<UserService.Subscription> services = dataSource.getUserSettings().getSubscriptions();
        final boolean SUBSCRIBED_TO_VOD = services.contains(UserService.Subscription.VOD);
        final boolean SUBSCRIBED_TO_EXTRA_VOD = services.contains(UserService.Subscription.EXTRA_VOD);

        // Select / hide the menu based on BR
        //
        // When the user is not subscribed to any VoD service but the system is configured to hide unsubscribed VoDs, we do not
        // show the menu at all.
        if (BusinessRule.HIDE_UNSUBSCRIBED_VOD.yes() && !SUBSCRIBED_TO_VOD && !SUBSCRIBED_TO_EXTRA_VOD) {
            view.dismiss();
            return;
        }
        // When there is only one VoD service supported and not hidden we simply select that service if this is the one user is subscribed to.
        // Otherwise we do not show the selector.
        else if (BusinessRule.OPTION_SUPPORT_VOD.yes() && BusinessRule.OPTION_SUPPORT_EXTRA_VOD.no()) {
            if (SUBSCRIBED_TO_VOD) {
                view.dismiss();
                this.view.switchToVod(0);
                return;
            }
            else if (BusinessRule.HIDE_UNSUBSCRIBED_VOD.yes() || BusinessRule.HIDE_PRIMARY_VOD_IF_UNSUBSCRIBED.yes()) {
                view.dismiss();
                return;
            }
        }
        // Similarly when only the secondary VoD is supported
        else if (BusinessRule.OPTION_SUPPORT_VOD.no() && BusinessRule.OPTION_SUPPORT_EXTRA_VOD.yes()) {
            if (SUBSCRIBED_TO_EXTRA_VOD) {
                view.dismiss();
                this.view.switchToVod(1);
                return;
            }
            if (BusinessRule.HIDE_UNSUBSCRIBED_VOD.yes()) {
                view.dismiss();
                return;
            }
        }
        // And when both are supported but one of them is not available then we simply select the other one.
        else if (BusinessRule.HIDE_UNSUBSCRIBED_VOD.yes()) {
            if (SUBSCRIBED_TO_VOD && !SUBSCRIBED_TO_EXTRA_VOD) {
                view.dismiss();
                this.view.switchToVod(0);
                return;
            }
            else if (!SUBSCRIBED_TO_VOD && SUBSCRIBED_TO_EXTRA_VOD) {
                view.dismiss();
                this.view.switchToVod(1);
                return;
            }
        }

        // Passed to the view with the items so the chooser can reflect the active VoD context.
        int vodContext = vodDataSourceProvider.getDataContextOrdinal();
        List<ServiceChooserDialogFragment.ServiceMenuItem> items = new ArrayList<>(2);
        // Index 0 is the primary VoD logo and index 1 the extra VoD logo, with app drawables as
        // fallbacks. The array must be recycled once read.
        TypedArray logos = context.getResources().obtainTypedArray(R.array.vod_logo);

        // The primary item is left out when either hiding rule applies and the user is not
        // subscribed. When that happens, the extra item takes list index 0.
        if ((BusinessRule.HIDE_UNSUBSCRIBED_VOD.no() && BusinessRule.HIDE_PRIMARY_VOD_IF_UNSUBSCRIBED.no()) || SUBSCRIBED_TO_VOD)
            items.add(new ServiceChooserDialogFragment.ServiceMenuItem(logos.getResourceId(0, R.drawable.app_logo), R.string.menu_item_main_vod, SUBSCRIBED_TO_VOD, R.string.message_subscribe_to_vod_service));
        if (BusinessRule.HIDE_UNSUBSCRIBED_VOD.no() || SUBSCRIBED_TO_EXTRA_VOD)
            items.add(new ServiceChooserDialogFragment.ServiceMenuItem(logos.getResourceId(1, R.drawable.extra_vod_logo), R.string.menu_item_extra_vod, SUBSCRIBED_TO_EXTRA_VOD, R.string.message_subscribe_to_extra_vod_service));

        logos.recycle();
        view.setMenuItems(items, vodContext);
    }

    @Override
    public void onServiceChooserItemAction(ServiceChooserDialogFragment.ServiceMenuItem item, int index) {

        EnumSet<UserService.Subscription> services = dataSource.getUserSettings().getSubscriptions();
        final boolean SUBSCRIBED_TO_USE_VOD = services.contains(UserService.Subscription.VOD);
        final boolean SUBSCRIBED_TO_EXTRA_VOD = services.contains(UserService.Subscription.EXTRA_VOD);


        // Handle all possible options
        if (index == 0) {
            // When the system is configured to show the unsubscribed VoD, an info message is provided
            if (BusinessRule.HIDE_UNSUBSCRIBED_VOD.no() && BusinessRule.HIDE_PRIMARY_VOD_IF_UNSUBSCRIBED.no() && !SUBSCRIBED_TO_USE_VOD) {
                view.showError(R.string.message_subscribe_to_vod_service, true, (dialog, which) -> {
                    dialog.dismiss();
                });
                return;
            }
            // When the system just has the menu displayed but both services are not available
            else if (!SUBSCRIBED_TO_EXTRA_VOD && !SUBSCRIBED_TO_USE_VOD) {
                view.showError(R.string.message_subscribe_to_extra_vod_service, true, (dialog, which) -> {
                    dialog.dismiss();
                });
                return;
            }
        }
        else if (index == 1 && !SUBSCRIBED_TO_EXTRA_VOD) {
            view.showError(R.string.message_subscribe_to_extra_vod_service, true, (dialog, which) -> {
                dialog.dismiss();
            });
            return;
        }

        // When the primary item was hidden, list index 0 is really the extra service. The index is
        // remapped to 1 so switchToVod gets the right service.
        if (index == 0 && (BusinessRule.HIDE_UNSUBSCRIBED_VOD.yes() || BusinessRule.HIDE_PRIMARY_VOD_IF_UNSUBSCRIBED.yes()) && !SUBSCRIBED_TO_USE_VOD) {
            index = 1;
        }

        // Launch VoD in the selected mode. Record the current playback position to be able to return to it when the user leaves the VoD.
        playbackHistory.add(tvContext.getCurrentPlaybackProgram(), tvContext.getCurrentPlaybackSeekPosition());
        view.switchToVod(index);
    }



    /** Saves the context attributes in the local app's context */
    @Override
    public void saveContext() {
        tvContext.save();
    }

    @Override
    public void onStop() {
        // The context is saved before the preload is cancelled. A null subscription means no
        // preload was ever started.
        tvContext.save();
        if (mFullEpgReloadSubscription != null) mFullEpgReloadSubscription.unsubscribe();
    }



    /**
     * Maps a remote control key code to its function.
     * @param key   The key code to map.
     * @return      The mapped function, or null if mapping failed.
     */
    @Override
    public RemoteControlFunction getRemoteControlFunction(int key) {

        RemoteControlFunction function;

        try {
            // Any failure while mapping, including missing settings, yields null and a Crashlytics
            // log line rather than a crash.
            function = dataSource.getSystemSettings().getRemoteControlSet().mapCodeToKey(key);
        }
        catch (Exception e) {
            function = null;
            FirebaseCrashlytics.getInstance().log(String.format(Locale.ENGLISH, "ERROR/%s @handleExtraRemoteControlKey: exception when mapping key code %d",
                    TAG, key));
        }

        return function;
    }



    @Override
    public String getChannelsPageTitle() {
        return tvContext.getCurrentCategory().getTitle();
    }

    @Override
    public String getSchedulePageTitle() {
        // Gives a title like "12. News" from the channel number and title.
        return tvContext.getCurrentChannel().getNumber() + ". " + tvContext.getCurrentChannel().getTitle();
    }


    /**
     * Posts the screen-on event via the event bus.
     */
    @Override
    public void onScreenOn() {
        // Handled only when playback from the TV guide is active
        if (tvContext.isPlayingTvProgram()) {
            EventBus.getDefault().post(new ScreenOnEvent());
        }
    }




    // Supporting handling of the preselected channel category (the Favorites)

    @Override
    public List<TvGuideCategory> getChannelCategories(boolean... refresh) {

        // Use the cached categories unless a refresh is requested or no flag is given
        if (categoriesCached != null && refresh.length > 0 && !refresh[0]) {
            return categoriesCached;
        }

        List<TvGuideCategory> categories = dataSource.getCategories() == null
                ? new ArrayList<>()
                : new ArrayList<>(dataSource.getCategories());

        // We additionally create the special category for EVERY channel (0) to be able to support the channel numbers management.
        categories.add(0, dataSource.getCategoryById(0L));
        // We also create the special category for FAVORITES
        categories.add(1, dataSource.getCategoryById(1000L));

        // Cache the retrieved list
        categoriesCached = categories;

        return categories;
    }


    @Override
    public int getInitialCategoryPosition(long categoryId) {

        // Favorites are preselected only when the preference is on and favorites has at least one
        // channel. Otherwise the current category is used, or the all-channels category when there
        // is none.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_select_favorites_upon_start), false)
                && dataSource.getCategoryChannels(1000L).size() > 0
                ? getCategoryPosition(1000L)
                : getCategoryPosition(tvContext.getCurrentCategory() != null ? tvContext.getCurrentCategory().getId() : 0L);
    }


    @Override
    public int getCategoryPosition(long categoryId) {
        // An unknown id yields 0, the all-channels entry.
        int position = 0;
        // Called without a flag, so this reloads the categories each time.
        List<TvGuideCategory> categories = getChannelCategories();
        for (int i = 0, size = categories.size(); i < size; i++) {
            if (categories.get(i).getId() == categoryId) {
                position = i;
                break;
            }
        }
        return position;
    }


    @Override
    public void onCategorySelected(int position) {
        // The position counts the two special categories at the front and reuses the cached list.
        tvContext.setCurrentCategory(getChannelCategories(false).get(position));
    }



}
