/*
 * Runs the phone video-on-demand screen: a pager fragment fills the guide dock and a card fragment
 * in the video dock shows the chosen title. A PhoneVideoLayoutPresenter handles rotation, back
 * presses and toolbar visibility through the inner window class. The toolbar SearchView only
 * relays queries and close events to callbacks that the pager fragment registers through
 * subscribeSearchActions. When a result is picked, the fragment calls back with an id, and the
 * activity shows that title and collapses the search item. Drawer navigation and a guide-leaving
 * bus event dismiss the video and finish the activity.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.mobile.PhoneBaseActivity;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoEvent;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutContract;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutPresenter;
import org.garrivel.android.tvlab.mobile.vod.browser.search.VodSearchResultsPhoneContract;
import org.garrivel.android.tvlab.mobile.vod.browser.search.VodSearchResultsPhoneFragment;
import org.garrivel.android.tvlab.mobile.vod.browser.search.VodSearchResultsPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.player.VodCardPhoneFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;
import rx.functions.Action1;

public class VodPhoneActivity extends PhoneBaseActivity
        implements VodPhonePagerFragment.Listener,
        VodListingPhoneFragment.Listener,
        VodCardPhoneFragment.Listener,
        VodSearchResultsPhoneFragment.Listener {

    /**
     * Filled in onCreate, either with new instances or with the ones the fragment manager restored
     * into the docks.
     */
    private VodPhonePagerFragment mVodPagerFragment;
    private VodCardPhoneFragment mVodCardPhoneFragment;

    @BindView(R.id.vod_phone_activity_guide_dock)
    FrameLayout mGuideDock;
    @BindView(R.id.vod_phone_activity_video_dock)
    FrameLayout mVideoDock;

    /**
     * Created first in onCreate because the toolbar title and drawer setup just below already
     * query it.
     */
    private PhoneVideoLayoutContract.Presenter mVideoLayoutPresenter;

    private SearchView mSearchView;
    private Menu mOptionsMenu;
    /**
     * Both stay null until the pager fragment's onAttach calls subscribeSearchActions.
     */
    private Action1<String> mSearchQueryAction;
    private Action0 mOnSearchClosedAction;

    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables referenced
        // from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoLayoutPresenter = new PhoneVideoLayoutPresenter(this, new VideoLayoutWindow(this));
        mToolbar.setTitle(mVideoLayoutPresenter.isMainVodSelected()
                ? R.string.title_vod_activity_main : R.string.title_vod_activity_extra);

        // The fragments are added only on a fresh start; after a recreation the restored
        // instances are looked up in their docks instead.
        if (savedInstanceState == null) {
            mVodCardPhoneFragment = new VodCardPhoneFragment();
            mVodPagerFragment = new VodPhonePagerFragment();
            // The fragment manager saves both fragments with the activity state, so adding them
            // again after a recreation would stack duplicates in the docks.
            getSupportFragmentManager().beginTransaction()
                    .add(mGuideDock.getId(), mVodPagerFragment)
                    .add(mVideoDock.getId(), mVodCardPhoneFragment)
                    .commit();
        } else {
            mVodPagerFragment = (VodPhonePagerFragment) getSupportFragmentManager().findFragmentById(mGuideDock.getId());
            mVodCardPhoneFragment = (VodCardPhoneFragment) getSupportFragmentManager().findFragmentById(mVideoDock.getId());
        }

        mVideoLayoutPresenter.isVodSubscribed();

        DU.with(this).getTvDataSource().getAccount().isGooglePlaySubscriptionAllowed();

        // Users without an extra subscription lose the drawer entry that would switch to the extra
        // catalogue.
        if (!mVideoLayoutPresenter.isExtraVodSubscribed()) {
            mDrawer.removeItem(R.id.tv_guide_menu_action_open_vod_extra);
        }
        // In this business variant the toolbar uses the active channel colour and the menu icon,
        // and the drawer entry for the TV guide is removed.
        if (BusinessRule.IS_COMFORT_TV.yes()) {
            mToolbar.setTitleTextColor(getColor(R.color.channel_text_active));
            mToolbar.setNavigationIcon(R.drawable.menu_icon);
            mDrawer.removeItem(R.id.action_open_tv_guide);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vod_phone_actions_menu, menu);
        // Kept so that showVodAndCloseSearchView can find and collapse the search item later.
        mOptionsMenu = menu;

        MenuItem mi = menu.findItem(R.id.vod_menu_search);
        // MenuItem.setIconTintList exists only from API 26, which is why the version check comes
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && BusinessRule.IS_COMFORT_TV.yes()) {
            mi.setIconTintList(ColorStateList.valueOf(getColor(R.color.channel_text_active)));
        }
        mSearchView = (SearchView) mi.getActionView();
        mSearchView.setOnQueryTextListener(new OnSearchActionListener());
        mSearchView.setOnCloseListener(new OnSearchCloseListener());
        // This listener returns true from both callbacks, so the item may expand and collapse; on
        // collapse it runs the registered close action.
        mi.setOnActionExpandListener(new SearchMenuItemExpandListener());

        return true;
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, including undefined, is reported as a rotation to
        // landscape.
        mVideoLayoutPresenter.onPresentationChangeEvent(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
            ? PhoneVideoEvent.ROTATED_TO_PORTRAIT : PhoneVideoEvent.ROTATED_TO_LANDSCAPE);
        // Makes the pager build fresh listing fragments for the new configuration.
        mVodPagerFragment.recreateVodListing();
    }

    @Override protected int getLayoutId() {
        return R.layout.vod_phone_activity;
    }

    @Override public void onBackPressed() {
        // The presenter gets the first chance; the activity closes only when the presenter reports
        // that it did not handle the press.
        if (!mVideoLayoutPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // EventBus throws if a subscriber is registered twice, so the check keeps a repeated
        // onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        // Pairs with onStart, so bus events reach the activity only while it is started.
        EventBus.getDefault().unregister(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // Puts the title and the drawer selection back in line with the catalogue the presenter
        // reports as selected.
        if (mVideoLayoutPresenter.isMainVodSelected()) {
            mToolbar.setTitle(R.string.title_vod_activity_main);
        } else {
            mDrawer.setSelection(R.id.action_open_vod_extra, false);
            mToolbar.setTitle(R.string.title_vod_activity_extra);
        }
    }

    @Override public void onOpenVodActionMain(MenuItem item) {
        // Selecting the catalogue already shown does nothing; otherwise the video is dismissed,
        // the presenter switches, and the activity finishes before the base class navigates.
        if (mVideoLayoutPresenter.isMainVodSelected()) {
            return;
        }
        mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.DISMISSED);
        mVideoLayoutPresenter.switchToVodMain();
        finish();
        super.onOpenVodActionMain(item);
    }

    @Override public void onOpenVodActionExtra(MenuItem item) {
        // Mirrors onOpenVodActionMain: it acts only while the main catalogue is selected.
        if (!mVideoLayoutPresenter.isMainVodSelected()) {
            return;
        }
        mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.DISMISSED);
        mVideoLayoutPresenter.switchToVodExtra();
        finish();
        super.onOpenVodActionExtra(item);
    }

    @Override public void onOpenTvGuideAction(MenuItem item) {
        mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.DISMISSED);
        finish();
        super.onOpenTvGuideAction(item);
    }

    @Override public void onSearchResultSelected(long vodId) { }

    @Override public VodSearchResultsPhoneContract.Presenter getSearchPhonePresenter(
            Activity activity, VodSearchResultsPhoneContract.View view, long id, String query) {
        // Gives the search results fragment a presenter built for the unit id and query it passes
        // in.
        return new VodSearchResultsPhonePresenter(activity, view, id, query);
    }

    @Override public PhoneVideoLayoutContract.Presenter provideVideoLayoutPresenter() {
        return mVideoLayoutPresenter;
    }

    @Override public void showVod(Long vodId) {
        mVodCardPhoneFragment.showVod(vodId);
    }

    @Override public void subscribeSearchActions(Action1<String> onSearchQuery, Action0 onSearchClosed) {
        mSearchQueryAction = onSearchQuery;
        mOnSearchClosedAction = onSearchClosed;
    }
    /**
     * A null id or one of zero or less shows nothing; for example, a search result with no id
     * extra arrives as 0 and only collapses the view. Collapsing fires the close action, which
     * removes the results overlay.
     */
    @Override public void showVodAndCloseSearchView(Long vodId) {
        if (vodId != null && vodId > 0) {
            mVodCardPhoneFragment.showVod(vodId);
        }
        MenuItem mi = mOptionsMenu.findItem(R.id.vod_menu_search);
        mi.collapseActionView();
    }

    /**
     * Delivered on the main thread and handled like the drawer's TV guide entry, with no menu
     * item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(VodGuideLeavingPhoneEvent event) {
        onOpenTvGuideAction(null);
    }

    private class SearchMenuItemExpandListener implements MenuItem.OnActionExpandListener {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return true;  // Return true so that menuitem expands
        }
        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            mOnSearchClosedAction.call();
            return true;
        }
    }

    private class OnSearchCloseListener implements SearchView.OnCloseListener {
        @Override public boolean onClose() {
            // Returning false lets SearchView run its default close handling, clearing the text
            // and dismissing itself.
            if (mOnSearchClosedAction != null) {
                mOnSearchClosedAction.call();
            }
            return false;
        }
    }

    private class OnSearchActionListener implements SearchView.OnQueryTextListener {
        /**
         * With a registered action, the query is handed on and focus is cleared, which hides the
         * keyboard. Without one, false lets SearchView run its default submit handling.
         */
        @Override public boolean onQueryTextSubmit(String query) {
            if (mSearchQueryAction != null) {
                mSearchQueryAction.call(query);
                mSearchView.clearFocus();
                return true;
            } else {
                return false;
            }
        }
        @Override public boolean onQueryTextChange(String s) {
            // Typing does nothing; searches start only on submit.
            return false;
        }
    }

    /**
     * Both callbacks act only on the toolbar: it is hidden when the action bar is off or immersive
     * mode is on, and shown otherwise.
     */
    private class VideoLayoutWindow extends MvpBaseView implements PhoneVideoLayoutContract.Window {
        public VideoLayoutWindow(Context context) {
            super(VodPhoneActivity.this);
        }
        @Override public void toggleActionBar(boolean show) {
            mToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override public void toggleImmersiveMode(boolean immersive) {
            if (immersive) {
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
            }
        }
    }
}
