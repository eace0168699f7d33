/*
 * Hosts the VoD listing grid for one genre unit and forwards chosen titles to its host activity.
 * onAttach requires the activity to implement Listener. onCreateView builds the grid, creates the
 * adapter, and creates the presenter, which receives this fragment's MainView and the adapter's
 * ListView. The presenter's showVod calls then reach the activity through mListener, which
 * onDetach clears.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.fragment.MvpFragment;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;

@SuppressWarnings("ConstantConditions")
public class VodListingPhoneFragment extends MvpFragment<VodListingPhoneContract.Presenter> {

    public static final String TAG = "VodListingPhoneFragment";

    private static final String ARG_LISTING_GENRE_ID = "ARG_LISTING_GENRE_ID";
    private static final String ARG_LISTING_GENRE_POSITION = "ARG_LISTING_GENRE_POSITION";

    private Listener mListener;

    @BindView(R.id.vod_listing_phone_fragment_list) RecyclerView mListView;

    /**
     * The arguments bundle carries the unit id to onCreateView, where it becomes the presenter's
     * unit id.
     */
    public static VodListingPhoneFragment newInstance(int unitId, int position) {
        VodListingPhoneFragment fragment = new VodListingPhoneFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LISTING_GENRE_ID, unitId);
        args.putInt(ARG_LISTING_GENRE_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so values travel
     * in the arguments set by newInstance instead.
     */
    public VodListingPhoneFragment() {
        // Required constructor
    }

    @Override
    public void onAttach(@org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);
        // Checking here makes a host without Listener fail as soon as the fragment attaches,
        // rather than at the first tap.
        if (context instanceof Listener) {
            mListener = (Listener) context;
        } else {
            throw new IllegalStateException(
                    TAG + ": listener not implemented!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vod_listing_phone_fragment, container, false);
        ButterKnife.bind(this, view);
        // Set up the adapter for list view
        Activity activity = requireActivity();
        Configuration configuration = activity.getResources().getConfiguration();
        boolean isPortrait = (configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        // The column count follows orientation: 2 in portrait and 3 for any other value, including
        // landscape or an undefined orientation.
        mListView.setLayoutManager(new GridLayoutManager(activity, isPortrait ? 2 : 3));
        VodListingPhoneAdapter adapter = new VodListingPhoneAdapter(activity);
        // The adapter exists before the presenter because the presenter's constructor calls
        // setPresenter on adapter.getMvpView(); with no arguments bundle the unit id passed on is
        // 0.
        mListView.setAdapter(adapter);
        // Create the presenter
        mPresenter = new VodListingPhonePresenter(
                activity,
                new MvpView(activity),
                adapter.getMvpView(),
                (getArguments() != null) ? getArguments().getInt(ARG_LISTING_GENRE_ID) : 0);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a presenter callback arriving after detach is dropped by the null check
        // in showVod.
        mListener = null;
    }

    private class MvpView extends MvpBaseView implements VodListingPhoneContract.MainView {

        public MvpView(Context context) {
            super(requireActivity());
        }

        @Override
        public void showVod(Long id, Uri poster) {
            if (mListener != null) {
                mListener.showVod(id);
            }
        }
    }

    public interface Listener {
        void showVod(Long id);
    }
}
