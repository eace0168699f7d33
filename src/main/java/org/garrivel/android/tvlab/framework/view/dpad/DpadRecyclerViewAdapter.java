package org.garrivel.android.tvlab.framework.view.dpad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Base DPAD adapter class using custom implementation of cursor (highlight) rendering and movement
 * driven by a {@link DpadCursorScroller}.
 * <p/>
 * Child classes must implement {@link #notifyOnItemSelected(int)} and
 * {@link #notifyOnItemAction(int)}. DPAD key handlers of the parent view should call
 * {@link #handleDirectionDpadKey(int)} to move the cursor and {@link #handleActionDpadKey()}
 * to trigger the action on the item under the cursor.
 * <p/>
 * Items are set with {@link #setItems(List, int)}, and view holders are bound directly from
 * {@link #mItems}. Moving up from the top edge or down from the bottom edge may switch to
 * another section, see {@link #isFirstSection()}, {@link #isLastSection()},
 * {@link #getToPreviousSection()} and {@link #getToNextSection()}.
 * <p/>
 * To obtain the current cursor position, use {@link #getSelectedPosition()}.
 *
 * @param <HOLDER> viewholder class derived from {@link DpadCursorItemViewHolder}
 * @param <MODEL>  model class used in viewholders of this adapter
 */
public abstract class DpadRecyclerViewAdapter<HOLDER extends DpadCursorItemViewHolder<MODEL>, MODEL>
        extends RecyclerView.Adapter<HOLDER> implements DpadCursorScroller.Listener {

    /**
     * Null until items are set; every reader checks for null or an empty list before indexing,
     * except onBindViewHolder, which only runs when getItemCount() is positive.
     */
    protected List<MODEL> mItems;
    protected int mInitialSelectPosition;
    protected final int mItemLayoutRes;
    /**
     * -1 means no configured item height, so onCreateViewHolder leaves the minimum height alone;
     * only the second constructor sets it.
     */
    protected int mItemLayoutHeightPx = -1;
    private boolean isItemLayoutHeightAdjusted = false;

    protected final Class<HOLDER> mViewHolderClass;
    protected final LayoutInflater mInflater;
    protected DpadCursorScroller mScroller;
    protected RecyclerView mRecyclerView;
    protected boolean mHasFocus;

    private View.OnClickListener mOnItemViewClickListener;


    //----------------------------------------------------------------------------------------------

    /**
     * Base constructor to instantiate parent adapter class.

     * @param context          Current activity context
     * @param itemLayoutRes    Item layout resource id
     * @param viewHolderClass  ViewHolder concrete class
     * @param items            List of items to present
     * @param initialSelectPosition
     *                         Initial selected position (cursor position)
     */
    public DpadRecyclerViewAdapter(Context context, int itemLayoutRes,
                                   Class<HOLDER> viewHolderClass, List<MODEL> items,
                                   int initialSelectPosition, boolean hasFocus) {
        mItemLayoutRes = itemLayoutRes;
        mViewHolderClass = viewHolderClass;
        mItems = items;
        mInitialSelectPosition = initialSelectPosition;
        mHasFocus = hasFocus;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Base constructor to instantiate parent adapter class for {@link RecyclerView} instances
     * with {@link androidx.recyclerview.widget.LinearLayoutManager} requiring item height
     * information in order to adjust item layout height to fit within {@link RecyclerView} height.

     * @param context          Current activity context
     * @param itemLayoutRes    Item layout resource id
     * @param itemLayoutHeightRes
     *                         Item layout height resource id
     * @param viewHolderClass  ViewHolder concrete class
     * @param items            List of items to present
     * @param initialSelectPosition
     *                         Initial selected position
     */
    public DpadRecyclerViewAdapter(Context context, int itemLayoutRes, int itemLayoutHeightRes,
                                   Class<HOLDER> viewHolderClass, List<MODEL> items,
                                   int initialSelectPosition, boolean hasFocus) {
        this(context, itemLayoutRes, viewHolderClass, items, initialSelectPosition, hasFocus);
        // getDimension returns float pixels, and the cast truncates, so 48.7px becomes 48.
        mItemLayoutHeightPx = (int) context.getResources().getDimension(itemLayoutHeightRes);
    }


    //----------------------------------------------------------------------------------------------

    @CallSuper
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // A GridLayoutManager gets the grid scroller. Any other layout manager gets the linear
        // scroller, which also receives the item height, possibly -1.
        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            mScroller = new DpadCursorGridScroller(getClass().getSimpleName(), mRecyclerView,
                    mInitialSelectPosition, this);
        } else {
            mScroller = new DpadCursorLinearScroller(getClass().getSimpleName(), mRecyclerView,
                    mInitialSelectPosition, mItemLayoutHeightPx, this);
        }
        if (mHasFocus) {
            mRecyclerView.requestFocus();
        }
        // The initial position is applied only when there are items, so selecting on an empty or
        // null list is avoided.
        if (mItems != null && mItems.size() > 0) {
            mScroller.selectPosition(mInitialSelectPosition);
        }
    }


    /**
     * Sets/rebinds data to an adapter.
     *
     * @param items List of models to use
     */
    public void setItems(List<MODEL> items, int selectPosition) {
        mItems = items;
        // -1 selects the last item; for a null list it falls back to 0. An empty list gives -1
        // again (0 - 1).
        if (selectPosition == -1) {
            // -1 selects the last position in list
            selectPosition = items != null ? items.size() - 1 : 0;
        }
        mInitialSelectPosition = selectPosition;
        if (mScroller != null) {
            // set actual position before notifyDataSetChanged() executed just below
            mScroller.attach(mInitialSelectPosition);
        }
        // Rebinding happens after the scroller holds the new position, so getItemViewType and
        // holders compare against the new cursor.
        notifyDataSetChanged();
        if (mScroller != null) {
            if (mItems != null && mItems.size() > 0) {
                // Restate and notify only with items present, since notifyOnItemSelected
                // subclasses may index mItems.
                mScroller.restateCurrentPosition();
                notifyOnItemSelected(mScroller.getSelectedPosition());
            }
        }
    }


    /**
     * This method may be overridden to enable multiple adapter item layouts.
     * @param viewType view type
     */
    @LayoutRes
    protected int getLayoutByViewType(int viewType) {
        return mItemLayoutRes;
    }


    /**
     * This method may be overridden to return viewholder using different viewtype-based layouts.
     * By default, the view holder is created reflectively via its (View, adapter class) constructor.
     * @param viewType view type
     * @param view     current view
     * @return         item view holder
     */
    protected HOLDER createViewHolderForViewType(int viewType, View view) {
        try {
            // The holder class must have a public constructor taking (View, exact runtime adapter
            // class). getConstructor does not match a superclass parameter type, so a subclass
            // adapter needs a matching holder constructor.
            Constructor<HOLDER> constructor = mViewHolderClass.getConstructor(
                    View.class, getClass());
            return constructor.newInstance(view, this);
        } catch (Exception e) {
            // Any reflection failure is rethrown unchecked, so a holder without that constructor
            // fails at first inflation.
            throw new RuntimeException(e);
        }
    }


    @NonNull
    @Override
    public HOLDER onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's root layout params are
        // kept.
        View view = mInflater.inflate(getLayoutByViewType(viewType), parent, false);
        if (mItemLayoutHeightPx > 0) {
            // The adjusted height works through the minimum height, which an exact layout height
            // would override.
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setMinimumHeight(getAdjustedItemHeight());
        }
        return createViewHolderForViewType(viewType, view);
    }


    /**
     * Adjusts item height once, as soon as {@link #mRecyclerView} height is known, so that
     * it divides the container height evenly. Until then, the configured height is returned.
     *
     * @return item layout height in pixels
     */
    protected Integer getAdjustedItemHeight() {
        if (isItemLayoutHeightAdjusted) {
            return mItemLayoutHeightPx;
        }
        // Before layout the container height is 0, so the configured height is returned and
        // adjustment is retried on the next call.
        if (mRecyclerView.getHeight() == 0) {
            return mItemLayoutHeightPx;
        } else {
            // at least one item per container height
            mItemLayoutHeightPx = mRecyclerView.getHeight()
                    / Math.max(1, mRecyclerView.getHeight() / mItemLayoutHeightPx);
            // mark adjustment complete
            isItemLayoutHeightAdjusted = true;
            return mItemLayoutHeightPx;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull HOLDER holder, int position) {
        holder.bind(mItems.get(position));
    }


    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }


    /**
     * Values are 0, 1, 10 or 11. Because view types change with focus and cursor, RecyclerView
     * recreates holders rather than rebinding across these states, and subclasses may map them to
     * layouts in getLayoutByViewType. mScroller must exist, so this is only valid after
     * attachment.
     */
    @Override
    public int getItemViewType(int position) {
        // view type reflects focus state and whether the position is under the cursor
        int classType = mHasFocus ? 1 : 0;
        int positionType = mScroller.getSelectedPosition() == position ? 10 : 0;
        return classType + positionType;
    }


    /**
     * External call to move cursor to some specified position in the list.
     *
     * @param position position to choose
     */
    public void selectPosition(int position, boolean... withSmoothScroll) {
        // Requires attachment, since mScroller is null before onAttachedToRecyclerView. The same
        // holds for getSelectedPosition, handleDirectionDpadKey and handleActionDpadKey.
        mScroller.selectPosition(position, withSmoothScroll);
    }


    /**
     * Method to get current cursor position.
     *
     * @return position
     */
    public int getSelectedPosition() {
        return mScroller.getSelectedPosition();
    }


    /**
     * A single listener is created lazily and shared by all item views.
     */
    public View.OnClickListener getOnItemViewClickListener() {
        if (mOnItemViewClickListener == null) {
            mOnItemViewClickListener = new OnItemViewClickListener();
        }
        return mOnItemViewClickListener;
    }


    //----------------------------------------------------------------------------------------------

    /**
     * Callback for view container holding this list.
     */
    public synchronized void onFocusReceived() {
        mHasFocus = true;
        if (mRecyclerView != null) {
            mRecyclerView.requestFocus();
            if (mItems != null && mItems.size() > 0) {
                mScroller.restateCurrentPosition();
            }
        }
    }


    /**
     * Callback for view container holding this list.
     */
    public synchronized void onFocusReleased() {
        mHasFocus = false;
        if (mRecyclerView != null) {
            mRecyclerView.clearFocus();
        }
    }


    public boolean hasFocus() {
        return mHasFocus;
    }


    /**
     * Cursor move call to react on DPAD_RIGHT/DPAD_LEFT/DPAD_DOWN/DPAD_UP keys.
     */
    public void handleDirectionDpadKey(int keyCode) {
        mScroller.handleDirectionDpadKey(keyCode);
    }


    /**
     * Cursor 'action' call to react on DPAD_CENTER/Player Play/Pause keys.
     */
    public void handleActionDpadKey() {
        notifyOnItemAction(mScroller.getSelectedPosition());
    }


    //----------------------------------------------------------------------------------------------

    @Override
    public void onItemSelected(int selectedPosition, int fromPosition) {
        notifyOnItemSelected(selectedPosition);
    }


    @Override
    public void onTopEdgeHit() {
        // The cursor leaves this list only when it has items and a previous section exists; the
        // scroller is detached first so it stops handling keys before another section takes over.
        if (mItems == null || mItems.size() == 0 || isFirstSection()) {
            return;
        }
        mScroller.detach();
        getToPreviousSection();
    }


    @Override
    public void onBottomEdgeHit() {
        // This mirrors onTopEdgeHit for the next section.
        if (mItems == null || mItems.size() == 0 || isLastSection()) {
            return;
        }
        mScroller.detach();
        getToNextSection();
    }


    @Override
    public void onRightEdgeHit() {
        // do nothing (override for irregular right/left/up/down key proceeding on edge breach)
    }


    @Override
    public void onLeftEdgeHit() {
        // do nothing (override for irregular right/left/up/down key proceeding on edge breach)
    }


    //----------------------------------------------------------------------------------------------

    abstract protected void notifyOnItemSelected(int selectedPosition);


    abstract protected void notifyOnItemAction(int selectedPosition);


    /**
     * To jump to the next section from the last visible item of the current one.
     */
    protected void getToNextSection() {
    }


    /**
     * To detect if it's first section, so that upward move from the top edge stays in this list.
     * @return true if this section is first in hierarchy of sections
     */
    protected boolean isFirstSection() {
        // The default is a single section, so edge moves stay in this list.
        return true;
    }


    /**
     * To detect if it's last section, so that downward move from the bottom edge stays in this list.
     * @return true if this section is last in hierarchy of sections
     */
    protected boolean isLastSection() {
        return true;
    }


    /**
     * To jump to the previous section from the first visible item of the current one.
     */
    protected void getToPreviousSection() {
    }


    //----------------------------------------------------------------------------------------------
    // Support classes
    //----------------------------------------------------------------------------------------------

    /**
     * Handles {@link View.OnClickListener} interaction with item view touch.
     */
    class OnItemViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            DpadCursorItemViewHolder itemViewHolder;
            try {
                // A null tag passes the cast, so a view without a holder tag reaches
                // getAdapterPosition with a null holder.
                itemViewHolder = (DpadCursorItemViewHolder) view.getTag();
            } catch (ClassCastException e) {
                // do nothing in case of foreign OnClick user (not a DpadCursorItemViewHolder-derived
                // ViewHolder tag assigned)
                return;
            }

            int position = itemViewHolder.getAdapterPosition();
            // The first touch on another item only moves the cursor; a second touch on the
            // selected item triggers the action.
            if (position != mScroller.getSelectedPosition()) {
                // touch on another item moves the cursor to it
                mScroller.selectPosition(position, true, false);
            } else {
                // touch is positive for current selection, so, execute action call
                notifyOnItemAction(position);
            }
        }
    }

}
