/*
 * Indents the first lines of a paragraph by one margin and all later lines by another, so text can
 * run beside a picture at the paragraph's start. It draws nothing itself.
 */
package org.garrivel.android.tvlab.framework.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Lets text flow around a picture at its start: the first lines are indented by the picture's
 * width plus margin, the remaining lines by the margin only.
 */
public class TextFlowAroundWithLeadingMarginSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    /**
     * Number of lines, counted from the paragraph's start, that get mFirstLinesMargin.
     */
    private final int mLines;
    private final int mFirstLinesMargin;
    /**
     * Indent for every line after the first mLines, usually just the gap without the picture.
     */
    private final int mRestLinesMargin;

    public TextFlowAroundWithLeadingMarginSpan(int lines, int firstLinesMargin, int restLinesMargin) {
        mLines = lines;
        mFirstLinesMargin = firstLinesMargin;
        mRestLinesMargin = restLinesMargin;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return mLines;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // "first" is true for the first getLeadingMarginLineCount() lines of the paragraph.
        return first ? mFirstLinesMargin : mRestLinesMargin;
    }

    /**
     * Draws nothing; the span only reserves the empty margin.
     */
    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
    }
}
