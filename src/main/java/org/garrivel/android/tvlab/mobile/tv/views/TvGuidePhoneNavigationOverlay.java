/*
 * Turns horizontal swipes over this layout's children into page-scrolling calls on a Listener.
 * onInterceptTouchEvent records where the finger went down and feeds that down event to a
 * GestureDetector. It takes over the gesture once movement is clearly horizontal, and from then on
 * onTouchEvent feeds events to the same detector. The detector's callbacks stop, scroll or fling
 * the page, and on release onTouchEvent reports the total horizontal travel. mInitialX and
 * mInitialY are shared by both touch methods, so each gesture has to start with a down event seen
 * by onInterceptTouchEvent.
 */
package org.garrivel.android.tvlab.mobile.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class TvGuidePhoneNavigationOverlay extends RelativeLayout {

    private GestureDetector mDetector;
    private Listener mListener;
    private float mInitialX;
    private float mInitialY;
    /**
     * Scaled touch slop in pixels from ViewConfiguration; movement below it counts as jitter
     * rather than a swipe.
     */
    private int mTouchSlop;

    public TvGuidePhoneNavigationOverlay(Context context) {
        super(context);
        init(context);
    }

    public TvGuidePhoneNavigationOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TvGuidePhoneNavigationOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TvGuidePhoneNavigationOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors call this, so the detector and slop are ready whichever inflation path
     * is used.
     */
    private void init(Context context) {
        mDetector = new GestureDetector(context, mGestureListener);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                // The detector has to see the down here, because once a move is intercepted,
                // onTouchEvent only gets the later events; without a down event, onScroll and
                // onFling would have no starting event.
                mDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();

                final int xDiff = (int) Math.abs(x - mInitialX);
                final int yDiff = (int) Math.abs(y - mInitialY);
                // Takes over only when the drag is mostly sideways: with a slop of 16 px, moving
                // 30 px right and 5 px down intercepts, but 30 px right and 20 px down leaves the
                // event to the children.
                if (xDiff > mTouchSlop && yDiff < mTouchSlop) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reports the finger's net horizontal travel since the down: a down at x=300 and an up at
        // x=120 gives -180. This runs before the detector sees the up, so it comes before any
        // onFling for the same release.
        if (ev.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.finalizePageScrolling(ev.getX() - mInitialX);
        }
        return mDetector.onTouchEvent(ev);
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (mListener != null) {
                mListener.stopPageScrolling();
            }
            // Returning true makes the detector report the down as handled, so onTouchEvent claims
            // the gesture when no child does.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mListener != null) {
                // The velocity is negated and halved: a rightward fling at 2000 px/s becomes
                // flingPage(-1000).
                mListener.flingPage(-velocityX / 2);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mListener != null) {
                // distanceX is the previous position minus the current one, so negating it gives
                // the finger's step: moving right by 12 px yields scrollPageBy(12).
                mListener.scrollPageBy(-distanceX);
            }
            return true;
        }
    };

    public interface Listener {
        void finalizePageScrolling(float endX);

        void flingPage(float velocityX);

        void stopPageScrolling();

        void scrollPageBy(float distanceX);
    }
}
