/*
 * Mobile video controls that use their own layout and expose the gesture help button found in it.
 */
package org.garrivel.android.tvlab.vod.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.devbrackets.android.exomedia.ui.widget.VideoControlsMobile;

import org.garrivel.android.tvlab.R;

/**
 * Mobile video controller with a custom layout.
 *
 */

public class ExoVodVideoControlsMobile extends VideoControlsMobile {

    public ExoVodVideoControlsMobile(Context context) {
        super(context);
    }

    public ExoVodVideoControlsMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoVodVideoControlsMobile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the button by id in the inflated controls; findViewById returns null if the current
     * layout has no view with that id.
     */
    public ImageButton findGestureHelpButton() {
        return findViewById(R.id.playback_controls_mobile_help_button);
    }

    @Override
    protected int getLayoutResource() {
        // Selects the custom mobile layout, which must contain the help button id for the lookup
        // above to succeed.
        return R.layout.playback_controls_mobile;
    }
}
