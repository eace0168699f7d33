/*
 * Connects the search result row's text view and its live and record status images to the holder
 * as the binding is built, and sets them to null on unbind(). A missing id or a view of the wrong
 * type fails the lookup with IllegalStateException that names the field.
 */
package org.garrivel.android.tvlab.tv.guide.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvProgramSearchResultsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TvProgramSearchResultsAdapter.ItemViewHolder target;

  /**
   * Marked for the UI thread, where the result row's views are created.
   */
  @UiThread
  public TvProgramSearchResultsAdapter$ItemViewHolder_ViewBinding(TvProgramSearchResultsAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.mTimeTitleView = Utils.findRequiredViewAsType(source, R.id.tv_program_search_result_text, "field 'mTimeTitleView'", TextView.class);
    target.mLiveImageView = Utils.findRequiredViewAsType(source, R.id.tv_program_search_result_status_live, "field 'mLiveImageView'", ImageView.class);
    target.mRecordImageView = Utils.findRequiredViewAsType(source, R.id.tv_program_search_result_status_record, "field 'mRecordImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvProgramSearchResultsAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTitleView = null;
    target.mLiveImageView = null;
    target.mRecordImageView = null;
  }
}
