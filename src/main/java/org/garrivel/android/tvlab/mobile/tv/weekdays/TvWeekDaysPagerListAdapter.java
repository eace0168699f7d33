/*
 * Adapter for a paged strip of week days, one day per page, that keeps the guide's browsing date
 * in step with the page on screen. The day list is read once from the presenter in the
 * constructor, and the starting page comes from the presenter's selected position when the adapter
 * is attached. A page change comes either from scrollToPreviousPosition or scrollToNextPosition,
 * or from a user swipe settling, which OnDaysPagerScrollListener detects. Each path updates
 * mCurrentVisiblePosition, writes that day's date to the TvGuideContext and calls
 * onWeekDaySelected on the presenter. The public scroll methods use mRecyclerView, so they must
 * only be called after the adapter is attached.
 */
package org.garrivel.android.tvlab.mobile.tv.weekdays;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.garrivel.android.tvlab.tv.guide.schedule.TvScheduleContract;

public class TvWeekDaysPagerListAdapter extends RecyclerView.Adapter<TvWeekDaysPagerListAdapter.TvWeekDayViewHolder> {

    private static final String TAG = TvWeekDaysPagerListAdapter.class.getSimpleName();
    @Inject
    TvGuideContext mTvGuideContext;
    private final TvScheduleContract.Presenter mPresenter;
    private List<TvGuideWeekDay> mItems;
    private final LayoutInflater mInflater;
    /**
     * Index in mItems of the page last treated as selected; the step methods and the scroll
     * listener compare against it and update it, so a notification fires only when it changes.
     */
    private int mCurrentVisiblePosition;
    private RecyclerView mRecyclerView;

    public TvWeekDaysPagerListAdapter(Activity activity, TvScheduleContract.Presenter presenter) {
        DU.with(activity).inject(this);
        mPresenter = presenter;
        mItems = mPresenter.getWeekDays();
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public TvWeekDayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.tv_week_day_pager_list_item, viewGroup, false);
        return new TvWeekDayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TvWeekDayViewHolder viewHolder, int position) {
        TvGuideWeekDay item = mItems.get(position);
        viewHolder.bind(item);
    }

    @Override
    public int getItemCount() {
        // A null list from the presenter shows as an empty pager instead of failing.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Add some SnapHelper here for PagerSnap (snap to one item per screen)
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mCurrentVisiblePosition = mPresenter.getWeekDaySelectPosition();
        // Jumps straight to the saved page, so the pager opens on the presenter's selected day.
        recyclerView.scrollToPosition(mCurrentVisiblePosition);
        recyclerView.addOnScrollListener(new OnDaysPagerScrollListener());
    }

    public void selectPosition(int position) {
        // The tracked index comes from the presenter, not from position, so the next settled swipe
        // is compared against the presenter's index.
        mCurrentVisiblePosition = mPresenter.getWeekDaySelectPosition();
        mRecyclerView.scrollToPosition(position);
    }

    public void scrollToPreviousPosition() {
        // Stops at the first day: at index 0 nothing is scrolled or reported.
        if (mCurrentVisiblePosition > 0) {
            mCurrentVisiblePosition--;
            mRecyclerView.scrollToPosition(mCurrentVisiblePosition);
            mTvGuideContext.setBrowsingDate(mItems.get(mCurrentVisiblePosition).getDate());
            mPresenter.onWeekDaySelected();
        }
    }

    public void scrollToNextPosition() {
        // The upper bound is the last index: with 7 days, position 6 is final and a further call
        // does nothing.
        if (mCurrentVisiblePosition < mItems.size() - 1) {
            mCurrentVisiblePosition++;
            mRecyclerView.scrollToPosition(mCurrentVisiblePosition);
            mTvGuideContext.setBrowsingDate(mItems.get(mCurrentVisiblePosition).getDate());
            mPresenter.onWeekDaySelected();
        }
    }

    /**
     * Re-syncs the pager with the presenter's selected position and registers a scroll listener,
     * as onAttachedToRecyclerView does.
     */
    public void updateContext() {
        mCurrentVisiblePosition = mPresenter.getWeekDaySelectPosition();
        mRecyclerView.scrollToPosition(mCurrentVisiblePosition);
        mRecyclerView.addOnScrollListener(new OnDaysPagerScrollListener());
    }

    public class TvWeekDayViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_week_day_pager_list_item_text)
        TextView mTextView;

        public TvWeekDayViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The holder is stored as the item view's tag, so code that holds only the view can
            // get it back with getTag.
            view.setTag(this);
        }

        public void bind(TvGuideWeekDay item) {
            // Shows the week day and the month day joined by one space.
            mTextView.setText(String.format("%s %s", item.getWeekDayString(), item.getMonthDayString()));
        }
    }

    /**
     * Reacts only when scrolling settles, so positions passed during a drag or snap cause no date
     * changes.
     */
    private class OnDaysPagerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() != null) {
                // The cast requires a LinearLayoutManager. Because the snap helper holds one item
                // per page, the first visible item is the settled page.
                int layoutPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Skips the update when the page did not change, for example after a swipe that
                // snapped back, or after a step method has already recorded the new index.
                if (layoutPosition != mCurrentVisiblePosition) {
                    mCurrentVisiblePosition = layoutPosition;
                    // Update context
                    mTvGuideContext.setBrowsingDate(mItems.get(mCurrentVisiblePosition).getDate());
                    mPresenter.onWeekDaySelected();
                }
            }
        }
    }
}
