/*
 * Builds its content in code and keeps it for life: show and dismiss only toggle visibility,
 * isShowing reads it back, and the one message TextView is reset on every show.
 */
package org.garrivel.android.tvlab.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * In-layout modal progress indicator: a dimmed overlay with a spinner and an optional message that
 * swallows touches while showing. Hidden until shown.
 */
public class ProgressModalView extends FrameLayout {

    private TextView mMessageView;

    public ProgressModalView(Context context) {
        // The shorter constructors chain down to the three-argument one, so the content is built
        // exactly once whichever is used.
        this(context, null);
    }

    public ProgressModalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressModalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setGravity(Gravity.CENTER);
        content.addView(mMessageView);
        // Wrap-content with center gravity keeps the spinner and message in the middle of the
        // overlay.
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // ARGB colour: an alpha of 0x99 over black lets the views below show through darkened.
        setBackgroundColor(0x99000000);
        // Modal: touches and clicks do not reach the views below while showing.
        setClickable(true);
        setVisibility(View.GONE);
    }

    /**
     * Show the indicator without a message.
     */
    public void show() {
        show(0);
    }

    /**
     * Show the indicator with a message; a zero resource id shows no message.
     */
    public void show(int messageResId) {
        // 0 is never a valid resource id, which is why it can stand for no message here.
        if (messageResId != 0) {
            mMessageView.setText(messageResId);
            mMessageView.setVisibility(View.VISIBLE);
        } else {
            mMessageView.setText(null);
            mMessageView.setVisibility(View.GONE);
        }
        setVisibility(View.VISIBLE);
        // Moves the view above its siblings in the parent, so the overlay covers views added after
        // it and receives touches first.
        bringToFront();
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    /**
     * INVISIBLE also counts as not showing; only VISIBLE does.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
