/*
 * Watches touches on the app menu's root layout for a leftward swipe and reports it to a Listener.
 * Both touch methods store the down position. A move that is horizontal past the touch slop is
 * taken from the children. When the finger lifts more than the slop to the left of where it went
 * down, closeMenuBySwipe is called.
 */
package org.garrivel.android.tvlab.appmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Root layout of the app menu: a horizontal swipe to the left over it closes the menu.
 */
public class AppMenuNavigationOverlay extends FrameLayout {

    public interface Listener {

        void closeMenuBySwipe();
    }

    private Listener mListener;
    private int mTouchSlop;
    private float mInitialX;
    private float mInitialY;

    public AppMenuNavigationOverlay(Context context) {
        super(context);
        init(context);
    }

    public AppMenuNavigationOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppMenuNavigationOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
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
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a horizontal drag is taken from the children; vertical scrolling of the menu
                // and of the panes is left alone.
                final int xDiff = (int) Math.abs(ev.getX() - mInitialX);
                final int yDiff = (int) Math.abs(ev.getY() - mInitialY);
                // For example, with a slop of 16 pixels, a move of 30 across and 5 down is taken
                // over, while a move of 30 across and 20 down is left to the children.
                if (xDiff > mTouchSlop && yDiff < mTouchSlop)
                    return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that no child takes starts here.
                mInitialX = event.getX();
                mInitialY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a drag to the left counts. With a start at x 200 and a slop of 16, lifting
                // at x 150 closes the menu, while lifting at x 190 or anywhere to the right does
                // not.
                if (mListener != null && mInitialX - event.getX() > mTouchSlop)
                    mListener.closeMenuBySwipe();
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture, including the up event
        // that closes the menu.
        return true;
    }
}
