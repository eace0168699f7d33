/*
 * Declares the MVP roles of the search screen: a presenter that also listens to query text and
 * receives suggestion selection and actions, a main view that moves focus between the search field
 * and the suggestions, and a suggestion list view that stores its presenter and receives result
 * lists.
 */
package org.garrivel.android.tvlab.framework.view.search;

import androidx.appcompat.widget.SearchView;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;

/**
 * {@link SearchView} contract containing MVP interfaces for the search view and its
 * suggestion list.
 */
public class SearchViewContract {

    public interface Presenter extends MvpPresenter, SearchView.OnQueryTextListener {
        void onSearchResultSelected(SearchResult item, int position);
        void onItemSelected(SearchResult item, int position);
        void onItemAction(SearchResult item, int position);
        void setInitialQueryText(String queryText);
        void stop();
    }


    public interface View extends MvpView<MvpPresenter> {
        void setFocusToSuggestions();
        void setFocusToSearchView();
        void dismiss();
    }


    public interface SuggestionsListView extends MvpView<Presenter> {
        void setPresenter(SearchViewContract.Presenter presenter);
        SearchViewContract.Presenter getPresenter();
        void setListItems(List<SearchResult> data, int initialSelectPosition);
    }

}
