package org.garrivel.android.tvlab.tv.guide.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.appmenu.AppMenuPane;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

/**
 * The Program Finder that lets user search programs by pattern and on results choose one which
 * Program to be shown.<br>
 * <p>
 * There are two scenarios:
 * <ol>
 * <li/>Search by pattern: shows the search input and the results.<br>
 * <li/>Find all issues: shows the search params and all issues found for the current program.<br>
 * </ol>
 * <p>It tells its listener a new Program is chosen so that the listener could change its view
 * appropriately.
 */
public class TvProgramSearchDialog extends DialogFragment
		implements AppMenuPane, SearchView.OnQueryTextListener {
	/** Logging support */
	public static final String TAG = "TvProgramSearchDialog";

	public static final String ARG_FIND_ALL_ISSUES = "ARG_FIND_ALL_ISSUES";

	@BindView(R.id.tv_program_search_input)
	SearchView mSearchInput;
	@BindView(R.id.tv_program_search_params)
	TextView mSearchParams;
	@BindView(R.id.tv_program_search_results)
	ListView mResultsListView;
	@BindView(R.id.tv_program_search_result_message)
	TextView mEmptyListView;
	@BindView(R.id.tv_program_search_progress_indicator)
	ProgressModalView mSearchProgressIndicator;

	private TvProgramSearchContract.Presenter mPresenter;
	private Listener mListener;

	private boolean mHasFocus = false;

	/** The component this dialog notifies about search results. */
	public interface Listener {
		void onSearchResultAction();
		void onSearchResume();
	}

	/**
	 * Simple options to be passed to the dialog so it could know what to do.
	 * @param findAllIssues find all issues of the current program,<br>
	 *                        otherwise search by user typed pattern.
	 */
	public static TvProgramSearchDialog newInstance(boolean findAllIssues) {
		final TvProgramSearchDialog f = new TvProgramSearchDialog();
		// Pass the search mode as an argument.
		Bundle args = new Bundle();
		args.putBoolean(ARG_FIND_ALL_ISSUES, findAllIssues);
		f.setArguments(args);
		return f;
	}

	public TvProgramSearchDialog() {
		// mPresenter is set to proper kind when created in onCreateView()
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Listener) {
			mListener = (Listener)context;
		}
	}

	@Override
	public View onCreateView(
			final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.tv_program_search_dialog, null);
		ButterKnife.bind(this, v);

		initialize();

		// Don't show keyboard while initializing
		if (getActivity() != null) {
			// Keeps the soft keyboard closed while the dialog is built; the focus listener below
			// opens it only once the query field actually gains focus.
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

		return v;
	}

	private void initialize() {
		final Bundle b = getArguments();
		// The presenter is built here because it needs a live activity and the bound views; the
		// search mode comes from the same argument the layout uses, and missing arguments mean
		// pattern search.
		mPresenter = new TvProgramSearchPresenter(
				requireActivity(), new MvpView(),
				b != null && b.getBoolean(ARG_FIND_ALL_ISSUES));

		// Issue mode shows a fixed parameters line instead of an editable query, so focus handling
		// below only applies to pattern mode.
		if (b != null && b.getBoolean(ARG_FIND_ALL_ISSUES)) {
			mSearchInput.setVisibility(View.GONE);
			mSearchParams.setVisibility(View.VISIBLE);
		} else {
			mSearchInput.setIconifiedByDefault(false);
			mSearchInput.setOnQueryTextListener(this);
			// Show input method once the query field gains focus
			mSearchInput.setOnQueryTextFocusChangeListener((view, b1) -> {
				if (b1) {
					showInputMethod(view.findFocus());
				}
			});
			// Claim focus for Search Input from AppMenu, not from listener
			mSearchInput.requestFocus();
		}
	}

	private void showInputMethod(View view) {
		InputMethodManager inputMethodManager =
				(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(view, 0);
		}
	}

	private void hideInputMethod(View view) {
		InputMethodManager inputMethodManager =
				(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		mPresenter.start();
		// Focus handed over by the app menu before start is replayed here, since the views or
		// results may not have existed when it arrived.
		if (mHasFocus) {
			onFocusSent();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mListener != null) {
			mListener.onSearchResume();
		}
	}

	/** Moves focus to the results if there are any, otherwise to the visible search input */
	@Override
	public void onFocusSent() {
		// Remembered so that onStart can move focus again after the dialog restarts.
		mHasFocus = true;
		// Results take priority over the input; an adapter with zero rows counts as no results.
		if (mResultsListView != null && mResultsListView.getAdapter() != null &&
				mResultsListView.getAdapter().getCount() > 0) {
			mResultsListView.requestFocus();
		} else if (mSearchInput != null &&
				mSearchInput.getVisibility() == View.VISIBLE) {
			mSearchInput.requestFocus();
		}
	}

	@Override
	public boolean isFocusReceived() {
		return mHasFocus;
	}

	/** Begins program search by current pattern */
	@Override
	public boolean onQueryTextSubmit(final String query) {
		// A blank or whitespace-only query is not submitted and returning false leaves the default
		// handling in place; query is assumed non-null.
		if (TextUtils.isEmpty(query.trim())) {
			return false;
		}

		mPresenter.searchByPattern(query);

		return true;
	}

	@Override
	public boolean onQueryTextChange(final String newText) {
		// do nothing, wait for a new search by explicit Enter press
		return false;
	}

	/**
	 * Inner class so it can reach the dialog's bound views and mPresenter; it must be created only
	 * while the fragment is attached because its constructor calls requireActivity().
	 */
	class MvpView extends MvpBaseView implements TvProgramSearchContract.View {

		public MvpView() {
			super(TvProgramSearchDialog.this.requireActivity());
		}

		@Override
		public ProgressModalView getProgressModal() {
			return mSearchProgressIndicator;
		}

		@Override
		public void setSearchInputContent(final String content) {
			mSearchInput.setQuery(content, false);
		}

		@Override
		public void showSearchResults(final List<TvGuideProgram> results) {
			// On an empty list the previous adapter, if any, is removed and only the message
			// is shown.
			if (results.size() > 0) {
				mEmptyListView.setVisibility(View.GONE);
				final TvProgramSearchResultsAdapter adapter =
						new TvProgramSearchResultsAdapter(
								requireActivity(),
								getArguments() != null &&
										getArguments().getBoolean(ARG_FIND_ALL_ISSUES),
								results, mPresenter.isArchiveAvailable());
				mResultsListView.setAdapter(adapter);

				mResultsListView.setOnItemClickListener(
						(parent, view, position, id) -> mPresenter.sendResult(position));

				// Takes focus first so the hidden keyboard does not bounce back to the query
				// field.
				mResultsListView.requestFocus(); // prepare to give focus to itself
				// Hide keyboard when results appear
				hideInputMethod(mSearchInput);

			} else {
				mResultsListView.setAdapter(null);
				mEmptyListView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void showSearchParams(final String params) {
			mSearchParams.setText(params);
		}

		@Override
		public void dismiss() {
			// Only pattern mode shows the input, so only then can the keyboard be open.
			if (mSearchInput != null && mSearchInput.getVisibility() == View.VISIBLE) {
				hideInputMethod(mSearchInput);
			}
			// The dialog is dismissed before the listener is told, so the listener sees it already
			// closing.
			TvProgramSearchDialog.this.dismiss();
			if (TvProgramSearchDialog.this.mListener != null) {
				TvProgramSearchDialog.this.mListener.onSearchResultAction();
			}
		}
	}
}
