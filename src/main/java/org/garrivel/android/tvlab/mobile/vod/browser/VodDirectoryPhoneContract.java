/*
 * Pairs the presenter and view interfaces for the phone VOD directory screen. The view reports
 * section choices and unit positions to the presenter. The presenter tells the view whether to
 * show the section browser, which section and unit position to select, and which units to list.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideSection;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;

public class VodDirectoryPhoneContract {

    public interface Presenter extends MvpPresenter {

        void onSectionSelected(VodGuideSection section);

        /**
         * position is an index into the unit list of the currently saved section.
         */
        void onUnitSelected(int position);
    }

    public interface View extends MvpView<MvpPresenter> {

        void hideSectionsBrowser();

        void showSectionsBrowser(List<VodGuideSection> sections, int position);

        void switchToSection(VodGuideSection section, int unitPosition);

        void setSectionUnits(List<VodGuideUnit> units, int position);
    }

}
