/*
 * Links a TvWeekDayViewHolder to its layout: the constructor finds the week-day text view in the
 * source view and stores it in the holder's mTextView. unbind clears both that field and the
 * stored holder, so it may run once; a second call throws IllegalStateException.
 */
package org.garrivel.android.tvlab.mobile.tv.weekdays;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvWeekDaysPagerListAdapter$TvWeekDayViewHolder_ViewBinding implements Unbinder {
  private TvWeekDaysPagerListAdapter.TvWeekDayViewHolder target;

  public TvWeekDaysPagerListAdapter$TvWeekDayViewHolder_ViewBinding(
      TvWeekDaysPagerListAdapter.TvWeekDayViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view is not a
    // TextView.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_week_day_pager_list_item_text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TvWeekDaysPagerListAdapter.TvWeekDayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
