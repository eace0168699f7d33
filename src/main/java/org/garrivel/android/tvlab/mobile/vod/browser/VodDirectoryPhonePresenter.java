/*
 * Loads the VOD directory and drives the phone directory screen from a cursor kept in
 * VodGuideContext's SECTION_ID and UNIT_ID. start requests the directory asynchronously, repairs
 * the cursor so that it points at an existing section and unit, then tells the view which sections
 * and units to show. onSectionSelected and onUnitSelected write the user's later choices back to
 * the cursor. directory stays null until the first load succeeds. An empty or unknown section
 * shows an error dialog whose button calls logoutOnError, which posts VodGuideLeavingPhoneEvent.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideDirectory;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideSection;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;
import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class VodDirectoryPhonePresenter extends MvpBasePresenter<MvpView<MvpPresenter>> implements VodDirectoryPhoneContract.Presenter {

    @Inject
    VodDataSourceProvider provider;

    private VodDirectoryPhoneContract.View view;
    private VodGuideDirectory directory;

    /**
     * Makes onSectionSelected ignore its first call after each successful load; that call clears
     * it.
     */
    private boolean isInitialSectionSelection = true;

    VodDirectoryPhonePresenter(Activity activity, VodDirectoryPhoneContract.View view) {
        super(activity, view);
        DU.with(activity).inject(this);
        this.view = view;
    }

    @Override
    public void start() {

        view.showProgress(R.string.message_loading_vod_directory);
        provider.getDataSource().getVodDirectory(
                directory -> {

                    view.dismissProgress();
                    this.directory = directory;

                    // If SECTION_ID is not set, let's take one from the beginning
                    if (VodGuideContext.SECTION_ID.isNotSet() && !directory.getSections().isEmpty()) {
                        // Takes the first section, when the directory has one.
                        VodGuideContext.SECTION_ID.set(directory.getSections().get(0).getId()).save();
                    }

                    // When no section matches, the unit list is empty, which sends control to the
                    // error branch below.
                    VodGuideSection section = directory.findSectionById(VodGuideContext.SECTION_ID.i());
                    List<VodGuideUnit> units = section == null ? new ArrayList<>() : new ArrayList<>(section.getUnits());

                    // Both an unknown section and a section with no units end here; the dialog's
                    // button posts the leaving event through logoutOnError.
                    if (units.size() == 0) {
                        view.dismissProgress();
                        view.showError(R.string.error_loading_genres, true, ((dialog, which) -> logoutOnError()));
                        return;

                    } else {

                        // If UNIT_ID is not found in this section, take one from the beginning
                        if (section.findUnitPositionById(VodGuideContext.UNIT_ID.i()) == null) {

                            // Reset the Guide cursor entirely
                            VodGuideContext.resetGuideCursor();
                            // SECTION_ID is saved again after the reset, so the cursor ends on
                            // this section and its first unit: if UNIT_ID 42 is missing from a
                            // section whose units start with 7, the cursor becomes this section
                            // and unit 7.
                            VodGuideContext.SECTION_ID.set(section.getId()).save();
                            VodGuideContext.UNIT_ID.set(units.get(0).getId()).save();
                        }
                    }

                    // Re-armed on every load, so the first onSectionSelected after this point
                    // returns without changing the cursor.
                    isInitialSectionSelection = true;
                    // A single section needs no browser; with two or more, sectionPos marks the
                    // saved section.
                    if (directory.getSections().size() > 1) {
                        int sectionPos = directory.findSectionPositionById(VodGuideContext.SECTION_ID.i());
                        view.showSectionsBrowser(directory.getSections(), sectionPos);
                    } else {
                        view.hideSectionsBrowser();
                    }
                    // Passes the section's own list, not the copy, together with the saved unit's
                    // position, which after the repair above refers to a unit of this section.
                    view.setSectionUnits(section.getUnits(), section.findUnitPositionById(VodGuideContext.UNIT_ID.i()));
                },
                throwable -> {

                    handleError(throwable,
                            (errorMessageRes -> {
                                view.showError(errorMessageRes,
                                        (dialog, which) -> logoutOnError());
                            }),
                            R.string.error_loading_genres);
                }
        );
    }

    @Override
    public void onSectionSelected(VodGuideSection section) {

        // Returns early for the section already saved, or for the first call after a load. Either
        // way the flag is cleared, so only one call per load is skipped as the initial one.
        if (section.getId() == VodGuideContext.SECTION_ID.i() || isInitialSectionSelection) {
            isInitialSectionSelection = false;
            return;
        }

        Timber.d("%s @onSectionSelected: section %s", LogTopic.VOD_CURSOR, section.getTitle());
        VodGuideContext.SECTION_ID.set(section.getId()).save();
        // Switching sections always resets the unit to the section's first unit.
        VodGuideContext.UNIT_ID.set(section.getUnits().get(0).getId()).save();
        view.switchToSection(section, section.findUnitPositionById(VodGuideContext.UNIT_ID.i()));
    }

    @Override
    public void onUnitSelected(int position) {

        // directory is null until it has been loaded
        if (directory == null) return;
        List<VodGuideUnit> units = directory.findSectionById(VodGuideContext.SECTION_ID.i()).getUnits();
        // Out-of-range positions, such as -1, are ignored.
        if (position < 0 || position >= units.size()) return;

        int unitId = units.get(position).getId();
        // Selecting the unit that is already saved writes nothing.
        if (unitId == VodGuideContext.UNIT_ID.i()) return;

        VodGuideContext.UNIT_ID.set(unitId).save();

        Timber.d("%s @onUnitSelected: unit %s, position %d ", LogTopic.VOD_CURSOR, units.get(position).getTitle(), position);
    }

    @Override
    public void logoutOnError() {
        // Posts on the default EventBus; whatever subscribes to this event handles leaving the
        // screen.
        EventBus.getDefault().post(new VodGuideLeavingPhoneEvent());
    }
}
