/*
 * Backs a RecyclerView of TV guide channels whose cursor is driven by a DpadCursorLinearScroller,
 * which this adapter creates on attach and listens to. Items come from the list presenter, and
 * each row gets its own TvChannelPresenter that fills it through the TvChannelContract.View
 * callbacks. During bind, the adapter's pane transition state sets the titles' visibility and
 * alpha, and its focus flag picks the cursor's look. Cursor moves are reported after a 500 ms
 * quiet period through a handler, while actions, clicks and category change requests go straight
 * to the EventBus. A one-minute Rx timer, restarted on set, attach and window attach, refreshes
 * the live progress bars of visible rows.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorLinearScroller;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorScroller;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationPresenter;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * RecyclerView adapter for the TV channels list.
 * <p>
 * Implements DPAD cursor behavior.
 */
public class TvChannelListAdapter extends RecyclerView.Adapter<TvChannelListAdapter.ChannelItemViewHolder>
        implements DpadCursorScroller.Listener {
    private static final String TAG = "TvChannelListAdapter";

    /**
     * Message code and quiet period for the debounced selection event; a newer selection within
     * 500 ms replaces the pending message.
     */
    private static final int MESSAGE_NOTIFY_ON_ITEM_SELECTED = 100;
    private static final long DELAY_ON_ITEM_SELECTED_MILLIS = 500L;

    /**
     * Period of the live-progress timer in minutes; the first tick comes one interval after start,
     * not at start.
     */
    private static final long TIMER_INTERVAL_MINUTES_LIVE_TIME_TASK = 1L;

    private final Activity mContext;
    private final LayoutInflater mInflater;
    private final boolean mIsPhoneDevice;
    private final TvChannelListContract.Presenter mPresenter;

    /**
     * Filled by DU.with(context).inject(this) in the constructor; it supplies the default select
     * position for set(boolean) and goes into every event posted.
     */
    @Inject
    TvGuideContext mTvGuideContext;

    /**
     * Position the scroller is created or reattached with; a -1 from callers has already been
     * turned into the last index.
     */
    private int mInitialSelectPosition;
    /**
     * showCursor reads this to pick the active or inactive cursor, and onAttachedToRecyclerView
     * requests focus when it is set.
     */
    private boolean mHasFocus;

    /**
     * Replaced from the presenter in the constructor and in set; every position check compares
     * against this list's size.
     */
    private List<TvGuideChannel> mItems;
    private RecyclerView mRecyclerView;
    /**
     * Created in onAttachedToRecyclerView; set and setTransitionState check it for null before
     * use.
     */
    private DpadCursorLinearScroller mScroller;
    /**
     * Read by each holder's bind to choose title visibility and alpha.
     */
    private PaneTransitionState mTransitionState = PaneTransitionState.FULL_SIZE;

    private final DelayedCancellableMessageHandler mHandler;
    private OnItemViewClickListener mOnItemViewClickListener = new OnItemViewClickListener();
    /**
     * Ties the live timer to the RecyclerView's window attachment, so it stops while the list is
     * off the window and restarts when it returns.
     */
    private final View.OnAttachStateChangeListener mWindowAttachListener =
            new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    startLiveTimeIndicatorTask();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    stopLiveTimeIndicatorTask();
                }
            };

    private final ChannelListSynchronizationPresenter mSynchronizationPresenter;

    private Subscription mLiveTimeIndicatorTaskSubscription;

    public TvChannelListAdapter(final Activity context,
                                final TvChannelListContract.Presenter presenter,
                                final ChannelListSynchronizationPresenter synchronizationPresenter,
                                boolean hasFocus) {
        // Takes the start position from the guide context held by DU.
        this(context, presenter, synchronizationPresenter,
                DU.with(context).getTvGuideContext().getCurrentChannelPosition(), hasFocus);
    }

    public TvChannelListAdapter(final Activity context,
                                final TvChannelListContract.Presenter presenter,
                                final ChannelListSynchronizationPresenter synchronizationPresenter,
                                final int selectPosition,
                                boolean hasFocus) {
        DU.with(context).inject(this);

        mContext = context;
        mPresenter = presenter;
        mSynchronizationPresenter = synchronizationPresenter;

        mItems = mPresenter.getChannelsList();
        // Example: with 20 channels, -1 becomes 19; any other value, even one out of range, is
        // kept as given, and an empty list turns -1 into -1 again.
        mInitialSelectPosition = (selectPosition == -1) ? mItems.size() - 1 : selectPosition;
        mHasFocus = hasFocus;

        mInflater = LayoutInflater.from(mContext);
        // Built without a Looper, the handler runs on the looper of the thread that creates the
        // adapter, and the debounced events are posted there.
        mHandler = new DelayedCancellableMessageHandler(mSynchronizationPresenter);
        mIsPhoneDevice = Utils.isPhoneDevice(mContext);

        // The timer starts before any RecyclerView exists; its ticks return early until
        // mRecyclerView is set.
        startLiveTimeIndicatorTask();
    }

    public void set(boolean hasFocus) {
        set(mTvGuideContext.getCurrentChannelPosition(), hasFocus);
    }

    /**
     * Reloads the list from the presenter and reselects a position; the pending selection message
     * for the old list is dropped first so its channel is not announced after the swap.
     */
    public void set(final int selectPosition, boolean hasFocus) {
        mHandler.removeMessages(MESSAGE_NOTIFY_ON_ITEM_SELECTED);

        mItems = mPresenter.getChannelsList();
        mInitialSelectPosition = (selectPosition == -1) ? mItems.size() - 1 : selectPosition;
        mHasFocus = hasFocus;
        // Reattaches a scroller that an edge hit detached, starting from the new position.
        if (mScroller != null) mScroller.attach(mInitialSelectPosition);

        notifyDataSetChanged();

        startLiveTimeIndicatorTask();

        // Only with items: restating and re-notifying on an empty list would report a cursor that
        // points at nothing.
        if (mScroller != null && mItems.size() > 0) {
            mScroller.restateCurrentPosition();

            //re-notify on the current selection "as is":
            notifyOnItemSelected(mScroller.getSelectedPosition());
        }
    }

    @Override
    public ChannelItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call builds a new holder with its own presenter and click wiring.
        return new ChannelItemViewHolder(mInflater.inflate(R.layout.tv_channel_item, null));
    }

    @Override
    public void onBindViewHolder(ChannelItemViewHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    /**
     * Encode cursor and favorite state in view type id.
     *
     * @param position item position value
     * @return int value of encoded cursor and favorite state
     */
    @Override
    public int getItemViewType(int position) {
        // Example: the cursor on position 3 of a favorited channel gives 10 + 1 = 11, and a plain
        // row without the cursor gives 0; RecyclerView pools holders per type, so cursor and
        // favorite rows are recycled only among their own kind.
        int iViewType = 0;
        if (mScroller.getSelectedPosition() == position) {
            iViewType += 10;                //cursor at this position
        }
        if (mPresenter.isChannelFavorited(this, position)) {
            iViewType += 1;                 //favorited channel at this position
        }
        return iViewType;
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).getId();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;

        // Rebuilt on every attach, which is how a scroller detached at a category edge is
        // restated; the item height dimension is truncated from float to int pixels.
        mScroller = new DpadCursorLinearScroller(
                TAG,
                mRecyclerView,
                mInitialSelectPosition,
                (int) recyclerView.getContext().getResources()
                        .getDimension(R.dimen.height_list_item_normal_extra),
                this);

        if (mHasFocus) mRecyclerView.requestFocus();

        mScroller.selectPosition(mInitialSelectPosition);

        // startLiveTimeIndicatorTask cancels any earlier subscription, so the direct start here
        // and the later window-attach starts leave one timer running.
        recyclerView.addOnAttachStateChangeListener(mWindowAttachListener);
        startLiveTimeIndicatorTask();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the window listener keeps a later window attach of the old RecyclerView from
        // restarting this adapter's timer.
        recyclerView.removeOnAttachStateChangeListener(mWindowAttachListener);
        stopLiveTimeIndicatorTask();
    }

    /**
     * Called on split-pane state transitions.
     * <p>
     * Items are rebound instantly unless the pane becomes collapsed.
     *
     * @param state {@link PaneTransitionState}
     */
    void setTransitionState(final PaneTransitionState state) {
        // Stored before rebinding because bind reads it.
        mTransitionState = state;

        //update viewHolders instantly
        if (state != PaneTransitionState.COLLAPSED) {
            notifyDataSetChanged();
            if (mScroller != null) mScroller.restateCurrentPosition();
        }
    }

    /**
     * synchronized together with onFocusReleased, so the flag change and cursor update of one
     * finish before the other starts.
     */
    public synchronized void onFocusReceived() {
        // Set first because showCursor reads it when choosing the active cursor.
        mHasFocus = true;
        if (mRecyclerView != null) {
            mRecyclerView.requestFocus();

            if (mItems.size() > 0) {
                mScroller.restateCurrentPosition();
                mScroller.updateCursor();
            }
        }
    }

    public synchronized void onFocusReleased() {
        mHasFocus = false;
        if (mRecyclerView != null) {
            mRecyclerView.clearFocus();
        }

        if (mItems.size() > 0) mScroller.updateCursor();
    }

    public int getSelectedPosition() {
        return mScroller.getSelectedPosition();
    }

    long getSelectedChannelId() {
        // Example: with 5 channels and selection 7 the result is -1, and an empty list also gives
        // -1.
        return ((mItems.size() == 0) || (mScroller.getSelectedPosition() > mItems.size() - 1))
                ? -1
                : mItems.get(mScroller.getSelectedPosition()).getId();
    }

    public void updateSelection(final Integer position) {
        mScroller.selectPosition(position);
    }

    private void notifyOnItemSelected(final int position) {
        // Cancelling first means each cursor move restarts the 500 ms wait, so moving through 3
        // rows in 300 ms yields one event, for the last row, 500 ms after reaching it; an
        // out-of-range position still cancels the pending event.
        mHandler.removeMessages(MESSAGE_NOTIFY_ON_ITEM_SELECTED);

        //ignore positions outside the list:
        if (position < 0 || position >= mItems.size()) return;

        Message message = mHandler.obtainMessage(
                MESSAGE_NOTIFY_ON_ITEM_SELECTED,
                new TvChannelSelectedEvent(
                        mTvGuideContext,
                        mItems.get(position),
                        position,
                        mItems.size()));
        mHandler.sendMessageDelayed(message, DELAY_ON_ITEM_SELECTED_MILLIS);
    }

    /**
     * Unlike selection, an action is posted at once with no delay.
     */
    private void notifyOnItemAction(final int position) {
        Timber.d("%s @notifyOnItemAction position %d", LogTopic.PLAY, position);

        if (position < 0 || position > mItems.size() - 1) return;

        Timber.d("%s @notifyOnItemAction accepted position %d", LogTopic.PLAY, position);

        EventBus.getDefault().post(new TvChannelActionEvent(
                mTvGuideContext,
                mItems.get(position),
                position,
                mItems.size()));
    }

    private void notifyOnItemClicked(final int position) {
        // Positions outside the list, including NO_POSITION, are ignored.
        if (position < 0 || position >= mItems.size()) return;
        EventBus.getDefault().post(new TvChannelClickedEvent(
                mTvGuideContext,
                mItems.get(position),
                position,
                mItems.size()));
    }

    void indicateSelectedChannelFavorite() {
        // Rebinds only the selected row so its favorite star shows the new state; its view type
        // changes too, via getItemViewType.
        notifyItemChanged(mScroller.getSelectedPosition());
    }

    void handleDirectionDpadKey(final int keyCode) {
        mScroller.handleDirectionDpadKey(keyCode);
    }

    public void handleActionDpadKey() {
        // Acts on the scroller's current row, so a D-pad center press targets the highlighted
        // channel.
        notifyOnItemAction(mScroller.getSelectedPosition());
    }
    //region DpadCursorScroller.Listener
    @Override
    public void onItemSelected(int selectedPosition, int previousPosition) {
        // Every cursor move reported by the scroller goes through the debounced path;
        // previousPosition is not used.
        notifyOnItemSelected(selectedPosition);
    }

    /**
     * In category 1000L the business rules decide first: sticking stops at the top and looping
     * wraps to the last row. Otherwise, unless the first category is current, the scroller is
     * detached and the previous category is requested. Because the 1000L checks come before the
     * first-category check, looping works here even when that category is first.
     */
    @Override
    public void onTopEdgeHit() {
        //emit event requesting change of video group
        if (mPresenter.isCategoryCurrent(1000L)) {
            //stick-favorites?
            if (BusinessRule.STICK_FAVORITES_SCROLL.yes()) return;

            //loop-favorites?
            if (BusinessRule.LOOP_FAVORITES_SCROLL.yes()
                    && !mPresenter.getChannelsList().isEmpty()) {
                mScroller.selectPosition(mPresenter.getChannelsList().size() - 1);
                return;
            }
        }

        //no category above the first one
        if (mPresenter.isFirstCategoryCurrent()) return;

        //detach scroller in order to prevent auto-selection
        //of new value for the next category list loaded upstream.
        //Scroller will restate upon RecyclerView.onAttachedToRecyclerView.
        mScroller.detach();
        EventBus.getDefault().post(new TvPreviousCategoryRequestedEvent());
    }

    /**
     * Unlike the top edge, the last-category check runs first, so wrapping to row 0 in category
     * 1000L happens only when that category is not the last one.
     */
    @Override
    public void onBottomEdgeHit() {
        //ignore on the last category
        if (mPresenter.isLastCategoryCurrent()) return;

        //emit event requesting change of video group
        if (mPresenter.isCategoryCurrent(1000L)) {
            //stick-favorites?
            if (BusinessRule.STICK_FAVORITES_SCROLL.yes()) return;

            //loop-favorites?
            if (BusinessRule.LOOP_FAVORITES_SCROLL.yes()
                    && !mPresenter.getChannelsList().isEmpty()) {
                mScroller.selectPosition(0);
                return;
            }
        }

        //detach scroller in order to prevent auto-selection
        //after new list upstream load will finish.
        //Scroller will restate upon RecyclerView.onAttachedToRecyclerView.
        mScroller.detach();
        EventBus.getDefault().post(new TvNextCategoryRequestedEvent());
    }

    @Override
    public void onLeftEdgeHit() {
        //nothing to do, ignore
    }

    @Override
    public void onRightEdgeHit() {
        //nothing to do, ignore
    }
//endregion

    class ChannelItemViewHolder
            extends DpadCursorItemViewHolder<TvGuideChannel>
            implements TvChannelContract.View {
        /**
         * Row views filled by the holder's TvChannelPresenter through the TvChannelContract.View
         * methods below; mFavoriteStarOnView is looked up by this same id, so both fields hold one
         * view.
         */
        @BindView(R.id.tv_channel_item_favorite_star)
        View mFavoriteStarView;
        /**
         * Found with plain findViewById, so these can be null when the layout lacks the id;
         * indicateFavorite checks for that.
         */
        View mFavoriteStarOnView;
        View mFavoriteStarOffView;
        @BindView(R.id.tv_channel_item_audio_indicator)
        View mAudioIndicatorView;
        @BindView(R.id.tv_channel_item_logo)
        ImageView mChannelLogoView;
        @BindView(R.id.tv_channel_item_channel_number)
        TextView mChannelNumberView;
        @BindView(R.id.tv_channel_item_channel_title)
        TextView mChannelTitleViewTop;
        @BindView(R.id.tv_channel_item_channel_title_center)
        TextView mChannelTitleViewCenter;
        /**
         * Points at whichever title view showChannel chose; it stays null until showChannel has
         * run for this holder, yet bind and applyAnimationTransition dereference it.
         */
        TextView mChannelTitleView;
        @BindView(R.id.tv_channel_item_channel_cursor_inactive)
        View mInactiveCursorView;
        @BindView(R.id.tv_channel_item_channel_cursor_active)
        View mActiveCursorView;
        @BindView(R.id.tv_channel_item_program_item_description)
        TextView mProgramItemDescriptionView;
        @BindView(R.id.tv_channel_item_program_item_progress)
        ProgressBar mProgramItemProgressView;
        @BindView(R.id.tv_channel_item_details_button)
        ImageButton mDetailsButton;

        /**
         * The layout's original number color, read before any cursor change so hideCursor and the
         * inactive cursor can restore it.
         */
        final int mChannelNumberTextColor;

        private final TvChannelContract.Presenter mPresenter;

        ChannelItemViewHolder(View itemView) {
            super(itemView);

            // Must run before the lines below, which read fields ButterKnife fills, such as
            // mDetailsButton and mChannelNumberView.
            ButterKnife.bind(this, itemView);

            // Each holder owns a presenter bound to this view; bind hands it the channel to show.
            mPresenter = new TvChannelPresenter(mContext, this);

            // The tag lets the single shared click listener recover this holder from the clicked
            // view.
            itemView.setTag(this);
            itemView.setOnClickListener(mOnItemViewClickListener);
            itemView.setOnLongClickListener(mOnItemViewClickListener);

            //details button is only available for phone devices as a
            // touch event is the only way a select action may occur
            if (Utils.isPhoneDevice(itemView.getContext())) {
                mDetailsButton.setVisibility(View.VISIBLE);
            }

            mFavoriteStarOffView = itemView.findViewById(R.id.tv_channel_item_favorite_star_off);
            mFavoriteStarOnView = itemView.findViewById(R.id.tv_channel_item_favorite_star);
            mChannelNumberTextColor = mChannelNumberView.getCurrentTextColor();
        }

        @Override
        public void bind(final TvGuideChannel item) {
            // The presenter is bound first; the switch below dereferences mChannelTitleView, which
            // only showChannel assigns.
            mPresenter.bind(item);

            // COLLAPSED hides both texts, SHRUNK shows them at half alpha and FULL_SIZE at full
            // alpha.
            switch (mTransitionState) {
                case COLLAPSED:
                    mChannelTitleView.setVisibility(View.GONE);
                    mProgramItemDescriptionView.setVisibility(View.GONE);
                    break;

                case SHRUNK:
                    mChannelTitleView.setVisibility(View.VISIBLE);
                    mChannelTitleView.setAlpha(0.5f);

                    mProgramItemDescriptionView.setVisibility(View.VISIBLE);
                    mProgramItemDescriptionView.setAlpha(0.5f);
                    break;

                case FULL_SIZE:
                    mChannelTitleView.setVisibility(View.VISIBLE);
                    mChannelTitleView.setAlpha(1.0f);

                    mProgramItemDescriptionView.setVisibility(View.VISIBLE);
                    mProgramItemDescriptionView.setAlpha(1.0f);
                    break;
            }

            // Compared against the scroller's selection so a recycled view does not keep the
            // cursor from its previous row.
            if (getSelectedPosition() == getAdapterPosition()) {
                showCursor();
            } else {
                hideCursor();
            }
        }

        @OnClick(R.id.tv_channel_item_details_button)
        void onDetailsButtonClick() {
            // Can be NO_POSITION (-1) during a layout change; notifyOnItemSelected and
            // notifyOnItemAction reject it, while updateSelection does not.
            int position = getAdapterPosition();
            updateSelection(position);
            notifyOnItemSelected(position);
            notifyOnItemAction(position);
        }

        @Override
        public void showCursor() {
            // Focus or a phone device shows the active cursor with white number text; otherwise
            // the inactive cursor shows with the original color.
            if (mHasFocus || mIsPhoneDevice) {
                mInactiveCursorView.setVisibility(View.INVISIBLE);
                mActiveCursorView.setVisibility(View.VISIBLE);
                mChannelNumberView.setTextColor(Color.WHITE);
            } else {
                mInactiveCursorView.setVisibility(View.VISIBLE);
                mActiveCursorView.setVisibility(View.INVISIBLE);
                mChannelNumberView.setTextColor(mChannelNumberTextColor);
            }
        }

        @Override
        public void hideCursor() {
            mInactiveCursorView.setVisibility(View.GONE);
            mActiveCursorView.setVisibility(View.GONE);
            mChannelNumberView.setTextColor(mChannelNumberTextColor);
        }

        void applyAnimationTransition(final PaneAnimationCourse course,
                                      final float progressing) {
            // calculate 'expanded' alpha by 'shrunk' level:
            float alpha = (course == PaneAnimationCourse.GROW)
                    ? 1.0f - progressing    //GROW, alpha:   0 > 1 >>>
                    : progressing;          //SHRINK, alpha: 1 > 0 >>>

            //animate titles alpha > values 0..1
            mChannelTitleView.setAlpha(alpha);
            mProgramItemDescriptionView.setAlpha(alpha);
        }

        @Override
        public void dismissProgress() {
            //nothing here
        }

        @Override
        public void logout() {
            //nothing here
        }

        @Override
        public void showProgress() {
            //nothing here
        }

        @Override
        public void showProgress(int stringId) {
            //nothing here
        }

        @Override
        public void showChannel(final Uri logoUri,
                                final String channelNumber,
                                final String channelTitle,
                                final String programmeTitle,
                                final int liveProgressPercent) {
            // Glide loads the logo asynchronously into the view.
            Glide.with(mContext).load(logoUri).into(mChannelLogoView);
            mChannelNumberView.setText(channelNumber);

            // An empty or null programme title moves the channel title to the centered view; the
            // chosen view becomes mChannelTitleView for later alpha and visibility changes.
            if (TextUtils.isEmpty(programmeTitle)) {
                mChannelTitleViewTop.setVisibility(View.GONE);
                mChannelTitleViewCenter.setVisibility(View.VISIBLE);
                mChannelTitleView = mChannelTitleViewCenter;
            } else {
                mChannelTitleViewTop.setVisibility(View.VISIBLE);
                mChannelTitleViewCenter.setVisibility(View.GONE);
                mChannelTitleView = mChannelTitleViewTop;
            }

            mChannelTitleView.setText(channelTitle);
            mProgramItemDescriptionView.setText(programmeTitle);
            mProgramItemProgressView.setProgress(liveProgressPercent);
        }

        void updateTimeLineIndicator(final int liveProgressPercent) {
            // Called by the live timer to refresh only the progress bar, without a full rebind.
            mProgramItemProgressView.setProgress(liveProgressPercent);
        }

        @Override
        public void indicateFavorite(boolean isFavorite) {
            mFavoriteStarView.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
            if (mFavoriteStarOffView != null)
                mFavoriteStarOffView.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
            if (mFavoriteStarOnView != null)
                mFavoriteStarOnView.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        }

        @Override
        public void indicateMultipleAudioTracks(boolean hasMultipleAudioTracks) {
            // INVISIBLE keeps the indicator's space, so the row layout does not shift when it
            // toggles.
            mAudioIndicatorView.setVisibility(
                    hasMultipleAudioTracks ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public AlertDialog showError(String msg, DialogInterface.OnClickListener... actions) {
            // Rows never show dialogs, so these return null to any caller.
            return null; //nothing here
        }

        @Override
        public AlertDialog showError(String msg, boolean cancelable, DialogInterface.OnClickListener... actions) {
            return null; //nothing here
        }

        @Override
        public AlertDialog showError(int msgId, boolean cancelable, DialogInterface.OnClickListener... actions) {
            return null;//nothing here
        }

        @Override
        public AlertDialog onContractInactive() {
            return null;// nothing here
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mItems == null) ? 0 : mItems.size();
    }

    class OnItemViewClickListener implements View.OnClickListener, View.OnLongClickListener {

        @Override
        public void onClick(View v) {
            // The holder comes from the tag set in its constructor.
            ChannelItemViewHolder holder = (ChannelItemViewHolder) v.getTag();
            int position = holder.getAdapterPosition();

            // Off phones, a click on the row that already holds the cursor acts like D-pad center;
            // any other click, and every click on a phone, moves the cursor there.
            if ((position == mScroller.getSelectedPosition())
                    && !Utils.isPhoneDevice(mContext)) {
                //if clicked item has cursor: this was action select like click
                // or dpad center, but not for device with touch screen:
                notifyOnItemAction(position);
            } else {
                //if clicked item is any item other than has cursor:
                // move cursor to this item instantly;
                mScroller.selectPosition(position, true, false);
            }

            // Posted after either branch, for every click.
            notifyOnItemClicked(position);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false on TV leaves the long press unconsumed.
            if (Utils.isTvDevice(mContext)) return false;

            //not for TV;
            ChannelItemViewHolder holder = (ChannelItemViewHolder) v.getTag();
            int position = holder.getAdapterPosition();

            //toggle channel as user favorite
            mPresenter.toggleChannelFavorited(TvChannelListAdapter.this, position);

            //if browsing a category other than favorites,
            // reflect change to the current view immediately:
            if (mTvGuideContext.getCurrentCategory().getId() != 1000L) {
                notifyItemChanged(position);
            }

            // Returning true also keeps Android from firing the ordinary click for this press.
            return true;//here we are consumed
        }
    }

//==============================================================================================
// delayed single-message operation handler

    /**
     * This handler is intended to implement functionality,
     * where certain UI message has to be delayed for some period of time
     * <p>
     * As UI user moves from one position to another so quickly,
     * Any next RecyclerView binds select new position ID as soon as possible.
     * Any message related to this action, which appears pending
     * in timed out Messages queue has to be removed immediately
     * prior to sending the next one.
     * <p>
     * Final Message is sent only after selection to one item has been held
     * for 500 millis.
     */
    private static class DelayedCancellableMessageHandler extends Handler {
        /**
         * Held weakly, and the class is static, so a pending message keeps neither the adapter nor
         * the presenter alive.
         */
        private final WeakReference<ChannelListSynchronizationPresenter> mPresenterRef;

        DelayedCancellableMessageHandler(ChannelListSynchronizationPresenter presenter) {
            mPresenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_NOTIFY_ON_ITEM_SELECTED:
                    //finally notify immediate subscribers on channel "selected" event:
                    TvChannelSelectedEvent event = (TvChannelSelectedEvent) message.obj;
                    // Reached only if no newer selection replaced this message within the 500 ms.
                    EventBus.getDefault().post(event);

                    //...and notify on presented items visibility changed:
                    ChannelListSynchronizationPresenter presenter = mPresenterRef.get();
                    // Skipped once the presenter has been garbage-collected.
                    if (presenter != null) presenter.onItemsVisibilityChanged();

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Task responsible for various list items updates
     * that depend upon actual current time.
     */
    private void startLiveTimeIndicatorTask() {
        // Stopping first keeps one timer alive, since this runs from the constructor, set, attach
        // and every window attach.
        stopLiveTimeIndicatorTask(); //clear existing

        // Ticks are observed on the main thread, where the views may be touched.
        mLiveTimeIndicatorTaskSubscription = Observable
                .interval(TIMER_INTERVAL_MINUTES_LIVE_TIME_TASK, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        n -> {
                            //skip all calls ahead of RecyclerView is available:
                            if (mRecyclerView == null) return;

                            // Only visible rows are refreshed; off-screen rows are not touched
                            // here.
                            LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                            if (llm == null) return;
                            int firstPos = llm.findFirstVisibleItemPosition();
                            // NO_POSITION means no row is laid out, as with an empty list.
                            if (firstPos == RecyclerView.NO_POSITION) return;

                            int lastPos = llm.findLastVisibleItemPosition();
                            for (int p = firstPos; p <= lastPos; p++) {
                                // A visible position may still lack a holder during layout; such
                                // positions are skipped.
                                ChannelItemViewHolder holder = (ChannelItemViewHolder) mRecyclerView
                                        .findViewHolderForAdapterPosition(p);
                                if (holder != null) {
                                    /*
                                    For each visible channel item view in the list
                                    update all live-time dependent view components.
                                     */
                                    TvGuideChannel channel = mItems.get(holder.getAdapterPosition());
                                    // Channels without a schedule show 0%.
                                    int liveProgressPercent =
                                            channel.hasSchedule()
                                                    ? channel.getCurrentProgram().getTime().getProgressPercent()
                                                    : 0;
                                    holder.updateTimeLineIndicator(liveProgressPercent);
                                    Timber.d("%s @startLiveTimeIndicatorTask, step %s - %d%%",
                                            LogTopic.TIMER,
                                            holder.mChannelNumberView.getText(),
                                            liveProgressPercent);
                                }
                            }
                        },
                        e -> Timber.d("%s @startListUpdateTimerTask, error %s", LogTopic.TIMER, e.getMessage()),
                        () -> Timber.d("%s @startListUpdateTimerTask, completed", LogTopic.TIMER));
    }

    private void stopLiveTimeIndicatorTask() {
        if (mLiveTimeIndicatorTaskSubscription != null) {
            mLiveTimeIndicatorTaskSubscription.unsubscribe();
        }
    }
}
