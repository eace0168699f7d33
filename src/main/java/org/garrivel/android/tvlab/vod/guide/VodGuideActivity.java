/*
 * Hosts the video-on-demand guide as an accordion of four pane fragments over a background
 * playback fragment, with an MVP presenter doing the guide logic. Static start methods launch it
 * with one of three boolean extras, and handleIntent turns that extra into a presenter entry call
 * both on creation and on new intents. The presenter builds the accordion through
 * MvpView.configure; until then mAccordionWidget is null, so key and touch dispatch check it
 * before offering events to it. The activity registers a screen on/off receiver between onCreate
 * and onDestroy and an EventBus subscription between onStart and onStop, and it recreates itself
 * when the app language changes.
 */
package org.garrivel.android.tvlab.vod.guide;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;
import javax.inject.Named;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.app.dialogs.service.ServiceChooserContract;
import org.garrivel.android.tvlab.app.dialogs.service.ServiceChooserDialogFragment;
import org.garrivel.android.tvlab.appmenu.AppMenuIntent;
import org.garrivel.android.tvlab.appmenuleanback.LeanbackSettingsActivity;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionConfiguration;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionGestureOverlay;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionWidget;
import org.garrivel.android.tvlab.settings.LocaleChangedEvent;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.garrivel.android.tvlab.vod.guide.digest.VodGuideDigestFragment;
import org.garrivel.android.tvlab.vod.guide.directory.VodGuideDirectoryFragment;
import org.garrivel.android.tvlab.vod.guide.listing.VodGuideListingFragment;
import org.garrivel.android.tvlab.vod.guide.playback.VodGuidePlaybackFragment;
import org.garrivel.android.tvlab.vod.guide.series.VodItemContentFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * VOD guide activity hosting the accordion of guide panes.
 *
 */
public class VodGuideActivity
        extends AppCompatActivity
        implements AccordionWidget.Listener, ServiceChooserDialogFragment.Listener {

    public static final String TAG = VodGuideActivity.class.getSimpleName();

    /**
     * Each extra below is read only by handleIntent, which gives START priority over SWITCH_TO and
     * SWITCH_TO over PLAYBACK_FROM_HISTORY.
     */
    public static final String INTENT_START = "INTENT_START";
    public static final String INTENT_SWITCH_TO = "INTENT_SWITCH_TO";
    public static final String EXTRA_PROVIDER_ORDINAL = "INTENT_PROVIDER_ORDINAL";
    public static final String INTENT_PLAYBACK_FROM_HISTORY = "INTENT_PLAYBACK_FROM_HISTORY";
    public static final String EXTRA_PLAYBACK_HISTORY_POSITION = "INTENT_PLAYBACK_HISTORY_POSITION";

    @Inject @Named("App Menu Intent")
    Intent mMenuIntent;
    @Inject
    VodDataSourceProvider provider;

    @BindView(R.id.vod_guide_activity_view) AccordionGestureOverlay mGuideRootView;
    @BindView(R.id.vod_directory_dock) ViewGroup mDirectoryDock;
    @BindView(R.id.vod_listing_dock) ViewGroup mListingDock;
    @BindView(R.id.vod_digest_dock) ViewGroup mDigestDock;
    @BindView(R.id.vod_series_dock) ViewGroup mSeriesDock;
    @BindView(R.id.vod_playback_dock) ViewGroup mPlaybackDock;

    private VodGuideContract.View mMvpView;
    private VodGuideContract.Presenter mPresenter;
    private AccordionWidget mAccordionWidget;
    private BroadcastReceiver mReceiver;

    /**
     * Each row holds one weight per pane, in the order of the pane fragment classes in configure:
     * row 0 gives directory 22 and listing 78 and the other two 0.
     */
    private int[][] mScenePaneWeightsForTvAndTablets = new int[][]{
            {22, 78, 0, 0},
            {0, 70, 30, 0},
            {0, 0, 60, 40},
            {0, 0, 60, 40},
    };
    private final int[][] mScenePaneWeightsForPhones = new int[][]{
            {22, 78, 0, 0},
            {0, 70, 30, 0},
            {0, 0, 60, 40},
            {0, 0, 60, 40},
    };

    public static void start(Activity source) {
        Intent intent = new Intent(source, VodGuideActivity.class);
        // Reordering to the front reuses an existing instance, which then receives the extras
        // through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(INTENT_START, true);
        source.startActivity(intent);
    }
    /**
     * Only the first ordinal is sent; with none, the extra is absent and handleIntent reads -1.
     */
    public static void startOnSwitchTo(Activity source, int... VODProviderOrdinal) {
        Intent intent = new Intent(source, VodGuideActivity.class);
        // Clearing the task starts a fresh instance, so the extras arrive through onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(INTENT_SWITCH_TO, true);
        if (VODProviderOrdinal.length > 0)
            intent.putExtra(EXTRA_PROVIDER_ORDINAL, VODProviderOrdinal[0]);
        source.startActivity(intent);
    }
    public static void startOnSwitchWithIntentTo(Activity source, int origin, int... VODProviderOrdinal) {
        Intent intent = new Intent(source, VodGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The origin is read back in openLeftMenu and forwarded to the app menu as its source.
        intent.putExtra("INTENT_EXTRA_SHOW_TITLE", origin);
        intent.putExtra(INTENT_SWITCH_TO, true);
        if (VODProviderOrdinal.length > 0)
            intent.putExtra(EXTRA_PROVIDER_ORDINAL, VODProviderOrdinal[0]);
        source.startActivity(intent);

    }
    public static void startOnPlaybackFromHistoryRequested(Activity source, int position) {
        Intent intent = new Intent(source, VodGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(INTENT_PLAYBACK_FROM_HISTORY, true);
        intent.putExtra(EXTRA_PLAYBACK_HISTORY_POSITION, position);
        source.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come first because setTheme reads the data context ordinal from the
        // injected provider.
        DU.with(this).inject(this);
        // Theme and language are set before super.onCreate and setContentView so the inflated
        // views use them.
        setTheme();
        Utils.ensureCorrectInterfaceLanguage(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vod_guide_activity);
        ButterKnife.bind(this);
        mMvpView = new MvpView();
        // The presenter is created before handleIntent, which calls it.
        mPresenter = new VodGuidePresenter(this, mMvpView);

        // create screen on/off detector
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);

        handleIntent(getIntent(), /* isNewIntent = */ false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    private void setTheme() {
        Resources.Theme theme = super.getTheme();
        TypedArray tintThemes = getResources().obtainTypedArray(R.array.vod_theme);
        // The data context ordinal indexes the vod_theme array; an entry that is not a resource
        // falls back to AppTheme.
        int tintTheme = tintThemes.getResourceId(provider.getDataContextOrdinal(), R.style.AppTheme);
        tintThemes.recycle();
        // set font scale
        theme.applyStyle(Utils.getFontSizeTheme(this), true);
        // Applied after the font size style with force set, so the tint theme wins on any
        // attribute both define.
        theme.applyStyle(tintTheme, true);
    }

    @Override
    protected void onStart() {
        if (mPresenter != null)
            mPresenter.start();
        // EventBus rejects a second registration of the same subscriber, so the check guards
        // against registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (mPresenter != null)
            mPresenter.stop();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, /* isNewIntent = */ true);
    }

    private void handleIntent(Intent intent, boolean isNewIntent) {
        if (intent.getBooleanExtra(INTENT_START, false)) {
            // An intent carrying none of the three extras leaves the presenter untouched.
            mPresenter.onGuideEntry();
        }
        else if (intent.getBooleanExtra(INTENT_SWITCH_TO, false)) {
            // -1 stands for a missing ordinal when the extra was not supplied.
            int VODProviderOrdinal = intent.getIntExtra(EXTRA_PROVIDER_ORDINAL, -1);
            mPresenter.onEntryAndProviderChange(VODProviderOrdinal);
        }
        else if (intent.getBooleanExtra(INTENT_PLAYBACK_FROM_HISTORY, false)) {
            int position = intent.getIntExtra(EXTRA_PLAYBACK_HISTORY_POSITION, -1);
            mPresenter.onEntryAndPlaybackFromHistoryRequest(position);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        // The accordion sees every key action first; a key it consumes never reaches the handling
        // below.
        if (mAccordionWidget != null) {
            if (mAccordionWidget.handleKeyEvent(keyCode, event)) {
                return true;
            }
        }
        // Only key down runs the shortcuts; key up and other actions go straight to the default
        // dispatch.
        if (action == KeyEvent.ACTION_DOWN) {
            switch(keyCode) {
                case KeyEvent.KEYCODE_I:
                    // swallowed, not dispatched further
                    return false;
                case KeyEvent.KEYCODE_INFO:
                    // open search widget
                    mPresenter.openSearchWidget();
                    return true;
                case KeyEvent.KEYCODE_V:
                    // Both VOD options must be enabled, otherwise the key is reported as
                    // unhandled.
                    if(BusinessRule.OPTION_SUPPORT_VOD.yes() && BusinessRule.OPTION_SUPPORT_EXTRA_VOD.yes()) {
                        // open VOD selector
                        mPresenter.chooseAnotherVodService();
                        return true;
                    } else {
                        return false;
                    }
                default:
                    if (handleExtraRemoteControlKey(keyCode))
                        return true;
                    else
                        return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean handleExtraRemoteControlKey(int keyCode) {
        // The presenter maps the raw key code to a remote-control function; a null result or an
        // unlisted function returns false so the caller uses the default dispatch.
        RemoteControlFunction function = mPresenter.getRemoteControlFunction(keyCode);
        if (function != null) {
            switch(function) {
                case TV_MODE:
                    // switch to TV guide
                    mPresenter.onSwitchToTv();
                    return false;
                case VOD_MODE:
                    // open VOD selector
                    mPresenter.chooseAnotherVodService();
                    return true;
                case SETTINGS:
                    // open settings widget
                    final Intent intent = new Intent(VodGuideActivity.this, LeanbackSettingsActivity.class);
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(VodGuideActivity.this);
                    // The scene transition bundle animates the move into the settings screen.
                    startActivity(intent, compat.toBundle());
                    return true;
            }
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial touch of a gesture is offered to the accordion; later moves and lifts
        // always take the default path.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mAccordionWidget != null) {
                if (mAccordionWidget.handleTouchEvent(event)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public ServiceChooserContract.Presenter getServiceChooserPresenter(ServiceChooserContract.View view) {
        mPresenter.onServiceChooserStart(view);
        // The presenter must also implement the service chooser presenter contract, or this cast
        // throws.
        return (ServiceChooserContract.Presenter)mPresenter;
    }

    @Override
    public void openLeftMenu() {
        mPresenter.onLeavingGuide();
        // The injected menu intent is changed on each call; its source is the origin passed to
        // startOnSwitchWithIntentTo, or the VOD source when no origin was given.
        mMenuIntent.putExtra("INTENT_EXTRA_SOURCE", getIntent().getIntExtra("INTENT_EXTRA_SHOW_TITLE", AppMenuIntent.INTENT_EXTRA_SOURCE_VOD));
        // Scene transition options are only used from Lollipop on; older systems start the menu
        // plainly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(mMenuIntent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivity(mMenuIntent);
        }
    }

    @Override
    public void saveCurrentFocus(int pane) {
        mPresenter.saveCurrentFocus(pane);
    }

    /**
     * Responds to changes in app language.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(LocaleChangedEvent event) {
        // Recreating reruns onCreate, which applies the new interface language and theme.
        recreate();
    }

    /**
     * Detects screen on/off state.
     */
    public static class ScreenReceiver extends BroadcastReceiver {
        /**
         * Both screen events are only logged; an action that is null or any other action is
         * ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                Timber.d("%s @ScreenReceiver.onReceive Screen went on", LogTopic.CURRENT);
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                Timber.d("%s @ScreenReceiver.onReceive Screen went off", LogTopic.CURRENT);
            }
        }
    }

    /**
     * Basic VOD guide MVP view.
     */
    private class MvpView extends MvpBaseView implements VodGuideContract.View {

        MvpView() {
            super(VodGuideActivity.this);
        }

        @Override
        public AccordionWidget configure(int startPosition) {
            AccordionConfiguration config = new AccordionConfiguration();

            // The pane classes and dock views are matched by index, so both arrays must keep the
            // same order and length.
            config.paneFragmentClasses = new Class[]{
                    VodGuideDirectoryFragment.class,
                    VodGuideListingFragment.class,
                    VodGuideDigestFragment.class,
                    VodItemContentFragment.class,
            };
            config.paneFragmentDockViews = new ViewGroup[]{
                    mDirectoryDock,
                    mListingDock,
                    mDigestDock,
                    mSeriesDock,
            };
            config.backgroundFragmentClass = VodGuidePlaybackFragment.class;
            config.backgroundFragmentDockView = mPlaybackDock;
            // Tablets and TVs share one weight table and phones use the other.
            boolean isTablet = getResources().getBoolean(R.bool.isTabletDevice);
            boolean isTv = getResources().getBoolean(R.bool.isTvDevice);
            config.scenePaneWeights = (isTablet || isTv) ? mScenePaneWeightsForTvAndTablets : mScenePaneWeightsForPhones;
            config.initialFocus = startPosition;

            // create main navigation widget instance
            mAccordionWidget = new AccordionWidget(
                    mGuideRootView,
                    getSupportFragmentManager(),
                    config,
                    mPresenter.getNavigationBus(),
                    VodGuideActivity.this
            );

            // The field is also kept so the activity can route key and touch events to the widget.
            return mAccordionWidget;
        }

        @Override
        public void showVodServiceChooser() {
            ServiceChooserDialogFragment dialog = ServiceChooserDialogFragment.newInstance();
            dialog.show(getSupportFragmentManager(), "ServiceChooserDialogFragment");
        }

        @Override
        public void switchToAnotherVod(int providerOrdinal) {
            // The presenter is told before finishing, and the relaunch clears the task so the new
            // provider starts in a fresh instance.
            mPresenter.onProviderChange();
            finish();
            startOnSwitchTo(VodGuideActivity.this, providerOrdinal);
        }

        @Override
        public void switchToTv() {
            Intent intent = new Intent(VodGuideActivity.this, TvGuideActivity.class);
            // Reordering to the front brings an existing TV guide forward instead of creating
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

        @Override
        public void logout() {
            super.logout();
        }
    }
}
