/*
 * Shows the channels of one TV category in a vertical RecyclerView on a phone. onCreateView reads
 * the category id from the arguments and builds a TvPhoneChannelListPresenter and a
 * TvPhoneFavoriteChannelsPresenter, both sharing one inner MvpView. The presenters call back into
 * that view to build or refresh the list adapter. Resume and stop are forwarded to the presenter's
 * synchronization side. A synchronization handler can be attached before or after the presenter
 * exists, because an early handler is held until setModelViewPresenter runs.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.fragment.MvpFragment;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationHandler;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationPresenter;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationView;

public class TvPhoneChannelListFragment extends MvpFragment<TvPhoneChannelListContract.Presenter> {

    /**
     * Bundle key for the category id that newInstance stores and onCreateView reads back.
     */
    public static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";

    @BindView(R.id.fragment_tv_channels_list)
    RecyclerView mListView;
    /**
     * Left null until the view's first onDataSetChanged, so the adapter is built only once the
     * presenter reports data; setModelViewPresenter resets it to null for each new presenter.
     */
    private TvPhoneChannelListAdapter mListAdapter;
    private LinearLayoutManager mListLayoutManager;
    private TvPhoneFavoriteChannelsContract.Presenter mFavoritesPresenter;


    private ChannelListSynchronizationPresenter mSynchronizationPresenter;
    /**
     * Handler received while no presenter existed yet, attached later by setModelViewPresenter.
     */
    private ChannelListSynchronizationHandler mSynchronizationHandlerSaved;


    public TvPhoneChannelListFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the category id through the arguments Bundle so it is kept when the system recreates
     * the fragment with the empty constructor.
     */
    public static TvPhoneChannelListFragment newInstance(long categoryId) {
        TvPhoneChannelListFragment fragment = new TvPhoneChannelListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tv_channels_fragment, container, false);
        ButterKnife.bind(this, v);

        mListLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(mListLayoutManager);

        // Without arguments the category id falls back to 0.
        setModelViewPresenter(getArguments() != null ? getArguments().getLong(ARG_CATEGORY_ID) : 0);

        return v;
    }

    private void setModelViewPresenter(long categoryId) {
        MvpView view = new MvpView();
        // Clearing the adapter makes the next onDataSetChanged build a fresh one tied to the new
        // presenters instead of refreshing an adapter that holds the old ones.
        mListAdapter = null;
        mPresenter = new TvPhoneChannelListPresenter(requireActivity(), categoryId, view);

        // The cast holds because TvPhoneChannelListPresenter also implements
        // ChannelListSynchronizationPresenter, so one object serves both roles.
        mSynchronizationPresenter = (ChannelListSynchronizationPresenter) mPresenter;
        if(mSynchronizationHandlerSaved != null) {
            mSynchronizationPresenter.attachSynchronizationHandler(mSynchronizationHandlerSaved);
        }

        mFavoritesPresenter = new TvPhoneFavoriteChannelsPresenter(requireActivity(), view);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mSynchronizationPresenter != null) {
            mSynchronizationPresenter.onResume();
        }
    }

    @Override
    public void onStop() {

        // The presenter stops, resetting its handler and leaving the EventBus, before the fragment
        // itself stops.
        if(mSynchronizationPresenter != null) {
            mSynchronizationPresenter.onStop();
        }

        super.onStop();
    }

    /**
     * Before onCreateView the handler is only stored; afterwards it goes straight to the
     * presenter.
     */
    public void attachSynchronizationHandler(ChannelListSynchronizationHandler synchronizationHandler) {
        if(mSynchronizationPresenter == null) {
            mSynchronizationHandlerSaved = synchronizationHandler;
        } else {
            mSynchronizationPresenter.attachSynchronizationHandler(synchronizationHandler);
        }
    }

    public void detachSynchronizationHandler() {
        if(mSynchronizationPresenter != null) {
            mSynchronizationPresenter.detachSynchronizationHandler();
        }
    }

    /**
     * Needs onCreateView to have run first, since mPresenter is assigned only there.
     */
    public void forceUpdate() {
        mPresenter.forceUpdate();
    }


    /**
     * One view object implements both the list contract and the synchronization view, so either
     * presenter and the synchronization handler drive the same list.
     */
    private class MvpView
            extends MvpBaseView
            implements TvPhoneChannelListContract.View, ChannelListSynchronizationView {

        MvpView() {
            super(requireActivity());
        }

        @Override
        public void onDataSetChanged() {
            // On the first data change the adapter is built and attached; after that the existing
            // adapter is reused through set().
            if (mListAdapter == null) {
                mListAdapter = new TvPhoneChannelListAdapter(requireActivity(),
                                                            mPresenter, mFavoritesPresenter);
                mListView.setAdapter(mListAdapter);
                // The favorites presenter maps list positions to channel ids through this adapter,
                // so it must receive it before any favorite query.
                mFavoritesPresenter.setAdapter(mListAdapter);
            } else {
                mListAdapter.set();
            }
        }

        @Override
        public void selectPosition(int position) {
            if (mListAdapter != null) {
                mListAdapter.selectPosition(position);
            }
        }

        @Override
        public int getFirstVisibleItemIndex() {
            // LinearLayoutManager returns RecyclerView.NO_POSITION (-1) when no item is visible.
            return mListLayoutManager.findFirstVisibleItemPosition();
        }

        @Override
        public int getLastVisibleItemIndex() {
            return mListLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void showProgressOverlay() {
        }

        @Override
        public void dismissProgressOverlay() {
        }

    }
}
