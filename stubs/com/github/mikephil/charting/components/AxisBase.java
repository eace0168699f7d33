// Stand-in for MPAndroidChart's axis settings (MPAndroidChart is served only by JitPack).
package com.github.mikephil.charting.components;

/** An axis' settings. The plain stand-in chart draws no axes, labels or grid lines. */
public abstract class AxisBase {
    /**
     * Ignored; MPAndroidChart hides a disabled axis.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setDrawLabels(boolean drawLabels) {
    }

    public void setDrawGridLines(boolean drawGridLines) {
    }
}
