/*
 * Phone variant of the video controls extension: it uses the mobile layout, gives access to the
 * gesture help button and reports a fixed one-minute seek step. The TV hooks, such as restart
 * seeks, remote mapping, postponed seeks, live mode and window offset, do nothing and return null
 * or 0.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.devbrackets.android.exomedia.ui.widget.VideoControlsMobile;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.exomedia.ExomediaVideoControlsExtension;
import org.garrivel.android.tvlab.app.exomedia.VideoSeekHandler;

public class ExomediaMobileControlsExtended extends VideoControlsMobile
        implements ExomediaVideoControlsExtension {

    public ExomediaMobileControlsExtended(Context context) {
        super(context);
    }

    public ExomediaMobileControlsExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExomediaMobileControlsExtended(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looked up on each call; findViewById returns null if the layout has no view with this id.
     */
    public ImageButton findGestureHelpButton() {
        return (ImageButton) findViewById(R.id.playback_controls_mobile_help_button);
    }

    /**
     * Fixed at 60000 ms, with no setter.
     */
    @Override
    public long getFastForwardRewindAmount() {
        return 60000;
    }


    /**
     * The handler is dropped, so seeks keep using the parent's performSeek.
     */
    @Override
    public void setSeekWithRestartHandler(VideoSeekHandler seekWithRestartHandler) {}

    @Override
    public void onPreparationStarted() {}

    @Override
    public void setRemoteControlMapper(TvRemoteControlMapper mapper) {}

    @Override
    public Long getPostponedSeekPosition() {
        return null;
    }

    @Override
    public void resetPostponedSeekPosition() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.playback_controls_mobile;
    }

    @Override
    public void setLivePlaybackMode(boolean isLivePlaybackMode) { }

    @Override
    public void setStreamWindowOffset(long offset) { }

    @Override
    public long getStreamWindowOffset() {
        return 0;
    }
}
