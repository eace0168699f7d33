// Stand-in for MPAndroidChart's Legend (MPAndroidChart is served only by JitPack).
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** The legend under the chart: one colour mark and label per data set. */
public class Legend {
    private int textColor = Color.BLACK;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
