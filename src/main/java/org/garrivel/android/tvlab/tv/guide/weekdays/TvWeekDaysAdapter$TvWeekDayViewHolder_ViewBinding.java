/*
 * Connects a week-day cell's two cursor views and its month-day and week-day texts to the holder
 * fields as the binding is built, and clears them on unbind(). Each lookup throws
 * IllegalStateException, with the field name in the message, when the cell lacks the id or the
 * view there has the wrong type.
 */
package org.garrivel.android.tvlab.tv.guide.weekdays;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvWeekDaysAdapter$TvWeekDayViewHolder_ViewBinding implements Unbinder {
  private TvWeekDaysAdapter.TvWeekDayViewHolder target;

  @UiThread
  public TvWeekDaysAdapter$TvWeekDayViewHolder_ViewBinding(TvWeekDaysAdapter.TvWeekDayViewHolder target, View source) {
    this.target = target;

    // Typed as View, so the cursors may be any view class.
    target.mActiveCursorView = Utils.findRequiredViewAsType(source, R.id.tv_week_day_cursor_active, "field 'mActiveCursorView'", View.class);
    target.mInactiveCursorView = Utils.findRequiredViewAsType(source, R.id.tv_week_day_cursor_inactive, "field 'mInactiveCursorView'", View.class);
    target.mMonthDayView = Utils.findRequiredViewAsType(source, R.id.tv_week_day_month_day, "field 'mMonthDayView'", TextView.class);
    target.mWeekDayView = Utils.findRequiredViewAsType(source, R.id.tv_week_day_week_day, "field 'mWeekDayView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvWeekDaysAdapter.TvWeekDayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActiveCursorView = null;
    target.mInactiveCursorView = null;
    target.mMonthDayView = null;
    target.mWeekDayView = null;
  }
}
