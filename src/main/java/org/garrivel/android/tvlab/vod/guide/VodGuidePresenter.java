/*
 * Drives the VOD guide screen. On start it restores the saved guide context, builds the accordion,
 * and logs in with the login and password stored in Hawk, then posts OPENING_GUIDE on its own
 * RxEventBus. Panes share that bus through getNavigationBus, and the directory and listing
 * navigation events they send back move accordion focus left or right. Entry methods write
 * VodGuideContext and switch the data context. The service chooser callbacks pick the main or the
 * extra VOD service from subscriptions and business rules. stop saves the context, drops the
 * subscriptions and posts empty events.
 */
package org.garrivel.android.tvlab.vod.guide;

import android.app.Activity;
import android.content.res.TypedArray;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.app.dialogs.service.ServiceChooserContract;
import org.garrivel.android.tvlab.app.dialogs.service.ServiceChooserDialogFragment;
import org.garrivel.android.tvlab.appupgrade.AppUpgradeHelper;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.data.source.remote.model.upgrading.VersionResponse;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.domain.model.PlaybackHistoryItem;
import org.garrivel.android.tvlab.domain.model.UserService;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionRequest;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionWidget;
import org.garrivel.android.tvlab.framework.view.accordion.BaseAccordionPanePresenter;
import org.garrivel.android.tvlab.registration.RegistrationHelper;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideRemoteControlSet;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodPlaybackHistoryItem;
import org.garrivel.android.tvlab.vod.guide.directory.DirectoryNavigationEvent;
import org.garrivel.android.tvlab.vod.guide.listing.ListingNavigationEvent;

import rx.Subscription;

import timber.log.Timber;

@SuppressWarnings("Convert2Lambda")
public class VodGuidePresenter extends BaseAccordionPanePresenter implements VodGuideContract.Presenter,
                                                                            ServiceChooserContract.Presenter {

    @Inject VodDataSourceProvider vodDataSourceProvider;
    @Inject TvDataContract masterDataSource;
    @Inject TvGuideContext tvContext;
    @Inject PlaybackHistory playbackHistory;

    private final VodGuideContract.View view;
    /**
     * One bus per presenter: this class posts guide events on it and listens on it for directory
     * and listing events.
     */
    private final RxEventBus bus = new RxEventBus();
    /**
     * Held so unsubscribeEvents can cancel it; stays null until subscribeEvents runs.
     */
    private Subscription directorySubscription;
    private Subscription listingSubscription;

    /**
     * Set in start from view.configure; both navigation handlers move focus through it.
     */
    private AccordionWidget accordion;

    VodGuidePresenter(Activity context, VodGuideContract.View view) {
        super(context, view);
        // Fills the four @Inject fields before any other method can use them.
        DU.with(context).inject(this);
        this.view = view;
    }

    @Override
    public void start() {
        // ENTRANCE is read before the restore and written back after it, so a value set earlier by
        // onGuideEntry or an entry handler survives restoring the saved context.
        final int entranceReason = VodGuideContext.ENTRANCE.i();
        VodGuideContext.restoreVodGuideContext();
        VodGuideContext.ENTRANCE.set(entranceReason);
        subscribeEvents();
        accordion = view.configure(VodGuideContext.FOCUS_POS.i());
        // Both stored credentials must be present, otherwise the view logs out. On login success
        // the progress is dismissed, OPENING_GUIDE is posted and the subscription check runs. On
        // failure handleError shows the access-denied message.
        if (Hawk.get("login", null) != null && Hawk.get("password", null) != null) {
            view.showProgress(R.string.progress_logging_in);
            vodDataSourceProvider.getDataSource().login(Hawk.get("login", null), Hawk.get("password", null),
                    () -> {
                        view.dismissProgress();
                        bus.post(new VodGuideEvent(VodGuideEvent.Kind.OPENING_GUIDE));
                        checkAppUpgrade();
                    },
                    (DataException e) -> handleError(e, R.string.error_vod_service_access_denied0));
        } else {
            view.logout();
        }
    }

    @Override
    public RxEventBus getNavigationBus() {
        return bus;
    }

    private void checkAppUpgrade() {
        RegistrationHelper.checkWarnSubscriptionExpired(mContext, masterDataSource, true);
    }

    private void onAppUpgradeInfo(VersionResponse response) {
        final AppUpgradeHelper appUpgradeHelper
                = new AppUpgradeHelper(mContext, response.getResponse(), view);
        if (appUpgradeHelper.isNewerAppVersionAvailable()) {
            appUpgradeHelper.openConfirmationDialog();
        } else {
            RegistrationHelper.checkWarnSubscriptionExpired(mContext, masterDataSource, true);
        }
    }

    private static void onAppUpgradeInfoError(DataException e) {
        Timber.e(e, "%s @checkAppUpgrade: error getting upgrade info!", LogTopic.CRITICAL);
    }

    @Override
    public void stop() {
        // The context is saved while the subscriptions are still active, and the empty events are
        // posted only after they are dropped.
        saveContext();
        unsubscribeEvents();
        suspendEvents();
    }

    @Override
    public void onGuideEntry() {
        VodGuideContext.ENTRANCE.set(1);
    }

    @Override
    public void onEntryAndProviderChange(int dataContextOrdinal) {
        // Switching happens only when the ordinal differs, so re-entering on the current provider
        // leaves ENTRANCE and the data context as they are.
        if (vodDataSourceProvider.getDataContextOrdinal() != dataContextOrdinal) {
            VodGuideContext.ENTRANCE.set(9);
            vodDataSourceProvider.switchDataContext(dataContextOrdinal);
        }
    }

    @Override
    public void onEntryAndPlaybackFromHistoryRequest(int position) {
        // Valid positions run from 0 to size-1. With an empty history size-1 is -1, so every
        // position returns here.
        if (position < 0 || position > playbackHistory.size() - 1) {
            return;
        }
        // The pending request is cleared to -1 once the position is in range, even if the item
        // turns out not to be a VOD item.
        tvContext.setPlaybackHistoryItemRequestedPosition(-1);
        PlaybackHistoryItem playbackHistoryItem = playbackHistory.get(position);
        if (!(playbackHistoryItem instanceof VodPlaybackHistoryItem)) {
            return;
        }
        VodGuideContext.ENTRANCE.set(8);
        VodPlaybackHistoryItem vodPlaybackHistoryItem = (VodPlaybackHistoryItem) playbackHistoryItem;
        int providerOrdinal = vodPlaybackHistoryItem.getProviderOrdinal();
        // The data context is switched to the item's provider without touching ENTRANCE, which is
        // already 8.
        if (vodDataSourceProvider.getDataContextOrdinal() != providerOrdinal) {
            vodDataSourceProvider.switchDataContext(providerOrdinal);
        }
        // Section, unit, listing position and item id are each written to both the browsing key
        // and its PLAY_ key, so the two agree; saveAll then persists them.
        VodGuideContext.SECTION_ID.set(vodPlaybackHistoryItem.getSectionId());
        VodGuideContext.UNIT_ID.set(vodPlaybackHistoryItem.getUnitId());
        VodGuideContext.PLAY_UNIT_ID.set(vodPlaybackHistoryItem.getUnitId());
        VodGuideContext.LIST_POS.set(vodPlaybackHistoryItem.getListingPosition());
        VodGuideContext.PLAY_LIST_POS.set(vodPlaybackHistoryItem.getListingPosition());
        VodGuideContext.LIST_ID.set(vodPlaybackHistoryItem.getVodItemId());
        VodGuideContext.PLAY_LIST_ID.set(vodPlaybackHistoryItem.getVodItemId());
        VodGuideContext.PLAY_VIDEO_ID.set(vodPlaybackHistoryItem.getVideoId());
        VodGuideContext.saveAll();
        tvContext.setIsPlayingVodMovie(true);
    }

    @Override
    public void onLeavingGuide() {
        bus.post(new VodGuideEvent(VodGuideEvent.Kind.LEAVING_GUIDE));
    }

    @Override
    public void onProviderChange() {
        bus.post(new VodGuideEvent(VodGuideEvent.Kind.PROVIDER_CHANGE));
        // When the rule prefers the directory, a saved focus of 1 becomes 0 after a provider
        // change; other positions are kept.
        if (BusinessRule.VOD_FOCUS_ON_DIRECTORY_NOT_LISTING.yes() && VodGuideContext.FOCUS_POS.i() == 1) {
            VodGuideContext.FOCUS_POS.set(0);
        }
    }

    @Override
    public void chooseAnotherVodService() {
        view.showVodServiceChooser();
    }

    @Override
    public void onServiceChooserStart(ServiceChooserContract.View chooserView) {
        // Read first so the chooser can mark the row of the current service.
        int currentServiceOrdinal = vodDataSourceProvider.getDataContextOrdinal();
        // Both VOD options must be enabled, otherwise the chooser closes without items.
        if (BusinessRule.OPTION_SUPPORT_VOD.no() || BusinessRule.OPTION_SUPPORT_EXTRA_VOD.no()) {
            chooserView.dismiss();
            return;
        }
        EnumSet<UserService.Subscription> userSubscriptions
                = masterDataSource.getUserSettings().getSubscriptions();
        boolean isMainVodServiceSubscribed = userSubscriptions.contains(UserService.Subscription.VOD);
        boolean isExtraVodServiceSubscribed = userSubscriptions.contains(UserService.Subscription.EXTRA_VOD);
        // With HIDE_UNSUBSCRIBED_VOD on, the chooser is dismissed unless both services are
        // subscribed.
        if (BusinessRule.HIDE_UNSUBSCRIBED_VOD.yes() && !(isMainVodServiceSubscribed && isExtraVodServiceSubscribed)) {
            chooserView.dismiss();
            return;
        }
        final List<ServiceChooserDialogFragment.ServiceMenuItem> items = new ArrayList<>(2);
        // Index 0 holds the main logo and index 1 the extra logo, each with a drawable fallback;
        // the array is recycled after both are read.
        final TypedArray logos = mContext.getResources().obtainTypedArray(R.array.vod_logo);
        // && binds tighter than ||, so the main item shows when both hide rules are off, or
        // whenever the main service is subscribed. Example: HIDE_PRIMARY_VOD_IF_UNSUBSCRIBED on
        // and VOD unsubscribed gives one item, the extra service, at position 0.
        if (BusinessRule.HIDE_UNSUBSCRIBED_VOD.no() && BusinessRule.HIDE_PRIMARY_VOD_IF_UNSUBSCRIBED.no()
                || isMainVodServiceSubscribed) {
            items.add(new ServiceChooserDialogFragment.ServiceMenuItem(
                    logos.getResourceId(0, R.drawable.app_logo),
                    R.string.menu_item_main_vod,
                    isMainVodServiceSubscribed, R.string.message_subscribe_to_vod_service
            ));
        }
        // The extra service is listed in every case that reaches here, flagged with its own
        // subscription state.
        items.add(new ServiceChooserDialogFragment.ServiceMenuItem(
                logos.getResourceId(1, R.drawable.extra_vod_logo),
                R.string.menu_item_extra_vod,
                isExtraVodServiceSubscribed, R.string.message_subscribe_to_extra_vod_service
        ));
        logos.recycle();
        chooserView.setMenuItems(items, currentServiceOrdinal);
    }

    @Override
    public void onServiceChooserItemAction(ServiceChooserDialogFragment.ServiceMenuItem serviceMenuItem, int actionOnItemWithPosition) {
        // Choosing the position equal to the current context ordinal does nothing.
        if (actionOnItemWithPosition == vodDataSourceProvider.getDataContextOrdinal()) {
            return;
        }
        EnumSet<UserService.Subscription> userSubscriptions
                = masterDataSource.getUserSettings().getSubscriptions();
        boolean isMainVodServiceSubscribed = userSubscriptions.contains(UserService.Subscription.VOD);
        boolean isExtraVodServiceSubscribed = userSubscriptions.contains(UserService.Subscription.EXTRA_VOD);
        // With both hide rules off, position 0 is refused when the main service is unsubscribed.
        // Otherwise it is refused only when neither service is subscribed, since a hidden main
        // item puts the extra service at position 0.
        if (actionOnItemWithPosition == 0) {
            if (BusinessRule.HIDE_UNSUBSCRIBED_VOD.no() && BusinessRule.HIDE_PRIMARY_VOD_IF_UNSUBSCRIBED.no()
                    && !isMainVodServiceSubscribed) {
                view.showError(R.string.message_subscribe_to_vod_service, true,
                        (dialog, which) -> dialog.dismiss());
                return;
            } else if (!isMainVodServiceSubscribed && !isExtraVodServiceSubscribed) {
                view.showError(R.string.message_subscribe_to_extra_vod_service, true,
                        (dialog, which) -> dialog.dismiss());
                return;
            }
        } else if (actionOnItemWithPosition == 1) {
            if (!isExtraVodServiceSubscribed) {
                view.showError(R.string.message_subscribe_to_extra_vod_service, true,
                        (dialog, which) -> dialog.dismiss());
                return;
            }
        }
        // with the primary service hidden, the first menu position is the extra service
        if (actionOnItemWithPosition == 0 &&
                (BusinessRule.HIDE_UNSUBSCRIBED_VOD.yes() || BusinessRule.HIDE_PRIMARY_VOD_IF_UNSUBSCRIBED.yes()) &&
                !isMainVodServiceSubscribed) {
            // Example: HIDE_UNSUBSCRIBED_VOD on, main unsubscribed and extra subscribed turns
            // position 0 into 1 before switching.
            actionOnItemWithPosition = 1;
        }
        view.switchToAnotherVod(actionOnItemWithPosition);
    }

    @Override
    public void onSwitchToTv() {
        // Posts LEAVING_GUIDE before the switch. logoutOnError also comes here, so a logout error
        // sends the user to TV.
        bus.post(new VodGuideEvent(VodGuideEvent.Kind.LEAVING_GUIDE));
        tvContext.setIsPlayingTvProgram(true);
        view.switchToTv();
    }

    @Override
    public void openSearchWidget() {
        bus.post(new VodGuideEvent(VodGuideEvent.Kind.SEARCH_REQUEST));
    }

    @Override
    public void saveCurrentFocus(int currentFocus) {
        // Persists only the focus entry at once, unlike saveContext, which saves everything.
        VodGuideContext.FOCUS_POS.set(currentFocus).save();
    }

    @Override
    public void saveContext() {
        VodGuideContext.saveAll();
    }

    @Override
    public RemoteControlFunction getRemoteControlFunction(int keyCode) {
        // Yields null if the settings or their remote-control set are missing; otherwise returns
        // the set's mapping for keyCode.
        TvGuideSettingsSystem systemSettings = vodDataSourceProvider.getDataSource().getSystemSettings();
        TvGuideRemoteControlSet remoteControlSet = systemSettings != null ? systemSettings.getRemoteControlSet() : null;
        return remoteControlSet != null ? remoteControlSet.mapCodeToKey(keyCode) : null;
    }

    @Override
    protected void subscribeEvents() {
        // Subscribes by event class, and each returned Subscription is kept for unsubscribeEvents.
        directorySubscription
                = bus.subscribe(DirectoryNavigationEvent.class, this::onDirectoryEvent);
        listingSubscription
                = bus.subscribe(ListingNavigationEvent.class, this::onListingEvent);
    }

    @Override
    protected void unsubscribeEvents() {
        // The null checks let stop run even when subscribeEvents never did.
        if (directorySubscription != null) {
            directorySubscription.unsubscribe();
        }
        if (listingSubscription != null) {
            listingSubscription.unsubscribe();
        }
    }

    @Override
    protected void suspendEvents() {
        bus.post(AccordionRequest.EMPTY_INSTANCE);
        // The empty guide instance reports isNotEmpty as false.
        bus.post(VodGuideEvent.EMPTY_INSTANCE);
    }

    @Override
    public void logoutOnError() {
        onSwitchToTv();
    }

    // -----------------------------------------------------------------------
    // Event handlers
    // -----------------------------------------------------------------------

    private void onDirectoryEvent(DirectoryNavigationEvent event) {
        Timber.d("%s @onDirectoryEvent event: %s", LogTopic.RX_BUS, event);
        switch (event.getKind()) {
            case ACTION:
                // A directory ACTION moves focus one pane right; any other kind is ignored.
                accordion.moveFocusRight();
                break;
        }
    }

    private void onListingEvent(ListingNavigationEvent event) {
        // Events whose context id differs from the current data context ordinal are ignored.
        if (event.getContextId() != VodGuideContext.getDataContextOrdinal()) {
            return;
        }
        Timber.d("%s @onListingEvent event: %s", LogTopic.RX_BUS, event);
        switch (event.getKind()) {
            // Hitting the right edge and ACTION both move focus right and a left edge hit moves it
            // left; other kinds do nothing.
            case RIGHT_EDGE_HIT:
            case ACTION:
                accordion.moveFocusRight();
                break;
            case LEFT_EDGE_HIT:
                accordion.moveFocusLeft();
                break;
        }
    }

}
