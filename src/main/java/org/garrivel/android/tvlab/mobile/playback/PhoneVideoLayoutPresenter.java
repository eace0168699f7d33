/*
 * Drives the phone video player through its presentation states (INITIAL, HIDDEN, EMBEDDED,
 * FLOATING, FULLSCREEN). It turns orientation, gesture, back and menu actions into view
 * transitions and action bar or immersive mode changes. The current state lives in the shared
 * TvGuideContext, so it outlasts the presenter, while the state before the last transition is kept
 * only here and steers a few choices. start() restores the saved state for the present
 * orientation, and onPresentationChangeEvent() maps each state and event pair to one view call,
 * with every change going through changeVideoState(). The presenter also refreshes the push token,
 * answers VOD subscription and data context queries, and builds a date picker that posts a week
 * day selection event.
 */
package org.garrivel.android.tvlab.mobile.playback;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.UserService;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.view.SwipeDismissTouchListener;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaySelectedEvent;
import org.garrivel.android.tvlab.tv.guide.weekdays.model.WeekDayRange;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class PhoneVideoLayoutPresenter extends MvpBasePresenter<PhoneVideoLayoutContract.View>
        implements PhoneVideoLayoutContract.Presenter {

    /**
     * Filled by member injection during the constructor, before any other method can run.
     */
    @Inject
    TvDataContract mMainDataSource;

    @Inject
    TvGuideContext mTvContext;

    @Inject
    VodDataSourceProvider mVodDataSourceProvider;

    /**
     * Built in setView(); this and the tap listener both target the same touch overlay, so only
     * one is active at a time.
     */
    private SwipeDismissTouchListener mGestureListener;
    private SingleTapListener mSingleTapListener;
    private PhoneVideoLayoutContract.Window mWindow;
    private PhoneVideoLayoutContract.View mView;
    /**
     * Defaults to true; when set, embedded playback hides the action bar and rotating back from
     * full screen keeps immersive mode on.
     */
    private boolean keepImmersiveMode = true;
    /**
     * State held before the last changeVideoState() call; it lives only in this presenter, so a
     * new presenter starts at INITIAL whatever the shared context holds.
     */
    private PhoneVideoState mPreviousVideoState = PhoneVideoState.INITIAL;

    public PhoneVideoLayoutPresenter(Activity activity, PhoneVideoLayoutContract.Window window) {
        super(activity, null);
        // Injection runs before mWindow is assigned, and the @Inject fields are usable from here
        // on.
        DU.with(activity).inject(this);
        mWindow = window;
    }

    @Override
    public void setKeepImmersiveMode(boolean keep) {
        this.keepImmersiveMode = keep;
    }

    @Override
    public void checkToken() {
        // Passes the stored old token (null on first run) and the new one to updateToken, and
        // stores the new one under TOKEN only once that call succeeds, so a failed update is
        // retried on the next check.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                // do nothing
                return;
            }

            final String currentToken = task.getResult();
            String token = Hawk.get("TOKEN", null);

            if (token == null || !token.equals(currentToken)) {
                mMainDataSource.updateToken(token, currentToken,
                        () -> Hawk.put("TOKEN", currentToken),
                        throwable -> {
                            // do nothing
                        });
            }
        });
    }

    @Override
    public void setView(PhoneVideoLayoutContract.View view) {
        // Must run before start() or any toggle call: later methods dereference mView, and the
        // listeners need the view's draggable view and mContext.
        mView = view;
        mSingleTapListener = new SingleTapListener(mContext);
        mGestureListener = new SwipeDismissTouchListener(mView.getDraggableView(),
                null, new SwipeToDismissCallbacks());
    }

    @Override
    public void start() {
        super.start();

        // The saved state comes from the shared context, so a recreated activity, for example
        // after rotation, resumes where the player was.
        PhoneVideoState savedState = mTvContext.getCurrentPhoneVideoPresentation();
        boolean isInPortrait = mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;

        // set the flag only if not playing and user hasn't dismissed player
        if (!mTvContext.isPlayingTvProgram() &&
                savedState != PhoneVideoState.HIDDEN &&
                savedState != PhoneVideoState.INITIAL) {
            mTvContext.setIsPlayingTvProgram(true);
        }

        // initiate video player
        if (isInPortrait) {
            // Full screen is not shown in portrait, so it falls back to embedded with FULLSCREEN
            // recorded as the previous state; INITIAL and HIDDEN both end up HIDDEN.
            switch (savedState) {
                case FULLSCREEN:
                    mView.initEmbedded();
                    changeVideoState(PhoneVideoState.FULLSCREEN, PhoneVideoState.EMBEDDED);
                    mWindow.toggleActionBar(false);
                    break;
                case EMBEDDED:
                    mView.initEmbedded();
                    mWindow.toggleActionBar(!keepImmersiveMode);
                    break;
                case FLOATING:
                    mView.initFloating();
                    break;
                default:
                    changeVideoState(savedState, PhoneVideoState.HIDDEN);
                    mView.initHidden();
            }
        } else {
            // In landscape any visible state becomes full screen with EMBEDDED recorded as
            // previous, so a later rotation to portrait takes the non floating branch. INITIAL has
            // no break and falls through to also call initHidden().
            switch (savedState) {
                case INITIAL:
                    changeVideoState(savedState, PhoneVideoState.HIDDEN);
                case HIDDEN:
                    mView.initHidden();
                    break;
                default:
                    changeVideoState(PhoneVideoState.EMBEDDED, PhoneVideoState.FULLSCREEN);
                    mView.initFullScreen();
                    mWindow.toggleImmersiveMode(true);
            }
        }

    }

    @Override
    public void onPresentationChangeEvent(PhoneVideoEvent event) {
        PhoneVideoState savedState = mTvContext.getCurrentPhoneVideoPresentation();
        boolean isInPortrait = mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;

        // Each state handles only the events listed under it; any other pair leaves both the state
        // and the window unchanged.
        switch (savedState) {
            case FULLSCREEN:
                switch (event) {
                    case DISMISSED:
                        changeVideoState(savedState, PhoneVideoState.HIDDEN);
                        mView.fullScreenToHidden();
                        mWindow.toggleActionBar(true);
                        break;
                    case ROTATED_TO_PORTRAIT:
                        // Example: tapping a floating player in landscape records previous
                        // FLOATING and goes full screen; rotating to portrait then lands here, and
                        // the window changes only when keepImmersiveMode is set, turning immersive
                        // mode off.
                        if (mPreviousVideoState == PhoneVideoState.FLOATING) {
                            changeVideoState(savedState, PhoneVideoState.EMBEDDED);
                            mView.fullScreenToEmbedded();
                            if (keepImmersiveMode) mWindow.toggleImmersiveMode(false);
                            if (keepImmersiveMode) mWindow.toggleActionBar(false);
                        } else {
                            // Otherwise immersive mode follows keepImmersiveMode and the action
                            // bar visibility is its opposite.
                            changeVideoState(savedState, PhoneVideoState.EMBEDDED);
                            mView.fullScreenToEmbedded();
                            mWindow.toggleImmersiveMode(keepImmersiveMode);
                            mWindow.toggleActionBar(!keepImmersiveMode);
                        }
                        break;
                    case FLOATING_REQUESTED:
                        changeVideoState(savedState, PhoneVideoState.FLOATING);
                        mView.fullScreenToFloatingLandscape();
                        mWindow.toggleActionBar(true);
                        break;
                }
                break;

            case FLOATING:
                switch (event) {
                    case FLOATING_TAPPED:
                        if (isInPortrait) {
                            changeVideoState(savedState, PhoneVideoState.EMBEDDED);
                            mView.floatingPortraitToEmbedded();
                            mWindow.toggleActionBar(!keepImmersiveMode);
                        } else {
                            changeVideoState(savedState, PhoneVideoState.FULLSCREEN);
                            mView.floatingLandscapeToFullScreen();
                            mWindow.toggleActionBar(false);
                        }
                        break;
                    case DISMISSED:
                        changeVideoState(savedState, PhoneVideoState.HIDDEN);
                        mView.floatingToHidden();
                        break;
                    case ROTATED_TO_LANDSCAPE:
                        // The state stays FLOATING, but changeVideoState still refreshes
                        // mPreviousVideoState to FLOATING.
                        changeVideoState(savedState, PhoneVideoState.FLOATING);
                        mView.floatingPortraitToLandscape();
                        break;
                    case ROTATED_TO_PORTRAIT:
                        changeVideoState(savedState, PhoneVideoState.FLOATING);
                        mView.floatingLandscapeToPortrait();
                        break;
                }
                break;

            case HIDDEN:
            case INITIAL: // for the first start
                switch (event) {
                    case ITEM_TO_PLAY_SELECTED:
                        // Example: dismissing a floating player records previous FLOATING with
                        // state HIDDEN, so the next selected item reopens it floating instead of
                        // embedded or full screen.
                        if (mPreviousVideoState == PhoneVideoState.FLOATING) { // floating switch
                            changeVideoState(savedState, PhoneVideoState.FLOATING);
                            mView.hiddenToFloating();
                        } else {
                            if (isInPortrait) {
                                changeVideoState(savedState, PhoneVideoState.EMBEDDED);
                                mView.hiddenToEmbedded();
                                // Here the action bar is hidden only when keepImmersiveMode is
                                // set; otherwise it is left as it was.
                                if (keepImmersiveMode) mWindow.toggleActionBar(false);
                            } else {
                                changeVideoState(savedState, PhoneVideoState.FULLSCREEN);
                                mView.hiddenToFullScreen();
                                mWindow.toggleActionBar(false);
                            }
                        }
                }
                break;

            case EMBEDDED:
                switch (event) {
                    case DISMISSED:
                        changeVideoState(savedState, PhoneVideoState.HIDDEN);
                        mView.embeddedToHidden();
                        mWindow.toggleActionBar(true);
                        break;
                    case FLOATING_REQUESTED:
                        changeVideoState(savedState, PhoneVideoState.FLOATING);
                        mView.embeddedToFloating();
                        mWindow.toggleActionBar(true);
                        break;
                    case ROTATED_TO_LANDSCAPE:
                        changeVideoState(savedState, PhoneVideoState.FULLSCREEN);
                        mView.embeddedToFullScreen();
                        mWindow.toggleImmersiveMode(true);
                        break;
                }
                break;

        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the press closed a visible player; HIDDEN and INITIAL return false so
        // the caller handles the press itself.
        PhoneVideoState savedState = mTvContext.getCurrentPhoneVideoPresentation();

        switch (savedState) {
            case FULLSCREEN:
                changeVideoState(savedState, PhoneVideoState.HIDDEN);
                mView.fullScreenToHidden();
                mWindow.toggleActionBar(true);
                return true;
            case EMBEDDED:
                changeVideoState(savedState, PhoneVideoState.HIDDEN);
                mView.embeddedToHidden();
                mWindow.toggleActionBar(true);
                return true;
            case FLOATING:
                changeVideoState(savedState, PhoneVideoState.HIDDEN);
                mView.floatingToHidden();
                mWindow.toggleActionBar(true);
                return true;
        }

        return false;
    }

    @Override
    public Point getVideoContainerSize() {
        Point size = mView.getVideoContainerSize();

        // Falls back to display metrics only when the view reports a negative dimension. Example
        // in portrait on a 1080 pixel wide display: floating gives x 540 and y round(540 * 16 / 9)
        // = 960, embedded gives 1080 and 1920. In landscape x takes the display height and y its
        // width.
        if (size.x < 0 || size.y < 0) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            PhoneVideoState state = mTvContext.getCurrentPhoneVideoPresentation();
            boolean isInPortrait = mContext.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT;

            if (isInPortrait) {
                switch (state) {
                    case FLOATING:
                        size.x = metrics.widthPixels / 2;
                        size.y = Math.round(size.x * 16f / 9f);
                        break;
                    default: // embedded
                        size.x = metrics.widthPixels;
                        size.y = Math.round(size.x * 16f / 9f);
                }
            } else {
                // for full screen
                size.x = metrics.heightPixels;
                size.y = metrics.widthPixels;
            }
        }

        return size;
    }

    @Override
    public boolean isVodSubscribed() {
        // True only if the user's subscriptions contain VOD; EXTRA_VOD alone does not count.
        return mMainDataSource.getUserSettings().getSubscriptions().contains(UserService.Subscription.VOD);
    }

    @Override
    public boolean isExtraVodSubscribed() {
        return mMainDataSource.getUserSettings().getSubscriptions().contains(UserService.Subscription.EXTRA_VOD);
    }

    @Override
    public void switchToVodMain() {
        // Clears the playing-movie flag before switching; ordinal 0 selects the main VOD context
        // and 1 the extra one, matching the check in isMainVodSelected().
        mTvContext.setIsPlayingVodMovie(false);
        mVodDataSourceProvider.switchDataContext(0);
    }

    @Override
    public void switchToVodExtra() {
        mTvContext.setIsPlayingVodMovie(false);
        mVodDataSourceProvider.switchDataContext(1);
    }

    @Override
    public boolean isMainVodSelected() {
        return mVodDataSourceProvider.getDataContextOrdinal() == 0;
    }

    @Override
    public void expandMore() {
        // Both paths go through onPresentationChangeEvent, so FLOATING_REQUESTED only acts in full
        // screen or embedded, and DISMISSED also in floating.
        if (!VodGuideContext.PLAY_ERROR.b()) {
            onPresentationChangeEvent(PhoneVideoEvent.FLOATING_REQUESTED);
        } else {
            // if playing error occurs just close the player
            onPresentationChangeEvent(PhoneVideoEvent.DISMISSED);
        }
    }

    @Override
    public void close() {
        onPresentationChangeEvent(PhoneVideoEvent.DISMISSED);
    }

    /**
     * Every transition goes through here: the old state is saved locally before the new one is
     * written to the shared context, and each caller makes its view call afterwards.
     */
    private void changeVideoState(PhoneVideoState previous, PhoneVideoState current) {
        mPreviousVideoState = previous;
        mTvContext.setCurrentPhoneVideoPresentation(current);
    }

    @Override
    public void toggleGestureListener(boolean toggle) {
        // Both toggles set the overlay's single touch listener, so enabling one replaces the other
        // and disabling either clears whichever is set.
        mView.getTouchOverlay().setOnTouchListener(toggle ? mGestureListener : null);
    }

    @Override
    public void toggleSingleTouchListener(boolean toggle) {
        mView.getTouchOverlay().setOnTouchListener(toggle ? mSingleTapListener : null);
    }

    /**
     * Only a floating player reacts to a tap, going embedded or full screen; returning false lets
     * the caller show the video controls instead.
     */
    private boolean onVideoViewClicked() {
        switch (mTvContext.getCurrentPhoneVideoPresentation()) {
            case FLOATING:
                onPresentationChangeEvent(PhoneVideoEvent.FLOATING_TAPPED);
                return true;
            default:
                return false;
        }
    }

    @Override
    public CalendarDatePickerDialogFragment createDatePicker(MenuItem menuItem) {
        // The picker is limited to the first and last day of the data source's week day range.
        WeekDayRange weekDayRange = mMainDataSource.getWeekDayRange();
        // A null LocalTime makes Joda fill in the current time of day in the default zone before
        // taking the millis.
        MonthAdapter.CalendarDay minDay = new MonthAdapter.CalendarDay(weekDayRange.getFirstDay()
                .toDateTime((LocalTime) null).getMillis());
        MonthAdapter.CalendarDay maxDay = new MonthAdapter.CalendarDay(weekDayRange.getLastDay()
                .toDateTime((LocalTime) null).getMillis());

        LocalDate currentDate = mTvContext.getBrowsingDate();

        // The picker's months are zero based while Joda's are one based, hence the minus one here
        // and the plus one in onDateSet().
        return new CalendarDatePickerDialogFragment()
                .setDateRange(minDay, maxDay)
                .setPreselectedDate(currentDate.getYear(),
                        currentDate.getMonthOfYear() - 1,
                        currentDate.getDayOfMonth())
                .setOnDateSetListener(new OnScheduleDateSetListener(weekDayRange));
    }

    /**
     * Every swipe may dismiss, a completed dismiss becomes a DISMISSED event, and a tap either
     * acts on a floating player or shows the controls.
     */
    private class SwipeToDismissCallbacks implements SwipeDismissTouchListener.Callbacks {

        @Override
        public boolean canDismiss(Object token) {
            return true;
        }

        @Override
        public void onDismiss(View view, Object token) {
            PhoneVideoLayoutPresenter.this.onPresentationChangeEvent(PhoneVideoEvent.DISMISSED);
        }

        @Override
        public void onSingleTap(View view) {
            if (onVideoViewClicked()) return;

            mView.showVideoControls();
        }
    }

    /**
     * Feeds overlay touches to a GestureDetector; onDown returns true on every press so the
     * detector keeps the gesture, and it reacts on the press itself rather than on a confirmed
     * tap.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        GestureDetector mGestureDetector;

        SingleTapListener(Context context) {
            mGestureDetector = new GestureDetector(context, this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mGestureDetector.onTouchEvent(event);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (onVideoViewClicked()) return true;

            mView.showVideoControls();
            return true;
        }
    }

    /**
     * Keeps the range the picker was built with, so the lookup in onDateSet() uses that same
     * range.
     */
    private class OnScheduleDateSetListener implements CalendarDatePickerDialogFragment.OnDateSetListener {

        private final WeekDayRange dateRange;

        public OnScheduleDateSetListener(WeekDayRange dateRange) {
            this.dateRange = dateRange;
        }

        @Override
        public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
            LocalDate selectedDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);
            TvGuideWeekDay selectedDay = dateRange.findWeekDay(selectedDate);

            // A date with no matching week day in the range is ignored.
            if (selectedDay == null) return;

            // send event only if browsing date was changed
            if (!mTvContext.getBrowsingDate().equals(selectedDay.getDate())) {
                EventBus.getDefault().post(new TvWeekDaySelectedEvent(mTvContext,
                        selectedDay, true));
            }
        }
    }

}
