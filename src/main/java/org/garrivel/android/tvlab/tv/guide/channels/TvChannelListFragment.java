/*
 * Shows a vertical, focus-aware list of TV channels inside an accordion pane and routes
 * remote-control keys, pane animation callbacks and event-bus events to a presenter. onCreateView
 * builds that presenter around an inner view object and casts the same instance to the
 * synchronization presenter, so one object serves both roles. The list adapter is created lazily
 * the first time the presenter reports a data set change, and most handlers check it for null
 * until then. Focus state and the running animation course are kept in fields so that later
 * callbacks and a newly created adapter see them.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.framework.fragment.MvpEventBusFragment;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionPane;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.framework.view.search.SearchViewContract;
import org.garrivel.android.tvlab.framework.view.search.SearchViewDialogFragment;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationPresenter;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationView;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.categories.TvCategorySelectedEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvChannelListFragment
        extends MvpEventBusFragment<TvChannelListContract.Presenter>
        implements AccordionPane, SearchViewDialogFragment.Listener {

    /**
     * Filled by ButterKnife.bind in onCreateView, so it is usable only after the view has been
     * created.
     */
    @BindView(R.id.fragment_tv_channels_list)
    RecyclerView mListView;

    private LinearLayoutManager mListLayoutManager;
    /**
     * Stays null until the presenter's first onDataSetChanged callback; the favorite-key calls
     * pass it to the presenter even while it is still null.
     */
    private TvChannelListAdapter mListAdapter;

    /**
     * Recorded even while no adapter exists, so an adapter created later starts in the current
     * focus state.
     */
    private boolean mGotFocus = false;
    /**
     * Set by onAnimationStart, read on every onAnimationUpdate frame and reset to NONE by
     * onAnimationEnd once an adapter exists.
     */
    private PaneAnimationCourse mAnimationCourse = PaneAnimationCourse.NONE;

    private ChannelListSynchronizationPresenter mSynchronizationPresenter;
    /**
     * Supplied from outside through attachOverlayProgressView; while it is null the progress
     * overlay methods do nothing.
     */
    private View mOverlayProgressIndicatorView;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tv_channels_fragment, container, false);
        ButterKnife.bind(this, view);

        MvpView mvpView = new MvpView();
        // The one MvpView instance is passed twice, once as the channel list view and once as the
        // synchronization view.
        mPresenter = new TvChannelListPresenter(requireActivity(), mvpView, mvpView);
        // The cast throws ClassCastException unless TvChannelListPresenter also implements
        // ChannelListSynchronizationPresenter; the lifecycle calls below go through this
        // reference.
        mSynchronizationPresenter = (ChannelListSynchronizationPresenter) mPresenter;
        // Cleared on each view creation so the next data set change builds an adapter for the new
        // RecyclerView instead of updating the old one.
        mListAdapter = null;

        mListLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(mListLayoutManager);

        return view;
    }


    public void attachOverlayProgressView(View view) {
        mOverlayProgressIndicatorView = view;
    }


    @Override
    public void onResume() {
        super.onResume();
        mSynchronizationPresenter.onResume();
    }


    @Override
    public void onStop() {
        // Synchronization is stopped before the base class handles onStop, the reverse of onResume
        // where it starts after super.
        mSynchronizationPresenter.onStop();
        super.onStop();
    }


    @Override
    public void configureNavigation(final RxEventBus eventBus) {
    }


    @Override
    public SearchViewContract.Presenter getSearchPresenter(final SearchViewContract.View view,
                                                           final SearchViewContract.SuggestionsListView suggestionsListView) {
        return mPresenter.getSearchPresenter(view, suggestionsListView);
    }


    @Override
    public void setInitialTransitionState(final PaneTransitionState paneTransitionState) {
    }


    @Override
    public boolean handleKeyPress(final int keyCode, final KeyEvent keyEvent) {
        RemoteControlFunction remoteControlFunction;
        // INFO is consumed on both down and up but opens search only on up, so one press opens it
        // once; DPAD up and down act on key-down and are always consumed, even with no adapter;
        // center and enter are consumed only on key-up with an adapter, otherwise returned as
        // unhandled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_INFO:
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    mPresenter.openSearchWidget();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mListAdapter != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    mListAdapter.handleDirectionDpadKey(keyCode);
                }
                return true;
            case KeyEvent.KEYCODE_I:
                return false;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mListAdapter != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    mListAdapter.handleActionDpadKey();
                    return true;
                }
                return false;
            default:
                // Mapped functions therefore fire once per press, on key-down; the matching key-up
                // goes back to the caller as unhandled.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // Do not loop through the mapping on key-up events
                    return false;
                }
                // A null result means the key has no mapped function and is returned as unhandled;
                // functions other than the three favorite actions are also returned as unhandled.
                remoteControlFunction = (mPresenter != null) ? mPresenter.getRemoteControlFunction(keyCode) : null;
                if (remoteControlFunction == null) {
                    return false;
                } else {
                    switch (remoteControlFunction) {
                        case TOGGLE_FAVORITE_CHANNEL:
                            // mListAdapter may still be null here if no data set has been
                            // delivered yet.
                            if (mPresenter != null) mPresenter.toggleChannelFavorited(mListAdapter);
                            return true;
                        case ADD_FAVORITE_CHANNEL:
                            if (mPresenter != null) mPresenter.addChannelFavorited(mListAdapter);
                            return true;
                        case DELETE_FAVORITE_CHANNEL:
                            if (mPresenter != null) mPresenter.deleteChannelFavorited(mListAdapter);
                            return true;
                        default:
                            return false;
                    } // switch
                } // else
        }
    }


    @Override
    public boolean handleKeyLongPress(final int keyCode, final KeyEvent keyEvent) {
        // A long press on center or enter toggles the favorite; unlike handleKeyPress, mPresenter
        // is not checked for null here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                mPresenter.toggleChannelFavorited(mListAdapter);
                return true;
            default:
                return false;
        }
    }


    @Override
    public void onPlaybackForeground() {

    }

    @Override
    public void onPlaybackBackground() {

    }


    @Override
    public void onFocusReceived() {
        mGotFocus = true;
        if (mListAdapter != null) {
            mListAdapter.onFocusReceived();
            // The presenter is asked to update only when an adapter already exists; otherwise the
            // stored flag is applied when the adapter is created.
            mPresenter.update();
        }
    }

    @Override
    public void onFocusReleased() {
        mGotFocus = false;
        if (mListAdapter != null) {
            mListAdapter.onFocusReleased();
        }
    }


    @Override
    public void onAnimationStart(final PaneAnimationCourse course) {
        mAnimationCourse = course;
    }

    @Override
    public void onAnimationUpdate(final float visibleShare) {
        // Propagate animation updates to visible list items only
        if (mAnimationCourse == PaneAnimationCourse.NONE) {
            return;
        }

        // APPEAR and DISAPPEAR get no per-frame work; GROW, SHRINK and any other course push
        // visibleShare to every visible holder.
        if (mAnimationCourse == PaneAnimationCourse.APPEAR
                || mAnimationCourse == PaneAnimationCourse.DISAPPEAR) {
            // Final state is set in onAnimationEnd
            return;
        }

        // NO_POSITION is returned when the list is empty or not laid out yet, so there is nothing
        // to animate.
        int first = mListLayoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        int last = mListLayoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last ; i++) {
            TvChannelListAdapter.ChannelItemViewHolder holder =
                    (TvChannelListAdapter.ChannelItemViewHolder) mListView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.applyAnimationTransition(mAnimationCourse, visibleShare);
            }
        }
    }

    @Override
    public void onAnimationEnd() {
        // GROW ends in FULL_SIZE, SHRINK and APPEAR in SHRUNK, DISAPPEAR in COLLAPSED; when no
        // adapter exists the course is kept and not reset to NONE.
        if (mAnimationCourse != null && mListAdapter != null) {
            switch (mAnimationCourse) {
                case GROW:
                    mListAdapter.setTransitionState(PaneTransitionState.FULL_SIZE);
                    break;
                case SHRINK:
                case APPEAR:
                    mListAdapter.setTransitionState(PaneTransitionState.SHRUNK);
                    break;
                case DISAPPEAR:
                    mListAdapter.setTransitionState(PaneTransitionState.COLLAPSED);
            }
            mAnimationCourse = PaneAnimationCourse.NONE;
        }
    }


    /**
     * The event-bus handlers run on the main thread and only forward each event to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final TvCategorySelectedEvent event) {
        mPresenter.onCategorySelected(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final TvUpdateContextEvent event) {
        mPresenter.onUpdateContextEvent(event.isForceFullUpdate());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final InitiateTvChannelsSearchEvent event) {
        mPresenter.openSearchWidget();
    }


    /**
     * The inner class relays presenter callbacks onto the fragment's own fields and list view,
     * which is why it is non-static.
     */
    private class MvpView extends MvpBaseView
            implements TvChannelListContract.View, ChannelListSynchronizationView {

        MvpView() {
            // Built in onCreateView; requireActivity throws if the fragment is not attached to an
            // activity.
            super(requireActivity());
        }


        /**
         * The first call creates the adapter with channelId as its starting channel; later calls
         * reset the existing adapter, each time passing the current focus flag.
         */
        @Override
        public void onDataSetChanged(int channelId) {
            if (mListAdapter == null) {
                mListAdapter = new TvChannelListAdapter(
                        requireActivity(), mPresenter, mSynchronizationPresenter, channelId, mGotFocus);
                mListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.set(channelId, mGotFocus);
            }
        }

        @Override
        public void onDataSetChanged() {
            if (mListAdapter == null) {
                mListAdapter = new TvChannelListAdapter(requireActivity(), mPresenter, mSynchronizationPresenter, mGotFocus);
                mListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.set(mGotFocus);
            }
        }

        @Override
        public void onChannelDataChanged(Integer channelIndex) {
            if (mListAdapter != null) {
                // channelIndex is boxed and is passed on unchanged, including null; calls before
                // the adapter exists are dropped.
                mListAdapter.updateSelection(channelIndex);
            }
        }

        @Override
        public void openSearchWidget() {
            // getFragmentManager returns null when the fragment is not associated with a manager,
            // and then no dialog is shown.
            FragmentManager fm = getFragmentManager();
            if (fm == null) {
                return;
            }
            SearchViewDialogFragment fragment = SearchViewDialogFragment
                    .newInstance(mPresenter.getLastSearchQuery(), mPresenter.getSearchTitle());
            // This fragment becomes the dialog's target with request code 1; it implements
            // SearchViewDialogFragment.Listener, whose getSearchPresenter delegates to the
            // presenter.
            fragment.setTargetFragment(TvChannelListFragment.this, 1);
            fragment.show(fm, "SearchViewDialogFragment");
        }

        @Override
        public int getFirstVisibleItemIndex() {
            // Returns RecyclerView.NO_POSITION (-1) when no item is visible.
            return mListLayoutManager.findFirstVisibleItemPosition();
        }

        @Override
        public int getLastVisibleItemIndex() {
            return mListLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void showProgressOverlay() {
            // The overlay changes only when the business rule is on and a view has been attached;
            // otherwise both overlay calls do nothing.
            if (BusinessRule.SHOW_CHANNELS_UPDATE_PROGRESS.yes() && mOverlayProgressIndicatorView != null) {
                mOverlayProgressIndicatorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void dismissProgressOverlay() {
            if (BusinessRule.SHOW_CHANNELS_UPDATE_PROGRESS.yes() && mOverlayProgressIndicatorView != null) {
                mOverlayProgressIndicatorView.setVisibility(View.GONE);
            }
        }
    }
}
