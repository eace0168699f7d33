/*
 * Runs the TV guide screen: a row of accordion panes (categories, channels, and optionally
 * schedule and program) sits in LinearLayout docks next to a playback fragment, and a presenter
 * supplies the data and actions. Key events, horizontal gestures from the gesture overlay and
 * EventBus events move focus between panes. Each focus change swaps a scene, which is a set of
 * per-pane layout weights keyed by the focused pane, either by animating the weights or by
 * following a drag step by step. configure() builds the scenes from the configuration's weight
 * tables and attaches the pane fragments; until then the focus and scene maps are empty. Focus can
 * also leave the panes for the video, which hides the guide view, and digit keys open a
 * channel-number dialog that commits after a pause.
 */
package org.garrivel.android.tvlab.tv.guide;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.dialogs.service.ServiceChooserContract;
import org.garrivel.android.tvlab.app.dialogs.service.ServiceChooserDialogFragment;
import org.garrivel.android.tvlab.appmenu.AppMenuIntent;
import org.garrivel.android.tvlab.appmenuleanback.LeanbackSettingsActivity;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.anim.AnimatorListenerWrapper;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.framework.view.TextWatcherWrapper;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionGestureOverlay;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionPane;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.login.LoginImplActivity;
import org.garrivel.android.tvlab.settings.LocaleChangedEvent;
import org.garrivel.android.tvlab.tv.guide.categories.TvCategoriesFragment;
import org.garrivel.android.tvlab.tv.guide.categories.TvCategoryActionEvent;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelActionEvent;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelListFragment;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackFragment;
import org.garrivel.android.tvlab.tv.guide.program.TvProgramFragment;
import org.garrivel.android.tvlab.tv.guide.schedule.TvRequestProgramPlaybackEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvScheduleFragment;
import org.garrivel.android.tvlab.vod.guide.VodGuideActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TvGuideActivity
        extends AppCompatActivity
        implements TvGuideContract.View, AccordionGestureOverlay.Listener, TvPlaybackFragment.Listener, ServiceChooserDialogFragment.Listener {

    static {

        // Lets AppCompat load vector drawables from resources on older platform versions; being in
        // a static block, it runs once when the class is loaded, before any instance inflates its
        // layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final String TAG = "TvGuideActivity";

    /**
     * Used as both the initial delay and the period of the timer started in onStart, so the first
     * save comes 30 seconds after start rather than at once.
     */
    public static final int TASK_SAVE_STATE_INTERVAL_SECONDS = 30;

    /**
     * Reports horizontal drags and flings to this activity through the
     * AccordionGestureOverlay.Listener methods. It is made INVISIBLE while the video has focus,
     * and onBackPressed reads that visibility.
     */
    @BindView(R.id.tv_guide_activity_view)
    AccordionGestureOverlay mGuideRootView;

    /**
     * Each dock holds one pane fragment, and its LinearLayout weight is what a scene changes. The
     * schedule and program docks are registered in mPaneDocks only when the configuration includes
     * those panes.
     */
    @BindView(R.id.tv_categories_dock)
    ViewGroup mCategoriesDock;

    @BindView(R.id.tv_channels_dock)
    ViewGroup mChannelsDock;

    @BindView(R.id.tv_schedule_dock)
    ViewGroup mScheduleDock;

    @BindView(R.id.tv_program_dock)
    ViewGroup mProgramDock;

    /**
     * Shown by showProgress, dismissed by dismissProgress, by every showError variant and by
     * onDestroy.
     */
    @BindView(R.id.tv_main_progress_indicator)
    ProgressModalView mMainProgressIndicator;

    /**
     * Handed only to a channel list fragment that configure() creates; a fragment found by tag
     * after recreation does not receive it here.
     */
    @BindView(R.id.tv_overlay_progress_indicator)
    ProgressBar mOverlayProgressIndicatorView;

    @BindView(R.id.tv_channel_selection_input)
    TextView mAnimatedInput;

    /**
     * Supplies the pane order, the two scene weight tables and the flags for the optional schedule
     * pane, program pane and main menu.
     */
    @Inject
    TvGuideConfiguration mConfiguration;

    /**
     * Shared guide state: the persisted focus pane, the TV and VOD playing flags read on resume
     * and in configure(), and the hidden flag set whenever the guide view is covered.
     */
    @Inject
    TvGuideContext mTvContext;

    /**
     * The same Intent instance is reused on every menu launch; startMenuActivity overwrites its
     * source extra each time.
     */
    @Inject @Named("App Menu Intent")
    Intent mMenuIntent;

    /**
     * Created in onCreate; onNewIntent still checks it for null before use.
     */
    private TvGuideContract.Presenter mPresenter;

    /**
     * Only panes with a dock here are resized by layoutScene, the animator and drag scrolling.
     */
    private Map<TvPane, ViewGroup> mPaneDocks = new EnumMap<>(TvPane.class);
    /**
     * Filled by configure(); focus, playback and animation callbacks skip any pane that has no
     * fragment here.
     */
    private Map<TvPane, AccordionPane> mPaneFragments = new EnumMap<>(TvPane.class);

    /**
     * Created or found by tag in configure() and null before that, so key dispatch and the focus
     * moves check it first.
     */
    private TvPlaybackFragment mVideoPlaybackFragment;

    /**
     * Makes a drag past the categories pane open the menu only once. It is reset in onResume,
     * after the user comes back from the menu.
     */
    private boolean mAppMenuStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs first so the @Inject fields are set before the theme, the presenter or
        // any other step below can read them.
        DU.with(this).inject(this);

        // The theme is applied before super.onCreate and setContentView so the inflated views use
        // the chosen font size theme.
        setTheme(Utils.getFontSizeTheme(this));
        Utils.ensureCorrectInterfaceLanguage(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.tv_guide_activity);
        ButterKnife.bind(this);

        mPresenter = new TvGuidePresenter(this, this);

        // Drag, fling, finish and stop gestures on the root view now call scrollSceneBy,
        // flingScene, finalizeSceneScrolling and stopSceneScrolling.
        mGuideRootView.setListener(this);

        // Only SCREEN_ON leads to an action (presenter.onScreenOn); the receiver is registered
        // here and unregistered in onDestroy, so the pair follows the activity's create/destroy
        // span.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenStateReceiver = new ScreenReceiver();
        registerReceiver(mScreenStateReceiver, filter);

        askNotificationPermission();
    }

    private void askNotificationPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // This is only necessary for API level >= 33 (TIRAMISU)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // The request is made only while the permission is missing and the platform
                // reports no rationale to show; when a rationale is expected, nothing is asked and
                // no rationale is displayed.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires; the granted or denied result is ignored.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> { });

    /**
     * Created anew in every onStart and unsubscribed in onStop, so one timer runs per start/stop
     * cycle.
     */
    private Subscription mStateSaveTimerSubscription;

    @Override
    protected void onStart() {

        super.onStart();

        // EventBus throws if an object registers twice, so registration is skipped when a previous
        // start left this activity registered.
        if(!EventBus.getDefault().isRegistered(this)){

            EventBus.getDefault().register(this);
        }

        Utils.ensureCorrectInterfaceLanguage(this);

        mPresenter.start();

        // Ticks are produced on a new thread but delivered on the main thread, so saveContext
        // always runs on the UI thread. An error is only logged, and it ends the timer until the
        // next onStart.
        mStateSaveTimerSubscription = Observable
                .interval(TASK_SAVE_STATE_INTERVAL_SECONDS, TASK_SAVE_STATE_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> mPresenter.saveContext(),
                        error -> Timber.e(error, "%s onCreate: state saveAll timer error: ", LogTopic.CRITICAL),
                        () -> {}
                );
    }

    @Override
    protected void onResume() {

        super.onResume();

        mAppMenuStarted = false;
        // The shared context sees the guide as visible again on every resume, even though
        // mGuideRootView's visibility is not changed here. Panes are told whether playback is in
        // front based on the TV playing flag.
        mTvContext.setTvGuideHidden(false);

        if(mTvContext.isPlayingTvProgram()){

            notifyOnPlaybackForeground();
        }
        else{

            notifyOnPlaybackBackground();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Paired with onResume; while paused the shared context reports the guide as hidden.
        mTvContext.setTvGuideHidden(true);
    }

    @Override
    protected void onStop() {

        // Mirrors onStart in reverse: stop receiving bus events, save once more so changes since
        // the last timer tick are kept, then cancel the timer.
        EventBus.getDefault().unregister(this);

        mPresenter.saveContext();

        mStateSaveTimerSubscription.unsubscribe();

        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // A missing extra yields -1, so only a non-negative history position starts history
        // playback.
        int targetHistoryItemPos = intent.getIntExtra("INTENT_EXTRA_TARGET_PLAYBACK_HISTORY_POSITION", -1);

        if(targetHistoryItemPos >= 0 && mPresenter != null){

            mPresenter.onPlaybackFromHistoryRequestedAt(targetHistoryItemPos);

            // Focus is forced to the schedule scene and laid out without animation before the
            // video takes over; unlike the gesture and key moves, mTvContext's focus pane is not
            // updated here.
            mCurrentFocus = TvPane.SCHEDULE;
            layoutScene(mCurrentFocus);
            moveFocusToVideo();
        }
        else if(mTvContext.isPlayingTvProgram()){

            moveFocusToVideo();
        }
    }

    /**
     * Makes pane fit the current focus scene: lays out panes with weights
     * appropriate for the current scene.
     */
    private void layoutScene(TvPane currentFocus) {

        // The scene is looked up through the field mCurrentFocus, not the parameter; every caller
        // assigns the field first. Weights are set directly with no animation, and before
        // configure() fills mGuideStates nothing changes.
        GuideScene scene = mGuideStates.get(mCurrentFocus);

        if(scene != null) {

            for(TvPane pane : mConfiguration.panes()){

                ViewGroup dock = mPaneDocks.get(pane);

                if(dock != null) {

                    PaneState state = scene.states.get(pane);

                    if(state != null){

                        // The cast relies on every dock being a direct child of a LinearLayout; a
                        // parent of any other type would throw ClassCastException here.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dock.getLayoutParams();
                        layoutParams.weight = state.weight;
                        dock.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        if(mMainProgressIndicator.isShowing()){

            mMainProgressIndicator.dismiss();
        }

        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mScreenStateReceiver);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // When the video has focus the guide view is INVISIBLE, and then the activity is also
        // finished explicitly after the default back handling.
        if(mGuideRootView.getVisibility() != View.VISIBLE){

            finish();
        }
    }

    /**
     * Set once a long press of center or enter has been consumed. Further DOWN events that carry
     * the long-press flag and the next UP are then swallowed, and that UP clears the flag again.
     */
    boolean mLongPressEventFired = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Dispatch order: long-press recognition, then the playback fragment, then the focused
        // pane, then the activity's own keys below. Both DOWN and UP events pass through each
        // stage.
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        Timber.d("%s @dispatchKeyEvent: enter %d/%d", LogTopic.KEY_EVENT, keyCode, action);

        if(recognizeLongPress(keyCode, action, event)){

            return true;
        }

        // The playback fragment sees keys before the panes, even while the guide is visible.
        if(mVideoPlaybackFragment != null && mVideoPlaybackFragment.handleKeyEvent(keyCode, event)){

            Timber.d("%s @dispatchKeyEvent: playback fragment handled %d/%d", LogTopic.KEY_EVENT, keyCode, action);

            return true;
        }

        AccordionPane pane = mPaneFragments.get(mCurrentFocus);

        if(pane != null && pane.handleKeyPress(keyCode, event)){

            Timber.d("%s @dispatchKeyEvent: pane %s handled %d/%d", LogTopic.KEY_EVENT, mCurrentFocus.name(), keyCode, action);

            return true;
        }

        switch(keyCode){

            // BACK is consumed for both actions and acts only on UP, so this path never reaches
            // the activity's default back handling.
            case KeyEvent.KEYCODE_BACK:

                // Pressing BACK returns focus to video:

                if(action == KeyEvent.ACTION_UP){

                    moveFocusToVideo();
                }

                return true;

            // In the schedule pane MENU goes to the default dispatch; elsewhere it is consumed and
            // opens the menu on UP.
            case KeyEvent.KEYCODE_M:
            case KeyEvent.KEYCODE_MENU:

                // Call the main menu only when focus is not in the schedule list.

                if(mCurrentFocus != TvPane.SCHEDULE){

                    if(action == KeyEvent.ACTION_UP){

                        startMenuActivity();
                    }

                    return true;
                }

                return super.dispatchKeyEvent(event);

            // Acts on DOWN, so auto-repeat DOWN events repeat the move. On the categories pane it
            // opens the menu, otherwise the focus moves one pane left. UP is consumed.
            case KeyEvent.KEYCODE_DPAD_LEFT:

                if(action == KeyEvent.ACTION_DOWN){

                    if(mCurrentFocus == TvPane.CATEGORIES){

                        startMenuActivity();
                    }
                    else{

                        return moveFocusLeft();
                    }
                }

                return true;

            // moveFocusRight returns true in all cases, so RIGHT is always consumed, even on the
            // last pane where focus does not move.
            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if(action == KeyEvent.ACTION_DOWN){

                    return moveFocusRight();
                }

                return true;

            case KeyEvent.KEYCODE_V:

                if(action == KeyEvent.ACTION_UP){

                    mPresenter.chooseVodService();
                }

                return true;

            default:

                return super.dispatchKeyEvent(event);

        }
    }

    /**
     * Only center and enter are examined. Trace of holding ENTER: the first DOWN has no long-press
     * flag and returns false, so it reaches the normal handlers. A later DOWN with the flag is
     * offered to the playback fragment, then to the focused pane. If one of them takes it, the
     * flag is set and any further flagged DOWN is swallowed. The release UP is then swallowed and
     * clears the flag, so the short-press action is not triggered. If neither handler takes the
     * long press, events continue as normal.
     */
    private boolean recognizeLongPress(int keyCode, int keyAction, KeyEvent keyEvent) {

        if(keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER){

            return false;
        }

        if (keyAction == KeyEvent.ACTION_DOWN) {

            // This check runs before the long-press handling, so a handler that has taken a long
            // press is not offered a second flagged DOWN.
            if(mLongPressEventFired && keyEvent.isLongPress()){

                Timber.d("%s @recognizeLongPress: skipping DOWN key presses after a long press detected for %d/%d", LogTopic.KEY_EVENT, keyCode, keyAction);

                return true;
            }

            if(keyEvent.isLongPress()){

                Timber.d("%s @recognizeLongPress: LONG PRESS detected for %d/%d", LogTopic.KEY_EVENT, keyCode, keyAction);

                AccordionPane pane = mPaneFragments.get(mCurrentFocus);

                if((mVideoPlaybackFragment != null && mVideoPlaybackFragment.handleKeyLongPress(keyCode, keyEvent))
                    || (pane != null && pane.handleKeyLongPress(keyCode, keyEvent))
                ){

                    Timber.d("%s @recognizeLongPress: LONG PRESS fired for %d/%d", LogTopic.KEY_EVENT, keyCode, keyAction);

                    mLongPressEventFired = true;

                    return true;
                }
            }
        }
        else {

            if(mLongPressEventFired){

                Timber.d("%s @recognizeLongPress: discard last long press event %d/%d", LogTopic.KEY_EVENT, keyCode, keyAction);

                mLongPressEventFired = false;

                return true;
            }

            Timber.d("%s @recognizeLongPress: ACTION_UP passed by %d/%d", LogTopic.KEY_EVENT, keyCode, keyAction);
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Default handling runs first, and its result ends the method when it claims the key.
        if(super.onKeyUp(keyCode, event)){

            return true;
        }

        // Digit keys start the channel number input:

        if(keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9){

            // KEYCODE_0 to KEYCODE_9 are consecutive, so subtracting gives the digit; for example,
            // KEYCODE_7 minus KEYCODE_0 is 7.
            startChannelNumberInput(keyCode - KeyEvent.KEYCODE_0);

            return true;
        }

        if(handleExtraRemoteControlKey(keyCode)){

            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    private boolean handleExtraRemoteControlKey(int keyCode) {

        // The presenter maps the key code to a remote function; null means the key has none and is
        // left unhandled.
        RemoteControlFunction remoteControlFunction = mPresenter.getRemoteControlFunction(keyCode);

        if(remoteControlFunction == null){

            return false;
        }

        switch(remoteControlFunction){

            case VOD_MODE:

                mPresenter.chooseVodService();

                return true;

            case SETTINGS:

                Intent intent = new Intent(this, LeanbackSettingsActivity.class);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                startActivity(intent, options.toBundle());

                return true;

            // Any other remote function is not handled here, and onKeyUp continues with its
            // default path.
            default:

                return false;
        }
    }

    @Override
    public void configure() {

        // Picks the tablet/TV weight table or the phone table. Row s is the scene whose focused
        // pane has ordinal s, and column i is the pane at index i in panes(). This layout assumes
        // panes() lists the panes in ordinal order.
        int [][] scenePaneWeights = getResources().getBoolean(R.bool.isTabletDevice) || getResources().getBoolean(R.bool.isTvDevice)
                ? mConfiguration.getScenePaneWeightsForTvAndTablets()
                : mConfiguration.getScenePaneWeightsForPhones();

        for(TvPane pane : mConfiguration.panes()){

            GuideScene scene = new GuideScene(pane);
            mGuideStates.put(pane, scene);

            int sceneIndex = pane.ordinal();

            for(int i = 0; i < mConfiguration.panes().length; i++){

                TvPane iterPane = mConfiguration.panes()[i];
                // For example, if panes() is CATEGORIES, CHANNELS, SCHEDULE and row 1 is {0, 1,
                // 3}, the CHANNELS scene gives categories weight 0, channels 1 and schedule 3.
                scene.states.put(iterPane, new PaneState(iterPane, scenePaneWeights[sceneIndex][i]));
            }
        }

        // Docks for optional panes are registered only when included; the resize loops skip panes
        // that have no dock.
        mPaneDocks.put(TvPane.CATEGORIES, mCategoriesDock);
        mPaneDocks.put(TvPane.CHANNELS, mChannelsDock);
        if(mConfiguration.isSchedulePaneIncluded()) {

            mPaneDocks.put(TvPane.SCHEDULE, mScheduleDock);
        }
        if(mConfiguration.isProgramPaneIncluded()){

            mPaneDocks.put(TvPane.PROGRAM, mProgramDock);
        }

        FragmentManager fm = getSupportFragmentManager();

        // An empty fragment manager means a fresh start, so the playback fragment is created.
        // Otherwise the fragments were restored with the activity and it is found by tag. If that
        // lookup fails, the field stays null and the null checks elsewhere skip playback.
        if(fm.getFragments().isEmpty()){

            mVideoPlaybackFragment = new TvPlaybackFragment();
            fm.beginTransaction()
                    .replace(R.id.tv_guide_playback_placeholder, mVideoPlaybackFragment, "TvPlaybackFragment")
                    .commitAllowingStateLoss();
        }
        else{

            mVideoPlaybackFragment = (TvPlaybackFragment) fm.findFragmentByTag("TvPlaybackFragment");
        }

        // Categories pane:

        TvCategoriesFragment categoriesFragment = (TvCategoriesFragment) fm.findFragmentByTag("TvCategoriesFragment");

        if(categoriesFragment == null) {

            categoriesFragment = new TvCategoriesFragment();
            fm.beginTransaction()
                    .replace(R.id.tv_categories_dock, categoriesFragment, "TvCategoriesFragment")
                    .commitAllowingStateLoss();
        }

        mPaneFragments.put(TvPane.CATEGORIES, categoriesFragment);

        // Channels pane:

        TvChannelListFragment channelListFragment = (TvChannelListFragment) fm.findFragmentByTag("TvChannelListFragment");

        if(channelListFragment == null) {

            channelListFragment = new TvChannelListFragment();
            channelListFragment.attachOverlayProgressView(mOverlayProgressIndicatorView);

            fm.beginTransaction()
                    .replace(R.id.tv_channels_dock, channelListFragment, "TvChannelListFragment")
                    .commitAllowingStateLoss();
        }

        mPaneFragments.put(TvPane.CHANNELS, channelListFragment);

        // Schedule pane:

        if(mConfiguration.isSchedulePaneIncluded()) {

            TvScheduleFragment scheduleFragment = (TvScheduleFragment) fm.findFragmentByTag("TvScheduleFragment");

            if (scheduleFragment == null) {

                scheduleFragment = new TvScheduleFragment();
                fm.beginTransaction()
                        .replace(R.id.tv_schedule_dock, scheduleFragment, "TvScheduleFragment")
                        .commitAllowingStateLoss();
            }

            mPaneFragments.put(TvPane.SCHEDULE, scheduleFragment);
        }

        if(mConfiguration.isProgramPaneIncluded()) {

            TvProgramFragment programFragment = (TvProgramFragment) fm.findFragmentByTag("TvProgramFragment");

            if (programFragment == null) {

                programFragment = new TvProgramFragment();
                fm.beginTransaction()
                        .replace(R.id.tv_program_dock, programFragment, "TvProgramFragment")
                        .commitAllowingStateLoss();
            }

            mPaneFragments.put(TvPane.PROGRAM, programFragment);
        }

        // Focus is restored from the shared context and its scene is laid out at once, with no
        // animation.
        mCurrentFocus = mTvContext.getFocusPane();

        layoutScene(mCurrentFocus);

        for(int i = 0; i < mConfiguration.panes().length; i++) {

            AccordionPane pane = mPaneFragments.get(mConfiguration.panes()[i]);

            if(pane != null) {

                // Sets the initial transition state of each pane. A pane with weight 0 in the
                // focused scene starts COLLAPSED. Otherwise its weight is compared with its weight
                // in every other scene, and the last scene with a different weight decides:
                // smaller elsewhere gives FULL_SIZE, larger elsewhere gives SHRUNK, and equal
                // everywhere leaves COLLAPSED. For example, with a column {2, 3, 1} and focus on
                // scene 1 (weight 3), both other scenes are smaller, so the result is FULL_SIZE;
                // with focus on scene 2 (weight 1), the result is SHRUNK.
                int targetPaneWeight = scenePaneWeights[mCurrentFocus.ordinal()][i];
                PaneTransitionState transitionState = PaneTransitionState.COLLAPSED;

                if(targetPaneWeight == 0){

                    pane.setInitialTransitionState(transitionState);
                }
                else {

                    // Visits one scene row per pane, so the weight table needs at least as many
                    // rows as panes() has entries.
                    for (int s = 0; s < mConfiguration.panes().length; s++) {

                        if(s != mCurrentFocus.ordinal()){

                            int paneWeight = scenePaneWeights[s][i];

                            if (paneWeight < targetPaneWeight) {
                                transitionState = PaneTransitionState.FULL_SIZE;
                            }
                            else if (paneWeight > targetPaneWeight) {
                                transitionState = PaneTransitionState.SHRUNK;
                            }
                        }
                    }

                    pane.setInitialTransitionState(transitionState);
                }
            }
        }

        // A playing TV program takes focus straight to the video. While a VOD movie plays, no pane
        // gets focus. Otherwise the focused pane gets its first focus call.
        if(mTvContext.isPlayingTvProgram()){

            moveFocusToVideo();
        }
        else if (!mTvContext.isPlayingVodMovie()) {

            // First focus pane receives focus for the first time.

            AccordionPane pane = mPaneFragments.get(mCurrentFocus);

            if(pane != null){

                pane.onFocusReceived();
            }
        }
    }

    @Override
    public void logout() {

        Intent intent = new Intent(this, LoginImplActivity.class);
        // The login screen is reached with a reset flag, and this activity then finishes so it is
        // not left behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("INTENT_EXTRA_RESET_LOGIN", true);

        startActivity(intent);

        finish();
    }

    /**
     * One scene per configured pane, keyed by the pane that has focus in it; filled only by
     * configure().
     */
    private final Map<TvPane, GuideScene> mGuideStates = new EnumMap<>(TvPane.class);
    /**
     * Stays CATEGORIES until configure() reads the saved focus pane from mTvContext.
     */
    private TvPane mCurrentFocus = TvPane.CATEGORIES;

    /**
     * Animated scene transition. Uses simple ValueAnimator over image width percentage.
     */
    private synchronized void animateStateTransition(GuideScene from, GuideScene to, float... startPos){

        ValueAnimator animator = ValueAnimator.ofFloat(100F * (startPos.length > 0 ? startPos[0] : 0F), 100F);

        animator.addUpdateListener(animation -> {

            for(TvPane pane : mConfiguration.panes()){

                // A missing scene or pane state counts as weight 0, so a pane absent from a scene
                // grows from or shrinks to nothing.
                float weightFrom = from == null || from.states == null || from.states.get(pane) == null ? 0F : from.states.get(pane).weight;
                float weightTo = to == null || to.states == null || to.states.get(pane) == null ? 0F : to.states.get(pane).weight;

                ViewGroup dock = mPaneDocks.get(pane);

                if(dock != null) {

                    float fraction = ((float) animator.getAnimatedValue())/100F;

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dock.getLayoutParams();
                    // For example, with weightFrom 1, weightTo 3 and fraction 0.5, the dock gets
                    // weight 2.
                    layoutParams.weight = weightFrom + (weightTo - weightFrom) * fraction;
                    dock.setLayoutParams(layoutParams);

                    AccordionPane contentPane = mPaneFragments.get(pane);

                    if(contentPane != null){

                        contentPane.onAnimationUpdate(fraction);
                    }
                }
            }

            // One layout request per frame, after all weights have been set, so the row is
            // re-measured with the new weights together.
            mGuideRootView.requestLayout();
        });

        animator.addListener(new AnimatorListenerWrapper() {

            @Override
            public void onAnimationStart(Animator animation) {

                // Classifies each pane's move once when the animation starts: 0 to positive is
                // APPEAR, positive to 0 is DISAPPEAR, a rise is GROW and a fall is SHRINK. A pane
                // that stays at 0, or keeps the same nonzero weight, gets no start call.
                for(Map.Entry<TvPane, AccordionPane> entry : mPaneFragments.entrySet()){

                    AccordionPane contentPane = entry.getValue();

                    int weightFrom = from == null || from.states == null || from.states.get(entry.getKey()) == null
                            ? 0
                            : from.states.get(entry.getKey()).weight;
                    int weightTo = to == null || to.states == null || to.states.get(entry.getKey()) == null
                            ? 0
                            : to.states.get(entry.getKey()).weight;

                    if(weightFrom == 0 && weightTo == 0){

                        continue;
                    }

                    if(weightFrom == 0 && weightTo > 0 ){
                        contentPane.onAnimationStart(PaneAnimationCourse.APPEAR);
                    }
                    else if(weightFrom > 0 && weightTo == 0 ){
                        contentPane.onAnimationStart(PaneAnimationCourse.DISAPPEAR);
                    }
                    else if(weightFrom < weightTo){
                        contentPane.onAnimationStart(PaneAnimationCourse.GROW);
                    }
                    else if(weightFrom > weightTo){
                        contentPane.onAnimationStart(PaneAnimationCourse.SHRINK);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if(to == null){

                    if(mVideoPlaybackFragment != null){

                        mVideoPlaybackFragment.onFocusReceived();
                    }

                    mTvContext.setTvGuideHidden(true);
                }
                else{

                    // Simulate mini-zoom of the focus receiver container, to make visually spot it:

                    ViewGroup playerFrame = mPaneDocks.get(to.focus);

                    AnimatorSet animatorSet = new AnimatorSet();

                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(playerFrame, "scaleX", 1F, .92F, 1F).setDuration(300L),
                            ObjectAnimator.ofFloat(playerFrame, "scaleY", 1F, .92F, 1F).setDuration(300L)
                    );
                    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

                    animatorSet.addListener(new AnimatorListenerWrapper(){

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            AccordionPane contentPane = mPaneFragments.get(to.focus);

                            if(contentPane != null){

                                contentPane.onFocusReceived();
                            }
                        }
                    });

                    animatorSet.start();

                    for (Map.Entry<TvPane, AccordionPane> entry : mPaneFragments.entrySet()) {

                        AccordionPane contentPane = entry.getValue();

                        contentPane.onAnimationEnd();
                    }
                }
            }
        });

        // Always 500 ms, whatever startPos is, so a resumed transition covers its remaining
        // distance in the full duration.
        animator.setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private boolean moveFocusLeft(){

        // The ordinal is used as the index into panes(), which again relies on panes() being in
        // ordinal order.
        int focusPos = mCurrentFocus.ordinal();

        if(focusPos == 0){

            // At the first pane, a left move opens the menu instead and reports the key as not
            // consumed.
            startMenuActivity();

            return false;
        }

        TvPane prevPane = mConfiguration.panes()[focusPos - 1];

        AccordionPane contentPane = mPaneFragments.get(mCurrentFocus);

        if(contentPane != null){

            // The old pane is released before the animation starts; the new pane gets
            // onFocusReceived only after the end pulse in animateStateTransition.
            contentPane.onFocusReleased();
        }

        animateStateTransition(mGuideStates.get(mCurrentFocus), mGuideStates.get(prevPane));
        mCurrentFocus = mConfiguration.panes()[focusPos - 1];

        mTvContext.setFocusPane(mCurrentFocus);

        return true;
    }

    private boolean moveFocusRight(){

        int focusPos = mCurrentFocus.ordinal();

        // At the last pane nothing changes, but true is still returned.
        if(focusPos == mConfiguration.panes().length - 1){

            return true;
        }

        TvPane nextPane = mConfiguration.panes()[focusPos + 1];

        AccordionPane contentPane = mPaneFragments.get(mCurrentFocus);

        if(contentPane != null){

            contentPane.onFocusReleased();
        }

        animateStateTransition(mGuideStates.get(mCurrentFocus), mGuideStates.get(nextPane));
        mCurrentFocus = mConfiguration.panes()[focusPos + 1];

        mTvContext.setFocusPane(mCurrentFocus);

        return true;
    }

    private void moveFocusToVideo(){

        if(mVideoPlaybackFragment == null){

            return;
        }

        // INVISIBLE rather than GONE keeps the docks' weights and sizes, so returnFocusFromVideo
        // only has to make the view visible again. The focused pane is not released here.
        mGuideRootView.setVisibility(View.INVISIBLE);
        mVideoPlaybackFragment.onFocusReceived();

        mTvContext.setTvGuideHidden(true);
        notifyOnPlaybackForeground();
    }

    private void returnFocusFromVideo(){

        // Both the focused pane's fragment and the playback fragment must exist; otherwise focus
        // stays on the video.
        AccordionPane contentPane = mPaneFragments.get(mCurrentFocus);

        if(contentPane == null || mVideoPlaybackFragment == null){

            return;
        }

        mGuideRootView.setVisibility(View.VISIBLE);

        mVideoPlaybackFragment.onFocusReleased();
        contentPane.onFocusReceived();

        notifyOnPlaybackBackground();

        mGuideRootView.requestLayout();

        mTvContext.setTvGuideHidden(false);
    }

    private void notifyOnPlaybackForeground(){

        // Notifies every pane that has a fragment, in panes() order.
        for(int i = 0; i < mConfiguration.panes().length; i++) {

            AccordionPane pane = mPaneFragments.get(mConfiguration.panes()[i]);

            if(pane != null) {

                pane.onPlaybackForeground();
            }
        }
    }

    private void notifyOnPlaybackBackground(){

        for(int i = 0; i < mConfiguration.panes().length; i++) {

            AccordionPane pane = mPaneFragments.get(mConfiguration.panes()[i]);

            if(pane != null) {

                pane.onPlaybackBackground();
            }
        }
    }

    @Override
    public void showProgress() {

        mMainProgressIndicator.show();
    }

    @Override
    public void showProgress(int resourceId) {

        mMainProgressIndicator.show(resourceId);
    }

    @Override
    public void dismissProgress() {

        mMainProgressIndicator.dismiss();
    }

    @Override
    public AlertDialog showError(int messageId, boolean cancelable, DialogInterface.OnClickListener... callback) {

        // Progress is dismissed first so the error dialog and the progress view are never shown
        // together. Only the first callback is used, as the OK handler; with none, OK just closes
        // the dialog.
        dismissProgress();

        return new AlertDialog.Builder(this)
                .setCancelable(cancelable)
                .setTitle(R.string.app_name)
                .setMessage(messageId)
                .setPositiveButton(R.string.button_label_ok, callback.length > 0 ? callback[0] : null)
                .show();
    }

    @Override
    public AlertDialog showError(String message, boolean cancelable, DialogInterface.OnClickListener... callback) {

        dismissProgress();

        return new AlertDialog.Builder(this)
                .setCancelable(cancelable)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.button_label_ok, callback.length > 0 ? callback[0] : null)
                .show();
    }

    @Override
    public AlertDialog showError(String errorMessage, DialogInterface.OnClickListener... callback) {

        // Same as the other variants, except that cancelable is left at the builder's default.
        dismissProgress();

        return new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.button_label_ok, callback.length > 0 ? callback[0] : null)
                .show();
    }

    @Override
    public void stopSceneScrolling() {

        // Nothing to do here
    }

    @Override
    public void scrollSceneBy(float scrollX) {

        // A drag with negative scrollX while focus is on the last guide pane (PROGRAM if included,
        // else SCHEDULE) hands focus to the video instead of moving scenes.
        if(scrollX < 0 && (mConfiguration.isProgramPaneIncluded() && mCurrentFocus == TvPane.PROGRAM
                || !mConfiguration.isProgramPaneIncluded() && mCurrentFocus == TvPane.SCHEDULE)){

            // Get back to video with 'program' or 'schedule' pane scrolled to left.

            moveFocusToVideo();

            return;
        }

        Pair<TvPane, TvPane> scrollPanes = findScrollingSceneTransition(scrollX);

        TvPane currentPane = scrollPanes.first;
        TvPane targetPane  = scrollPanes.second;

        GuideScene currentScene = mGuideStates.get(currentPane);
        GuideScene targetScene  = mGuideStates.get(targetPane);

        // The drag is scaled so that a third of the window width makes a full transition. For
        // example, on a 1920 px wide window, scrollX -320 gives d = -0.5, which is half the weight
        // change.
        float d = 3F * scrollX / getWindow().getDecorView().getWidth();
        // Progress so far is read back from the current dock weights, so each call continues from
        // what earlier calls applied.
        float currentPosition = findCurrentSceneWeightPosition(currentScene, targetScene);

        // Scrolling past the categories pane opens the app menu:

        if(currentPosition > 0.999F && targetPane == TvPane.CATEGORIES && !mAppMenuStarted){

            mAppMenuStarted = true;

            startMenuActivity();

            return;
        }

        // The sign of d is dropped because the direction is already fixed by the choice of scenes.
        // Progress is clamped at 1, and any overshoot is kept in delta to trigger the focus
        // switch. For example, 0.8 + 0.3 gives p = 1 and delta of about 0.1. A p between 0.999 and
        // 1 is snapped to 1 without a switch, because delta is then negative.
        float p = currentPosition + Math.abs(d);

        float delta = 0F;

        if(p > 0.999F){

            delta = p - 1F;
            p = 1F;
        }

        // p can only be 0 when both the current position and d are 0, so nothing would change.
        if(p == 0F){

            return;
        }

        for(TvPane pane : mConfiguration.panes()){

            float weightFrom = currentScene == null || currentScene.states == null || currentScene.states.get(pane) == null
                    ? 0F
                    : currentScene.states.get(pane).weight;
            float weightTo = targetScene == null || targetScene.states == null || targetScene.states.get(pane) == null
                    ? 0F
                    : targetScene.states.get(pane).weight;

            // Only panes whose weight differs between the two scenes are touched. Each drag step
            // repeats the onAnimationStart classification, then reports the progress through
            // onAnimationUpdate.
            if(weightFrom != weightTo){

                ViewGroup dock = mPaneDocks.get(pane);

                if(dock != null) {

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dock.getLayoutParams();
                    layoutParams.weight = weightFrom + (weightTo - weightFrom) * p;
                    dock.setLayoutParams(layoutParams);
                    dock.requestLayout();
                }

                AccordionPane contentPane = mPaneFragments.get(pane);

                if(contentPane != null){

                    if(weightFrom == 0 && weightTo > 0 ){
                        contentPane.onAnimationStart(PaneAnimationCourse.APPEAR);
                    }
                    else if(weightFrom > 0 && weightTo == 0 ){
                        contentPane.onAnimationStart(PaneAnimationCourse.DISAPPEAR);
                    }
                    else if(weightFrom < weightTo){
                        contentPane.onAnimationStart(PaneAnimationCourse.GROW);
                    }
                    else if(weightFrom > weightTo){
                        contentPane.onAnimationStart(PaneAnimationCourse.SHRINK);
                    }

                    contentPane.onAnimationUpdate(p);
                }
            }
        }

        // If scene scroll is joint with scene switch, perform it:

        if(delta > 0F){

            // The focus field switches here, but mTvContext's focus pane is not updated, and the
            // previous pane gets no onFocusReleased call.
            mCurrentFocus = targetPane;

            if(mCurrentFocus == TvPane.PROGRAM){

                // Send focus to video:

                moveFocusToVideo();
            }
            else {

                // Give focus to the target pane:

                AccordionPane contentPane = mPaneFragments.get(mCurrentFocus);

                if(contentPane != null){

                    contentPane.onAnimationEnd();

                    contentPane.onFocusReceived();
                }
            }
        }
    }

    @Override
    public void flingScene(float velocityX) {

        // The transition is chosen by the sign of the velocity; the start progress is computed the
        // same way as in findCurrentSceneWeightPosition.
        Pair<TvPane, TvPane> scrollPanes = findScrollingSceneTransition(velocityX);

        TvPane currentPane = scrollPanes.first;
        TvPane targetPane  = scrollPanes.second;

        GuideScene currentScene = mGuideStates.get(currentPane);
        GuideScene targetScene  = mGuideStates.get(targetPane);

        float startProgress = 0F;

        for(TvPane pane : mConfiguration.panes()){

            float weightFrom = currentScene == null || currentScene.states == null || currentScene.states.get(pane) == null
                    ? 0F
                    : currentScene.states.get(pane).weight;
            float weightTo = targetScene == null || targetScene.states == null || targetScene.states.get(pane) == null
                    ? 0F
                    : targetScene.states.get(pane).weight;

            if(weightFrom != weightTo){

                ViewGroup dock = mPaneDocks.get(pane);

                // Expects a dock for the first pane whose weight changes between the two scenes.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dock.getLayoutParams();
                startProgress = Math.abs((layoutParams.weight - weightFrom) / (weightTo - weightFrom));

                break;
            }
        }

        animateStateTransition(currentScene, targetScene, startProgress);

        // Focus and the shared context switch at once, while the animation is still running; the
        // target pane gets focus only at the animation's end.
        mCurrentFocus = targetPane;

        mTvContext.setFocusPane(mCurrentFocus);
    }

    @Override
    public void finalizeSceneScrolling(float offset) {

        Pair<TvPane, TvPane> scrollPanes = findScrollingSceneTransition(offset);

        TvPane currentPane = scrollPanes.first;
        TvPane targetPane  = scrollPanes.second;

        GuideScene currentScene = mGuideStates.get(currentPane);
        GuideScene targetScene  = mGuideStates.get(targetPane);

        // When the finger lifts, the transition always finishes toward the target from the current
        // position, however little was dragged.
        animateStateTransition(currentScene, targetScene, findCurrentSceneWeightPosition(currentScene, targetScene));

        mCurrentFocus = targetPane;

        mTvContext.setFocusPane(mCurrentFocus);
    }

    private Pair<TvPane, TvPane> findScrollingSceneTransition(float velocity){

        int currentFocusPosition = mCurrentFocus.ordinal();
        int currentPanePosition;
        int targetPanePosition;

        // A negative value targets the pane to the right (index + 1), any other value the pane to
        // the left. At the last pane, with 4 panes and focus at index 3, the pair becomes 2 to 3,
        // so dragging further drives the weights toward the focused pane's own scene. At index 0
        // the pair is 1 to 0. At least two panes are needed for these indexes to exist.
        if(velocity < 0){

            if(currentFocusPosition != mConfiguration.panes().length - 1) {

                // Normally the target is the next pane to the right.

                currentPanePosition = currentFocusPosition;
                targetPanePosition = currentFocusPosition + 1;
            }
            else{

                // But if there are no panes to the right of current focus, use the same panes,
                // but swap them for shrinking and growing.

                currentPanePosition = currentFocusPosition - 1;
                targetPanePosition = currentFocusPosition;
            }
        }
        else{

            if(currentFocusPosition != 0) {

                // Normally the target is the next pane to the left.

                currentPanePosition = currentFocusPosition;
                targetPanePosition = currentFocusPosition - 1;
            }
            else{

                // But if there are no panes to the left of current focus, use the same panes,
                // but swap them for shrinking and growing.

                currentPanePosition = currentFocusPosition + 1;
                targetPanePosition = currentFocusPosition;
            }
        }

        TvPane currentPane = mConfiguration.panes()[currentPanePosition];
        TvPane targetPane  = mConfiguration.panes()[targetPanePosition];

        return new Pair<>(currentPane, targetPane);
    }

    /**
     * Progress is measured on the first pane in panes() order whose weight differs between the
     * scenes. abs makes the direction irrelevant: from 0 to 2 with a current weight of 0.5 gives
     * 0.25. When no weight differs, or both scenes are null, the result is 0.
     */
    private float findCurrentSceneWeightPosition(GuideScene currentScene, GuideScene targetScene){

        float p = 0F;

        for(TvPane pane : mConfiguration.panes()){

            float weightFrom = currentScene == null || currentScene.states == null || currentScene.states.get(pane) == null
                    ? 0F
                    : currentScene.states.get(pane).weight;
            float weightTo = targetScene == null || targetScene.states == null || targetScene.states.get(pane) == null
                    ? 0F
                    : targetScene.states.get(pane).weight;

            if(weightFrom != weightTo){

                ViewGroup dock = mPaneDocks.get(pane);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dock.getLayoutParams();
                p = Math.abs((layoutParams.weight - weightFrom) / (weightTo - weightFrom));

                break;
            }
        }

        return p;
    }

    /**
     * Holds one pane's integer weight in one scene, taken from the configuration table; docks
     * receive fractional weights only while an animation or drag is in progress.
     */
    private static class PaneState {

        TvPane pane;
        int weight;

        PaneState(TvPane pane, int weight){

            this.pane = pane;
            this.weight = weight;
        }
    }

    /**
     * Holds the full layout for the pane in focus: the states map has one entry for each
     * configured pane.
     */
    private static class GuideScene{

        Map<TvPane, PaneState> states = new EnumMap<>(TvPane.class);
        TvPane focus;

        GuideScene(TvPane focus){

            this.focus = focus;
        }
    }

    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver mScreenStateReceiver;

    public class ScreenReceiver extends BroadcastReceiver {

        public ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Intents with no action are ignored; only SCREEN_ON reaches the presenter, and
            // SCREEN_OFF is just logged.
            if (action == null) {

                return;
            }

            if (action.equals(Intent.ACTION_SCREEN_ON)) {

                // Screen went ON

                Timber.d("%s @ScreenReceiver.onReceive Screen went on", LogTopic.CURRENT);

                mPresenter.onScreenOn();
            }
            else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

                // Screen went OFF

                Timber.d("%s @ScreenReceiver.onReceive Screen went off", LogTopic.CURRENT);
            }
        }
    }

    public void startChannelNumberInput(int digit){

        View dialogView = LayoutInflater.from(this).inflate(R.layout.tv_channel_number_input, null);

        EditText channelNumberInput = dialogView.findViewById(R.id.channel_number_input);
        channelNumberInput.setText(String.valueOf(digit));
        // Puts the cursor after the one pre-filled digit, so the next digit typed is appended.
        channelNumberInput.setSelection(1);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        // The number can be committed in three ways: the OK button, ENTER or center with non-empty
        // text, or the idle timer below. Each of them passes the text to the presenter as typed.
        builder.setView(dialogView)
                .setPositiveButton(R.string.dialog_button_ok, (dialog, id) -> {

                    dialog.dismiss();

                    mPresenter.onChannelSelectedByNumber(channelNumberInput.getText().toString());
                })
                .setNegativeButton(R.string.dialog_button_cancel, (dialog, id) -> dialog.dismiss())
                .setOnKeyListener((dialog, keyCode, event) -> {

                    // BACK closes the dialog on UP but still returns false, so the default dialog
                    // key handling also runs.
                    if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){

                        dialog.dismiss();
                    }

                    // ENTER or center with empty text falls through and returns false; with text,
                    // both DOWN and UP are consumed, and the commit happens only on UP.
                    if((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                            && !TextUtils.isEmpty(channelNumberInput.getText().toString())){

                        if(event.getAction() == KeyEvent.ACTION_UP) {

                            dialog.dismiss();

                            mPresenter.onChannelSelectedByNumber(channelNumberInput.getText().toString());
                        }

                        return true;
                    }

                    return false;
                });

        android.app.AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();

        // Without a window the dialog is not shown and no timer is started.
        if(window != null){

            // Keeps the on-screen keyboard from opening for the digit field.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            dialog.show();
            // The window size is set after show(), to 240 by 180 dp converted to pixels.
            window.setLayout(Utils.dpToPx(this, 240), Utils.dpToPx(this, 180));

            Handler messageHandler = new ChannelInputMessageHandler(channelNumberInput, dialog, mPresenter);

            channelNumberInput.addTextChangedListener(new TextWatcherWrapper(){

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    super.onTextChanged(s, start, before, count);

                    // Each text change restarts the 2-second countdown under the same message
                    // code. For example, if the pre-filled 1 is followed by 2 typed 1.5 seconds
                    // later, the presenter receives "12" 2 seconds after that second keystroke.
                    messageHandler.removeMessages(123);
                    messageHandler.sendEmptyMessageDelayed(123, 2000L);
                }
            });

            // Starts the countdown for the pre-filled digit, which was set before the watcher was
            // attached and so did not start one.
            messageHandler.sendEmptyMessageDelayed(123, 2000L);
        }
    }

    /**
     * Bus handlers run on the main thread and only while the activity is started, since
     * registration spans onStart to onStop. A category action moves focus one pane right.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvCategoryActionEvent event) {

        moveFocusRight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvChannelActionEvent event){

        mPresenter.onChannelAction(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvRequestProgramPlaybackEvent event){

        mPresenter.onProgramAction(event);
    }

    /**
     * A locale change recreates the activity on non-phone devices; phones keep the current
     * instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(LocaleChangedEvent event) {
        
        if(!Utils.isPhoneDevice(this)){

            recreate();
        }
    }

    @Override
    public void onPlaybackRequestsBackground() {

        // Playback fragment asks to move focus from the playback area back to the guide panes

        returnFocusFromVideo();
    }

    @Override
    public void onPlaybackRequestsForeground() {

        // Playback fragment asks to move focus to the playback area

        moveFocusToVideo();
    }

    @Override
    public AlertDialog onContractInactive() {

        return null;
    }

    /**
     * Fires when the channel input countdown ends. It closes the dialog and selects the channel by
     * the text entered so far, unless the dialog was closed already (OK, ENTER or BACK). Every
     * message is handled the same way, whatever its code.
     */
    public static class ChannelInputMessageHandler extends Handler {

        private EditText mChannelNumberInput;
        private android.app.AlertDialog mDialog;
        private TvGuideContract.Presenter mPresenter;

        /**
         * Created on the main thread, so its messages are handled there as well.
         */
        ChannelInputMessageHandler(EditText editText, android.app.AlertDialog dialog, TvGuideContract.Presenter presenter){

            mChannelNumberInput = editText;
            mDialog = dialog;
            mPresenter = presenter;
        }
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Pending messages are not removed when the dialog closes by other means, so this
            // check is what stops a second selection.
            if (!mDialog.isShowing()) return;

            mDialog.dismiss();

            mPresenter.onChannelSelectedByNumber(mChannelNumberInput.getText().toString());
        }
    }

    @Override
    public void showVodServiceChooser() {

        ServiceChooserDialogFragment dialog = ServiceChooserDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "ServiceChooserDialogFragment");
    }

    /**
     * The dialog view is given to the presenter, and the same presenter object is returned cast to
     * the chooser contract. That object must implement ServiceChooserContract.Presenter, or the
     * cast throws ClassCastException.
     */
    @Override
    public ServiceChooserContract.Presenter getServiceChooserPresenter(ServiceChooserContract.View dialogView) {

        mPresenter.onServiceChooserStart(dialogView);

        return (ServiceChooserContract.Presenter) mPresenter;
    }

    @Override
    public void switchToVod(int... fragmentId) {

        VodGuideActivity.startOnSwitchTo(this, fragmentId);
    }

    private void startMenuActivity() {

        // When the configuration excludes the main menu, every menu trigger (MENU key, left on
        // categories, drag past categories) does nothing.
        if (!mConfiguration.isMainMenuIncluded()){

            return;
        }

        mMenuIntent.putExtra("INTENT_EXTRA_SOURCE", AppMenuIntent.INTENT_EXTRA_SOURCE_TV_GUIDE);

        // The scene transition animation is used only on Lollipop and newer; older platforms start
        // the menu without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            startActivity(mMenuIntent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        }
        else {

            startActivity(mMenuIntent);
        }
    }
}
