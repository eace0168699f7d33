/*
 * Hosts the phone TV guide. It creates the video layout presenter, puts the schedule fragment into
 * the video dock, and runs a toolbar search action whose text changes open or update a channel
 * search results fragment in the overlay dock. Toolbar settings requested before the options menu
 * or search view exist are kept in the mInitial fields and applied once they exist. Configuration
 * changes, drawer navigation and back presses are passed on to the presenter as video events, and
 * a sticky locale event recreates the activity.
 */
package org.garrivel.android.tvlab.mobile.tv;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.mobile.PhoneBaseActivity;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoEvent;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutContract;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutPresenter;
import org.garrivel.android.tvlab.mobile.tv.channels.TvChannelSelectedPhoneEvent;
import org.garrivel.android.tvlab.mobile.tv.schedule.TvSchedulePhoneFragment;
import org.garrivel.android.tvlab.mobile.vod.browser.search.TvChannelSearchPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.browser.search.VodSearchResultsPhoneContract;
import org.garrivel.android.tvlab.mobile.vod.browser.search.VodSearchResultsPhoneFragment;
import org.garrivel.android.tvlab.settings.LocaleChangedEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;
import rx.functions.Action1;

import timber.log.Timber;

public class TvGuidePhoneMainActivity extends PhoneBaseActivity implements TvGuidePhoneToolbarControl,
        VideoLayoutPresenterProvider, VodSearchResultsPhoneFragment.Listener {

    /**
     * Fragment manager tag under which the date picker dialog is shown.
     */
    private static final String TAG_SCHEDULE_DATE_PICKER = "TAG_SCHEDULE_DATE_PICKER";
    private static final int REQUEST_CODE_SEARCH = 1111;

    static {
        // Runs once when the class loads, before any instance's onCreate, so AppCompat can load
        // vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    //  Toolbar search action:
    private Menu mOptionsMenu;
    private SearchView mSearchView;
    /**
     * Set through subscribeSearchActions; onCreate points them at this activity's own
     * onSearchQuery and onSearchClosed, and a later call replaces both.
     */
    private Action1<String> mSearchQueryAction;
    private Action0 mOnSearchClosedAction;
    /**
     * Calendar picker visibility requested while the options menu was missing; null means no
     * request.
     */
    private Boolean mInitialCalendarPickerActionDisplay;
    /**
     * Holds a search action visibility requested before the options menu existed. Null means no
     * request.
     */
    private Boolean mInitialSearchActionDisplay;
    /**
     * Hint requested while the search view was missing, applied in onCreateOptionsMenu and
     * onResume.
     */
    private CharSequence mInitialSearchQueryHint;
    private String mLastSearchQuery;
    /**
     * Non-null while a results fragment has been committed to the overlay dock; onSearchClosed
     * sets it back to null so the next query creates a fresh one.
     */
    private VodSearchResultsPhoneFragment mSearchResultsFragment;

    //  Schedule dock:
    @BindView(R.id.tv_guide_activity_video_dock)
    FrameLayout mVideoDock;

    //  Search results dock:
    @BindView(R.id.tv_guide_activity_overlay_dock)
    FrameLayout mOverlayDock;

    private PhoneVideoLayoutContract.Presenter mVideoLayoutPresenter;


    //  Activity Lifecycle Methods:
    //  ==========================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and interface language are applied before super.onCreate so the views built from
        // then on use them; mVideoDock, mToolbar and mDrawer are used right after super returns,
        // so they must be set up by then.
        setTheme(Utils.getFontSizeTheme(this));
        Utils.ensureCorrectInterfaceLanguage(this);
        super.onCreate(savedInstanceState);

        Timber.d("%s @onCreate", LogTopic.CRITICAL);

        // Created before the schedule fragment transaction so that provideVideoLayoutPresenter
        // already has a value once that fragment is attached.
        mVideoLayoutPresenter = new PhoneVideoLayoutPresenter(this, new VideoLayoutWindow());
        //  Show Calendar & EPG:
        getSupportFragmentManager().beginTransaction()
                .replace(mVideoDock.getId(), new TvSchedulePhoneFragment())
                .commit();
        mVideoLayoutPresenter.isVodSubscribed();
        if (!mVideoLayoutPresenter.isExtraVodSubscribed()) {
            //  Hide VOD Extra.
            mDrawer.removeItem(2131428471L);
        }
        DU.with(this).getTvDataSource().getAccount().isGooglePlaySubscriptionAllowed();

        // Links search text changes and search closing to the handlers at the end of this class.
        subscribeSearchActions(this::onSearchQuery, this::onSearchClosed);

        mVideoLayoutPresenter.checkToken();

        // This variant uses a different navigation icon and removes one more drawer item.
        if (BusinessRule.IS_COMFORT_TV.yes()) {
            mToolbar.setNavigationIcon(R.drawable.menu_icon);
            mDrawer.removeItem(2131428474L);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tv_guide_phone_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tv_guide_phone_actions_menu, menu);
        // From here on the toolbar toggle methods act on the menu directly instead of storing
        // pending values.
        mOptionsMenu = menu;
        MenuItem searchItem = menu.findItem(R.id.tv_guide_menu_search);
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setOnQueryTextListener(new OnSearchActionListener());
        mSearchView.setOnCloseListener(new OnSearchCloseListener());
        // Submit is not handled (onQueryTextSubmit returns false); results follow the text changes
        // instead.
        mSearchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchItem.setOnActionExpandListener(new SearchMenuItemExpandListener());
        if (mInitialSearchQueryHint != null) {
            mSearchView.setQueryHint(mInitialSearchQueryHint);
        }
        // Pending requests are applied but not cleared, so the stored values stay set afterwards.
        if (mInitialSearchActionDisplay != null) {
            searchItem.setVisible(mInitialSearchActionDisplay);
        }
        if (mInitialCalendarPickerActionDisplay != null) {
            menu.findItem(R.id.tv_guide_menu_action_pick_date).setVisible(mInitialCalendarPickerActionDisplay);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This callback runs only for changes the activity handles itself without being recreated,
        // so theme and language are reapplied here.
        setTheme(Utils.getFontSizeTheme(this));
        Utils.ensureCorrectInterfaceLanguage(this);
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait maps to ROTATED_TO_LANDSCAPE, and the event is sent
        // for every configuration change, including ones where the orientation stayed the same.
        mVideoLayoutPresenter.onPresentationChangeEvent((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ?
                PhoneVideoEvent.ROTATED_TO_PORTRAIT : PhoneVideoEvent.ROTATED_TO_LANDSCAPE));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Events arrive only while the activity is started; a sticky LocaleChangedEvent posted
        // while stopped is delivered on the next register in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mDrawer.setSelection(2131428470L, false);

        //  Restore config for search hint and calendar picker action:
        if (mInitialSearchQueryHint != null) {
            changeSearchHint(mInitialSearchQueryHint);
        }
        if (mInitialCalendarPickerActionDisplay != null) {
            toggleCalendarPickerAction(mInitialCalendarPickerActionDisplay);
        }

    }

    @Override
    public void onOpenVodActionMain(MenuItem menuItem) {
        // Playback is dismissed and the presenter switched before the base class opens the VOD
        // screen.
        mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.DISMISSED);
        mVideoLayoutPresenter.switchToVodMain();
        super.onOpenVodActionMain(menuItem);
    }

    @Override
    public void onOpenVodActionExtra(MenuItem menuItem) {
        mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.DISMISSED);
        mVideoLayoutPresenter.switchToVodExtra();
        super.onOpenVodActionExtra(menuItem);
    }

    @Override
    public void onBackPressed() {
        // The presenter decides first; the default back handling runs only when it returns false.
        if (!mVideoLayoutPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    //  Presenter implementation:
    //  ==========================================================================================

    @Override
    public PhoneVideoLayoutContract.Presenter provideVideoLayoutPresenter() {
        // Null until onCreate creates the presenter.
        return mVideoLayoutPresenter;
    }


    //  Toolbar configuration implementation:
    //  ==========================================================================================

    @Override
    public TvGuidePhoneToolbarControl toggleToolbarBackButton(boolean show) {
        return this;
    }

    @Override
    public TvGuidePhoneToolbarControl setToolbarTitle(String title) {
        mToolbar.setTitle(title);
        return this;
    }

    @Override
    public TvGuidePhoneToolbarControl toggleSearchAction(boolean show) {
        //  The options menu may not be created yet:
        if (mOptionsMenu != null) {
            mOptionsMenu.findItem(R.id.tv_guide_menu_search).setVisible(show);
        } else {
            // The value is applied to the search action when the options menu is created.
            mInitialSearchActionDisplay = show;
        }
        return this;
    }

    @Override
    public TvGuidePhoneToolbarControl toggleCalendarPickerAction(boolean show) {
        //  The options menu may not be created yet:
        if (mOptionsMenu != null) {
            mOptionsMenu.findItem(R.id.tv_guide_menu_action_pick_date).setVisible(show);
        } else {
            // Stored for onCreateOptionsMenu and re-applied in onResume.
            mInitialCalendarPickerActionDisplay = show;
        }
        return this;
    }

    @Override
    public TvGuidePhoneToolbarControl changeSearchHint(CharSequence hint) {
        if (mSearchView != null) {
            mSearchView.setQueryHint(hint);
        } else {
            mInitialSearchQueryHint = hint;
        }
        return this;
    }

    @Override
    public TvGuidePhoneToolbarControl subscribeSearchActions(Action1<String> searchQueryAction, Action0 onSearchClosedAction) {
        mSearchQueryAction = searchQueryAction;
        mOnSearchClosedAction = onSearchClosedAction;
        return this;
    }

    @Override
    public void closeSearchView() {
        // Collapsing triggers onMenuItemActionCollapse, which runs the close action and so removes
        // the results fragment.
        MenuItem searchItem = mOptionsMenu.findItem(R.id.tv_guide_menu_search);
        searchItem.collapseActionView();
    }

    //  Search Extras:
    //  ==========================================================================================

    private class VideoLayoutWindow extends MvpBaseView implements PhoneVideoLayoutContract.Window {

        /**
         * Window side of the video layout contract; both methods only change toolbar visibility,
         * with immersive mode as the inverse, so toggleImmersiveMode(true) has the same effect as
         * toggleActionBar(false).
         */
        public VideoLayoutWindow() {
            super(TvGuidePhoneMainActivity.this);
        }

        @Override
        public void toggleActionBar(boolean show) {
            mToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        public void toggleImmersiveMode(boolean enable) {
            mToolbar.setVisibility(enable ? View.GONE : View.VISIBLE);
        }

    }

    private class SearchMenuItemExpandListener implements MenuItem.OnActionExpandListener {

        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            // Returning false keeps the search view collapsed when channel search is turned off,
            // and a toast explains why.
            if (BusinessRule.OPTION_SEARCH_CHANNEL.no()) {
                Toast.makeText(TvGuidePhoneMainActivity.this, R.string.feature_not_available, Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            // This is the path closeSearchView takes to remove the results.
            mOnSearchClosedAction.call();
            return true;
        }

    }

    private class OnSearchCloseListener implements SearchView.OnCloseListener {

        @Override
        public boolean onClose() {
            if (mOnSearchClosedAction != null) {
                mOnSearchClosedAction.call();
            }
            // Returning false leaves SearchView's default close behaviour in place, which clears
            // the text.
            return false;
        }

    }

    private class OnSearchActionListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String queryPattern) {
            // Runs on every text change; with channel search off, each change shows the toast
            // again.
            if (BusinessRule.OPTION_SEARCH_CHANNEL.no()) {
                Toast.makeText(TvGuidePhoneMainActivity.this, R.string.feature_not_available, Toast.LENGTH_LONG).show();
                return false;
            }
            if (mSearchQueryAction != null) {
                mSearchQueryAction.call(queryPattern);
                return true;
            }
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String queryPattern) {
            // Results are already driven by text changes, so submit is left to the default
            // handling.
            return false;
        }

    }

    @Override
    public VodSearchResultsPhoneContract.Presenter getSearchPhonePresenter(Activity activity, VodSearchResultsPhoneContract.View v,
                                                                           long categoryId, String searchQuery) {
        // Supplies a channel search presenter through the Listener interface, so the results
        // fragment searches TV channels in this activity.
        return new TvChannelSearchPhonePresenter(activity, v, categoryId, searchQuery);
    }

    @Override
    public void onSearchResultSelected(long channelId) {
        // Closing the search afterwards also removes the results fragment through the collapse
        // listener.
        EventBus.getDefault().post(new TvChannelSelectedPhoneEvent(channelId));
        closeSearchView();
    }

    private void onSearchQuery(String queryPattern) {
        // A cleared query is ignored, so the fragment keeps its previous results; a finishing or
        // destroyed activity gets no more fragment commits.
        if (isFinishing() || isDestroyed() || queryPattern.isEmpty()) {
            return;
        }

        if (mSearchResultsFragment == null) {
            // Category id 0 is used when there is no current category.
            TvGuideCategory currentCategory = DU.with(this).getTvGuideContext().getCurrentCategory();
            mSearchResultsFragment = VodSearchResultsPhoneFragment.newInstance(currentCategory != null ?
                            currentCategory.getId() : 0L, queryPattern, false,
                    R.layout.tv_channel_search_result_item);
            getSupportFragmentManager().beginTransaction()
                    .replace(mOverlayDock.getId(), mSearchResultsFragment)
                    .commit();
        } else {
            mSearchResultsFragment.onSearchQuery(queryPattern);
        }

        mLastSearchQuery = queryPattern;
    }


    private void onSearchClosed() {
        if (isFinishing() || isDestroyed() || mSearchResultsFragment == null) {
            return;
        }
        // Removed and nulled together so that the next query creates a new fragment.
        getSupportFragmentManager().beginTransaction().remove(mSearchResultsFragment).commit();
        mSearchResultsFragment = null;
    }


    //  Toolbar action listeners:
    //  ==========================================================================================

    //  Calendar picker action:
    public void onPickDateAction(final MenuItem item) {
        // The presenter builds the date picker for the clicked item, shown under a fixed tag.
        mVideoLayoutPresenter.createDatePicker(item).show(getSupportFragmentManager(), TAG_SCHEDULE_DATE_PICKER);
    }


    //  Event Bus Methods:
    //  ==========================================================================================

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void event(LocaleChangedEvent event) {
        // The sticky event is removed before recreate; otherwise the new instance would receive it
        // again on register in onStart and recreate itself over and over.
        EventBus.getDefault().removeStickyEvent(event);
        recreate();
    }

}
