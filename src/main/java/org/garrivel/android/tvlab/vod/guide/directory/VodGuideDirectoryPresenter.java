/*
 * Drives the VOD directory list pane. While started, it listens for VodGuideEvent on the bus,
 * loads the directory from the current data source on OPENING_GUIDE or PROVIDER_CHANGE, and fills
 * the list with the current section's units. Synthetic menu rows go in front of the units: a
 * section title row with id -11 and a search row with id -12. The cursor lives in static
 * VodGuideContext keys (SECTION_ID, UNIT_ID, PLAY_UNIT_ID, SEARCH_TEXT) that other guide code
 * shares, so each list position is the unit's position plus the number of menu rows. Clicks from
 * the list and from the category chooser are passed on as DirectoryNavigationEvent or
 * VodGuideEvent posts, and failures post a FAILURE navigation event.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.VodDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.view.accordion.BaseAccordionPanePresenter;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodDirectoryItemType;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideDirectory;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideSection;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;
import org.garrivel.android.tvlab.vod.guide.VodGuideEvent;
import org.garrivel.android.tvlab.vod.guide.directory.category.CategoryChooserContract;
import org.garrivel.android.tvlab.vod.guide.directory.category.CategoryMenuItem;

import rx.Subscription;

import timber.log.Timber;

public class VodGuideDirectoryPresenter extends BaseAccordionPanePresenter
                                 implements VodGuideDirectoryContract.Presenter, CategoryChooserContract.Presenter {

    /**
     * Filled by the DU injection in the constructor; each load and each menu build asks it for the
     * current data source.
     */
    @Inject
    VodDataSourceProvider provider;
    @Inject
    TvGuideContext mainContext;

    private final Activity context;
    private final VodGuideDirectoryContract.MainView mainView;
    private final VodGuideDirectoryContract.ListView listView;
    private final RxEventBus bus;

    /**
     * Kept so that stop can cancel the bus subscription made in start.
     */
    private Subscription guideSubscription;
    /**
     * Null until the first successful load, which is why the update handler and chooser callbacks
     * return early while it is unset.
     */
    private VodGuideDirectory directory;
    /**
     * The last menu row list built by getMenuItems, used to offset selections for
     * DIRECTORY_UPDATE.
     */
    private List<VodGuideUnit> menuItems;


    VodGuideDirectoryPresenter(Activity context,
                               VodGuideDirectoryContract.MainView mainView,
                               VodGuideDirectoryContract.ListView listView,
                               RxEventBus bus) {
        super(context, mainView);
        // Injection runs before anything else so that provider and mainContext are set before any
        // event can reach this presenter.
        DU.with(context).inject(this);
        this.context = context;
        this.mainView = mainView;
        this.listView = listView;
        this.bus = bus;
        // Registers this presenter with the list view so its item callbacks reach
        // notifyOnItemSelected and notifyOnItemAction.
        listView.setPresenter(this);
    }


    @Override
    public void start() {
        subscribeEvents();
    }

    @Override
    public void stop() {
        unsubscribeEvents();
        // After unsubscribing, posts the empty navigation event so that navigation listeners see
        // the pane go idle.
        suspendEvents();
    }

    @Override
    protected void subscribeEvents() {
        guideSubscription = bus.subscribe(VodGuideEvent.class, this::onGuideEvent);
    }

    @Override
    protected void unsubscribeEvents() {
        // Null only if stop runs before start has ever subscribed.
        if (guideSubscription != null) guideSubscription.unsubscribe();
    }

    @Override
    protected void suspendEvents() {
        bus.post(DirectoryNavigationEvent.EMPTY_INSTANCE);
    }


    private void onGuideEvent(VodGuideEvent event) {

        // return if the event is obsolete
        if (event.isObsolete()) return;

        Timber.d("%s @onGuideEvent event: %s", LogTopic.RX_BUS, event);

        switch (event.getKind()) {
            case DIRECTORY_UPDATE:
                // Updates that arrive before the first load are ignored, since directory and
                // menuItems are both null until then.
                if (directory != null) {

                    int unitIdParam = VodGuideContext.UNIT_ID.i();
                    switch (unitIdParam) {

                        // The title row first sets selection 0 and then falls through, so the -12
                        // case decides the final selection.
                        case -11: // section title
                            listView.setSelection(0);
                            // falls through
                        case -12: // search menu item
                            // The search row sits at index 1 when another row precedes it. For
                            // example, menu rows [-11, -12] give 1, and only [-12] gives 0.
                            listView.setSelection(menuItems.get(0).getId() != -12 ? 1 : 0);
                            break;

                        default:
                            // A real unit is selected by its position in the current section plus
                            // the menu row count. For example, position 3 with two menu rows gives
                            // 5.
                            listView.setSelection(
                                    directory
                                            .findSectionById(VodGuideContext.SECTION_ID.i())
                                            .findUnitPositionById(VodGuideContext.UNIT_ID.i())
                                            + menuItems.size());
                            break;
                    }

                }
                break;

            // Both kinds fall through to a full reload.
            case OPENING_GUIDE: // load the directory for actual context params
            case PROVIDER_CHANGE:
                loadDirectory();
                break;
        }
    }


    private void loadDirectory() {

        // The progress indicator is dismissed in whichever callback runs, success or error.
        listView.showProgress(R.string.message_loading_vod_directory);
        provider.getDataSource().getVodDirectory(directory -> {

            listView.dismissProgress();

            this.directory = directory;

            // Posted as soon as the directory is stored, so it goes out even when the section or
            // unit checks below end in FAILURE.
            bus.post(new VodGuideEvent(VodGuideEvent.Kind.OPENING_GUIDE_STAGE_2));


            // start with the root section if ID currently not set
            if (VodGuideContext.SECTION_ID.isNotSet() && !directory.getSections().isEmpty())
                VodGuideContext.SECTION_ID.set(directory.getSections().get(0).getId());

            // find the current section, or the root, if current section ID cannot be found
            VodGuideSection section = directory.findSectionById(VodGuideContext.SECTION_ID.i());
            // An unknown SECTION_ID falls back to the first section, and that id is written back
            // to the context.
            if (section == null) {
                section = directory.getSections().isEmpty() ? null : directory.getSections().get(0);
                // section is null here if the list is empty or holds a null entry first.
                if (section == null) {
                    listView.showError(
                            context.getString(R.string.error_loading_genres),
                            new DialogInterface.OnClickListener[] {
                                    (d, i) -> d.dismiss()
                            });
                    bus.post(new DirectoryNavigationEvent(DirectoryNavigationEvent.Kind.FAILURE));
                    return;
                } else VodGuideContext.SECTION_ID.set(section.getId());
            }

            // Copied so that inserting menu rows does not modify the section's own unit list.
            List<VodGuideUnit> units = new ArrayList<>(section.getUnits());
            // An empty section posts FAILURE and leaves the list unpopulated.
            if (units.size() == 0) {
                bus.post(new DirectoryNavigationEvent(DirectoryNavigationEvent.Kind.FAILURE));
                return;
            }

            // select the unit being played; reset the cursor if the unit is not in the section
            if (VodGuideContext.PLAY_UNIT_ID.isSet())
                VodGuideContext.UNIT_ID.set(VodGuideContext.PLAY_UNIT_ID.i()).save();
            // A cursor unit that is not in this section resets the cursor, then the section and
            // its first unit are stored again in that order.
            if (section.findUnitPositionById(VodGuideContext.UNIT_ID.i()) == null) {
                // reset unit and categories
                VodGuideContext.resetGuideCursor();
                VodGuideContext.SECTION_ID.set(section.getId()).save();
                VodGuideContext.UNIT_ID.set(units.get(0).getId()).save();
            }


            // getMenuItems also refreshes the menuItems field, which later DIRECTORY_UPDATE
            // handling relies on.
            List<VodGuideUnit> menuItems = getMenuItems();
            units.addAll(0, menuItems);

            listView.setListItems(units,
                    section.findUnitPositionById(VodGuideContext.UNIT_ID.i())
                            + menuItems.size());

            mainView.onProviderChange();

        }, error -> {

            listView.dismissProgress();
            bus.post(new DirectoryNavigationEvent(DirectoryNavigationEvent.Kind.FAILURE));
            // The error is handed to the base class with the genres error message resource.
            handleError(error, new int[] { R.string.error_loading_genres });
        });
    }


    /**
     * Builds the synthetic rows in a fixed order: the title row only when the source supports
     * VOD_HIERARCHY and has more than one section, then the search row when it supports
     * VOD_SEARCH. The search label gets ": " plus SEARCH_TEXT appended when a search text is set.
     * The title uses the section found by SECTION_ID, so directory must already be loaded.
     */
    private List<VodGuideUnit> getMenuItems() {

        final VodDataContract dataSource = provider.getDataSource();
        List<VodGuideUnit> menuItems = new ArrayList<>();

        // 1. SECTION MENU
        // if more than one sections available, let the user choose another category (section)
        if (dataSource.hasFeature(VideoStreamingService.Feature.VOD_HIERARCHY)
                && (directory.getSections().size() > 1))
            menuItems.add(
                    new VodGuideUnit(
                            -11,
                            -1,
                            VodDirectoryItemType.SECTION_TITLE,
                            directory.findSectionById(VodGuideContext.SECTION_ID.i()).getTitle(),
                            R.drawable.ic_menu_sandwich));

        // 2. SEARCH
        // add the search menu item, when search is supported by the current data source
        if (dataSource.hasFeature(VideoStreamingService.Feature.VOD_SEARCH))
            menuItems.add(
                    new VodGuideUnit(
                            -12,
                            -1,
                            VodDirectoryItemType.MENU_ITEM,
                            context.getString(R.string.vod_section_title_search)
                            + (VodGuideContext.SEARCH_TEXT.isSet() ?
                                    ": " + VodGuideContext.SEARCH_TEXT.s() : ""),
                            R.drawable.ic_menu_search));

        // Stores the result in the field as well as returning it.
        return (this.menuItems = menuItems);
    }


    // List item events
    // =============================================================================================

    @Override
    public void notifyOnItemSelected(VodGuideUnit item, int adapterPosition) {
        // Menu and section rows are forwarded as a SELECT navigation event with their adapter
        // position, while the title row opens the category menu.
        switch (item.getType()) {
            case MENU_ITEM:
            case SECTION_ITEM:
                bus.post(new DirectoryNavigationEvent(
                        DirectoryNavigationEvent.Kind.SELECT, item, adapterPosition));
                break;

            case SECTION_TITLE:
                mainView.openCategoriesMenu();
                break;
        }
    }

    @Override
    public void notifyOnItemAction(VodGuideUnit item, int adapterPosition) {
        // Among menu rows only the search row (-12) reacts, by posting SEARCH_REQUEST. Section
        // items are forwarded as an ACTION navigation event.
        switch (item.getType()) {
            case MENU_ITEM:
                switch ((int) item.getId()) {
                    case -12: // search menu item
                        bus.post(new VodGuideEvent(VodGuideEvent.Kind.SEARCH_REQUEST));
                        break;
                }
                break;

            case SECTION_ITEM:
                bus.post(new DirectoryNavigationEvent(
                        DirectoryNavigationEvent.Kind.ACTION, item, adapterPosition));
                break;
        }
    }


    // CategoryChooserContract.Presenter implementation
    // =============================================================================================

    @Override
    public void onCategoryChooserStart(CategoryChooserContract.View menuView) {

        // Does nothing before the first directory load.
        if (directory == null) return;
        List<CategoryMenuItem> menuItems = new ArrayList<>();

        for (VodGuideSection section : directory.getSections())
            menuItems.add(new CategoryMenuItem(section.getId(), section.getTitle()));

        // Highlights the current section's position, or the first entry when no section is set.
        menuView.setMenuItems(
                menuItems,
                VodGuideContext.SECTION_ID.isSet() ?
                        directory.findSectionPositionById(VodGuideContext.SECTION_ID.i())
                        : 0);
    }

    @Override
    public void onCategoryChooserItemAction(CategoryMenuItem item, int index) {

        if (directory == null) return;

        // reset unit and categories
        VodGuideContext.resetGuideCursor();
        // Choosing a category resets the cursor, stores the chosen section, and moves the cursor
        // to that section's first unit.
        VodGuideContext.SECTION_ID.set(item.getCategoryId()).save();

        // find the chosen section
        VodGuideSection section = directory.findSectionById(VodGuideContext.SECTION_ID.i());
        List<VodGuideUnit> units = new ArrayList<>(section.getUnits());
        if (units.size() == 0) {
            bus.post(new DirectoryNavigationEvent(DirectoryNavigationEvent.Kind.FAILURE));
            return;
        }

        // Because the cursor is now the first unit, the selection below lands on the first unit
        // after the menu rows.
        VodGuideContext.UNIT_ID.set(units.get(0).getId()).save();

        List<VodGuideUnit> menuItems = getMenuItems();
        units.addAll(0, menuItems);

        listView.setListItems(
                units,
                section.findUnitPositionById(VodGuideContext.UNIT_ID.i())
                        + menuItems.size());
    }

    @Override
    public void onCategoryChooserCancelled() {
        // Uses a fixed index of 1 rather than a value taken from menuItems.
        listView.setSelection(1); // restore the selection after closing the popup menu
    }


    // Accordion pane
    // =============================================================================================

    @Override
    public int getLogoImageResource() {
        // Picks the logo at the current data context's ordinal, falling back to app_logo, and
        // recycles the TypedArray once the id is read.
        TypedArray logoSet = mContext.getResources().obtainTypedArray(R.array.vod_logo_large);
        int logo = logoSet.getResourceId(provider.getDataContextOrdinal(), R.drawable.app_logo);
        logoSet.recycle();
        return logo;
    }

    @Override
    public void logoutOnError() {
        // Posts LEAVING_GUIDE, marks TV as playing in the shared TV context, and brings
        // TvGuideActivity to the front. REORDER_TO_FRONT reuses an existing instance in the task
        // instead of stacking a new one.
        bus.post(new VodGuideEvent(VodGuideEvent.Kind.LEAVING_GUIDE));
        mainContext.setIsPlayingTvProgram(true);
        Intent tvGuide = new Intent(mContext, TvGuideActivity.class);
        tvGuide.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(tvGuide);
    }

}
