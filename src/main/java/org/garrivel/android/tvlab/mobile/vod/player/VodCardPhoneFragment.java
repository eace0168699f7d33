/*
 * Hosts one VOD card screen, an info and series panel beside a video block, wired to three
 * presenters. onAttach requires the host Activity to supply the video layout presenter.
 * onCreateView binds the views, creates the data presenter and the playback presenter around one
 * shared inner view, then gives the layout presenter its view. onStart starts all three, and
 * showVod begins loading once the view exists. The inner view turns loaded data into playback
 * requests and shows either a plain info page or a ViewPager with the description on tab 0 and
 * episodes grouped by season on the later tabs.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoEvent;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutContract;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutView;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListHeader;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.greenrobot.eventbus.EventBus;

/**
 * Page fragment should handle all features/service as an information card,
 * video player, and sending events to page manager.
 */
public class VodCardPhoneFragment extends Fragment {

    public static final String TAG = "VodCardPhoneFragment";
    /**
     * Adapter of the episode list page instantiated most recently; replaced each time the pager
     * creates a list page.
     */
    private VodCardPhoneSeriesAdapter seriesAdapter;

    public interface Listener {
        /**
         * Supplies the video layout presenter shared with this fragment; called on each
         * onCreateView.
         */
        PhoneVideoLayoutContract.Presenter provideVideoLayoutPresenter();
    }

    @BindView(R.id.vod_card_phone)
    protected ViewGroup mRootView;

    // DATA BLOCK
    @BindView(R.id.vod_card_phone_data_block)
    protected ViewGroup mDataViewBlock;

    @BindView(R.id.vod_card_phone_title)
    protected TextView mTitleTextView;

    @BindView(R.id.vod_card_phone_data_table_page)
    protected View mDataTablePageView;

    @BindView(R.id.vod_card_phone_data_table_text)
    protected TextView mDataTableTextView;

    @BindView(R.id.vod_card_phone_content_view_tabs)
    protected TabLayout mContentTabLayout;

    @BindView(R.id.vod_card_phone_content_view_pager)
    protected ViewPager mContentViewPager;

    // VIDEO BLOCK
    @BindView(R.id.vod_card_phone_video_block)
    protected ViewGroup mVideoViewBlock;

    @BindView(R.id.vod_card_phone_video_close_button)
    protected ImageButton mCloseButton;

    @OnClick(R.id.vod_card_phone_video_close_button)
    void onCloseButtonClick() {
        // Playback is stopped before the layout presenter is told to close the video block.
        mPlaybackPresenter.stop();
        mVideoLayoutPresenter.close();
    }

    @BindView(R.id.vod_card_phone_gesture_video_overlay)
    protected FrameLayout mGestureVideoOverlay;

    @BindView(R.id.vod_card_phone_message_overlay)
    protected TextView mMessageToast;

    // LOCAL VARIABLES
    private Listener mListener;
    private PhoneVideoLayoutContract.View mVideoLayoutView;
    private PhoneVideoLayoutContract.Presenter mVideoLayoutPresenter;
    private VodCardDataPhoneContract.Presenter mDataPresenter;
    private VodPlaybackPhoneContract.Presenter mPlaybackPresenter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here on attach means onCreateView can use mListener without a null check.
        if (context instanceof VodCardPhoneFragment.Listener) {
            mListener = (VodCardPhoneFragment.Listener) context;
        }
        else
            throw new IllegalStateException(TAG + ": listener not implemented!");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.vod_card_phone_fragment, container, false);

        // set view injector
        ButterKnife.bind(this, view);

        // get view layout controller
        mVideoLayoutPresenter = mListener.provideVideoLayoutPresenter();

        // set VOD data providers
        final MvpVodCardDataView dataView = new MvpVodCardDataView();
        // The constructor injects the data source, so this presenter can fetch as soon as it is
        // started.
        mDataPresenter = new VodCardDataPhonePresenter(requireActivity(), dataView);

        // prepare playback presenter
        final VodPlaybackPhoneAdapter playbackAdapter = new VodPlaybackPhoneAdapter(
                requireActivity(), mVideoViewBlock, mVideoLayoutPresenter, mCloseButton);
        // Reuses dataView, so playback results reach the same view that the data presenter drives.
        mPlaybackPresenter = new VodPlaybackPhonePresenter(getActivity(), playbackAdapter, dataView);

        // prepare layout view and set it for layout controller
        mVideoLayoutView = new PhoneVideoLayoutView(this,
                new PhoneVideoLayoutView.VideoLayout(
                        mRootView,
                        mVideoViewBlock,
                        mDataViewBlock,
                        mGestureVideoOverlay),
                mVideoLayoutPresenter,
                playbackAdapter
        );
        // Comes after the playback adapter and layout view exist; the layout presenter has its
        // view before onStart starts it.
        mVideoLayoutPresenter.setView(mVideoLayoutView);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer holds the host Activity.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // link the acts
        mDataPresenter.start();
        mVideoLayoutPresenter.start();
        mPlaybackPresenter.start();
    }

    public PhoneVideoLayoutContract.View getVideoLayoutView() {
        return mVideoLayoutView;
    }

    @Override
    public void onPause() {
        // Playback is paused before the fragment's own pause handling, and in onResume it is
        // resumed before super as well.
        mPlaybackPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mPlaybackPresenter.onResume();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // The playback presenter is stopped after the framework's stop handling.
        mPlaybackPresenter.onStop();
    }

    /**
     * Offer available VOD data.
     *
     * @param vodId id
     */
    public void showVod(Long vodId) {
        // Calls before the fragment is added, or before onCreateView created the presenter, are
        // dropped rather than queued.
        if (isAdded() && mDataPresenter != null) {
            mDataPresenter.fetchData(vodId);
        }
    }

    private class MvpVodCardDataView extends MvpBaseView implements VodCardDataPhoneContract.View {

        /**
         * Full episode list from the last showDataTableAndSeries call; onSeriesCompleted indexes
         * it by whole-list position.
         */
        private List<VodItemContentListItem> mSeries;

        MvpVodCardDataView() {
            super(VodCardPhoneFragment.this.requireActivity());
        }

        @Override
        public void onDataReady(VodGuideListingItem item) {
            // Loading an item starts its playback at once and tells the layout presenter an item
            // was chosen.
            mPlaybackPresenter.onPlaybackRequested(item);
            mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.ITEM_TO_PLAY_SELECTED);
        }

        @Override
        public void onPlaybackRequested(VodGuideListingItem item, int listPosition) {
            // listPosition is the episode's index in the whole list, as computed by the data
            // presenter.
            mPlaybackPresenter.onPlaybackRequested(item, listPosition);
            mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.ITEM_TO_PLAY_SELECTED);
        }

        @Override
        public void onPlaybackCompleted() {
            // Completion of playback dismisses the video presentation.
            mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.DISMISSED);
        }

        @Override
        public MvpVodCardDataView showTitle(String title) {
            // An empty title hides the view instead of showing blank text.
            if (!TextUtils.isEmpty(title))
                mTitleTextView.setText(title);
            else
                mTitleTextView.setVisibility(View.GONE);
            return this;
        }

        @Override
        public VodCardDataPhoneContract.View showDataTable(String dataString) {
            // Single-video layout: the plain info page replaces the tabs and pager.
            mDataTablePageView.setVisibility(View.VISIBLE);
            mContentViewPager.setVisibility(View.GONE);
            mContentTabLayout.setVisibility(View.GONE);
            mDataTableTextView.setText(dataString);
            return this;
        }

        @Override
        public VodCardDataPhoneContract.View showDataTableAndSeries(String dataString, List<VodItemContentListItem> vodItemsList, int selectedPosition) {
            mSeries = vodItemsList;
            mDataTablePageView.setVisibility(View.GONE);
            mContentViewPager.setVisibility(View.VISIBLE);
            mContentTabLayout.setVisibility(View.VISIBLE);
            // A new adapter is built on each call, so every page is rebuilt.
            mContentViewPager.setAdapter(new DescriptionAndSeriesPagerAdapter(getContext(), dataString, vodItemsList, selectedPosition));
            // Page 1 is the first season or the episodes page, so the list opens ahead of the
            // description at page 0.
            mContentViewPager.setCurrentItem(1);
            // Tabs are attached after the adapter is set so their labels come from getPageTitle.
            mContentTabLayout.setupWithViewPager(mContentViewPager);
            return this;
        }

        @Override
        public void onSeriesCompleted(int listPosition) {
            // Only the adapter for the list page created most recently redraws the completion
            // mark; the position is the episode's index in the whole series list.
            if (seriesAdapter != null)
                seriesAdapter.setSeriesCompleted(mSeries.get(listPosition));
        }

        @Override
        public TextView getAnimatedMessageView() {
            return mMessageToast;
        }
    }

    private class DescriptionAndSeriesPagerAdapter extends PagerAdapter {

        /**
         * Header and episode list per page, keyed by page number from 1 in first-seen season
         * order; both stay null for a null or empty series.
         */
        Map<Integer, VodItemContentListHeader> mHeaders;
        Map<Integer, List<VodItemContentListItem>> mPages;
        String mDescription;
        /**
         * Selected position handed to every episode list adapter this pager creates.
         */
        int mInitialPagePosition;
        LayoutInflater mInflater;

        DescriptionAndSeriesPagerAdapter(
                Context context,
                String description,
                List<VodItemContentListItem> series,
                int initialPagePosition) {
            this.mDescription = description;
            this.mInitialPagePosition = initialPagePosition;
            prepareTabsAndPagesContents(series);
            mInflater = LayoutInflater.from(context);
        }

        private void prepareTabsAndPagesContents(List<VodItemContentListItem> episodesList) {
            if (episodesList != null && !episodesList.isEmpty()) {
                if (episodesList.get(0).getSeason() != null) {
                    // HAS SEASONS
                    mHeaders = new LinkedHashMap<>();
                    mPages = new LinkedHashMap<>();
                    Map<Integer, Integer> seasonsMap = new LinkedHashMap<>();
                    // Page numbers start at 1 because page 0 is the description.
                    int seasonListCounter = 1;
                    // First pass numbers seasons by first appearance: seasons 3, 3, 5, 3 map 3 to
                    // page 1 and 5 to page 2.
                    for (VodItemContentListItem episode : episodesList) {
                        final Integer season = episode.getSeason();
                        if (!seasonsMap.containsKey(season)) {
                            seasonsMap.put(season, seasonListCounter++); // used as page key
                        }
                    }
                    // Second pass groups episodes under their season's page in list order: for 3,
                    // 3, 5, 3, page 1 holds three episodes with header count 3 and page 2 holds
                    // one.
                    for (VodItemContentListItem episode : episodesList) {
                        final Integer season = seasonsMap.get(episode.getSeason());
                        String sectionName;
                        if (season != null) { // HAS SEASON
                            sectionName = getString(R.string.title_season, episode.getSeason());
                        } else continue;
                        VodItemContentListHeader header = mHeaders.get(season);
                        if (header == null) {
                            // The header starts with count 1 for this first episode; each later
                            // episode of the season increments it.
                            header = new VodItemContentListHeader(season, 1);
                            header.setTitle(sectionName);
                            mHeaders.put(season, header);
                            // prepare new list
                            List<VodItemContentListItem> tabContent = new ArrayList<>();
                            tabContent.add(episode);
                            mPages.put(season, tabContent);
                        } else {
                            header.incrementCount();
                            mPages.get(season).add(episode);
                        }
                    }
                } else {
                    // ONLY EPISODES LABEL
                    final VodItemContentListHeader header = new VodItemContentListHeader(1, episodesList.size());
                    header.setTitle(getString(R.string.tab_label_vod_series));
                    mHeaders = new LinkedHashMap<>(1);
                    mHeaders.put(1, header);
                    mPages = new LinkedHashMap<>(1);
                    mPages.put(1, new ArrayList<>(episodesList));
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 is always the description tab; a page without a header shows a placeholder
            // title.
            if (position == 0)
                return getString(R.string.tab_label_vod_description);
            else if (mHeaders == null || mHeaders.get(position) == null)
                return " -- ";
            else
                return mHeaders.get(position).getTitle();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (position == 0) {
                View descriptionPage = mInflater.inflate(
                        R.layout.vod_card_phone_data_table_page, container, false);
                ((TextView) descriptionPage.findViewById(R.id.vod_card_phone_data_table_text))
                        .setText(mDescription);
                container.addView(descriptionPage);
                return descriptionPage;
            } else {
                RecyclerView listPage = (RecyclerView)
                        mInflater.inflate(
                                R.layout.vod_card_phone_list_series_page, container, false);
                listPage.setLayoutManager(new LinearLayoutManager(getContext(),
                        LinearLayoutManager.VERTICAL, false));
                // The ViewPager also creates neighbouring pages ahead of time, so the page created
                // last may not be the one on screen; each list adapter gets mDataPresenter so item
                // clicks reach onItemAction.
                seriesAdapter = new VodCardPhoneSeriesAdapter(
                        getContext(),
                        mPages.get(position),
                        mInitialPagePosition,
                        mDataPresenter);
                listPage.setAdapter(seriesAdapter);
                container.addView(listPage);
                return listPage;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are the views themselves, so removing the object removes the page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One extra for the description page: two seasons give 3 pages, and no series gives
            // only the description.
            return mPages != null ? mPages.size() + 1 : 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The identity check works because instantiateItem returns the inflated page view as
            // its key object.
            return view == object;
        }
    }
}
