/*
 * Shows the TV guide on a phone as a tabbed ViewPager with one channel-list page per guide
 * category, driven by a presenter that calls back into the inner TvGuideView. When the presenter
 * calls configure(), the adapter is built from the presenter's categories, the first page is
 * chosen and given the one synchronization handler all pages share. After that, the page-change
 * listener moves the handler from the previous page to the new one and tells the presenter which
 * category is selected. Between onStart and onStop the fragment is on the event bus, so category
 * events from elsewhere switch the page, and the presenter is started and then has its context
 * saved.
 */
package org.garrivel.android.tvlab.mobile.tv;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.login.LoginImplActivity;
import org.garrivel.android.tvlab.mobile.tv.channels.TvChannelCategorySelectedPhoneEvent;
import org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneChannelListFragment;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationHandler;
import org.garrivel.android.tvlab.tv.guide.TvGuideContract;
import org.garrivel.android.tvlab.tv.guide.TvGuidePresenter;
import org.garrivel.android.tvlab.tv.guide.TvPane;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvGuidePhonePagerFragment extends Fragment {

    /**
     * Bundle key that onCreateView reads to restore the page after the fragment is recreated.
     */
    private static final String STATE_KEY_CURRENT_PAGE = "STATE_KEY_CURRENT_PAGE";
    /**
     * Stays null until configure() runs, which is why the page listener checks it first.
     */
    private TvGuidePanePagerAdapter mCategoriesPagerAdapter;
    private TvGuidePresenter mTvGuidePresenter;
    /**
     * The page to open first. It is null unless restored from saved state, and if null,
     * configure() asks the presenter for it.
     */
    private Integer mInitialPage;
    /**
     * One handler is shared by all pages, and the attach and detach calls keep it on one page at a
     * time.
     */
    private ChannelListSynchronizationHandler mChannelListSynchronizationHandler;
    @BindView(R.id.tv_guide_phone_pager_fragment_view_pager)
    protected ViewPager mCategoriesPager;
    @BindView(R.id.tv_guide_phone_pager_fragment_view_pager_tabs)
    protected TabLayout mTabLayout;
    @BindView(R.id.tv_guide_phone_pager_fragment_overlay)
    protected ViewGroup mOverlayDock;
    @BindView(R.id.tv_guide_phone_pager_main_progress_indicator)
    protected ProgressModalView mMainProgressIndicatorView;
    @BindView(R.id.tv_guide_phone_pager_overlay_progress_indicator)
    protected ProgressBar mOverlayProgressIndicatorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tv_guide_phone_pager_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // The tabs take their labels from the adapter's getPageTitle, so they appear only once
        // configure() sets the adapter.
        mTabLayout.setupWithViewPager(mCategoriesPager);
        mCategoriesPager.addOnPageChangeListener(new CategoriesPageChangeListener());
        // The presenter drives this fragment through TvGuideView, which reaches back into these
        // fields.
        mTvGuidePresenter = new TvGuidePresenter(requireActivity(), new TvGuideView());
        mChannelListSynchronizationHandler = new ChannelListSynchronizationHandler(requireActivity(), mTvGuidePresenter);
        if (savedInstanceState != null) {
            mInitialPage = savedInstanceState.getInt(STATE_KEY_CURRENT_PAGE, 0);
            // Clamps a saved index that is past the last pane: with 3 TvPane values, a saved 5
            // becomes 2.
            if (mInitialPage > TvPane.values().length - 1) {
                mInitialPage = TvPane.values().length - 1;
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so registration happens only when not
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTvGuidePresenter.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Unregistering here limits category events to the started period, when the pager is
        // usable.
        EventBus.getDefault().unregister(this);
        mTvGuidePresenter.saveContext();
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvChannelCategorySelectedPhoneEvent event) {
        // Guards against events that arrive after the bound views were cleared; the presenter maps
        // the category id to a page index.
        if (mCategoriesPager != null) {
            mCategoriesPager.setCurrentItem(mTvGuidePresenter.getCategoryPosition(event.getCategoryId()));
        }
    }


    private class CategoriesPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * -1 means no page has been selected yet, so there is no earlier page to detach the
         * handler from.
         */
        int mLastPageSelected = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Ignores selections that happen before configure() has created the adapter.
            if (mCategoriesPagerAdapter == null) {
                return;
            }
            mTvGuidePresenter.onCategorySelected(position);
            // Detaching from the previous page keeps the shared handler on only the visible page.
            TvPhoneChannelListFragment lastPage = mLastPageSelected >= 0 ? mCategoriesPagerAdapter.getRegisteredFragment(mLastPageSelected) : null;
            if (lastPage != null) {
                lastPage.detachSynchronizationHandler();
            }
            mLastPageSelected = position;
            // This is null when the page is not instantiated yet; then instantiateItem attaches
            // the handler if nothing holds it.
            TvPhoneChannelListFragment page = mCategoriesPagerAdapter.getRegisteredFragment(position);
            if (page != null) {
                page.attachSynchronizationHandler(mChannelListSynchronizationHandler);
                // Only the first page also starts a channel-programs update; the page whose
                // position matches category 1000L is forced to refresh.
                if (position == 0) {
                    mChannelListSynchronizationHandler.runChannelProgramsUpdate();
                }
                if (position == mTvGuidePresenter.getCategoryPosition(1000L)) {
                    page.forceUpdate();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Tracks the live page fragments by position, because the state adapter destroys pages far
     * from the current one and recreates them later.
     */
    private class TvGuidePanePagerAdapter extends FragmentStatePagerAdapter {

        SparseArray<TvPhoneChannelListFragment> registeredFragments = new SparseArray<>();
        final List<TvGuideCategory> categories;

        TvGuidePanePagerAdapter(FragmentManager fm, List<TvGuideCategory> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from its category id alone, so a recreated page shows the same
            // category.
            return TvPhoneChannelListFragment.newInstance(categories.get(position).getId());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getTitle();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast holds because getItem only creates TvPhoneChannelListFragment; super may
            // return a restored instance instead of a new one.
            TvPhoneChannelListFragment fragment = (TvPhoneChannelListFragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            // The current page attaches the handler and starts an update only when no page holds
            // the handler yet; this covers the initial page being created after configure() and
            // onPageSelected looked for it.
            if (position == mCategoriesPager.getCurrentItem() && !mChannelListSynchronizationHandler.isAttached()) {
                fragment.attachSynchronizationHandler(mChannelListSynchronizationHandler);
                mChannelListSynchronizationHandler.runChannelProgramsUpdate();
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed first so that getRegisteredFragment never returns a destroyed page.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        TvPhoneChannelListFragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }

    /**
     * The presenter-facing view: it builds the pager, handles logout and exposes the main progress
     * modal.
     */
    private class TvGuideView extends MvpBaseView implements TvGuideContract.View {

        TvGuideView() {
            super(requireActivity());
        }

        @Override
        public void configure() {
            if (getActivity() != null) {
                // The adapter uses the activity's fragment manager, and the categories come from
                // the presenter at this moment.
                mCategoriesPagerAdapter = new TvGuidePanePagerAdapter(getActivity().getSupportFragmentManager(), mTvGuidePresenter.getChannelCategories());
                // A restored page takes priority over the presenter's default choice.
                if (mInitialPage == null) {
                    mInitialPage = mTvGuidePresenter.getInitialCategoryPosition(1000L);
                }
                mCategoriesPager.setAdapter(mCategoriesPagerAdapter);
                // setCurrentItem creates the pages of a pager laid out already, which lets the
                // registered-fragment lookup below find the initial page; before the first layout
                // instantiateItem attaches it. onCategorySelected is called explicitly because
                // onPageSelected may not fire for the starting item.
                mCategoriesPager.setCurrentItem(mInitialPage);
                mTvGuidePresenter.onCategorySelected(mInitialPage);
                if (mCategoriesPagerAdapter.getRegisteredFragment(mInitialPage) != null) {
                    mCategoriesPagerAdapter.getRegisteredFragment(mInitialPage)
                            .attachSynchronizationHandler(mChannelListSynchronizationHandler);
                }
            }
        }

        @Override
        public void logout() {
            Intent logoutIntent = new Intent(getContext(), LoginImplActivity.class);
            logoutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Sends the login screen a reset flag; finishAffinity then closes this activity and
            // the others below it in the task that share its affinity.
            logoutIntent.putExtra("INTENT_EXTRA_RESET_LOGIN", true);
            startActivity(logoutIntent);
            if (getActivity() != null) {
                getActivity().finishAffinity();
            }
        }

        @Override
        public ProgressModalView getProgressModal() {
            return mMainProgressIndicatorView;
        }

        @Override
        public void showVodServiceChooser() {
        }

        @Override
        public void switchToVod(int... vodServiceIndexes) {
        }
    }

}
