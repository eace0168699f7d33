/*
 * Shows the video-on-demand directory: a ViewPager holds one listing fragment per unit of the
 * current section, top tabs follow the pager, and bottom tabs list the sections.
 * VodDirectoryPhonePresenter drives the view through the inner view class and gets page and tab
 * selections back. On attach the fragment registers search callbacks with its host. The first
 * query opens a results fragment in the overlay dock, later queries go to it, and its result
 * returns through onActivityResult. Drags reported by the navigation overlay move the pager by
 * hand.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.fragment.MvpFragment;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.mobile.vod.browser.search.VodSearchResultsPhoneFragment;
import org.garrivel.android.tvlab.mobile.vod.browser.views.VodPhoneNavigationOverlay;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideSection;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;

import rx.functions.Action0;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * @see  VodDirectoryPhonePresenter
 */
public class VodPhonePagerFragment extends MvpFragment<VodDirectoryPhoneContract.Presenter>
        implements VodPhoneNavigationOverlay.Listener {

    /** Interface for fragment-container/listener. */
    public interface Listener {
        void subscribeSearchActions(Action1<String> onSearchQuery, Action0 onSearchClosed);
        void showVodAndCloseSearchView(Long vodId);
    }
    /**
     * The host activity, set in onAttach; attaching to a host that does not implement Listener
     * throws.
     */
    private Listener mListener;

    private static final String TAG = "VodPhonePagerFragment";
    /**
     * Ties the search fragment's target-fragment result to the branch in onActivityResult.
     */
    private static final int REQUEST_CODE_SEARCH = 201;

    private VodDirectoryPhoneView mVodDirectoryPhoneView;
    private DirectoryPagerAdapter mUnitsPagerAdapter;
    private VodSearchResultsPhoneFragment mSearchResultsFragment;
    /**
     * Units of the current section, read by the adapter, the scroll handlers and search; null
     * until the presenter supplies a section or units.
     */
    private List<VodGuideUnit> mDirectoryUnits;

    @BindView(R.id.vod_guide_phone_pager_fragment_overlay)
    protected ViewGroup mOverlayDock;
    @BindView(R.id.vod_guide_phone_pager_fragment_view_pager_tabs)
    protected TabLayout mTabLayout;
    @BindView(R.id.vod_guide_phone_pager_fragment_view_pager)
    protected ViewPager mUnitsPager;
    @BindView(R.id.vod_guide_phone_pager_fragment_view_pager_navigation_overlay)
    protected VodPhoneNavigationOverlay mNavigationOverlay;
    @BindView(R.id.vod_guide_phone_pager_fragment_bottom_tabs)
    protected TabLayout mBottomTabLayout;

    /** Implements MVP View. */
    private class VodDirectoryPhoneView extends MvpBaseView
            implements VodDirectoryPhoneContract.View {

        VodDirectoryPhoneView(Context context) {
            super(requireActivity());
        }

        /**
         * selection must be a valid index into sections, since the log line reads it. Adding the
         * first tab to the emptied layout selects it, which already reports section 0 to the
         * presenter. The wanted tab is selected on the next global layout, and the listener
         * removes itself so it runs once.
         */
        @Override public void showSectionsBrowser(List<VodGuideSection> sections, int selection) {
            Timber.d("%s @showSectionsBrowser: selection %s, position %d ",
                    LogTopic.VOD_CURSOR, sections.get(selection).getTitle(), selection);

            mBottomTabLayout.removeAllTabs();

            for (VodGuideSection section : sections) {
                mBottomTabLayout.addTab(
                        mBottomTabLayout.newTab().setTag(section).setText(section.getTitle()));
            }
            final TabLayout.Tab selectedTab = mBottomTabLayout.getTabAt(selection);
            if (selectedTab != null) {
                final ViewTreeObserver observer = mBottomTabLayout.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        observer.removeOnGlobalLayoutListener(this);
                        selectedTab.select();
                    }
                });
            }
            mBottomTabLayout.setVisibility(View.VISIBLE);
        }
        /**
         * Without an activity only the unit list is stored. Otherwise a new adapter rebuilds every
         * page, and false jumps straight to the page without animation.
         */
        @Override public void switchToSection(VodGuideSection section, int unitSelection) {
            Timber.d("%s @switchToSection: selection %s, unit position %d ",
                    LogTopic.VOD_CURSOR, section.getTitle(), unitSelection);
            mDirectoryUnits = section.getUnits();
            if (getActivity() != null) {
                mUnitsPagerAdapter = new DirectoryPagerAdapter(getChildFragmentManager());
                mUnitsPager.setAdapter(mUnitsPagerAdapter);
                mUnitsPager.setCurrentItem(unitSelection, false);
            }
        }

        @Override public void hideSectionsBrowser() {
            mBottomTabLayout.setVisibility(View.GONE);
        }
        /**
         * unitSelection must index into units for the log line; the rest matches switchToSection.
         */
        @Override public void setSectionUnits(List<VodGuideUnit> units, int unitSelection) {
            Timber.d("%s @setSectionUnits: selection %s, position %d ",
                    LogTopic.VOD_CURSOR, units.get(unitSelection).getTitle(), unitSelection);
            mDirectoryUnits = units;
            if (getActivity() != null) {
                mUnitsPagerAdapter = new DirectoryPagerAdapter(getChildFragmentManager());
                mUnitsPager.setAdapter(mUnitsPagerAdapter);
                mUnitsPager.setCurrentItem(unitSelection, false);
            }
        }
    }

    /**
     * Sends user actions (page change) to presenter.
     */
    private class UnitPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        @Override
        public void onPageSelected(int newUnitPosition) {
            // The new page index goes to the presenter as the selected unit.
            mPresenter.onUnitSelected(newUnitPosition);
        }
        @Override
        public void onPageScrollStateChanged(int state) { }
    }

    /**
     * Extends {@link FragmentStatePagerAdapter}.
     */
    private class DirectoryPagerAdapter extends FragmentStatePagerAdapter {

        DirectoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override public Fragment getItem(int position) {
            // Each page is a new listing fragment given its unit id and its position.
            return VodListingPhoneFragment.newInstance(mDirectoryUnits.get(position).getId(), position);
        }
        @Override public int getCount() {
            return mDirectoryUnits != null ? mDirectoryUnits.size() : 0;
        }
        @Override public CharSequence getPageTitle(int position) {
            return mDirectoryUnits != null ? mDirectoryUnits.get(position).getTitle() : null;
        }
        @Override public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever it refreshes,
            // instead of keeping old fragments.
            return POSITION_NONE;
        }
    }

    class BottomTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override public void onTabSelected(TabLayout.Tab tab) {
            // The tag set in showSectionsBrowser holds the section, so the cast recovers it.
            mPresenter.onSectionSelected((VodGuideSection) tab.getTag());
        }
        @Override public void onTabUnselected(TabLayout.Tab tab) { }
        @Override public void onTabReselected(TabLayout.Tab tab) { }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            mListener = (Listener) context;
            // Registering here, before the host creates its options menu, means the search
            // callbacks are in place before the user can open search.
            subscribeSearchActions();
        } else {
            throw new IllegalStateException(TAG + ": listener not implemented!");
        }
    }

    @Override public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View content = inflater.inflate(
                R.layout.vod_guide_phone_pager_fragment, container, false);
        ButterKnife.bind(this, content);

        mNavigationOverlay.setListener(this);

        mUnitsPager.addOnPageChangeListener(new UnitPageChangeListener());
        // Keeps three pages on each side of the current one alive.
        mUnitsPager.setOffscreenPageLimit(3);

        // Bind the tabs to the ViewPager
        mTabLayout.setupWithViewPager(mUnitsPager);

        mVodDirectoryPhoneView = new VodDirectoryPhoneView(getContext());
        // A new presenter is built each time the view is created, bound to the inner view.
        mPresenter = new VodDirectoryPhonePresenter(requireActivity(), mVodDirectoryPhoneView);

        // Bottom tabs...
        mBottomTabLayout.addOnTabSelectedListener(new BottomTabSelectedListener());
        return content;
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Starts the presenter again so it pushes its sections and units to the new configuration.
        mPresenter.start();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removes the results overlay, then passes the chosen id to the host. The id is 0 when the
        // extra is missing, in which case the host only collapses the search view.
        if (requestCode == REQUEST_CODE_SEARCH) {
            if (mSearchResultsFragment != null && getActivity() != null) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction().remove(mSearchResultsFragment).commit();
                mSearchResultsFragment = null;
            }
            if (mListener != null) {
                mListener.showVodAndCloseSearchView(data.getLongExtra("INTENT_EXTRA_VOD_ID", 0));
            }
        }
    }

    @Override public void flingPage(float speed) {
        // Not used.
    }

    @Override public void scrollPageBy(float scriptDx) {
        if (mDirectoryUnits == null) return;
        // Positive scriptDx moves toward earlier pages, so it is ignored on the first page, and
        // negative scriptDx is ignored on the last. Otherwise the pager scrolls by the negated
        // rounded value; for example, 12.6 on page 2 scrolls by -13 pixels.
        if (mUnitsPager.getCurrentItem() == 0 && scriptDx > 0 ||
                mUnitsPager.getCurrentItem() == mDirectoryUnits.size() - 1 && scriptDx < 0) {
            return;
        }
        mUnitsPager.scrollBy(Math.round(-scriptDx), 0);
    }

    @Override public void stopPageScrolling() {
        // Not used.
    }

    @Override public void finalizePageScrolling(float dx) {
        if (mDirectoryUnits == null) return;
        int currentItem = mUnitsPager.getCurrentItem();
        // Negative dx advances one page and positive dx goes back one, within bounds. Otherwise
        // the pager snaps back to its current page; for example, dx -40 on item 1 of 5 lands on
        // item 2.
        if (dx < 0 && currentItem < mDirectoryUnits.size() - 1) {
            mUnitsPager.setCurrentItem(++currentItem);
        } else if (dx > 0 && currentItem > 0) {
            mUnitsPager.setCurrentItem(--currentItem);
        } else {
            mUnitsPager.setCurrentItem(currentItem);
        }
    }

    private void subscribeSearchActions() {
        mListener.subscribeSearchActions(
                (String query) -> {
                    if (mSearchResultsFragment == null && getActivity() != null) {
                        int unitId = mDirectoryUnits.get(mUnitsPager.getCurrentItem()).getId().intValue();
                        mSearchResultsFragment = VodSearchResultsPhoneFragment.newInstance(
                                unitId, query, true, R.layout.vod_search_result_item);
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(mOverlayDock.getId(), mSearchResultsFragment)
                                .commit();
                        mSearchResultsFragment.setTargetFragment(this, REQUEST_CODE_SEARCH);
                    } else {
                        mSearchResultsFragment.onSearchQuery(query);
                    }
                },
                () -> {
                    // The close callback removes the overlay so the next query builds a fresh one.
                    if (mSearchResultsFragment != null && getActivity() != null) {
                        getActivity().getSupportFragmentManager()
                                .beginTransaction().remove(mSearchResultsFragment).commit();
                        mSearchResultsFragment = null;
                    }
                });
    }

    /**
     * Called by the activity on rotation. A new adapter over the same units makes the pager
     * rebuild its listing fragments, and setAdapter returns it to the first page.
     */
    void recreateVodListing() {
        if (getActivity() != null) {
            mUnitsPagerAdapter = new DirectoryPagerAdapter(getChildFragmentManager());
            mUnitsPager.setAdapter(mUnitsPagerAdapter);
        }
    }
}
