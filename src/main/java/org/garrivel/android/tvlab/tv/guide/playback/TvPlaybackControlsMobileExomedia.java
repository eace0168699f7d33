/*
 * Supplies the mobile Exomedia playback controls with their own layout and answers the extension
 * interface with fixed values: no postponed seek position, a zero stream window offset and a
 * constant fast-forward/rewind amount. Setters other than the live-mode flag discard their input.
 */
package org.garrivel.android.tvlab.tv.guide.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.devbrackets.android.exomedia.ui.widget.VideoControlsMobile;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.exomedia.ExomediaVideoControlsExtension;
import org.garrivel.android.tvlab.app.exomedia.VideoSeekHandler;
import org.garrivel.android.tvlab.framework.video.exomedia.controls.TvRemoteControlMapper;

/**
 * Exomedia mobile playback controls with the extension methods stubbed out.
 */
@Deprecated
public class TvPlaybackControlsMobileExomedia extends VideoControlsMobile implements ExomediaVideoControlsExtension {

    /**
     * Starts false and changes only through setLivePlaybackMode.
     */
    private boolean isLivePlaybackMode = false;

    public TvPlaybackControlsMobileExomedia(Context context) {
        super(context);
    }

    public TvPlaybackControlsMobileExomedia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvPlaybackControlsMobileExomedia(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResource() {
        // The layout must contain the playback_controls_mobile_help_button id that
        // findGestureHelpButton looks up.
        return R.layout.playback_controls_mobile;
    }

    @Override
    public void setRemoteControlMapper(TvRemoteControlMapper remoteControlMapper) {

    }

    /**
     * Returns null when the inflated layout has no view with this id, so callers should check the
     * result before use.
     */
    public ImageButton findGestureHelpButton() {
        return findViewById(R.id.playback_controls_mobile_help_button);
    }

    @Override
    public void setLivePlaybackMode(boolean livePlaybackMode) {
        isLivePlaybackMode = livePlaybackMode;
    }

    @Override
    public void setSeekWithRestartHandler(VideoSeekHandler handler) {

    }

    @Override
    public void onPreparationStarted() {

    }

    @Override
    public Long getPostponedSeekPosition() {
        // Null means no seek is pending, so callers must check for it before unboxing to a long.
        return null;
    }

    @Override
    public void resetPostponedSeekPosition() {

    }

    @Override
    public long getStreamWindowOffset() {
        return 0;
    }

    @Override
    public void setStreamWindowOffset(long offsetFromWindowStart) {

    }

    @Override
    public long getFastForwardRewindAmount() {
        // The same 60000 is returned whether or not live mode is set and whatever offset was
        // passed in.
        return 60000;
    }

}
