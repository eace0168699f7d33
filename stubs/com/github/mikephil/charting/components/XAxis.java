// Stand-in for MPAndroidChart's XAxis (MPAndroidChart is served only by JitPack).
package com.github.mikephil.charting.components;

/** The horizontal axis. */
public class XAxis extends AxisBase {

    /** Where the axis sits. */
    public enum XAxisPosition {
        /**
         * MPAndroidChart also offers TOP and others.
         */
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setAvoidFirstLastClipping(boolean avoid) {
    }
}
