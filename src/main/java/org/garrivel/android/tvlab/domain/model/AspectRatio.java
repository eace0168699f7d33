/*
 * Each constant holds the string resource id of its title, set once by the constructor and
 * returned by getTitleResourceId. Since stored values are constant names, renaming a constant
 * leaves earlier stored names without a match, and moving one changes the cycle order.
 */
package org.garrivel.android.tvlab.domain.model;

import org.garrivel.android.tvlab.R;

/**
 * Video aspect modes, cycled in declaration order by VideoAspectRatioHelper (which expects
 * ASPECT_FILL_SCREEN first). Names are stored in preferences.
 */
public enum AspectRatio {
    ASPECT_FILL_SCREEN(R.string.aspect_ratio_fill_screen),
    ASPECT_ORIGINAL(R.string.aspect_ratio_original),
    ASPECT_FILL_HEIGHT(R.string.aspect_ratio_fill_height),
    ASPECT_FILL_WIDTH(R.string.aspect_ratio_fill_width),
    ASPECT_ADAPT(R.string.aspect_ratio_adapt),
    ASPECT_16_9(R.string.aspect_ratio_16_9),
    ASPECT_4_3(R.string.aspect_ratio_4_3),
    ASPECT_SCALE(R.string.aspect_ratio_scale);

    private final int titleResourceId;

    AspectRatio(int titleResourceId) {
        this.titleResourceId = titleResourceId;
    }

    public int getTitleResourceId() {
        return titleResourceId;
    }
}
