/*
 * Measurement alone sets the shape: onMeasure derives an exact height from the width spec, and
 * setFullScreenMode switches between that and the parent's own specs, asking for a new layout
 * pass.
 */
package org.garrivel.android.tvlab.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame layout that keeps a 16:9 shape: its height follows from the measured width. In full
 * screen mode it takes the size its parent gives it instead.
 */
public class FixedAspectRatioLayout extends FrameLayout {

    private static final int ASPECT_WIDTH = 16;
    private static final int ASPECT_HEIGHT = 9;

    private boolean mFullScreenMode = false;

    public FixedAspectRatioLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedAspectRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * requestLayout makes the next measure pass use the new mode.
     */
    public void setFullScreenMode(boolean fullScreenMode) {
        mFullScreenMode = fullScreenMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mFullScreenMode) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates, and multiplying first keeps the fraction from being lost early:
        // width 1080 gives 1080 * 9 / 16 = 607 (607.5 rounded down). A width spec of size 0 gives
        // a 0 by 0 layout.
        int height = width * ASPECT_HEIGHT / ASPECT_WIDTH;
        // EXACTLY on both axes ignores the parent's height limit, so children are measured within
        // the derived 16:9 box.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
