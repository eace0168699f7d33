/*
 * Defines the two sides of the search results screen. The view receives result lists and closes
 * itself after a pick. The presenter runs searches by example or by text, handles a picked row by
 * its list position and reports archive availability for row icons.
 */
package org.garrivel.android.tvlab.mobile.tv.search;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

public interface TvProgramSearchResultsPhoneContract {

  interface View extends MvpView<MvpPresenter> {
    void onSearchResultsReady(List<TvGuideProgram> searchResults);
    void notifyOnSelectionAndDismiss();
  }

  interface Presenter extends MvpPresenter {
    void searchByCurrentProgramExample();
    void searchByPattern(String pattern);
    void sendResult(int adapterPosition);

    boolean isArchiveAvailable();
  }
}
