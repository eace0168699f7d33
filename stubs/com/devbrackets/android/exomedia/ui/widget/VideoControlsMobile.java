// Stand-in for ExoMedia 4's VideoControlsMobile. Own code written from the callers in this tree.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.devbrackets.android.exomedia.util.TimeFormatUtil;

import org.garrivel.android.tvlab.R;

/**
 * Controls for a touch screen: a seek bar that follows the video and seeks where the user lets
 * it go.
 */
public abstract class VideoControlsMobile extends VideoControls {

    private SeekBar seekBar;
    private boolean userInteracting;

    public VideoControlsMobile(Context context) {
        super(context);
    }

    public VideoControlsMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControlsMobile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void retrieveViews() {
        super.retrieveViews();
        seekBar = (SeekBar) findViewById(R.id.exomedia_controls_video_seek);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBarChanged());
        }
    }

    @Override
    public void setPosition(long position) {
        super.setPosition(position);
        if (seekBar != null) {
            seekBar.setProgress((int) position);
        }
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        if (seekBar != null) {
            seekBar.setMax((int) duration);
        }
    }

    @Override
    public void updateProgress(long position, long duration, int bufferPercent) {
        // The thumb stays where the user holds it.
        if (userInteracting) {
            return;
        }
        super.updateProgress(position, duration, bufferPercent);
        if (seekBar != null) {
            seekBar.setProgress((int) position);
            seekBar.setSecondaryProgress((int) (seekBar.getMax() * (long) bufferPercent / 100));
        }
    }

    private class SeekBarChanged implements SeekBar.OnSeekBarChangeListener {
        private long seekToTime;

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            seekToTime = progress;
            if (currentTimeTextView != null) {
                currentTimeTextView.setText(TimeFormatUtil.formatMs(seekToTime));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            userInteracting = true;
            if (seekListener == null || !seekListener.onSeekStarted()) {
                internalListener.onSeekStarted();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            userInteracting = false;
            if (seekListener == null || !seekListener.onSeekEnded(seekToTime)) {
                internalListener.onSeekEnded(seekToTime);
            }
        }
    }
}
