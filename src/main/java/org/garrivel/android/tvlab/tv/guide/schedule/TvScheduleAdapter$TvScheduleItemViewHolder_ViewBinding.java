/*
 * Binds the five views of a schedule row to the holder's fields as the binding is built, and sets
 * them back to null in unbind(). Each lookup throws IllegalStateException, naming the field, when
 * the row lacks the id or holds another view type there. unbind() clears target first, so a second
 * call throws instead of clearing twice.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvScheduleAdapter$TvScheduleItemViewHolder_ViewBinding implements Unbinder {
  private TvScheduleAdapter.TvScheduleItemViewHolder target;

  /**
   * Marked for the UI thread, the thread on which the row views it reads are created and touched.
   */
  @UiThread
  public TvScheduleAdapter$TvScheduleItemViewHolder_ViewBinding(TvScheduleAdapter.TvScheduleItemViewHolder target, View source) {
    this.target = target;

    target.mStatusLiveView = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_item_status_live, "field 'mStatusLiveView'", ImageView.class);
    target.mStatusRecordView = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_item_status_record, "field 'mStatusRecordView'", ImageView.class);
    target.mTimeAndTitleView = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_item_time_and_title, "field 'mTimeAndTitleView'", TextView.class);
    // Both cursor views are typed as plain View, so any view class under those ids is accepted.
    target.mActiveCursorView = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_item_cursor_active, "field 'mActiveCursorView'", View.class);
    target.mInactiveCursorView = Utils.findRequiredViewAsType(source, R.id.tv_schedule_list_item_cursor_inactive, "field 'mInactiveCursorView'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvScheduleAdapter.TvScheduleItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusLiveView = null;
    target.mStatusRecordView = null;
    target.mTimeAndTitleView = null;
    target.mActiveCursorView = null;
    target.mInactiveCursorView = null;
  }
}
