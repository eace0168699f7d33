/*
 * Declares the three roles of the directory screen. The presenter receives list selection, list
 * action, the start of the category chooser and a stop call. MainView is the fragment side that
 * opens the categories menu and reacts to a provider change. ListView is the adapter side that
 * loads items with a focus position and moves the selection.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;
import org.garrivel.android.tvlab.vod.guide.directory.category.CategoryChooserContract;

public interface VodGuideDirectoryContract {

    interface Presenter extends MvpPresenter {
        void onCategoryChooserStart(CategoryChooserContract.View categoryChooserView);
        void notifyOnItemSelected(VodGuideUnit item, int position);
        void notifyOnItemAction(VodGuideUnit item, int position);
        void stop();
    }

    interface MainView extends MvpView<Presenter> {
        void openCategoriesMenu();
        void onProviderChange();
    }

    interface ListView extends MvpView<Presenter> {
        void setPresenter(Presenter presenter);
        Presenter getPresenter();
        void setListItems(List<VodGuideUnit> items, int selectedPosition);
        void setSelection(int position);
    }
}
