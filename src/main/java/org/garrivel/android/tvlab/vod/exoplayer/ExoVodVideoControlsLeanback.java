/*
 * Extends the leanback video controls with a thicker custom progress bar, larger time text, its
 * own layout, and remote-key handling that seeks by a variable step. Setup injects the data
 * source, replaces the internal listener and installs CustomRemoteKeyListener; keys that the base
 * listener accepts then reach handleKeyEvent, which maps them through the remote-control settings
 * or plain D-pad codes. Mapped seek keys first store a one- or five-minute step in
 * fastForwardRewindAmountMillis, and ExtendedLeanbackInternalListener reads that shared value when
 * it computes the clamped seek target.
 */
package org.garrivel.android.tvlab.vod.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.exomedia.ui.widget.VideoControlsLeanback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;

/**
 * Slightly extended leanback video controller.
 *
 */
public class ExoVodVideoControlsLeanback extends VideoControlsLeanback {

    public static final String TAG = ExoVodVideoControlsLeanback.class.getSimpleName();

    /**
     * One minute, 60,000 ms, used by the plain left/right seek functions.
     */
    public static final long FAST_FORWARD_REWIND_AMOUNT_DEFAULT = 60 * 1000;

    /**
     * Five minutes, 300,000 ms, used by the faster seek functions.
     */
    public static final long FAST_FORWARD_REWIND_AMOUNT_FASTER = 5 * 60 * 1000;

    /**
     * Filled by the injector during setup; handleKeyEvent reads the remote-control set from it.
     */
    @Inject TvDataContract dataSource;

    /**
     * Starts at the default step and is changed in handleKeyEvent.
     */
    private long fastForwardRewindAmountMillis = FAST_FORWARD_REWIND_AMOUNT_DEFAULT;
    /**
     * Holds the listener installed by registerForInput, so it is null until that has run.
     */
    CustomRemoteKeyListener remoteKeyListener;

    public ExoVodVideoControlsLeanback(Context context) {
        super(context);
    }

    public ExoVodVideoControlsLeanback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoVodVideoControlsLeanback(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExoVodVideoControlsLeanback(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void setup(Context context) {
        super.setup(context);
        // The context must be an Activity or this cast throws; injection runs here so dataSource
        // is set before any key reaches handleKeyEvent.
        DU.with((Activity)context).inject(this);
        // Replacing the internal listener routes fast forward and rewind through the configurable
        // step instead of the base class behaviour.
        internalListener = new ExtendedLeanbackInternalListener();
        registerForInput();
        setFocusable(true);
    }

    /**
     * Modified: change progress bar height and drawable, and the time text size.
     */
    @Override
    protected void retrieveViews() {
        super.retrieveViews();
        progressBar.setProgressDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.tv_player_control_progress_bar));
        // The height is written back through setLayoutParams so the new 12 dp size takes effect on
        // layout.
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.height = convertDpToPx(12);
        progressBar.setLayoutParams(params);
        // change font size
        currentTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        endTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
    }

    /**
     * Convert value in dp to pixels.
     *
     * @param dp value in DP (device independent units)
     *
     * @return converted value in pixels
     */
    private int convertDpToPx(int dp) {
        // Scales by horizontal dpi over the default 160 dpi: with xdpi 320, 12 dp becomes round(12
        // * 2.0) = 24 px.
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    protected void registerForInput() {
        super.registerForInput();
        // A view keeps one key listener, so this replaces whatever listener the base registration
        // set.
        setOnKeyListener(remoteKeyListener = new CustomRemoteKeyListener());
    }

    protected class CustomRemoteKeyListener extends VideoControlsLeanback.RemoteKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Extended handling runs only for events the base listener accepts, and its result
            // becomes the answer; events the base rejects are reported as unhandled.
            if(super.onKey(v, keyCode, event)) {
                return handleKeyEvent(keyCode, event);
            }
            return false;
        }
    }

    public long getFastForwardRewindAmount() {
        return fastForwardRewindAmountMillis;
    }

    protected void setFastForwardRewindAmount(long fastForwardRewindAmountMillis) {
        this.fastForwardRewindAmountMillis = fastForwardRewindAmountMillis;
    }

    /**
     * Modified: seek by the configurable fast forward/rewind amount
     */
    protected class ExtendedLeanbackInternalListener extends VideoControls.InternalListener {
        @Override
        public boolean onFastForwardClicked() {
            if (videoView == null) {
                return false;
            }

            // Example: at 30,000 ms with a 60,000 ms step the target is 90,000 ms, which is cut to
            // the progress bar maximum if that is smaller, such as 80,000 ms.
            long duration = videoView.getCurrentPosition() + getFastForwardRewindAmount();
            // make sure we go a max of the duration of the video
            if (duration > progressBar.getMax())
                duration = progressBar.getMax();
            performSeek(duration);

            return true;
        }

        @Override
        public boolean onRewindClicked() {
            if (videoView == null) {
                return false;
            }

            // Example: at 40,000 ms with the 300,000 ms faster step the target is -260,000 ms,
            // which the check below raises to 0.
            long duration = videoView.getCurrentPosition() - getFastForwardRewindAmount();
            // make sure we go a min of 0
            if (duration < 0)
                duration = 0;
            performSeek(duration);

            return true;
        }
    }

    /**
     * Perform the standard click action based on the key events
     *
     * @param keyCode The key that was pressed
     * @param event The known information about the event
     * @return True if the event was handled
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Stays null if mapping throws or finds nothing, so the D-pad switch below still runs.
        RemoteControlFunction function = null;
        try {
            function = dataSource.getSystemSettings().getRemoteControlSet().mapCodeToKey(keyCode);
        } catch (Exception ignored) {
            // The failure is only logged; the key then falls through to the plain key-code
            // handling.
            FirebaseCrashlytics.getInstance().log(String.format(Locale.ENGLISH, "ERROR/%s @handleExtraRemoteControlKey: exception when mapping key code %d", TAG, keyCode));
        }
        if (function != null) {
            switch(function) {
                case REWIND_LEFT:
                    // The step is stored before the click so any seek that follows reads it
                    // through getFastForwardRewindAmount.
                    setFastForwardRewindAmount(FAST_FORWARD_REWIND_AMOUNT_DEFAULT);
                    onRewindClick();
                    return true;
                case REWIND_RIGHT:
                    setFastForwardRewindAmount(FAST_FORWARD_REWIND_AMOUNT_DEFAULT);
                    onFastForwardClick();
                    return true;
                case REWIND_LEFT_FASTER:
                    setFastForwardRewindAmount(FAST_FORWARD_REWIND_AMOUNT_FASTER);
                    onRewindClick();
                    return true;
                case REWIND_RIGHT_FASTER:
                    setFastForwardRewindAmount(FAST_FORWARD_REWIND_AMOUNT_FASTER);
                    onFastForwardClick();
                    return true;
            }
        }

        // set when the key code is not one of the handled ones
        boolean unhandledKeyCode = false;

        // D-pad left and right do not reset the step, so they reuse whichever step a mapped key
        // last set, for example five minutes after a faster seek.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                onRewindClick();
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onFastForwardClick();
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // toggle play/pause on key up only
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onPlayPauseClick();
                }
                break;

            default:
                unhandledKeyCode = true;

                break;
        }

        // Every listed key counts as handled, including center or enter on key down, which does
        // nothing here.
        return !unhandledKeyCode;
    }




    @Override
    protected int getLayoutResource() {
        return R.layout.playback_controls_leanback;
    }
}
