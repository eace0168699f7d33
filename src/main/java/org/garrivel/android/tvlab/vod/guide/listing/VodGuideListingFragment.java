/*
 * Shows the VOD guide's listing grid as one pane of an accordion and relays events between the
 * pane framework, the grid adapter and a presenter. onCreateView builds the grid adapter first and
 * then the presenter, which receives this fragment's view for opening search and the adapter's
 * list view. Pane transition states, animation ends and focus changes are pushed into the adapter.
 * D-pad keys go to the adapter and Back goes to the presenter. The search dialog calls back into
 * this fragment for its presenter through getSearchPresenter.
 */
package org.garrivel.android.tvlab.vod.guide.listing;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.appmenu.AppMenuIntent;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.accordion.BaseAccordionPaneFragment;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.framework.view.search.SearchViewContract;
import org.garrivel.android.tvlab.framework.view.search.SearchViewDialogFragment;

public class VodGuideListingFragment
        extends BaseAccordionPaneFragment<VodGuideListingContract.Presenter>
        implements SearchViewDialogFragment.Listener {

    private VodGuideListingGridAdapter listAdapter;

    /**
     * View given to the presenter for actions outside the grid; its only action is opening the
     * search dialog.
     */
    private class MvpView extends MvpBaseView implements VodGuideListingContract.MainView {

        public MvpView() {
            // requireActivity throws when the fragment is not attached; instances are made only in
            // onCreateView, when an activity is present.
            super(VodGuideListingFragment.this.requireActivity());
        }

        @Override
        public void openSearchWidget() {
            FragmentManager fragmentManager = VodGuideListingFragment.this.getFragmentManager();
            // Without a fragment manager the dialog cannot be shown, so the request is dropped
            // silently.
            if (fragmentManager == null) {
                return;
            }
            // The dialog opens prefilled with the presenter's last query and titled with its
            // search title.
            SearchViewDialogFragment searchFragment = SearchViewDialogFragment.newInstance(
                    presenter.getLastSearchQuery(), presenter.getSearchTitle()
            );
            // Making this fragment the target links the dialog back to it, which implements the
            // dialog's Listener; request code 1 goes with it.
            searchFragment.setTargetFragment(VodGuideListingFragment.this, 1);
            searchFragment.show(fragmentManager, "SearchViewDialogFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.vod_listing_fragment, container, false);

        listAdapter = new VodGuideListingGridAdapter(requireActivity());
        // Passes the pane's current transitionState here because setInitialTransitionState skips
        // the adapter while it is still null.
        listAdapter.setTransitionState(transitionState);

        RecyclerView list = layout.findViewById(R.id.vod_listing_list);
        list.setLayoutManager(
                new GridLayoutManager(getContext(), getResources().getInteger(R.integer.NUMBER_OF_GRID_COLUMNS))
        );
        list.setAdapter(listAdapter);

        // True only when the launching intent's int extra under this key equals
        // INTENT_EXTRA_SOURCE_VOD_SERIAL; a missing extra falls back to INTENT_EXTRA_SOURCE_VOD
        // and gives false.
        boolean forceScreenWidePane = getActivity().getIntent().getIntExtra(
                "INTENT_EXTRA_SHOW_TITLE", AppMenuIntent.INTENT_EXTRA_SOURCE_VOD) == AppMenuIntent.INTENT_EXTRA_SOURCE_VOD_SERIAL;

        // Created after the adapter, since listAdapter.getMvpView() supplies the presenter's list
        // view; the presenter also gets the accordion bus.
        presenter = new VodGuideListingPresenter(
                getActivity(),
                new MvpView(),
                listAdapter.getMvpView(),
                accordionNavigationBus,
                forceScreenWidePane
        );

        return layout;
    }

    @Override
    public void onPause() {
        // Stops the presenter before the base pause runs.
        presenter.stop();
        super.onPause();
    }

    @Override
    public void setInitialTransitionState(PaneTransitionState state) {
        super.setInitialTransitionState(state);

        // Before onCreateView the adapter is null, so only the base call applies.
        if (listAdapter != null) {
            listAdapter.setTransitionState(state);
        }
    }

    @Override
    public void onAnimationStart(PaneAnimationCourse animationCourse) {
        // Only records the course; onAnimationEnd acts on it.
        this.animationCourse = animationCourse;
    }

    @Override
    public void onAnimationEnd() {
        // The base call runs first, so the adapter below gets the transitionState it leaves
        // behind.
        super.onAnimationEnd();

        if (listAdapter != null) {
            // The adapter starts the banner slide show on SHRUNK and stops it on COLLAPSED.
            listAdapter.setTransitionState(transitionState);

            // Every pane gets onAnimationEnd, and one that never got onAnimationStart has no course.
            switch (animationCourse != null ? animationCourse : PaneAnimationCourse.NONE) {
                case APPEAR:
                    listAdapter.onAppear();
                    break;
                case DISAPPEAR:
                    listAdapter.onDisappear();
                    break;
            }

            // Rebinds every row so items redraw for the new state.
            listAdapter.notifyDataSetChanged();
        }

        // Cleared so a later end without a matching start triggers neither onAppear nor
        // onDisappear.
        animationCourse = PaneAnimationCourse.NONE;
    }

    @Override
    public void onFocusReceived() {
        if (listAdapter != null) {
            listAdapter.onFocusReceived();
        }
    }

    @Override
    public void onFocusReleased() {
        if (listAdapter != null) {
            listAdapter.onFocusReleased();
        }
    }

    @Override
    public boolean handleKeyPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Movement happens on ACTION_DOWN only, but both down and up return true, so no
                // other handler moves focus.
                if (listAdapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listAdapter.handleDirectionDpadKey(keyCode);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Select fires on key release; the press itself returns false and is left to other
                // handlers.
                if (listAdapter != null && event.getAction() == KeyEvent.ACTION_UP) {
                    listAdapter.handleActionDpadKey();
                    return true;
                }
                return false;

            case KeyEvent.KEYCODE_BACK:
                // Back is handled like reaching the left edge and is always consumed.
                presenter.onLeftEdgeHit();
                return true;

            default:
                return false;
        }
    }

    @Override
    public SearchViewContract.Presenter getSearchPresenter(SearchViewContract.View searchView,
                                                           SearchViewContract.SuggestionsListView view) {

        // Builds the dialog's search presenter from this pane's presenter and the current
        // activity.
        return presenter.getSearchPresenter(getActivity(), searchView, view);
    }

    @Override
    public boolean handleKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses are never consumed.
        return false;
    }
}
