/*
 * Measures the pixel bounds of text drawn with a TextView's own Paint. The Rect is relative to the
 * baseline origin, so its top is usually negative.
 */
package org.garrivel.android.tvlab.framework.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

public class ViewUtils {

    public static Rect getTextSize(TextView view, String text) {
        Rect bounds = new Rect();
        Paint textPaint = view.getPaint();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }
}
