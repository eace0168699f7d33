/*
 * Moves a D-pad cursor through a RecyclerView laid out by a GridLayoutManager, where items may
 * span several columns. Key presses are turned into item offsets by walking span sizes, then
 * applied through incrementPositionBy, which scrolls to the target, moves the cursor between
 * holders and notifies the listener. While the list is scrolling or its layout is frozen, offsets
 * are queued in the shared pending increment. The scroll listener applies them once the list is
 * idle and, on non-TV devices, reports when the top or bottom is fully in view.
 */
package org.garrivel.android.tvlab.framework.view.dpad;

import android.view.KeyEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

public class DpadCursorGridScroller extends BaseDpadCursorScroller {

    private final GridLayoutManager mGridLayoutManager;

    DpadCursorGridScroller(String ownerTag, RecyclerView recyclerView, int initialPosition, Listener listener) {
        super(ownerTag, recyclerView, initialPosition, listener);

        // Registered before any key is handled so mScrollState follows the list from the start.
        mRecyclerView.addOnScrollListener(new OnScrollListener());

        // The cast fails at construction unless the RecyclerView uses a GridLayoutManager.
        mGridLayoutManager = (GridLayoutManager) mLayoutManager;
    }

    @Override
    public void handleDirectionDpadKey(int keyCode) {
        GridLayoutManager.SpanSizeLookup spanSizeLookup = mGridLayoutManager.getSpanSizeLookup();
        int maxSpanCount = mGridLayoutManager.getSpanCount();
        // Row index of the current item; the edge checks below compare rows, not raw positions.
        int currentSpanGroup = spanSizeLookup.getSpanGroupIndex(mCurrentPosition, maxSpanCount);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // NB. consume and shift the item right only if not at right edge
                if (mCurrentPosition < mAdapter.getItemCount() - 1) {
                    // Right moves one item even past a row end into the next row; only the last
                    // item reports the right edge.
                    incrementPositionBy(1);
                } else {
                    mListener.onRightEdgeHit();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // At position 0 the neighbour row is -1, so the check below always reports the
                // left edge there.
                int leftNeighborSpanGroup = mCurrentPosition > 0 ?
                        spanSizeLookup.getSpanGroupIndex(mCurrentPosition - 1, maxSpanCount) : -1;
                // NB. consume and shift the item left only if not at left edge
                if (leftNeighborSpanGroup < currentSpanGroup) {
                    // The previous item sits on an earlier row, so the current item opens its row
                    // and Left is an edge.
                    mListener.onLeftEdgeHit();
                } else {
                    incrementPositionBy(-1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // do nothing if current selected item is at the bottom edge
                if (currentSpanGroup == spanSizeLookup.getSpanGroupIndex(mAdapter.getItemCount() - 1, maxSpanCount)) {

                    // The current item shares the last item's row, so there is no row below.
                    mListener.onBottomEdgeHit();

                } else {

                    // below mCurrentPosition there may be items that in a number add to mSpanCount
                    // for example the image item and two data items
                    int adjacentSpans = 0;
                    int rowsToDrop = maxSpanCount;
                    // Sums spans from the current item until a full row's worth is reached; with 3
                    // spans and items of span 1, j reaches 2 and the move is 3 items, while a
                    // full-width item stops at j=0 and moves 1. Reaching the last item first
                    // reports the bottom edge instead.
                    for (int j = 0; j < maxSpanCount; j++) {
                        // Check if the current line is the last, i.e. no lines below can account for more spans
                        if (mCurrentPosition + j == mAdapter.getItemCount() - 1) {
                            mListener.onBottomEdgeHit();
                            return;
                        }
                        int spanned = spanSizeLookup.getSpanSize(mCurrentPosition + j);
                        adjacentSpans += spanned;
                        if (adjacentSpans >= maxSpanCount) {
                            rowsToDrop = 1 + j;
                            break;
                        }
                    }

                    // If spans never add up to a full row, the move defaults to the span count.
                    incrementPositionBy(rowsToDrop);
                }

                break;
            case KeyEvent.KEYCODE_DPAD_UP:

                // do nothing if current selected item is at the top
                if (currentSpanGroup == 0) {
                    mListener.onTopEdgeHit();
                } else {

                    // above mCurrentPosition there may be items that in a number add to mSpanCount
                    // for example the image item and two data items
                    int adjacentSpans = 0;
                    int rowsToLift = -maxSpanCount;
                    // Mirrors the Down walk over items above; with 2 spans and two span-1 items
                    // above, j reaches 2 and the move is -2.
                    for (int j = 1; j <= maxSpanCount; j++) {
                        int spanned = spanSizeLookup.getSpanSize(mCurrentPosition - j);
                        adjacentSpans += spanned;
                        if (adjacentSpans >= maxSpanCount) {
                            rowsToLift = - j;
                            break;
                        }
                    }

                    incrementPositionBy(rowsToLift);
                }
                break;
        }
    }

    @Override
    public void restateCurrentPosition() {
        super.restateCurrentPosition();
        // Restating also jumps the list back to the current item.
        mRecyclerView.scrollToPosition(mCurrentPosition);
    }

    /**
     * Both flags are optional: notifyView[0] false suppresses onItemSelected, and an empty array
     * notifies.
     */
    protected void incrementPositionBy(Integer lineIncrement, boolean...notifyView) {
        // A frozen layout is treated like a running scroll, so the step waits for the idle
        // callback.
        if ( mScrollState!= RecyclerView.SCROLL_STATE_IDLE || mRecyclerView.isLayoutFrozen() ) {
            mPendingPositionIncrement += lineIncrement;
            return;
        }
        // Queued steps are folded in, but only the listener zeroes them afterwards; an edge return
        // leaves them queued.
        int targetPosition = mCurrentPosition + mPendingPositionIncrement + lineIncrement;
        if ( targetPosition < 0 ) {
            mListener.onTopEdgeHit();
            return;
        }
        if ( targetPosition >= mAdapter.getItemCount()) {
            mListener.onBottomEdgeHit();
            return;
        }

        mRecyclerView.scrollToPosition(targetPosition);
        if (mCurrentPosition != targetPosition) {
            // The old holder loses its cursor only on a real move, so a zero step re-shows the
            // cursor without flicker.
            updateCursorAtPosition(mCurrentPosition, false);
        }
        Timber.d("%s @incrementPositionBy: CURSOR_TRACK: move from %d to %d", LogTopic.VOD_CURSOR, mCurrentPosition, targetPosition);

        mCurrentPosition = targetPosition;
        // The cursor is drawn right after scrollToPosition, before layout, so a holder not yet on
        // screen is found as null and gets its cursor from the later idle callback.
        updateCursorAtPosition(mCurrentPosition, true);
        if ( (notifyView.length == 0) || ( notifyView[0]) ) {
            mListener.onItemSelected(targetPosition, mCurrentPosition);
        }

    }


//     Scroll listener for RecyclerView
    private class OnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Stored before any branch so incrementPositionBy below sees the idle state and does
            // not queue again.
            mScrollState = newState;

            if ( newState == RecyclerView.SCROLL_STATE_IDLE && !mRecyclerView.isLayoutFrozen()) {

                if (mPendingPositionIncrement != 0) {
                    // A zero step applies only the queued total; zeroing must follow, because
                    // incrementPositionBy does not clear it.
                    incrementPositionBy(0);
                    mPendingPositionIncrement = 0;

                } else {

                    // On TV the cursor is redrawn once scrolling settles, reaching holders that
                    // were laid out after the move.
                    if ( mIsTvDevice ) {
                        updateCursorAtPosition(mCurrentPosition, true);
                    }

                    GridLayoutManager glm = (GridLayoutManager) mLayoutManager;
                    // Touch devices report edges from what is fully visible; the top check wins
                    // when both ends are visible.
                    if (!mIsTvDevice && glm != null && mAdapter != null) {

                        int firstCompletelyVisiblePosition = glm.findFirstCompletelyVisibleItemPosition();
                        int lastCompletelyVisiblePosition = glm.findLastCompletelyVisibleItemPosition();
                        int adapterLastPosition = mAdapter.getItemCount() - 1;
                        if (firstCompletelyVisiblePosition == 0) {
                            mListener.onTopEdgeHit();

                        } else if (lastCompletelyVisiblePosition == adapterLastPosition) {
                            mListener.onBottomEdgeHit();

                        }
                    }
                }
            } else {

                // Re-applied on each non-idle state change so the holder now showing the current
                // position carries the cursor.
                updateCursorAtPosition(mCurrentPosition, true);

            }
        }
    }

}
