/*
 * Turns touch input into horizontal scene movement for a Listener. Each down is recorded and fed
 * to a GestureDetector. The overlay takes the gesture from its children once the drag is clearly
 * horizontal. From then on, scroll callbacks move the scene by the finger's offset, flings are
 * swallowed, and the up event reports the total horizontal travel since the down. Every callback
 * is skipped while no listener is set.
 */
package org.garrivel.android.tvlab.framework.view.accordion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class AccordionGestureOverlay extends LinearLayout {

    public interface Listener {

        void scrollSceneBy(float distance);
        void flingScene(float velocity);
        void finalizeSceneScrolling(float distance);
        void stopSceneScrolling();
    }

    private GestureDetector mDetector;
    /**
     * onDown returns true, so the detector reports a consumed down and the view keeps receiving
     * the rest of the gesture.
     */
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (mListener != null)
                mListener.stopSceneScrolling();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            if (mListener != null)
                mListener.scrollSceneBy(-distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // flings are consumed without moving the scene
            return true;
        }
    };
    private Listener mListener;
    private int mTouchSlop;
    private float mInitialX;
    private float mInitialY;

    public AccordionGestureOverlay(Context context) {
        super(context);
        init(context);
    }

    public AccordionGestureOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccordionGestureOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AccordionGestureOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mDetector = new GestureDetector(context, mGestureListener);
        // Touch slop is the device-scaled distance a pointer must travel before the motion counts
        // as a drag. It is the threshold used when deciding to intercept.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // The down is stored as the reference point and passed to the detector here, because
            // after interception the detector never sees it again. Falling through to super lets
            // children still receive it.
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                final int xDiff = (int) Math.abs(x - mInitialX);
                final int yDiff = (int) Math.abs(y - mInitialY);
                // The overlay intercepts only when horizontal travel exceeds the slop while
                // vertical travel stays under it. With slop 8, dx 12 and dy 3 intercepts, but dx
                // 12 and dy 9 leaves the gesture with the children. The int casts truncate
                // fractional pixels.
                if (xDiff > mTouchSlop && yDiff < mTouchSlop)
                    return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null)
            mListener.finalizeSceneScrolling(event.getX() - mInitialX);
        return mDetector.onTouchEvent(event);
    }
}
