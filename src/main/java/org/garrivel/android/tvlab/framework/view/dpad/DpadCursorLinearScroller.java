/*
 * Moves a D-pad cursor one item at a time through a vertical RecyclerView with a
 * LinearLayoutManager. incrementPositionBy checks bounds, scrolls directly or centres the target
 * using a fixed item height, notifies the listener and moves the cursor between holders. Steps
 * arriving mid-scroll are queued and replayed from the scroll listener, which on TV devices
 * without touch restates the position and nudges the list so the cursor item is fully shown. On
 * other devices it reports edges, using a touch tracker to tell direction when the whole list fits
 * on screen.
 */
package org.garrivel.android.tvlab.framework.view.dpad;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

public class DpadCursorLinearScroller extends BaseDpadCursorScroller {

    /**
     * Fixed item height in pixels; null unless the five-argument constructor is used, which
     * disables centring and makes offsets use an estimate.
     */
    private Integer mItemHeightPx;
    /**
     * Position and repeat count used by adjustCursorVisibility to stop repeated nudges toward the
     * same position.
     */
    private int mLastAdjustedPosition = -1;
    private int mPositionAdjustmentAttemptCount = 0;
    private final ScrollDirectionTracker mScrollDirectionTracker;

    public DpadCursorLinearScroller(String ownerTag, RecyclerView recyclerView, int initialPosition, Listener listener) {
        super(ownerTag, recyclerView, initialPosition, listener);

        mRecyclerView.addOnScrollListener(new OnScrollListener());

        mScrollDirectionTracker = new ScrollDirectionTracker();
        // The tracker only observes touches, so the list's own scrolling is unaffected.
        mRecyclerView.addOnItemTouchListener(mScrollDirectionTracker);

    }

    public DpadCursorLinearScroller(String ownerTag, RecyclerView recyclerView, int initialPosition, Integer mItemHeightPx, Listener listener) {
        this(ownerTag, recyclerView, initialPosition, listener);
        this.mItemHeightPx = mItemHeightPx;
    }

    public void restateCurrentPosition() {
        super.restateCurrentPosition();
        Timber.d("%s %s@restateCurrentPosition: ", LogTopic.SCROLL, mOwnerTag);
        // After redrawing, the list is nudged so the cursor item is fully on screen.
        adjustCursorVisibility(mCurrentPosition);
    }

    public void handleDirectionDpadKey(int keyCode) {
            // Every key other than Up moves down one item, including Left and Right.
            incrementPositionBy(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
    }

    protected void incrementPositionBy(Integer lineIncrement, boolean...notifyView) {
        // While detached, moves are dropped, not queued.
        if ( !mIsAttached ) {
            return;
        }
        // Unlike the grid scroller, a frozen layout does not cause queueing here.
        if ( mScrollState!= RecyclerView.SCROLL_STATE_IDLE ) {
            mPendingPositionIncrement += lineIncrement;
            return;
        }
        int targetPosition = mCurrentPosition + mPendingPositionIncrement + lineIncrement;
        if ( targetPosition < 0 ) {
            if ( null != mListener ) {
                mListener.onTopEdgeHit();
            }
            return;
        }
        if ( targetPosition >= mAdapter.getItemCount()) {
            if ( null != mListener ) {
                mListener.onBottomEdgeHit();
            }
            return;
        }

        // notifyView[1] true asks for centring; without an item height nothing scrolls, yet the
        // cursor still moves.
        if ( (notifyView.length < 2) || !notifyView[1] ) {
            managedScrollToPosition(targetPosition);
        } else  if ( mItemHeightPx!= null ) {
            // For pane UI mode activate tiles in pane center
            int moveTargetPosition = targetPosition - (mRecyclerView.getHeight() / mItemHeightPx / 2 - 1);
            if (moveTargetPosition < 0) {
                moveTargetPosition = 0;
            }
            managedScrollToPosition(moveTargetPosition);
            Timber.d("%s @incrementPositionBy: center " + targetPosition + " by positioning to " + moveTargetPosition);
        }

        // Called before mCurrentPosition changes, so the second argument is the real previous
        // position.
        if ( (notifyView.length == 0) || ( notifyView[0]) ) {
            mListener.onItemSelected(targetPosition, mCurrentPosition);
        }

        if (mCurrentPosition != targetPosition) {
            updateCursorAtPosition(mCurrentPosition, false);
        }
        Timber.d("%s %s@incrementPositionBy: CURSOR_TRACK: move from %d to %d", LogTopic.SCROLL, mOwnerTag, mCurrentPosition, targetPosition);

        // The cursor is drawn right after a scroll request; an off-screen holder gets it on the
        // next idle restate.
        mCurrentPosition = targetPosition;
        updateCursorAtPosition(mCurrentPosition, true);
    }

    /**
     * Scroll listener for RecyclerView
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Recorded first so incrementPositionBy(0) below runs instead of queueing again.
            mScrollState = newState;

            if ( newState == RecyclerView.SCROLL_STATE_IDLE && !mRecyclerView.isLayoutFrozen()) {

                if (mPendingPositionIncrement != 0) {
                    // Replays the queued total; zeroing must follow because incrementPositionBy
                    // leaves it set, including after an edge return.
                    incrementPositionBy(0);
                    mPendingPositionIncrement = 0;

                } else {

                    // restateCurrentPosition may start a smooth scroll whose own idle callback
                    // restates again; the attempt counter in adjustCursorVisibility ends that
                    // loop.
                    if ( mIsTvDevice && !mIsTouchScreenDevice) {
                        restateCurrentPosition();
                    }

                    if (!mIsTvDevice) {
                         if (mAdapter == null) {
                            return;
                        }
                        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (llm == null) {
                            return;
                        }

                        // Edges are judged by fully visible items, so a partly clipped first or
                        // last item does not count.
                        int firstCompletelyVisiblePosition = llm.findFirstCompletelyVisibleItemPosition();
                        int lastCompletelyVisiblePosition = llm.findLastCompletelyVisibleItemPosition();
                        int adapterLastPosition = mAdapter.getItemCount() - 1;
                        if (firstCompletelyVisiblePosition == 0) {
                            // Whole list fits on screen: a positive last drag (finger moving up)
                            // reports the bottom, a negative one the top, zero reports nothing;
                            // the direction is then cleared.
                            if (firstCompletelyVisiblePosition == 0 && lastCompletelyVisiblePosition == adapterLastPosition) {
                                // list is fully visible, so indicate the edge by the last touch scroll direction
                                if (mScrollDirectionTracker.direction() < 0) {
                                    mListener.onTopEdgeHit();
                                } else if (mScrollDirectionTracker.direction() > 0) {
                                    mListener.onBottomEdgeHit();
                                }
                                mScrollDirectionTracker.reset();

                            } else {
                                mListener.onTopEdgeHit();
                            }

                        } else if (lastCompletelyVisiblePosition == adapterLastPosition) {
                            mListener.onBottomEdgeHit();

                        }
                    }
                }
            } else {

                // Re-applied on each non-idle state so the holder now at the current position
                // carries the cursor.
                updateCursorAtPosition(mCurrentPosition, true);
            }
        }
    }

    /**
     * Single place for jumps, used for moves, centring and visibility fixes.
     */
    private void managedScrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }


    /**
     * Makes desiredFocusPosition fully visible with the least movement: a jump when it lies above
     * the view, nothing when a later item is visible, and a smooth pixel scroll when it is clipped
     * or just below.
     */
    private void adjustCursorVisibility(int desiredFocusPosition) {
        LinearLayoutManager llm = (LinearLayoutManager) mLayoutManager;
        // From a fresh state the count only grows on repeat calls for the same position, so the
        // sixth consecutive call returns and resets both fields; a different position leaves the
        // count as it is.
        if (mLastAdjustedPosition == desiredFocusPosition && mPositionAdjustmentAttemptCount++ > 3) {
            mLastAdjustedPosition = -1;
            mPositionAdjustmentAttemptCount = 0;
            return;
        }
        mLastAdjustedPosition = desiredFocusPosition;

        int firstVisible = llm.findFirstVisibleItemPosition();
        // Above the first visible item, a direct jump is enough.
        if (desiredFocusPosition < firstVisible) {

            Timber.d("%s %s@adjustCursorVisibility: scrolling to position %d", LogTopic.SCROLL, mOwnerTag, desiredFocusPosition);
            managedScrollToPosition(desiredFocusPosition);

        } else {

            int lastFullyVisible = llm.findLastVisibleItemPosition();
            // Another item is visible after it, so in a vertical list the desired item is fully on
            // screen.
            if (desiredFocusPosition < lastFullyVisible) {

                Timber.d("%s %s@adjustCursorVisibility: nothing to do, %d is fully visible", LogTopic.SCROLL, mOwnerTag, desiredFocusPosition);

            } else {

                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(lastFullyVisible);
                if (viewHolder != null) {

                    View firstItem = viewHolder.itemView;
                    if (lastFullyVisible == desiredFocusPosition) {

                        // Overhang below the list bottom, e.g. bottom 1030 in a 1000 px list gives
                        // 30 px; 3 px or less is ignored.
                        int delta = firstItem.getBottom() - mRecyclerView.getHeight();
                        if (delta > 3) {
                            mRecyclerView.smoothScrollBy(0, firstItem.getBottom() - mRecyclerView.getHeight());
                            Timber.d("%s %s@adjustCursorVisibility: applied adjustment offset %d", LogTopic.SCROLL, mOwnerTag, delta);

                        } else {
                            Timber.d("%s %s@adjustCursorVisibility: offset %d  is too small, ignored.", LogTopic.SCROLL, mOwnerTag, delta);

                        }
                    } else {

                        int offset = firstItem != null ? firstItem.getBottom() - mRecyclerView.getHeight() : 0;
                        // Adds one item height per position beyond the last visible one; without a
                        // fixed height it is estimated, e.g. 1000 px over items 0 to 9 gives 100,
                        // so last bottom 1040 and target 12 scroll 40 + 3*100 = 340 px.
                        offset += (desiredFocusPosition - lastFullyVisible) * (mItemHeightPx != null ? mItemHeightPx : Math.round((float) mRecyclerView.getHeight() / (lastFullyVisible - firstVisible + 1)));
                        mRecyclerView.smoothScrollBy(0, offset);
                        Timber.d("%s %s@adjustCursorVisibility: adjusting fully invisible item by offset %d", LogTopic.SCROLL, mOwnerTag, offset);
                    }
                } else {
                    // The last visible holder was not found, so fall back to a jump.
                    managedScrollToPosition(desiredFocusPosition);
                    Timber.d("%s %s@adjustCursorVisibility: scrolling to position %d (2)", LogTopic.SCROLL, mOwnerTag, desiredFocusPosition);
                }
            }
        }
    }

    /**
     * Tracks the direction of the last vertical touch drag over the recycler view
     */
    protected class ScrollDirectionTracker implements RecyclerView.OnItemTouchListener {

        /**
         * Movements of 20 px or less between events are ignored, keeping the last real drag
         * direction.
         */
        private static final int TOUCH_SLOP = 20;
        private int mLastDy = 0;
        private float mLastTouchY = 0;

        public int direction() {
            return mLastDy;
        }

        public void reset() {
            mLastDy = 0;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent evt) {
            int touchY = (int) (evt.getY() + 0.5f);
            // Positive when the finger moves up the screen, negative when it moves down.
            int dy = (int) (mLastTouchY - touchY);
            if (dy < -TOUCH_SLOP || dy > TOUCH_SLOP) {
                mLastDy = dy;
            }
            mLastTouchY = touchY;
            // Returning false never intercepts, so the list handles every touch itself.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

}
