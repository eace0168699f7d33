/*
 * Adapts the DPAD cursor list to search suggestions: it supplies the suggestion row layout and
 * holder, starts with no items, no focus and the cursor at 0, and owns the SuggestionsListView
 * through which the presenter pushes results. Item selection and actions go to the presenter
 * registered on that view. Moving up from the top row hands focus back to the search view. The
 * list stays invisible until a non-empty result arrives.
 */
package org.garrivel.android.tvlab.framework.view.search;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.dpad.DpadRecyclerViewAdapter;

/**
 * Base {@link androidx.appcompat.widget.SearchView} suggestion item adapter class.
 */
public class SearchSuggestionsAdapter
        extends DpadRecyclerViewAdapter<SearchSuggestionViewHolder, SearchResult> {

    private final SearchViewContract.View mvpMainView;
    private final SuggestionsListView mvpSuggestionsView;


    public SearchSuggestionsAdapter(Activity activity, SearchViewContract.View mvpMainView) {
        // With null items, attaching selects nothing; items arrive later through setListItems.
        super(activity, R.layout.search_view_suggestion, SearchSuggestionViewHolder.class,
                null, 0, false);
        this.mvpMainView = mvpMainView;
        mvpSuggestionsView = new SuggestionsListView(activity);
    }


    public SearchViewContract.SuggestionsListView getMvpView() {
        return mvpSuggestionsView;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Hidden right after attach because the list starts empty.
        mRecyclerView.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void getToPreviousSection() {
        // Reached through onTopEdgeHit after the scroller is detached, because isFirstSection()
        // returns false.
        mvpMainView.setFocusToSearchView();
    }


    @Override
    protected void notifyOnItemSelected(int selectedPosition) {
        // The presenter is the one BaseSearchViewPresenter's constructor passes to setPresenter.
        mvpSuggestionsView.getPresenter().onItemSelected(mItems.get(selectedPosition),
                selectedPosition);
    }


    @Override
    protected void notifyOnItemAction(int selectedPosition) {
        mvpSuggestionsView.getPresenter().onItemAction(mItems.get(selectedPosition),
                selectedPosition);
    }


    @Override
    protected boolean isFirstSection() {
        // isLastSection() keeps its default of true, so a downward move at the bottom stays in the
        // list.
        return false;
    }


    //----------------------------------------------------------------------------------------------
    // Support classes
    //----------------------------------------------------------------------------------------------

    private class SuggestionsListView extends MvpBaseView
            implements SearchViewContract.SuggestionsListView {

        private SearchViewContract.Presenter presenter;


        SuggestionsListView(Activity activity) {
            super(activity);
        }


        @Override
        public void setPresenter(SearchViewContract.Presenter presenter) {
            this.presenter = presenter;
        }


        @Override
        public SearchViewContract.Presenter getPresenter() {
            return presenter;
        }


        @Override
        public void setListItems(List<SearchResult> data, int initialSelectPosition) {
            // Set before setItems, so a null or empty result hides the list while the adapter
            // still rebinds to it.
            SearchSuggestionsAdapter.this.mRecyclerView.setVisibility(data != null && data.size() > 0
                    ? View.VISIBLE
                    : View.INVISIBLE);
            // setItems also places the cursor; -1 would choose the last item.
            SearchSuggestionsAdapter.this.setItems(data, initialSelectPosition);
        }
    }
}
