// Stand-in for MPAndroidChart's LineDataSet (MPAndroidChart is served only by JitPack).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of points, in the order they were added. The plain stand-in chart draws the line and
 * its fill; it draws no point circles and no value labels.
 */
public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private String label;
    private int color = Color.rgb(140, 234, 255);
    /**
     * Starts at 1 here; MPAndroidChart's line width starts at 2.5.
     */
    private float lineWidth = 1f;
    private boolean drawFilled;
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;

    /** A null list starts the set empty. */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        // The plain chart has one value scale.
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setDrawCircles(boolean drawCircles) {
        // The plain chart draws no point circles.
    }

    /**
     * The width is kept as given and drawn in pixels. MPAndroidChart clamps it to 0 to 10 and
     * converts it from dp.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setDrawValues(boolean drawValues) {
        // The plain chart draws no value labels.
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public boolean addEntry(Entry entry) {
        return entries.add(entry);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }
}
