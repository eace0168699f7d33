/*
 * Dialog that runs a program search and lists the results. The arguments choose between search by
 * the current program as example and search by text. onCreateView binds views and builds the
 * presenter with an inner MvpView, and onStart starts it. Results come back through
 * onSearchResultsReady, which installs a fresh adapter. A pick closes the dialog and reports
 * RESULT_OK to the target fragment.
 */
package org.garrivel.android.tvlab.mobile.tv.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

public class TvProgramSearchResultsPhoneFragment extends DialogFragment {

  public static final String TAG = "TvProgramSearchResultsPhoneFragment";

  public static final String ARG_BY_CURRENT_PROGRAM_EXAMPLE = "ARG_BY_CURRENT_PROGRAM_EXAMPLE";
  private static final String ARG_SEARCH_QUERY = "ARG_SEARCH_QUERY";

  @BindView(R.id.tv_program_search_results_phone)
  RecyclerView mResultsListView;

  @BindView(R.id.tv_program_search_results_phone_progress_indicator)
  ProgressModalView mSearchProgressModalView;

  TvProgramSearchResultsPhoneContract.Presenter mPresenter;
  private TvProgramSearchResultsPhoneAdapter mResultsAdapter;

  public static TvProgramSearchResultsPhoneFragment newInstance(String searchQuery) {
    TvProgramSearchResultsPhoneFragment fragment = new TvProgramSearchResultsPhoneFragment();
    Bundle arguments = new Bundle();
    // A null query is the signal for example search, so the flag and the query are stored
    // together.
    arguments.putBoolean(ARG_BY_CURRENT_PROGRAM_EXAMPLE, searchQuery == null);
    arguments.putString(ARG_SEARCH_QUERY, searchQuery);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Inflating with a null root means the root view's layout parameters from XML are not applied
    // against a parent.
    View v = inflater.inflate(R.layout.tv_program_search_results_fragment, null);
    ButterKnife.bind(this, v);
    mResultsListView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The presenter is created here, so it exists before onStart calls start(). With no arguments
    // it stays unset, but newInstance always sets them.
    initialize();
    return v;
  }

  private void initialize() {
    Bundle args = getArguments();
    if (args == null) return;
    if (args.getBoolean(ARG_BY_CURRENT_PROGRAM_EXAMPLE)) {
      // The flag is true on this branch, so the boolean constructor is chosen and start() runs the
      // example search.
      mPresenter = new TvProgramSearchResultsPhonePresenter(getActivity(), new MvpView(),
          args.getBoolean(ARG_BY_CURRENT_PROGRAM_EXAMPLE));
    } else
      mPresenter = new TvProgramSearchResultsPhonePresenter(getActivity(), new MvpView(),
          args.getString(ARG_SEARCH_QUERY, ""));
  }

  @Override
  public void onStart() {
    super.onStart();
    mPresenter.start();
  }

  /**
   * Lets the host rerun a search on the existing presenter. null again means search by example.
   */
  public void onSearchQuery(String query) {
    if (query == null)
      mPresenter.searchByCurrentProgramExample();
    else
      mPresenter.searchByPattern(query);
  }

  /**
   * Built in onCreateView, where requireActivity succeeds because the fragment is attached.
   */
  class MvpView extends MvpBaseView implements TvProgramSearchResultsPhoneContract.View {

    public MvpView() {
      super(requireActivity());
    }

    @Override
    public ProgressModalView getProgressModal() {
      return mSearchProgressModalView;
    }

    @Override
    public void onSearchResultsReady(List<TvGuideProgram> searchResults) {
      // The check skips results that arrive after the fragment has been detached.
      if (getContext() != null) {
        // Each result set gets a new adapter sharing the presenter. The list passed is the one the
        // presenter keeps for position lookups.
        mResultsListView.swapAdapter(new TvProgramSearchResultsPhoneAdapter(
            getContext(), searchResults, mPresenter), false);
      }
    }

    @Override
    public void notifyOnSelectionAndDismiss() {
      if (getDialog() != null)
        getDialog().dismiss();
      else
        dismiss();
      // The selection itself has already been published by the presenter, so the target only gets
      // RESULT_OK with an empty intent.
      if (getTargetFragment() != null) {
        getTargetFragment().onActivityResult(getTargetRequestCode(),
            Activity.RESULT_OK, new Intent());
      }
    }
  }
}
