// Stand-in for MPAndroidChart's ILineDataSet (MPAndroidChart is served only by JitPack).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A line's points and the way it is drawn. */
public interface ILineDataSet {
    void setLabel(String label);

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean addEntry(Entry entry);

    int getColor();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();
}
