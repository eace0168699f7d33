/*
 * Looks up the three views of one search result row by id and stores them in the holder's fields,
 * failing if any view is missing or has the wrong type. unbind later clears the same fields.
 */
package org.garrivel.android.tvlab.mobile.tv.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvProgramSearchResultsPhoneAdapter$SearchResultViewHolder_ViewBinding implements Unbinder {
  private TvProgramSearchResultsPhoneAdapter.SearchResultViewHolder target;

  @UiThread
  public TvProgramSearchResultsPhoneAdapter$SearchResultViewHolder_ViewBinding(
      TvProgramSearchResultsPhoneAdapter.SearchResultViewHolder target, View source) {
    this.target = target;

    target.mTimeTitleView = Utils.findRequiredViewAsType(source, R.id.tv_program_search_result_text, "field 'mTimeTitleView'", TextView.class);
    target.mRecordImageView = Utils.findRequiredViewAsType(source, R.id.tv_program_search_result_status_record, "field 'mRecordImageView'", ImageView.class);
    target.mLiveImageView = Utils.findRequiredViewAsType(source, R.id.tv_program_search_result_status_live, "field 'mLiveImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TvProgramSearchResultsPhoneAdapter.SearchResultViewHolder target = this.target;
    // Because target is nulled on the first call, each binding can be cleared only once, and a
    // second unbind throws instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTitleView = null;
    target.mRecordImageView = null;
    target.mLiveImageView = null;
  }
}
