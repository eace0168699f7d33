package org.garrivel.android.tvlab.framework.view.search;

import org.garrivel.android.tvlab.framework.rx.RxTask;

import rx.functions.Action0;

/**
 * {@link RxTask} extension to add query text information to it.
 */
public class SearchTask extends RxTask {
    private final String queryText;


    public SearchTask(Action0 taskAction, long delayTimeMs, String queryText) {
        // The delay is passed to RxTask; the query text lets the presenter detect a duplicate
        // running search.
        super(taskAction, delayTimeMs);
        this.queryText = queryText;
    }


    public String getQueryText() {
        return queryText;
    }
}
