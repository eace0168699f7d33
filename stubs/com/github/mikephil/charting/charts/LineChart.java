// Stand-in for MPAndroidChart's LineChart (MPAndroidChart is served only by JitPack). Own code:
// a view that holds its data and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart drawn plainly: each data set as a line (filled below when asked) over the visible
 * range of x, scaled between 0 and the largest visible value, with a legend of the set labels at
 * the bottom. It takes no touch gestures.
 */
public class LineChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LineData data;
    /** The widest x range shown at once, or 0 for all. */
    private float visibleXRangeMaximum;
    /** The x at the left edge the view was moved to. */
    private float viewX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Ignored. The view has no touch handling at all, unlike MPAndroidChart, where this turns the
     * chart's gestures on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        // The plain chart draws only its background colour behind the lines.
    }

    public void setData(LineData data) {
        this.data = data;
        viewX = 0;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Redraws with the data as it is now. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Moves the left edge of the view to x, as far as the data reaches. */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, or with data that holds no entries, nothing is drawn. MPAndroidChart
        // writes its no-data text in the view instead.
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        float legendHeight = paint.getTextSize() * 1.5f;
        float width = getWidth();
        float height = getHeight() - legendHeight;

        float dataMinX = Float.MAX_VALUE;
        float dataMaxX = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                dataMinX = Math.min(dataMinX, set.getEntryForIndex(i).getX());
                dataMaxX = Math.max(dataMaxX, set.getEntryForIndex(i).getX());
            }
        }
        float range = visibleXRangeMaximum > 0 ? Math.min(visibleXRangeMaximum, dataMaxX - dataMinX) : dataMaxX - dataMinX;
        float fromX = Math.max(dataMinX, Math.min(viewX, dataMaxX - range));
        float toX = fromX + range;
        // Values are scaled from 0 to the largest value in the visible x range, so the scale
        // changes as the view moves. MPAndroidChart by default sets its axis range from all the
        // data, with some spacing, and does not force it to start at 0.
        float maxY = 0;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (entry.getX() >= fromX && entry.getX() <= toX) {
                    maxY = Math.max(maxY, entry.getY());
                }
            }
        }
        float scaleX = range > 0 ? width / range : 0;
        float scaleY = maxY > 0 ? height / maxY : 0;

        float legendX = 0;
        for (ILineDataSet set : data.getDataSets()) {
            Path line = new Path();
            boolean started = false;
            float firstX = 0;
            float lastX = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (entry.getX() < fromX || entry.getX() > toX) {
                    continue;
                }
                float px = (entry.getX() - fromX) * scaleX;
                float py = height - entry.getY() * scaleY;
                if (!started) {
                    line.moveTo(px, py);
                    firstX = px;
                    started = true;
                } else {
                    line.lineTo(px, py);
                }
                lastX = px;
            }
            if (started) {
                if (set.isDrawFilledEnabled()) {
                    Path fill = new Path(line);
                    fill.lineTo(lastX, height);
                    fill.lineTo(firstX, height);
                    fill.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, paint);
                }
                if (set.getLineWidth() > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(set.getLineWidth());
                    paint.setColor(set.getColor());
                    canvas.drawPath(line, paint);
                }
            }

            String label = set.getLabel();
            if (label != null) {
                float mark = paint.getTextSize();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(legendX, getHeight() - mark, legendX + mark, getHeight(), paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(label, legendX + mark * 1.5f, getHeight(), paint);
                legendX += mark * 2f + paint.measureText(label) + mark;
            }
        }
    }
}
