/*
 * Adapts one day's list of programs into a d-pad-driven RecyclerView list in which one row carries
 * a drawn cursor instead of relying on framework focus. A DpadCursorLinearScroller, created when
 * the adapter attaches, owns the selected position. It calls back into this adapter on selection
 * and at the list edges, and the adapter turns those callbacks, plus clicks and d-pad action keys,
 * into EventBus posts that carry the shared guide context. Each row shows the start time in bold
 * before the title, a live or record badge taken from the program's disposition, and an active or
 * inactive cursor depending on focus and device type. set() and setTransitionState() refresh the
 * rows and re-place the cursor, while the edge callbacks detach the scroller until set() attaches
 * it again.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorLinearScroller;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorScroller;
import org.garrivel.android.tvlab.tv.guide.TvGuideConfiguration;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelActionEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramDisposition;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaySelectedEvent;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

public class TvScheduleAdapter extends RecyclerView.Adapter<TvScheduleAdapter.TvScheduleItemViewHolder> implements DpadCursorScroller.Listener {

	/**
	 * Lets the host decide whether a long click on a row is consumed; its return value goes
	 * straight back to the view system.
	 */
	public interface Listener {
		boolean onItemLongClick(int position);
	}

	private static final String TAG = TvScheduleAdapter.class.getSimpleName();

	private final LayoutInflater mInflater;
	private final Listener mListener;

	@Inject
	TvGuideContext mTvContext;
	@Inject
	TvDataContract mDS;
	@Inject
	TvGuideConfiguration mConfiguration;

	/**
	 * Replaced as a whole by set(); may be null, in which case getItemCount reports zero.
	 */
	private List<TvGuideProgram> mItems;
	/**
	 * Row the cursor goes to when the scroller is created or reattached, and the fallback in
	 * setTransitionState when nothing is selected.
	 */
	private int mInitialSelectPosition;
	private final boolean mIsPhoneDevice;
	/**
	 * Chooses the active over the inactive cursor; onFocusReceived and onFocusReleased toggle it,
	 * and on TV devices it is also part of the view type.
	 */
	private boolean mHasFocus;
	private boolean mIsTvDevice;
	/**
	 * Read from the current channel in the constructor and again in each set(), so it follows
	 * channel changes only when data is reloaded.
	 */
	private boolean mChannelHasArchive;

	private PaneTransitionState mTransitionState = PaneTransitionState.FULL_SIZE;
	/**
	 * Any value other than NONE makes row long clicks be ignored.
	 */
	private PaneAnimationCourse mAnimationCourse = PaneAnimationCourse.NONE;

	/**
	 * One shared instance serves every row; it finds the row's holder through the view tag set in
	 * the holder constructor.
	 */
	private OnItemViewClickListener mOnItemViewClickListener = new OnItemViewClickListener();

	private RecyclerView mRecyclerView;
	/**
	 * Null until onAttachedToRecyclerView; the methods that check it may run before attachment,
	 * and the others assume attachment has already happened.
	 */
	private DpadCursorLinearScroller mScroller;

	protected class TvScheduleItemViewHolder extends DpadCursorItemViewHolder<TvGuideProgram> {

		@BindView(R.id.tv_schedule_list_item_status_live)
		ImageView mStatusLiveView;
		@BindView(R.id.tv_schedule_list_item_status_record)
		ImageView mStatusRecordView;
		@BindView(R.id.tv_schedule_list_item_time_and_title)
		TextView mTimeAndTitleView;
		@BindView(R.id.tv_schedule_list_item_cursor_active)
		View mActiveCursorView;
		@BindView(R.id.tv_schedule_list_item_cursor_inactive)
		View mInactiveCursorView;

		public TvScheduleItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			// The tag is how the shared click listener maps a clicked view back to this holder and
			// its adapter position.
			itemView.setTag(this);
			itemView.setOnClickListener(mOnItemViewClickListener);
			itemView.setOnLongClickListener(mOnItemViewClickListener);
		}

		@Override
		public void bind(TvGuideProgram item) {
			String time = item.getTime().getShortTimeString();
			String title = item.getTitle();
			// Example: time "20:15" and title "News" give "20:15  News", and the span below makes
			// chars 0 to 5, just the time, bold.
			SpannableString timeAndTitle = new SpannableString(time + "  " + title);
			timeAndTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			mTimeAndTitleView.setText(timeAndTitle);

			// Disposition is computed here only if getItemViewType has not already set it for this
			// item.
			if (item.getDisposition() == null) {
				item.evaluateDisposition(mChannelHasArchive, mDS.getUserSettings().getTimeShiftSet().getSelectedTimeShiftHours());
			}

			switch (item.getDisposition()) {
				case LIVE:
					mStatusLiveView.setVisibility(View.VISIBLE);
					mStatusRecordView.setVisibility(View.GONE);
					break;
				case RECORD:
					mStatusRecordView.setVisibility(View.VISIBLE);
					mStatusLiveView.setVisibility(View.GONE);
					break;
				default:
					mStatusRecordView.setVisibility(View.GONE);
					mStatusLiveView.setVisibility(View.GONE);
					break;
			}

			// The cursor state is decided at every bind because a recycled holder may still show
			// the cursor of a previous row.
			if (getSelectedPosition() == getAdapterPosition()) {
				showCursor();
			} else {
				hideCursor();
			}
		}

		void applyAnimationTransition(PaneAnimationCourse course, float level) {

		}

		@Override
		public void showCursor() {
			// On phones the active cursor shows even without focus; on other devices an unfocused
			// list shows the inactive cursor instead.
			if (mHasFocus || mIsPhoneDevice) {
				// Visibility is only touched when it differs, so repeated calls from the scroller
				// do not re-set the views.
				if (mInactiveCursorView.getVisibility() != View.INVISIBLE || mActiveCursorView.getVisibility() != View.VISIBLE) {
					mInactiveCursorView.setVisibility(View.INVISIBLE);
					mActiveCursorView.setVisibility(View.VISIBLE);
				}
			} else {
				if (mInactiveCursorView.getVisibility() != View.VISIBLE || mActiveCursorView.getVisibility() != View.INVISIBLE) {
					mInactiveCursorView.setVisibility(View.VISIBLE);
					mActiveCursorView.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void hideCursor() {
			if (mInactiveCursorView.getVisibility() != View.INVISIBLE || mActiveCursorView.getVisibility() != View.INVISIBLE) {
				mInactiveCursorView.setVisibility(View.INVISIBLE);
				mActiveCursorView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Package-private; hasFocus decides both the first cursor style and whether the list requests
	 * focus on attach.
	 */
	TvScheduleAdapter(Activity context, List<TvGuideProgram> items, int initialSelectPosition, boolean hasFocus, Listener listener) {
		DU.with(context).inject(this);

		mItems = items;
		mInitialSelectPosition = initialSelectPosition;
		mHasFocus = hasFocus;
		mListener = listener;

		mIsTvDevice = Utils.isTvDevice(context);
		mIsPhoneDevice = Utils.isPhoneDevice(context);
		mChannelHasArchive = mTvContext.getCurrentChannel().hasArchive();
		mInflater = LayoutInflater.from(context);
	}

	public void set(List<TvGuideProgram> items, int initialSelectPosition, boolean hasFocus) {
		mItems = items;
		mInitialSelectPosition = initialSelectPosition;
		mHasFocus = hasFocus;
		mChannelHasArchive = mTvContext.getCurrentChannel().hasArchive();

		// Rows are rebound before the scroller moves, so they bind against the new data.
		notifyDataSetChanged();

		if (mScroller != null) {
			// Reattaching at the initial position undoes a detach done by onTopEdgeHit or
			// onBottomEdgeHit.
			mScroller.attach(mInitialSelectPosition);

			// Update cursor if scroller already in use
			if (mItems.size() > 0) {
				// For today's schedule the cursor jumps to the initial position. For other days
				// the scroller keeps its own position and is told to restate it, and the selection
				// event is posted again so listeners see the program now at that index.
				if (mTvContext.getBrowsingDate().equals(mDS.getCurrentDate())) {
					mScroller.selectPosition(mInitialSelectPosition, true, true);
				} else {
					int currentPosition = mScroller.getSelectedPosition();
					mScroller.restateCurrentPosition();
					notifyOnItemSelected(currentPosition);
				}
			}
		}
	}

	@NonNull
	@Override
	public TvScheduleItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = mInflater.inflate(R.layout.tv_schedule_list_item, null);
		return new TvScheduleItemViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull TvScheduleItemViewHolder holder, int position) {
		TvGuideProgram item = mItems.get(position);
		holder.bind(item);
	}

	// View type encodes selection, disposition and, on TV devices, focus state
	@Override
	public int getItemViewType(int position) {
		// Every call re-evaluates the disposition with the user's selected time shift, so by bind
		// time the disposition is usually already set.
		TvGuideProgram item = mItems.get(position);
		item.evaluateDisposition(mChannelHasArchive, mDS.getUserSettings().getTimeShiftSet().getSelectedTimeShiftHours());
		// mScroller must exist here, so view types are only requested after
		// onAttachedToRecyclerView.
		boolean selected = mScroller.getSelectedPosition() == position;
		int selectedType = selected ? 1 : 0;
		// Disposition maps to 2 for live and to 1 for a recording on a channel with archive; a
		// RECORD item on a channel without archive counts as 0.
		int dispositionType = item.getDisposition() == TvProgramDisposition.LIVE ? 2 : (item.getDisposition() == TvProgramDisposition.RECORD && mChannelHasArchive ? 1 : 0);
		int focusType = mHasFocus ? 1 : 0;
		// Decimal digits keep the parts apart. On a TV device, a selected, focused, live row gives
		// 1*100 + 2 + 1*10 = 112, and an unselected, unfocused plain row gives 0; elsewhere focus
		// is left out, so a selected recording gives 101. A change in any part makes RecyclerView
		// use a holder of a different type for that row.
		return mIsTvDevice ? selectedType * 100 + dispositionType + focusType * 10 : selectedType * 100 + dispositionType;
	}

	@Override
	public int getItemCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public long getItemId(int position) {
		return mItems.get(position).getId();
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

		mRecyclerView = recyclerView;
		// The scroller gets the small list-item height as its row size and this adapter as its
		// listener, so selection and edge hits come back here.
		mScroller = new DpadCursorLinearScroller(TAG, mRecyclerView, mInitialSelectPosition,
			(int) recyclerView.getContext().getResources().getDimension(R.dimen.height_list_item_small), this);

		// Only a list created with focus claims it; the cursor style itself follows mHasFocus.
		if (mHasFocus) {
			mRecyclerView.requestFocus();
		}

		mScroller.selectPosition(mInitialSelectPosition, true, true);
	}

	public void setTransitionState(PaneTransitionState state) {
		mTransitionState = state;

		// A collapsed pane is not refreshed; any other state rebinds the rows and re-places the
		// cursor.
		if (mTransitionState != PaneTransitionState.COLLAPSED && mItems.size() > 0) {
			notifyDataSetChanged();

			// Update cursor if scroller already in use
			if (mScroller != null) {
				int currentPosition = mScroller.getSelectedPosition();
				if (mItems.size() > 0) {
					if (mTvContext.getBrowsingDate().equals(mDS.getCurrentDate())) {
						// A negative position means the scroller holds no selection, so today's
						// list falls back to the initial position; on other days nothing is
						// restated without a selection.
						mScroller.selectPosition(currentPosition < 0 ? mInitialSelectPosition : currentPosition,
							true, true);
					} else {
						if (currentPosition >= 0) {
							mScroller.restateCurrentPosition();
							notifyOnItemSelected(currentPosition);
						}
					}
				}
			}
		}
	}

	public void setAnimationCourse(PaneAnimationCourse animationCourse) {
		mAnimationCourse = animationCourse;
	}

	/**
	 * Synchronized with onFocusReleased so the flag and the cursor update stay paired; before
	 * attachment only the flag changes.
	 */
	public synchronized void onFocusReceived() {
		mHasFocus = true;
		if (mRecyclerView != null) {
			mRecyclerView.requestFocus();
			if (mItems.size() > 0) {
				// The scroller redraws the cursor row, whose showCursor now picks the active
				// cursor.
				mScroller.updateCursor();
			}
		}
	}

	public synchronized void onFocusReleased() {
		mHasFocus = false;
		if (mRecyclerView != null) {
			mRecyclerView.clearFocus();
		}
		if (mItems.size() > 0) {
			mScroller.updateCursor();
		}
	}

	private int getSelectedPosition() {
		return mScroller.getSelectedPosition();
	}

	public View getCursorAnchorView() {
		RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(mScroller.getSelectedPosition());
		// Null when the selected row is not laid out, for example when it is scrolled out of view.
		return holder != null ? holder.itemView : null;
	}

	private void notifyOnItemSelected(int position) {
		// Positions outside 0..size-1, including -1 for no selection, post nothing.
		if (mItems != null && position >= 0 && position <= mItems.size() - 1) {
			EventBus.getDefault().post(new TvProgramSelectedEvent(mTvContext,
				mItems.get(position), position, mItems.size()));
		}
	}

	private void notifyOnItemAction(int position) {
		if (mItems != null && position >= 0 && position <= mItems.size() - 1) {
			EventBus.getDefault().post(new TvRequestProgramPlaybackEvent(mTvContext,
				mItems.get(position), position, mItems.size()));
		}
	}

	private void notifyOnItemClick(int position) {
		// onClick calls this only after it has discarded NO_POSITION.
		EventBus.getDefault().post(new TvScheduleItemClickedEvent(mTvContext,
			mItems.get(position), position, mItems.size()));
	}

	/**
	 * Flags are forwarded to the scroller unchanged; before attachment the call does nothing.
	 */
	public void setSelectPosition(int position, boolean... args) {
		if (mScroller != null) {
			mScroller.selectPosition(position, args);
		}
	}

	public void startArchiveProgramPlayback() {
		// Uses the cursor row, so the scroller must be attached and hold a valid position.
		int position = mScroller.getSelectedPosition();
		EventBus.getDefault().post(new TvRequestProgramPlaybackEvent(mTvContext,
			mItems.get(position), position, mItems.size()));
	}

	public void startLiveProgramPlayback() {
		// Carries only the guide context, so neither the program list nor the cursor plays a part.
		EventBus.getDefault().post(new TvChannelActionEvent(mTvContext));
	}

	public void handleDirectionDpadKey(int keyCode) {
		mScroller.handleDirectionDpadKey(keyCode);
	}

	public void handleActionDpadKey() {
		// The d-pad action key on the cursor row requests playback, just as a click on the already
		// selected row does.
		notifyOnItemAction(mScroller.getSelectedPosition());
	}

	@Override
	public void onItemSelected(int position, int dataSize) {
		notifyOnItemSelected(position);
	}

	@Override
	public void onTopEdgeHit() {
		// Example: browsing a Tuesday, an up press past the first row targets Monday; if Monday is
		// outside the week-day range, the press is dropped and the scroller stays attached.
		LocalDate date = mTvContext.getBrowsingDate().minusDays(1);
		if (!mDS.getWeekDayRange().contains(date)) return;

		// With the program pane, the previous day is requested through its own event; otherwise
		// the matching week day from the range is selected, and nothing happens if none is found.
		// In both cases the scroller is detached before posting, so cursor handling stops until
		// set() reattaches it.
		if (mConfiguration.isProgramPaneIncluded()) {
			mScroller.detach();
			EventBus.getDefault().post(new TvPreviousDayRequestedEvent(mTvContext,
				new TvGuideWeekDay(date)));
		} else {
			TvGuideWeekDay weekDay = mDS.getWeekDayRange().findWeekDay(date);
			if (weekDay != null) {
				mScroller.detach();
				EventBus.getDefault().post(new TvWeekDaySelectedEvent(mTvContext, weekDay, false));
			}
		}
	}

	@Override
	public void onBottomEdgeHit() {
		// Mirrors onTopEdgeHit one day later: a down press past the last row moves to the next day
		// if that day is in range.
		LocalDate date = mTvContext.getBrowsingDate().plusDays(1);
		if (!mDS.getWeekDayRange().contains(date)) return;

		if (mConfiguration.isProgramPaneIncluded()) {
			mScroller.detach();
			EventBus.getDefault().post(new TvNextDayRequestedEvent(mTvContext,
				new TvGuideWeekDay(date)));
		} else {
			TvGuideWeekDay weekDay = mDS.getWeekDayRange().findWeekDay(date);
			if (weekDay != null) {
				mScroller.detach();
				EventBus.getDefault().post(new TvWeekDaySelectedEvent(mTvContext, weekDay, false));
			}
		}
	}

	@Override
	public void onLeftEdgeHit() {
	}

	@Override
	public void onRightEdgeHit() {
	}

	class OnItemViewClickListener implements View.OnClickListener, View.OnLongClickListener {

		@Override
		public void onClick(View view) {
			TvScheduleItemViewHolder vh = (TvScheduleItemViewHolder) view.getTag();
			int position = vh.getAdapterPosition();
			// A holder whose row is being removed or is not yet laid out reports NO_POSITION, so
			// the click is ignored.
			if (position == RecyclerView.NO_POSITION) return;
			// A first click moves the cursor to the row; a click on the row that already has the
			// cursor requests playback.
			if (position != mScroller.getSelectedPosition()) {
				mScroller.selectPosition(position, true, false);
			} else {
				notifyOnItemAction(position);
			}
			notifyOnItemClick(position);
		}

		@Override
		public boolean onLongClick(View view) {
			// Returning false leaves the long click unconsumed while the pane is animating.
			if (mAnimationCourse != PaneAnimationCourse.NONE) return false;
			TvScheduleItemViewHolder vh = (TvScheduleItemViewHolder) view.getTag();
			int position = vh.getAdapterPosition();
			if (position == RecyclerView.NO_POSITION) return false;
			// The row is selected before the host decides, so the cursor lands on the long-clicked
			// row even if the host returns false.
			mScroller.selectPosition(position, true, false);
			return mListener.onItemLongClick(position);
		}
	}
}
