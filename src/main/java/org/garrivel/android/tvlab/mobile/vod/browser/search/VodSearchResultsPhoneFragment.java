/*
 * Hosts a search result list whose presenter is supplied by the attached activity through
 * Listener. newInstance stores category, query, layout mode and row layout in the arguments.
 * onCreateView reads them back, asks the listener for a presenter that wraps an inner view, and
 * picks a list or grid layout. Results arrive through the inner view, which sets a new adapter
 * each time. A chosen id goes to the target fragment as an activity result if one is set,
 * otherwise to the listener.
 */
package org.garrivel.android.tvlab.mobile.vod.browser.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.fragment.MvpFragment;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.search.SearchResult;

public class VodSearchResultsPhoneFragment extends MvpFragment<VodSearchResultsPhoneContract.Presenter> {

    public static final String TAG = "VodSearchResultsPhoneFragment";
    public static final String INTENT_EXTRA_SEARCH_RESULT_ID = "INTENT_EXTRA_VOD_ID";

    private static final String ARG_SEARCH_CATEGORY_ID = "ARG_SEARCH_CATEGORY_ID";
    private static final String ARG_SEARCH_QUERY = "ARG_SEARCH_QUERY";
    private static final String ARG_MAKE_GRID_LAYOUT = "ARG_MAKE_GRID_LAYOUT";
    private static final String ARG_ITEM_LAYOUT_RES = "ARG_ITEM_LAYOUT_RES";

    @BindView(R.id.vod_listing_phone_fragment_list) RecyclerView mListView;

    private Listener listener;

    public interface Listener {
        VodSearchResultsPhoneContract.Presenter getSearchPhonePresenter(Activity activity, VodSearchResultsPhoneContract.View view,
                                                                 long categoryId, String searchQuery);
        void onSearchResultSelected(long id);
    }

    public static VodSearchResultsPhoneFragment newInstance(long categoryId, String searchQuery, boolean gridLayout,
                                                            int itemLayoutRes) {
        VodSearchResultsPhoneFragment fragment = new VodSearchResultsPhoneFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_SEARCH_CATEGORY_ID, categoryId);
        args.putString(ARG_SEARCH_QUERY, searchQuery);
        args.putBoolean(ARG_MAKE_GRID_LAYOUT, gridLayout);
        args.putInt(ARG_ITEM_LAYOUT_RES, itemLayoutRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts must implement Listener, because onCreateView calls getSearchPhonePresenter on
        // this field without a null check.
        if (context instanceof Listener)
            listener = (Listener) context;
    }

    /**
     * Inner class that gives the presenter a view reaching this fragment's arguments, list and
     * target fragment.
     */
    private class MvpView extends MvpBaseView implements VodSearchResultsPhoneContract.View {

        MvpView(@NonNull Activity activity) {
            super(activity);
        }

        @Override
        public void onSearchResultsReady(List<SearchResult> results) {
            Bundle args = getArguments();
            if (args == null)
                return;
            // A fresh adapter is set for each result list, so the list is replaced as a whole
            // rather than updated row by row. Without arguments there is no row layout id, so the
            // results are dropped.
            VodSearchResultsPhoneAdapter adapter = new VodSearchResultsPhoneAdapter(getContext(), mPresenter,
                    args.getInt(ARG_ITEM_LAYOUT_RES), results);
            mListView.setAdapter(adapter);
        }

        @Override
        public void onSearchResultAction(Long id) {
            // When a target fragment is set, the id goes back as RESULT_OK under
            // INTENT_EXTRA_SEARCH_RESULT_ID. The listener is used only when no target fragment is
            // set.
            if (getTargetFragment() != null) {
                Intent result = new Intent();
                result.putExtra(INTENT_EXTRA_SEARCH_RESULT_ID, id);
                getTargetFragment().onActivityResult(
                        getTargetRequestCode(), Activity.RESULT_OK, result);
            }
            else {
                listener.onSearchResultSelected(id);
            }
        }

        @Override
        public void onSearchCancelled() {
            // With no target fragment, a cancel is not reported to anyone.
            if (getTargetFragment() != null) {
                Intent result = new Intent();
                getTargetFragment().onActivityResult(
                        getTargetRequestCode(), Activity.RESULT_CANCELED, result);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.vod_search_results_phone_fragment, container, false);
        ButterKnife.bind(this, root);

        Activity activity = requireActivity();
        Bundle args = getArguments();
        // A new presenter is obtained on every view creation. Missing arguments fall back to
        // category 0 and a null query, and with either presenter shown here a null query means no
        // initial search.
        mPresenter = listener.getSearchPhonePresenter(activity, new MvpView(activity), args != null ?
                args.getLong(ARG_SEARCH_CATEGORY_ID) : 0L, args != null ? args.getString(ARG_SEARCH_QUERY) : null);
        boolean gridLayout = args != null && args.getBoolean(ARG_MAKE_GRID_LAYOUT, false);
        if (gridLayout) {
            // The column count is fixed when the view is created: 2 in portrait and 3 in any other
            // orientation, such as landscape.
            boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            int lca = portrait ? 2 : 3;
            mListView.setLayoutManager(new GridLayoutManager(activity, lca));
        }
        else {
            mListView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        }

        return root;
    }

    /**
     * Call this only after onCreateView, since mPresenter is assigned there.
     */
    public void onSearchQuery(String query) {
        mPresenter.searchByPattern(query);
    }
}
