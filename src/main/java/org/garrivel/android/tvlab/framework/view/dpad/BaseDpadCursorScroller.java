/*
 * Holds the shared state for scrollers that move a highlighted cursor through a RecyclerView in
 * response to D-pad keys, and draws or clears that cursor on the holder at a position. Subclasses
 * accumulate steps in mPendingPositionIncrement while a scroll runs and apply them once it is
 * idle. The current position is changed through incrementPositionBy, which each subclass
 * implements together with key handling.
 */
package org.garrivel.android.tvlab.framework.view.dpad;

import androidx.recyclerview.widget.RecyclerView;

import org.garrivel.android.tvlab.framework.Utils;

public abstract class BaseDpadCursorScroller implements DpadCursorScroller {

    final String TAG = getClass().getSimpleName();
    final String mOwnerTag;
    boolean mIsAttached = true;
    /**
     * Steps queued while the list is scrolling; added to the next move, and zeroed by attach,
     * selectPosition and restateCurrentPosition.
     */
    int mPendingPositionIncrement = 0;
    /**
     * Written only by the subclasses' scroll listeners; any state other than idle makes
     * incrementPositionBy queue instead of move.
     */
    int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    final Listener mListener;
    final RecyclerView mRecyclerView;
    final RecyclerView.Adapter mAdapter;
    final RecyclerView.LayoutManager mLayoutManager;
    int mCurrentPosition;
    final boolean mIsTvDevice;
    final boolean mIsTouchScreenDevice;

    BaseDpadCursorScroller(String ownerTag, RecyclerView recyclerView, int initialPosition, Listener listener) {
        mOwnerTag = ownerTag;
        mListener = listener;
        mRecyclerView = recyclerView;
        // Adapter and layout manager are read once, so a later setAdapter or setLayoutManager on
        // the RecyclerView is not seen here.
        mAdapter = recyclerView.getAdapter();
        mLayoutManager = recyclerView.getLayoutManager();
        mCurrentPosition = initialPosition;

        // Device traits are read once at construction; the subclasses' idle handling branches on
        // them.
        mIsTvDevice = Utils.isTvDevice(recyclerView.getContext());
        mIsTouchScreenDevice = Utils.isTouchScreenDevice(recyclerView.getContext());
    }

    /**
     * Re-enables moves and takes a new position without scrolling or redrawing the cursor.
     */
    @Override
    public void attach(int newCurrentPosition) {
        mIsAttached = true;
        mCurrentPosition = newCurrentPosition;
        mPendingPositionIncrement = 0;
    }

    @Override
    public void detach() {
        mIsAttached = false;
    }

    /**
     * Turns an absolute position into a delta after dropping queued steps, e.g. current 3 and new
     * 7 call incrementPositionBy(4, notifyView).
     */
    @Override
    public void selectPosition(int newPosition, boolean...notifyView) {
        mPendingPositionIncrement = 0;
        incrementPositionBy(newPosition - mCurrentPosition, notifyView);
    }

    /**
     * Redraws the cursor at the current position and re-enables moves; subclasses add scrolling on
     * top.
     */
    public void restateCurrentPosition() {
        mIsAttached = true;
        mPendingPositionIncrement = 0;
        updateCursorAtPosition(mCurrentPosition, true);
    }

    @Override
    public int getSelectedPosition() {
        return mCurrentPosition;
    }

    @Override
    public void updateCursor() {
        updateCursorAtPosition(mCurrentPosition, true);
    }

    protected abstract void incrementPositionBy(Integer mSelectedPosition, boolean...notifyView);

    protected void updateCursorAtPosition(int position, boolean showCursor) {
        // Only holders that are currently laid out are found; for an off-screen position the
        // lookup gives null and nothing is drawn.
        DpadCursorItemViewHolder holder = (DpadCursorItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if ( holder != null) {
            if ( showCursor ) {
                holder.showCursor();
            } else {
                holder.hideCursor();
            }
        }
    }

    public abstract void handleDirectionDpadKey(int keyCode);
}
