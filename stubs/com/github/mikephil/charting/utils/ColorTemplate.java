// Stand-in for MPAndroidChart's ColorTemplate (MPAndroidChart is served only by JitPack).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Colours for charts. */
public final class ColorTemplate {
    private ColorTemplate() {
    }

    /** Android's holo blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
