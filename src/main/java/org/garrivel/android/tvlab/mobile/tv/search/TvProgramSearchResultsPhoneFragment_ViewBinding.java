/*
 * Looks up the results list and progress view of the search dialog by id and stores them in its
 * fields, failing if either is missing or mistyped. unbind clears them again.
 */
package org.garrivel.android.tvlab.mobile.tv.search;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class TvProgramSearchResultsPhoneFragment_ViewBinding implements Unbinder {
  private TvProgramSearchResultsPhoneFragment target;

  @UiThread
  public TvProgramSearchResultsPhoneFragment_ViewBinding(TvProgramSearchResultsPhoneFragment target,
      View source) {
    this.target = target;

    target.mResultsListView = Utils.findRequiredViewAsType(source, R.id.tv_program_search_results_phone, "field 'mResultsListView'", RecyclerView.class);
    target.mSearchProgressModalView = Utils.findRequiredViewAsType(source, R.id.tv_program_search_results_phone_progress_indicator, "field 'mSearchProgressModalView'", ProgressModalView.class);
  }

  @Override
  public void unbind() {
    TvProgramSearchResultsPhoneFragment target = this.target;
    // Since target is nulled on the first call, a repeated unbind throws rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultsListView = null;
    target.mSearchProgressModalView = null;
  }
}
