/*
 * Runs a full-screen search dialog with a query input, a title, a progress bar and a suggestions
 * list, and connects them to a presenter supplied by a host Listener. The host is the attaching
 * Activity if it implements Listener, otherwise the target fragment. onCreateView binds the views,
 * builds the inner MvpView and the suggestions adapter, asks the host for the presenter, seeds the
 * query and title from the arguments, then installs the query, focus and key listeners. The
 * presenter is started in onStart and stopped in onStop, and it drives the UI back through MvpView
 * for progress, dismissal and moving focus between the input and the list.
 */
package org.garrivel.android.tvlab.framework.view.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.view.SoftKeyboard;

import timber.log.Timber;

public class SearchViewDialogFragment extends DialogFragment
        implements View.OnKeyListener {

    /**
     * Bundle keys under which newInstance stores the starting query and title for onCreateView to
     * read back; either value may be null.
     */
    private static final String ARG_INITIAL_SEARCH_QUERY_TEXT = "ARG_INITIAL_SEARCH_QUERY_TEXT";
    private static final String ARG_INITIAL_SEARCH_TITLE = "ARG_INITIAL_SEARCH_TITLE";

    /**
     * Supplies the presenter for a view pair. It must be reachable from the Activity or the target
     * fragment by the time onCreateView runs, because the presenter is obtained only from here.
     */
    public interface Listener {

        SearchViewContract.Presenter getSearchPresenter(
                SearchViewContract.View view,
                SearchViewContract.SuggestionsListView suggestionsListView
        );
    }

    /**
     * Set in onAttach or setListener and cleared in onDetach, so the fragment keeps no host
     * reference after it detaches.
     */
    private Listener listener;
    private SearchViewContract.Presenter presenter;

    private SoftKeyboard softKeyboard;

    /**
     * Applies the full-screen dialog style and stores both strings in the fragment arguments, so
     * they come back when the fragment is re-created.
     */
    public static SearchViewDialogFragment newInstance(String initialQueryText, String initialTitle) {
        SearchViewDialogFragment fragment = new SearchViewDialogFragment();
        fragment.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragment);
        Bundle args = new Bundle();
        args.putString(ARG_INITIAL_SEARCH_QUERY_TEXT, initialQueryText);
        args.putString(ARG_INITIAL_SEARCH_TITLE, initialTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An Activity that implements Listener takes precedence; setListener looks at the target
        // fragment only when this leaves the field null.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }

        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The window is told to keep the soft keyboard hidden on its own, so the keyboard appears
        // only through this helper: in onResume and when the input gains focus.
        softKeyboard = new SoftKeyboard(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @BindView(R.id.search_view_input)
    SearchView searchInput;

    @BindView(R.id.search_view_title)
    TextView titleView;

    @BindView(R.id.search_view_suggestions_list)
    RecyclerView suggestionsListView;

    @BindView(R.id.search_view_progress_indicator)
    ProgressBar progressIndicator;

    private SearchSuggestionsAdapter suggestionsListAdapter;


    /**
     * Fallback host lookup. It keeps an existing listener, otherwise takes the target fragment if
     * that implements Listener, and leaves the field null if neither applies.
     */
    private void setListener() {
        if (listener != null) {
            return;
        }

        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof SearchViewDialogFragment.Listener) {
            listener = (Listener) targetFragment;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.search_view_dialog_fragment, container);

        // Fills the four @BindView fields from the inflated root; they must be set before the
        // views below are configured.
        ButterKnife.bind(this, root);

        setListener();

        MvpView view = new MvpView();
        // The same MvpView instance goes to the adapter here and to the presenter below, so both
        // work through one view wrapper.
        suggestionsListAdapter = new SearchSuggestionsAdapter(requireActivity(), view);
        suggestionsListView.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestionsListView.setAdapter(suggestionsListAdapter);

        presenter = listener.getSearchPresenter(view, suggestionsListAdapter.getMvpView());

        Bundle args = getArguments();

        if (args != null) {
            String initialQuery = args.getString(ARG_INITIAL_SEARCH_QUERY_TEXT, null);
            // The presenter is given the starting query directly because the query listener is
            // attached only further down, so setQuery with submit false does not reach it.
            presenter.setInitialQueryText(initialQuery);
            searchInput.setQuery(initialQuery, false);

            String title = args.getString(ARG_INITIAL_SEARCH_TITLE, null);
            titleView.setText(title);
        }

        // The presenter also serves as the SearchView query listener, so from here on typing and
        // submitting go to it.
        searchInput.setOnQueryTextListener(presenter);

        View.OnFocusChangeListener focusChangeListener = new OnSearchFocusChangeListener();
        searchInput.setOnQueryTextFocusChangeListener(focusChangeListener);

        // Key events from the suggestions list are routed to onKey, so the adapter handles D-pad
        // navigation instead of RecyclerView.
        suggestionsListView.setOnKeyListener(this);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and keyboard are requested on every resume, because the window's soft input mode
        // otherwise keeps the keyboard hidden.
        searchInput.requestFocus();
        softKeyboard.show(searchInput);
    }

    @Override
    public void onStop() {
        // The presenter stops before the base class does, the reverse of the order in onStart.
        presenter.stop();
        super.onStop();
    }

    private class OnSearchFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Reacts only to the search input, which is the view this listener is registered on.
            if (v.getId() != R.id.search_view_input) {
                return;
            }

            Timber.d("%s @onFocusChange input %s focus", LogTopic.SEARCH, hasFocus ? "GOT" : "LOST");

            // Losing focus closes the dialog unless the suggestions list is visible, which lets
            // focus move to the list without a dismissal; allowing state loss lets this run even
            // after state has been saved.
            if (hasFocus) {
                softKeyboard.show(v.findFocus());
            } else if (suggestionsListView.getVisibility() != View.VISIBLE){
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Up and down are consumed in both phases so the list never scrolls on its own, but the
        // adapter acts only on ACTION_DOWN. For example, one UP press calls handleDirectionDpadKey
        // once and also swallows the matching ACTION_UP.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

            if (suggestionsListAdapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                suggestionsListAdapter.handleDirectionDpadKey(keyCode);

                Timber.d("%s @onKey, list scrolls %s", LogTopic.SEARCH,
                        (keyCode == KeyEvent.KEYCODE_DPAD_UP ? "UP" : "DOWN"));
            }
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {

            // Center and Enter act on release: ACTION_UP calls handleActionDpadKey and is
            // consumed, while ACTION_DOWN falls through and returns false.
            if (suggestionsListAdapter != null && event.getAction() == KeyEvent.ACTION_UP) {
                suggestionsListAdapter.handleActionDpadKey();
                return true;
            }

        }

        return false;
    }

    /**
     * Presenter-facing view that maps contract calls onto this fragment's views. It must be built
     * while the fragment is attached, because the constructor calls requireActivity.
     */
    class MvpView extends MvpBaseView implements SearchViewContract.View {

        public MvpView() {
            super(requireActivity());
        }

        @Override
        public void showProgress() {
            progressIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        public void dismissProgress() {
            progressIndicator.setVisibility(View.GONE);
        }

        @Override
        public void dismiss() {
            dismissAllowingStateLoss();
        }

        @Override
        public void setFocusToSuggestions() {
            // Clearing the input's focus fires OnSearchFocusChangeListener with hasFocus false,
            // which dismisses the dialog unless the list is visible; the adapter is then told it
            // holds focus.
            if (suggestionsListAdapter != null) {
                searchInput.clearFocus();
                suggestionsListAdapter.onFocusReceived();
            }
        }

        @Override
        public void setFocusToSearchView() {
            // Reverse move: the input takes focus, which also shows the keyboard through the focus
            // listener, and the adapter drops its focus state.
            if (suggestionsListAdapter != null) {
                searchInput.requestFocus();
                suggestionsListAdapter.onFocusReleased();
            }
        }
    }
}
