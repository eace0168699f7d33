// Stand-in for ExoMedia 4's VideoControlsLeanback. Own code written from the callers in this tree.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import org.garrivel.android.tvlab.R;

/**
 * Controls for a TV remote: a progress bar, rewind and fast forward buttons, and a key listener
 * that lets the controls take the remote's keys.
 */
public abstract class VideoControlsLeanback extends VideoControls {

    protected ProgressBar progressBar;
    protected ImageButton fastForwardButton;
    protected ImageButton rewindButton;

    public VideoControlsLeanback(Context context) {
        super(context);
    }

    public VideoControlsLeanback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControlsLeanback(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoControlsLeanback(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void setup(Context context) {
        super.setup(context);
        registerForInput();
    }

    @Override
    protected void retrieveViews() {
        super.retrieveViews();
        progressBar = (ProgressBar) findViewById(R.id.exomedia_controls_video_progress);
        fastForwardButton = (ImageButton) findViewById(R.id.exomedia_controls_fast_forward_btn);
        rewindButton = (ImageButton) findViewById(R.id.exomedia_controls_rewind_btn);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        if (rewindButton != null) {
            rewindButton.setOnClickListener(v -> onRewindClick());
        }
        if (fastForwardButton != null) {
            fastForwardButton.setOnClickListener(v -> onFastForwardClick());
        }
    }

    /** Lets the controls take the remote's keys. */
    protected void registerForInput() {
        // Only the controls view gets this listener. The library's registerForInput also sets it
        // on each button, so keys pressed while a button has focus still reach it.
        setOnKeyListener(new RemoteKeyListener());
    }

    @Override
    public void setPosition(long position) {
        super.setPosition(position);
        if (progressBar != null) {
            progressBar.setProgress((int) position);
        }
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        if (progressBar != null) {
            progressBar.setMax((int) duration);
        }
    }

    @Override
    public void updateProgress(long position, long duration, int bufferPercent) {
        super.updateProgress(position, duration, bufferPercent);
        if (progressBar != null) {
            progressBar.setProgress((int) position);
            progressBar.setSecondaryProgress((int) (progressBar.getMax() * (long) bufferPercent / 100));
        }
    }

    /** Seeks to the position, unless the app's seek listener handles it. */
    protected void performSeek(long position) {
        if (seekListener == null || !seekListener.onSeekEnded(position)) {
            internalListener.onSeekEnded(position);
        }
    }

    protected void onRewindClick() {
        if (buttonsListener == null || !buttonsListener.onRewindClicked()) {
            internalListener.onRewindClicked();
        }
    }

    protected void onFastForwardClick() {
        if (buttonsListener == null || !buttonsListener.onFastForwardClicked()) {
            internalListener.onFastForwardClicked();
        }
    }

    @Override
    public void setFastForwardButtonEnabled(boolean enabled) {
        if (fastForwardButton != null) {
            fastForwardButton.setEnabled(enabled);
        }
    }

    @Override
    public void setFastForwardButtonRemoved(boolean removed) {
        if (fastForwardButton != null) {
            fastForwardButton.setVisibility(removed ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setRewindButtonEnabled(boolean enabled) {
        if (rewindButton != null) {
            rewindButton.setEnabled(enabled);
        }
    }

    @Override
    public void setRewindButtonRemoved(boolean removed) {
        if (rewindButton != null) {
            rewindButton.setVisibility(removed ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Takes every key but Back, which stays with the screen, and brings the controls up on a key
     * press; what a key does is left to the controls' own handling.
     */
    protected class RemoteKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && !isVisible) {
                show();
            }
            // This stub consumes every key but Back and acts on none of them. The library's
            // listener moves focus, seeks, and plays or pauses on the D-pad and media keys, and
            // returns false for keys it does not use.
            return true;
        }
    }
}
