/*
 * Turns horizontal swipes over its children into page-scrolling calls on a Listener, and passes
 * other touches on to the children. onInterceptTouchEvent records where a touch starts and claims
 * the gesture once it moves sideways past the touch slop. After that, onTouchEvent feeds events to
 * a GestureDetector whose down, scroll and fling callbacks forward to the Listener, and an up
 * event reports the total horizontal travel. Every callback is skipped while no Listener is set.
 */
package org.garrivel.android.tvlab.mobile.vod.browser.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

public class VodPhoneNavigationOverlay extends RelativeLayout {

    public interface Listener {

        void scrollPageBy(float dx);

        void flingPage(float velocityX);

        void finalizePageScrolling(float dxTotal);

        void stopPageScrolling();
    }
    private GestureDetector mDetector;
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onDown(MotionEvent e) {
            if (mListener != null)
                mListener.stopPageScrolling();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mListener != null)
                mListener.flingPage(-velocityX / 2f); // divide by constant to reduce flinging speed
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mListener != null)
                mListener.scrollPageBy(-distanceX);
            return true;
        }
    };

    private Listener mListener;
    private int mTouchSlop;
    private float mInitialX;
    private float mInitialY;

    public VodPhoneNavigationOverlay(Context context) {
        super(context);
        init(context);
    }

    public VodPhoneNavigationOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VodPhoneNavigationOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VodPhoneNavigationOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mDetector = new GestureDetector(context, mGestureListener);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                // The down is fed to the detector here because, once this view intercepts on a
                // later move, the detector would otherwise never see the start of the gesture.
                mDetector.onTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                final float y = ev.getY();
                final int xDiff = (int) Math.abs(x - mInitialX);
                final int yDiff = (int) Math.abs(y - mInitialY);
                // Claims only a mostly horizontal drag: with a slop of 16 px, 20 px sideways and 5
                // px down is intercepted, while 20 and 20 is left to the children.
                if (xDiff > mTouchSlop && yDiff < mTouchSlop)
                    return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // finish animations
            if (mListener != null)
                mListener.finalizePageScrolling(event.getX() - mInitialX);
        }
        return mDetector.onTouchEvent(event);
    }
}
