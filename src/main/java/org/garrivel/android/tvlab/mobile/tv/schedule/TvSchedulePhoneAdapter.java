/*
 * Shows one day's TV programs as a list of rows on a phone. A DpadCursorLinearScroller tracks the
 * selected row, and selection, clicks, playback requests and day changes are reported as EventBus
 * events. The scroller is created when the RecyclerView attaches and is re-attached by set()
 * whenever a new day's list arrives. Hitting the top or bottom edge detaches it and requests the
 * neighbouring day. The current channel's archive flag is read on construction and on every set(),
 * and it decides which status icon each row shows.
 */
package org.garrivel.android.tvlab.mobile.tv.schedule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorLinearScroller;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorScroller;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelActionEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramDisposition;
import org.garrivel.android.tvlab.tv.guide.schedule.TvNextDayRequestedEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvPreviousDayRequestedEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvProgramSelectedEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvRequestProgramPlaybackEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvScheduleItemClickedEvent;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

public class TvSchedulePhoneAdapter extends RecyclerView.Adapter<TvSchedulePhoneAdapter.TvScheduleItemViewHolder>
	implements DpadCursorScroller.Listener
{

	private static final String TAG = TvSchedulePhoneAdapter.class.getSimpleName();

	@Inject TvGuideContext mTvContext;
	@Inject TvDataContract mDS;

	private List<TvGuideProgram> mItems;
	private int mInitialSelectPosition;
	private boolean mHasFocus;
	private RecyclerView mRecyclerView;
	private PaneAnimationCourse mAnimationCourse = PaneAnimationCourse.NONE;
	private final Listener mListener;
	private final LayoutInflater mInflater;
	private OnItemViewClickListener mOnItemViewClickListener = new OnItemViewClickListener();

	private DpadCursorScroller mScroller;
	private boolean mIsTvDevice;
	private final boolean mIsPhoneDevice;
	private boolean mChannelHasArchive;

	/**
	 * Injection has to come first, because mTvContext is read a few lines below for the archive
	 * flag. autoSelectFirstItem only sets the initial focus flag; the selection itself happens
	 * when the list attaches.
	 */
	TvSchedulePhoneAdapter(Activity context, List<TvGuideProgram> items, int initialSelectPosition, boolean autoSelectFirstItem, Listener listener) {
		DU.with(context).inject(this);
		mItems = items;
		mInitialSelectPosition = initialSelectPosition;
		mHasFocus = autoSelectFirstItem;
		mListener = listener;
		mIsTvDevice = Utils.isTvDevice(context);
		mChannelHasArchive = mTvContext.getCurrentChannel().hasArchive();
		mInflater = LayoutInflater.from(context);
		mIsPhoneDevice = Utils.isPhoneDevice(context);
	}

	/**
	 * Replaces the list and redraws every row. If the scroller exists, which means the adapter is
	 * attached, it is re-attached at the new initial position. With a non-empty list, browsing
	 * today jumps to initialSelectPosition. On any other day the scroller's current index is kept,
	 * redrawn and announced again. For an empty list only the attach happens.
	 */
	public void set(List<TvGuideProgram> items, int initialSelectPosition, boolean autoSelectFirstItem) {
		mItems = items;
		mInitialSelectPosition = initialSelectPosition;
		mChannelHasArchive = mTvContext.getCurrentChannel().hasArchive();
		mHasFocus = autoSelectFirstItem;
		notifyDataSetChanged();
		if(mScroller != null) {
			mScroller.attach(mInitialSelectPosition);
			if(mItems.size() > 0) {
				if(mTvContext.getBrowsingDate().equals(LocalDate.now())) {
					mScroller.selectPosition(mInitialSelectPosition, true, true);
				} else {
					// On a day other than today the row index the cursor already had is kept,
					// rather than the initial position.
					int lastPosition = mScroller.getSelectedPosition();
					mScroller.restateCurrentPosition();
					notifyOnItemSelected(lastPosition);
				}
			}
		}
	}

	@Override
	public TvScheduleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.tv_schedule_list_item_phone, null);
		return new TvScheduleItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TvScheduleItemViewHolder holder, int position) {
		holder.bind(mItems.get(position));
	}

	// view type encodes selection (hundreds), focus on TV devices (tens) and disposition (units)
	@Override
	public int getItemViewType(int position) {
		// Example: a selected LIVE row on a focused TV gives 100 + 2 + 10 = 112, and an unselected
		// RECORD row on a phone gives 1. This reads the scroller, so the adapter must be attached
		// before rows are laid out.
		return
				(100 * (mScroller.getSelectedPosition() == position ? 1 : 0))
				+
				(mItems.get(position).getDisposition() == TvProgramDisposition.LIVE ?
					2
					:
					(
							mItems.get(position).getDisposition() == TvProgramDisposition.RECORD ? 1 : 0
					)
				)
				+
				(mIsTvDevice ? 10 * (mHasFocus ? 1 : 0) : 0);
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so RecyclerView draws nothing.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public long getItemId(int position) {
		return mItems.get(position).getId();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		mRecyclerView = recyclerView;
		// The scroller steps in rows of the small list-item height, truncated to whole pixels. The
		// initial position is selected whether or not focus is requested.
		mScroller = new DpadCursorLinearScroller(TAG, mRecyclerView, mInitialSelectPosition,
				(int)mRecyclerView.getContext().getResources().getDimension(R.dimen.height_list_item_small), this);
		if(mHasFocus) {
			mRecyclerView.requestFocus();
		}
		mScroller.selectPosition(mInitialSelectPosition, true, true);
	}

	/**
	 * Sets the focus flag, which adds 10 to view types on TV devices, and gives focus back to the
	 * list. The cursor is redrawn only when there are rows, since an empty list has nothing to
	 * point at.
	 */
	public synchronized void onFocusReceived() {
		mHasFocus = true;
		if(mRecyclerView != null) {
			mRecyclerView.requestFocus();
			if (mItems.size() > 0) {
				mScroller.updateCursor();
			}
		}
	}

	public synchronized void onFocusReleased() {
		mHasFocus = false;
		if(mRecyclerView != null) {
			mRecyclerView.clearFocus();
		}
	}

	private int getSelectedPosition() {
		return mScroller.getSelectedPosition();
	}

	/**
	 * Returns the row view under the cursor, or null if the adapter is not attached or the
	 * selected row is not currently laid out, for example when it is scrolled off screen.
	 */
	public View getCursorAnchorView() {
		if(mRecyclerView == null || mScroller == null) {
			return null;
		}
		RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(mScroller.getSelectedPosition());
		return holder == null ? null : holder.itemView;
	}

	private void notifyOnItemSelected(int position) {
		// Positions outside 0..size-1, such as -1 for a holder with no adapter position, post
		// nothing; the two notifiers below use the same guard.
		if(mItems == null || position < 0 || position > mItems.size() - 1) {
			return;
		}
		EventBus.getDefault().post(new TvProgramSelectedEvent(mTvContext, mItems.get(position), position, mItems.size()));
	}

	private void notifyOnItemAction(int position) {
		if(mItems == null || position < 0 || position > mItems.size() - 1) {
			return;
		}
		EventBus.getDefault().post(new TvRequestProgramPlaybackEvent(mTvContext, mItems.get(position), position, mItems.size()));
	}

	private void notifyOnItemClick(int position) {
		if(mItems == null || position < 0 || position > mItems.size() - 1) {
			return;
		}
		EventBus.getDefault().post(new TvScheduleItemClickedEvent(mTvContext, mItems.get(position), position, mItems.size()));
	}

	/**
	 * Options go to the scroller unchanged. Before attachment the call is ignored.
	 */
	void setSelectPosition(int position, boolean... options) {
		if(mScroller != null) {
			mScroller.selectPosition(position, options);
		}
	}

	public void startArchiveProgramPlayback() {
		// Indexes mItems directly with the selected position, so it needs an attached scroller and
		// a non-empty list.
		int position = mScroller.getSelectedPosition();
		EventBus.getDefault().post(new TvRequestProgramPlaybackEvent(mTvContext, mItems.get(position), position, mItems.size()));
	}

	public void startLiveProgramPlayback() {
		// Live playback is requested for the channel, so the event carries only the context and no
		// program.
		EventBus.getDefault().post(new TvChannelActionEvent(mTvContext));
	}

	public void handleDirectionDpadKey(int dpadKey) {
		mScroller.handleDirectionDpadKey(dpadKey);
	}

	public void handleActionDpadKey() {
		notifyOnItemAction(mScroller.getSelectedPosition());
	}

	@Override
	public void onLeftEdgeHit() {
	}

	@Override
	public void onRightEdgeHit() {
	}

	@Override
	public void onItemSelected(int position, int top) {
		notifyOnItemSelected(position);
	}

	@Override
	public void onTopEdgeHit() {
		// Moves back only while the previous day is inside mDS's week day range; on the first day
		// nothing happens. The scroller is detached before the event is posted, and set() attaches
		// it again to the new day's list.
		LocalDate date = mTvContext.getBrowsingDate().minusDays(1);
		if(!mDS.getWeekDayRange().contains(date)) {
			return;
		}
		mScroller.detach();
		EventBus.getDefault().post(new TvPreviousDayRequestedEvent(mTvContext, new TvGuideWeekDay(date)));
	}
	@Override
	public void onBottomEdgeHit() {
		// Mirrors onTopEdgeHit: on the last day of the range nothing happens.
		LocalDate date = mTvContext.getBrowsingDate().plusDays(1);
		if(!mDS.getWeekDayRange().contains(date)) {
			return;
		}
		mScroller.detach();
		EventBus.getDefault().post(new TvNextDayRequestedEvent(mTvContext, new TvGuideWeekDay(date)));
	}

	/**
	 * Shows the description in a non-focusable popup 60% as wide as the row, starting 35% of the
	 * row width in from its left edge. The content is measured at that width to learn its height,
	 * which decides whether the popup goes above or below the row. With a 500 px row the popup is
	 * 300 px wide and offset 175 px.
	 */
	private void showProgramDescriptionPopup(View anchor, String description) {
		LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(inflater == null) {
			return;
		}
		PopupWindow popupWindow = new PopupWindow();
		TextView popupDescriptionView = (TextView) inflater.inflate(R.layout.tv_schedule_popup_description, null);
		popupDescriptionView.setText(description);
		int width = Math.round(anchor.getWidth() * 0.6f);
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupDescriptionView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);
		// Touches outside the popup dismiss it. Returning false lets every touch reach the popup
		// as usual.
		popupWindow.setTouchInterceptor((v, event) -> {
			v.performClick();
			if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				popupWindow.dismiss();
			}
			return false;
		});
		popupWindow.getContentView().measure(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		int popupHeight = popupWindow.getContentView().getMeasuredHeight();
		// Example: a row at y=900, 100 px high, with a 200 px popup in an 1100 px list gives 1200
		// > 1100. The popup is then lifted by 2.2 row heights plus its own height so it sits above
		// the row. Otherwise it is lifted by half a row, so its top starts at the row's middle.
		boolean renderBeforeAnchor = anchor.getY() + anchor.getHeight() + popupHeight > mRecyclerView.getHeight();
		popupWindow.showAsDropDown(
			anchor,
			Math.round(anchor.getWidth() *(renderBeforeAnchor ? 0.35f : 0.35f)),
			renderBeforeAnchor ? -Math.round(anchor.getHeight() * 2.2f) - popupHeight : -anchor.getHeight() >> 1
		);
	}

	/**
	 * The first tap on an unselected row only moves the cursor there. A tap on the row that is
	 * already selected requests playback. A click event is posted in both cases. The holder is
	 * found through the view tag set in its constructor.
	 */
	class OnItemViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			TvScheduleItemViewHolder holder = (TvScheduleItemViewHolder)view.getTag();
			int position = holder.getAdapterPosition();
			if(position != mScroller.getSelectedPosition()) {
				mScroller.selectPosition(position, true, false);
			} else {
				notifyOnItemAction(position);
			}
			notifyOnItemClick(position);
		}
	}

	/**
	 * Row holder whose views are bound by id in the constructor. It stores itself as the view's
	 * tag so the one shared click listener can find its adapter position.
	 */
	protected class TvScheduleItemViewHolder extends DpadCursorItemViewHolder<TvGuideProgram> {

		TvGuideProgram mItem;

		@BindView(R.id.tv_schedule_list_item_time_and_title) TextView mTimeAndTitleView;
		@BindView(R.id.tv_schedule_list_item_status_record) ImageView mStatusRecordView;
		@BindView(R.id.tv_schedule_list_item_status_live) ImageView mStatusLiveView;

		TvScheduleItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setTag(this);
			itemView.setOnClickListener(mOnItemViewClickListener);
		}

		/**
		 * The time part is made bold. For example, "20:30" and "News" give "20:30  News" with
		 * characters 0 to 5 in bold. Both icon visibilities are set on every bind because holders
		 * are reused for other programs.
		 */
		@Override
		public void bind(TvGuideProgram item) {
			mItem = item;
			String timeString = item.getTime().getShortTimeString();
			String titleString = item.getTitle();
			SpannableString timeAndTitleString = new SpannableString(timeString + "  " + titleString);
			timeAndTitleString.setSpan(new StyleSpan(Typeface.BOLD), 0, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTimeAndTitleView.setText(timeAndTitleString);

			switch(item.getDisposition(mChannelHasArchive)) {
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
		}

		/**
		 * Both cursor hooks do nothing, so the holder draws no selection of its own.
		 */
		@Override
		public void showCursor() {}

		@Override
		public void hideCursor() {}
	}

	public interface Listener {

		boolean onItemLongClick(int position);
	}

}
