/*
 * Connects the three views of a schedule row to the holder's fields by resource id. The
 * constructor fails if a view is missing or has the wrong type. unbind() nulls those fields and
 * forgets the holder, so a second call throws.
 */
package org.garrivel.android.tvlab.mobile.tv.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvSchedulePhoneAdapter$TvScheduleItemViewHolder_ViewBinding implements Unbinder {
  private TvSchedulePhoneAdapter.TvScheduleItemViewHolder target;

  public TvSchedulePhoneAdapter$TvScheduleItemViewHolder_ViewBinding(TvSchedulePhoneAdapter.TvScheduleItemViewHolder target, View source) {
    this.target = target;

    target.mTimeAndTitleView = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_item_time_and_title, "field 'mTimeAndTitleView'", TextView.class);
    target.mStatusRecordView = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_item_status_record, "field 'mStatusRecordView'", ImageView.class);
    target.mStatusLiveView = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_item_status_live, "field 'mStatusLiveView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TvSchedulePhoneAdapter.TvScheduleItemViewHolder target = this.target;
    // Clearing target first makes unbinding one-shot: any later call finds null and throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeAndTitleView = null;
    target.mStatusRecordView = null;
    target.mStatusLiveView = null;
  }
}
