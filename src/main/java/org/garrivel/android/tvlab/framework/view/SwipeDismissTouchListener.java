/*
 * State lives in the fields between events: DOWN records the start point and a fresh
 * VelocityTracker, MOVE decides whether a swipe has begun and drags the view, and UP or CANCEL
 * settles the gesture and releases the tracker. canDismiss is asked before a swipe starts;
 * onDismiss or onSingleTap runs when the finger lifts.
 */
package org.garrivel.android.tvlab.framework.view;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import org.garrivel.android.tvlab.framework.anim.AnimatorListenerWrapper;

/**
 * Touch listener that lets the user swipe a view sideways to dismiss it; a touch that does not
 * move is reported as a single tap. It may be set on another view (e.g. a touch overlay) than the
 * one it moves, so it works with raw screen coordinates.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * Callbacks of the swipe: whether dismissal is allowed, the dismissal itself and single taps.
     */
    public interface Callbacks {

        /**
         * Asked during MOVE each time the direction test passes while no swipe is active; false
         * keeps the view in place.
         */
        boolean canDismiss(Object token);

        /**
         * Called after the view was swiped off; the view's translation and alpha are restored
         * right after, so the callback should hide or remove it.
         */
        void onDismiss(View view, Object token);

        void onSingleTap(View view);
    }

    private final View mView;
    private final Object mToken;
    private final Callbacks mCallbacks;

    private final int mSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final long mAnimationTime;

    private float mDownX;
    private float mDownY;
    /**
     * Once set, a swipe holds until release, even if the finger later moves vertically.
     */
    private boolean mSwiping;
    /**
     * True once the finger leaves the slop square in any direction; it rules out a tap.
     */
    private boolean mMoved;
    private VelocityTracker mVelocityTracker;

    public SwipeDismissTouchListener(View view, Object token, Callbacks callbacks) {
        mView = view;
        mToken = token;
        mCallbacks = callbacks;
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        // The fling threshold is sixteen times the system minimum: were that 50 px/s, a fling
        // would need 800 px/s.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mSwiping = false;
                mMoved = false;
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);
                // Claiming DOWN makes the view send the rest of the gesture here.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // No tracker means no DOWN since the last release; break falls through to return
                // false.
                if (mVelocityTracker == null) {
                    break;
                }
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                float deltaY = event.getRawY() - mDownY;
                if (Math.abs(deltaX) > mSlop || Math.abs(deltaY) > mSlop) {
                    mMoved = true;
                }
                // A mostly horizontal move beyond the slop starts the swipe.
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2
                        && mCallbacks.canDismiss(mToken)) {
                    // Example: deltaX 40 and deltaY 15 start a swipe (15 < 20) when the slop is
                    // below 40, while deltaY 25 does not; canDismiss is asked last, only once the
                    // geometry passes.
                    mSwiping = true;
                }
                if (mSwiping) {
                    mView.setTranslationX(deltaX);
                    // Alpha falls twice as fast as the drag: width 600 and deltaX 150 give 1 -
                    // 300/600 = 0.5, reaching 0 at half the width.
                    mView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth())));
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                // Units of 1000 give pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocityX = mVelocityTracker.getXVelocity();
                float velocityY = mVelocityTracker.getYVelocity();

                boolean dismiss = false;
                boolean dismissRight = false;
                if (mSwiping) {
                    // Example: with width 600, deltaX -320 is past 300, so the view leaves to the
                    // left.
                    if (Math.abs(deltaX) > viewWidth() / 2f) {
                        // Dragged over half of the width
                        dismiss = true;
                        dismissRight = deltaX > 0;
                    } else if (Math.abs(velocityX) >= mMinFlingVelocity && Math.abs(velocityY) < Math.abs(velocityX)
                            && (velocityX < 0) == (deltaX < 0)) {
                        // Flung in the direction of the drag
                        dismiss = true;
                        // The sign test ties the fling to the drag: dragging right with velocityX
                        // +1200 dismisses, while -1200 snaps the view back.
                        dismissRight = velocityX > 0;
                    }
                }

                if (dismiss) {
                    mView.animate()
                            .translationX(dismissRight ? viewWidth() : -viewWidth())
                            .alpha(0f)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerWrapper() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // ViewPropertyAnimator keeps its listener for later
                                    // animations, so it is cleared first to stop a later animation
                                    // of this view from calling onDismiss again.
                                    mView.animate().setListener(null);
                                    mCallbacks.onDismiss(mView, mToken);
                                    mView.setTranslationX(0f);
                                    mView.setAlpha(1f);
                                }
                            });
                } else if (mSwiping) {
                    restorePosition();
                } else if (!mMoved) {
                    // Only when no swipe began and the finger stayed within the slop; a move that
                    // failed to start a swipe triggers nothing.
                    mCallbacks.onSingleTap(mView);
                }
                releaseTracking();
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) {
                    break;
                }
                if (mSwiping) {
                    restorePosition();
                }
                releaseTracking();
                return true;
            }
        }
        // Unhandled actions, and events arriving without a DOWN, return false so other handlers
        // can take them.
        return false;
    }

    private int viewWidth() {
        // Guards the alpha computation before the view is laid out.
        return Math.max(1, mView.getWidth());
    }

    private void restorePosition() {
        // Clearing the listener stops a dismiss listener left from an interrupted animation from
        // firing when this snap-back ends.
        mView.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(mAnimationTime)
                .setListener(null);
    }

    private void releaseTracking() {
        // recycle returns the tracker to the shared pool, so it must not be used afterwards;
        // nulling it makes later MOVE and UP events wait for a new DOWN.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mSwiping = false;
        mMoved = false;
    }
}
