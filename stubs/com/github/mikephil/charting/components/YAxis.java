// Stand-in for MPAndroidChart's YAxis (MPAndroidChart is served only by JitPack).
package com.github.mikephil.charting.components;

/** A vertical axis. */
public class YAxis extends AxisBase {

    /** The axis a data set's values are drawn against. */
    public enum AxisDependency {
        /**
         * MPAndroidChart also has RIGHT.
         */
        LEFT
    }
}
