// Stand-in for MPAndroidChart's Description (MPAndroidChart is served only by JitPack).
package com.github.mikephil.charting.components;

/** The chart's description text. The plain stand-in chart draws none. */
public class Description {
    public void setEnabled(boolean enabled) {
    }
}
