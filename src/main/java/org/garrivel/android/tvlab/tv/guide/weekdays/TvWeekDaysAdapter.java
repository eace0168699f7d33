/*
 * Shows the presenter's guide week days in a RecyclerView and moves a D-pad cursor over them with
 * a DpadCursorLinearScroller, which exists only after onAttachedToRecyclerView, so calls that
 * touch it need attachment first. A selection the scroller reports waits 500 ms and is dropped if
 * another comes sooner; then a TvWeekDaySelectedEvent goes on the EventBus. Clicking the selected
 * day posts a TvWeekDayActionEvent unless that day is in the future. Focus picks the active or
 * inactive cursor, and between onStart and onStop a timer refreshes all cells at each local
 * midnight.
 */
package org.garrivel.android.tvlab.tv.guide.weekdays;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorLinearScroller;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorScroller;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TvWeekDaysAdapter extends RecyclerView.Adapter<TvWeekDaysAdapter.TvWeekDayViewHolder>
        implements DpadCursorScroller.Listener {

    private static final String TAG = "TvWeekDaysAdapter";

    /**
     * Focus of the day row, first taken from the constructor and then changed by the two focus
     * methods; it is read each time a cursor is drawn.
     */
    private boolean mHasFocus = false;
    /**
     * Off a TV device the selected cell always gets the active cursor, whatever mHasFocus says.
     */
    private final boolean mIsTvDevice;

    /**
     * Copied into the next selection event: handleDirectionDpadKey sets it true and
     * setSelectPosition sets it false, while clicks and updateSelectPosition keep the last value.
     */
    private boolean mIsSelectedByScrollingDays = true;

    private final TvWeekDaysContract.Presenter mPresenter;

    /**
     * Filled during the constructor's DU injection by the members injector, which writes the field
     * directly and so needs it not to be private.
     */
    @Inject TvGuideContext mTvGuideContext;

    private RecyclerView mRecyclerView;

    private final LayoutInflater mInflater;

    private DpadCursorLinearScroller mScroller;

    private PaneTransitionState mTransitionState;

    private static final long DELAY_ON_ITEM_SELECTED_MILLIS = 500;
    private Subscription mSelectNotificationSubscription;

    private OnItemViewClickListener mOnItemViewClickListener = new OnItemViewClickListener();

    Subscription mDateChangeMonitorSubscription;

    public TvWeekDaysAdapter(Activity activity, TvWeekDaysContract.Presenter presenter,
                             boolean hasFocus) {
        DU.with(activity).inject(this);
        mPresenter = presenter;

        mHasFocus = hasFocus;

        mInflater = LayoutInflater.from(activity);
        mIsTvDevice = Utils.isTvDevice(activity);
    }

    @Override
    public TvWeekDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TvWeekDayViewHolder(
                mInflater.inflate(R.layout.tv_week_day_item, null));
    }

    @Override
    public void onBindViewHolder(TvWeekDayViewHolder holder, int position) {
        holder.bind(mPresenter.getWeekDays().get(position));
    }

    /**
     * View types are 2 for the selected cell with the active cursor, 1 for the selected cell on an
     * unfocused TV, and 0 for the rest; onCreateViewHolder ignores the type, so it only keeps
     * recycled views apart. Example: on a TV without focus, with position 3 selected, position 3
     * gives 1 and all others give 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (mScroller.getSelectedPosition() == position) {
            if (mHasFocus || !mIsTvDevice) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list from the presenter counts as no items.
        return mPresenter.getWeekDays() != null ? mPresenter.getWeekDays().size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        mRecyclerView = recyclerView;
        // Starts at the presenter's position and passes the card height dimension cut to whole
        // pixels; this adapter receives the scroller's callbacks.
        mScroller = new DpadCursorLinearScroller(TAG, mRecyclerView, mPresenter.getWeekDaySelectPosition(),
                (int) mRecyclerView.getContext().getResources().getDimension(R.dimen.height_tv_weekday_card), this);
        if (mHasFocus) {
            mRecyclerView.requestFocus();
        }
        // select initial position
        mScroller.selectPosition(mPresenter.getWeekDaySelectPosition(), false, false);
    }

    public void setTransitionState(PaneTransitionState transitionState) {
        mTransitionState = transitionState;
    }

    public void onStart() {
        subscribeDateChangeMonitor();
    }

    public void onStop() {
        unsubscribeDateChangeMonitor();
    }

    /**
     * Both focus methods share the adapter's lock; before attachment only the flag changes, and
     * later binds pick it up through showCursor.
     */
    public synchronized void onFocusReceived() {
        mHasFocus = true;
        if (mRecyclerView != null) {
            mRecyclerView.requestFocus();
            mScroller.updateCursor();
        }
    }

    public synchronized void onFocusReleased() {
        mHasFocus = false;
        if (mRecyclerView != null) {
            mRecyclerView.clearFocus();
            mScroller.updateCursor();
        }
    }

    private int getSelectedPosition() {
        return mScroller.getSelectedPosition();
    }

    /**
     * Does nothing before attachment; the flags go straight to the scroller, and the next
     * selection event is marked as not coming from scrolling.
     */
    public void setSelectPosition(int position, boolean... flags) {
        if (mScroller != null) {
            mIsSelectedByScrollingDays = false;

            mScroller.selectPosition(position, flags);
        }
    }

    public void updateSelectPosition(Integer position) {
        // The position is unboxed for the comparison, so null throws; picking the current position
        // again is skipped, and the scrolling flag stays as it was.
        if (mScroller != null && position != mScroller.getSelectedPosition()) {
            mScroller.selectPosition(position, false);
        }
    }

    private void notifyOnItemSelected(int position) {
        TvGuideWeekDay weekDay = mPresenter.getWeekDays().get(position);

        // Only a date that differs from the context's browsing date is posted; the event
        // constructor then sets that date, so selecting the same day again posts nothing.
        if (!mTvGuideContext.getBrowsingDate().equals(weekDay.getDate())) {
            EventBus.getDefault().post(new TvWeekDaySelectedEvent(mTvGuideContext, weekDay,
                    mIsSelectedByScrollingDays));
        }
    }

    private void notifyOnItemAction() {
        TvGuideWeekDay weekDay = mPresenter.getWeekDays().get(mScroller.getSelectedPosition());

        // Future days are ignored. Example: with today the 10th and the 11th selected, compareTo
        // is positive and no event is posted; the 10th or any earlier day posts.
        if (weekDay.getDate().compareTo(LocalDate.now()) <= 0) {
            EventBus.getDefault().post(new TvWeekDayActionEvent(mTvGuideContext, weekDay));
        }
    }

    @Override
    public void onItemSelected(final int newPosition, int oldPosition) {
        if (mSelectNotificationSubscription != null && !mSelectNotificationSubscription.isUnsubscribed()) {
            // cancel pending check
            mSelectNotificationSubscription.unsubscribe();
        }
        mSelectNotificationSubscription = Observable.timer(DELAY_ON_ITEM_SELECTED_MILLIS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> notifyOnItemSelected(newPosition)
                );
    }

    @Override
    public void onBottomEdgeHit() {
    }

    @Override
    public void onTopEdgeHit() {
    }

    @Override
    public void onLeftEdgeHit() {
    }

    @Override
    public void onRightEdgeHit() {
    }

    /**
     * Marks the coming selection as coming from scrolling before the scroller moves; this needs
     * attachment.
     */
    public void handleDirectionDpadKey(int direction) {
        mIsSelectedByScrollingDays = true;
        mScroller.handleDirectionDpadKey(direction);
    }


    /* Date change monitoring */

    private void subscribeDateChangeMonitor() {
        long delayMs;

        DateTime nowDt = DateTime.now();
        // The delay runs to the next local midnight. At 22:30 the first tick comes after 5,400,000
        // ms (1.5 h), and after that every 86,400,000 ms (24 h).
        DateTime tomorrowDt = nowDt.plusDays(1).withTimeAtStartOfDay();

        // delay until tomorrow
        delayMs = tomorrowDt.getMillis() - nowDt.getMillis();
        // Each tick rebinds every cell on the main thread, so the day texts and cursors are drawn
        // again; errors are only logged. onStop ends this subscription.
        mDateChangeMonitorSubscription = Observable.interval(delayMs, 86400000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> notifyDataSetChanged(),
                        error -> Timber.e(error, "%s subscribeDateChangeMonitor: state saveAll timer error: ", LogTopic.WARNING)
                );
    }

    private void unsubscribeDateChangeMonitor() {
        // Does nothing if the timer was never started or has already ended.
        if (mDateChangeMonitorSubscription != null && !mDateChangeMonitorSubscription.isUnsubscribed()) {
            mDateChangeMonitorSubscription.unsubscribe();
        }
    }

    /* TvWeekDayViewHolder */

    public class TvWeekDayViewHolder extends DpadCursorItemViewHolder<TvGuideWeekDay> {

        @BindView(R.id.tv_week_day_cursor_active)
        View mActiveCursorView;
        @BindView(R.id.tv_week_day_cursor_inactive)
        View mInactiveCursorView;
        @BindView(R.id.tv_week_day_month_day)
        TextView mMonthDayView;
        @BindView(R.id.tv_week_day_week_day)
        TextView mWeekDayView;

        public TvWeekDayViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // The tag lets the shared click listener find this holder from the clicked view.
            itemView.setTag(this);
            itemView.setOnClickListener(mOnItemViewClickListener);
        }

        @Override
        public void bind(TvGuideWeekDay weekDay) {
            mMonthDayView.setText(weekDay.getMonthDayString());
            mWeekDayView.setText(weekDay.getWeekDayString());

            // The cursor is worked out on every bind from the scroller's selection, so
            // notifyDataSetChanged also redraws it.
            if (getSelectedPosition() == getAdapterPosition()) {
                showCursor();
            } else {
                hideCursor();
            }
        }

        @Override
        public void showCursor() {
            if (mHasFocus || !mIsTvDevice) {
                mInactiveCursorView.setVisibility(View.INVISIBLE);
                mActiveCursorView.setVisibility(View.VISIBLE);
            } else {
                mInactiveCursorView.setVisibility(View.VISIBLE);
                mActiveCursorView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void hideCursor() {
            // INVISIBLE keeps both views' space, so hiding the cursor does not change the cell's
            // layout.
            mInactiveCursorView.setVisibility(View.INVISIBLE);
            mActiveCursorView.setVisibility(View.INVISIBLE);
        }

        public void applyAnimationTransition(PaneAnimationCourse animationCourse, float progress) {
        }
    }

    // selects the clicked day, or fires the action event when it is already selected

    class OnItemViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            TvWeekDayViewHolder viewHolder = (TvWeekDayViewHolder) view.getTag();

            int adapterPosition = viewHolder.getAdapterPosition();

            if (adapterPosition != mScroller.getSelectedPosition()) {
                // A click selects without touching the scrolling flag, so the later event carries
                // whatever the last key press or setSelectPosition left.
                mScroller.selectPosition(adapterPosition, true, false);
            } else {
                notifyOnItemAction();
            }
        }
    }
}
