/*
 * Runs delayed back-end searches for typed query text and puts the results into the suggestion
 * list. Each text change of at least two characters cancels the previous search, unless the same
 * query is already running, and queues a SearchTask whose action calls the subclass's
 * executeSearch. On success, the result callback fills the suggestion list, moves focus to it when
 * it is non-empty and hides progress. start() replays the initial text, so setInitialQueryText
 * must be called before start().
 */
package org.garrivel.android.tvlab.framework.view.search;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.SearchView;

import androidx.annotation.CallSuper;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.rx.RxHashQueue;
import org.garrivel.android.tvlab.framework.rx.RxTask;
import org.garrivel.android.tvlab.framework.timber.LogTopic;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * Base class with partially implemented MVP Presenter logic of various {@link SearchView}-based
 * contracts.
 */
public abstract class BaseSearchViewPresenter extends MvpBasePresenter<SearchViewContract.View>
        implements SearchViewContract.Presenter, SearchView.OnQueryTextListener {

    /**
     * Delay in milliseconds given to each SearchTask; every text change clears the queue first, so
     * a burst of keystrokes leaves one queued task for the latest text.
     */
    private static final long DELAY_TO_REQUEST_SUGGESTION_MILLIS = 2000;
    /**
     * Texts of 0 or 1 characters hide progress and cancel searches instead of searching.
     */
    protected static final int MIN_TEXT_LENGTH_TO_SUGGEST = 2;

    protected final RxHashQueue taskHandler = new RxHashQueue();
    protected final SearchViewContract.View mainSearchView;
    private final SearchViewContract.SuggestionsListView suggestionsListView;
    private String initialQueryText;
    /**
     * Set from inside the task action, so it stays null until a queued task actually runs;
     * cancelSearch() unsubscribes it and resets it to null.
     */
    protected Subscription searchSubscription;


    public BaseSearchViewPresenter(Activity activity, SearchViewContract.View mainSearchView,
                                   SearchViewContract.SuggestionsListView suggestionsListView) {
        super(activity, mainSearchView);
        this.mainSearchView = mainSearchView;
        this.suggestionsListView = suggestionsListView;
        // Links the suggestion list back to this presenter so the adapter can report item
        // selection and actions here.
        suggestionsListView.setPresenter(this);
    }


    @Override
    @CallSuper
    public void setInitialQueryText(String queryText) {
        initialQueryText = queryText;
    }


    @Override
    @CallSuper
    public boolean onQueryTextChange(final String queryText) {
        if (queryText.length() < MIN_TEXT_LENGTH_TO_SUGGEST) {
            // text too short: hide progress and drop pending search tasks
            mainSearchView.dismissProgress();
            cancelSearch();
            return true;
        }

        final SearchTask currentTask = taskHandler.get(SearchTask.class);
        if (currentTask != null) {
            // Example: if 'ab' is running and 'ab' arrives again, this returns early; 'abc'
            // instead cancels it and queues a new task.
            if (currentTask.getQueryText().equals(queryText)
                    && currentTask.getState() == RxTask.State.RUNNING) {
                // the same query is already running
                return true;
            } else {
                // new query different from pending searches in current queue - removing any
                // pending search
                cancelSearch();
            }
        }
        // The action only starts executeSearch and keeps its subscription; results arrive later
        // through the callbacks.
        final SearchTask searchTask = new SearchTask(() ->
                searchSubscription = executeSearch(queryText,
                        data -> {
                            Timber.d("%s SearchTask COMPLETE for '%s'", LogTopic.SEARCH, queryText);
                            // Results always replace the list with the cursor at 0; setListItems
                            // hides the list when data is null or empty.
                            suggestionsListView.setListItems(data, 0);
                            if (data != null && data.size() > 0) {
                                mainSearchView.setFocusToSuggestions();
                            }
                            mainSearchView.dismissProgress();
                        },
                        error -> handleError(error, R.string.error_search_failed)),
                DELAY_TO_REQUEST_SUGGESTION_MILLIS,
                queryText);
        // Progress shows as soon as the task is queued, before the delay ends.
        mainSearchView.showProgress();
        taskHandler.add(searchTask, true);
        Timber.d("%s SearchTask ADDED for '%s'", LogTopic.SEARCH, queryText);
        return true;
    }


    @Override
    public abstract boolean onQueryTextSubmit(String queryText);


    @Override
    @CallSuper
    public void start() {
        // run search for the initial text if provided
        if (!TextUtils.isEmpty(initialQueryText)) {
            // Goes through the same path as typed text, so a one-character initial text only
            // dismisses progress.
            onQueryTextChange(initialQueryText);
        } else {
            mainSearchView.dismissProgress();
        }
    }


    /**
     * Only clears the task queue; searchSubscription is left as it is.
     */
    @Override
    @CallSuper
    public void stop() {
        // cancel pending search tasks
        taskHandler.removeAll();
    }


    /**
     * Called for short texts and whenever the new text differs from the current task's text.
     */
    protected void cancelSearch() {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        taskHandler.removeAll();
    }


    @Override
    @CallSuper
    public void onItemSelected(SearchResult item, int position) {
        Timber.d("%s SearchTask SELECTED suggestion '%s'", LogTopic.SEARCH, item.getText());
    }


    /**
     * Reached from the adapter on the DPAD action key or on a touch of the already selected row.
     */
    @Override
    public void onItemAction(SearchResult item, int position) {
        // redirect any click on suggestion list item to onSearchResultSelected()
        onSearchResultSelected(item, position);
    }


    /**
     * To call back-end search for data to show.
     *
     * @param searchText search text
     * @param onResult   {@link List<SearchResult>} callback with found items
     * @param onError    {@link DataException} callback
     * @return           {@link Subscription} of the search
     */
    protected abstract Subscription executeSearch(String searchText,
                                                  Action1<List<SearchResult>> onResult,
                                                  Action1<DataException> onError);

}
