/*
 * Connects the dialog's five view fields to the inflated layout and clears them again. The
 * constructor looks up each view by id in the given root and assigns it to the dialog's field.
 * unbind() nulls those same fields and drops the dialog reference, so a binding can be cleared
 * only once.
 */
package org.garrivel.android.tvlab.tv.guide.search;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class TvProgramSearchDialog_ViewBinding implements Unbinder {
  private TvProgramSearchDialog target;

  @UiThread
  public TvProgramSearchDialog_ViewBinding(TvProgramSearchDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here rather than
    // leaving a null field for later code.
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.tv_program_search_input, "field 'mSearchInput'", SearchView.class);
    target.mSearchParams = Utils.findRequiredViewAsType(source, R.id.tv_program_search_params, "field 'mSearchParams'", TextView.class);
    target.mResultsListView = Utils.findRequiredViewAsType(source, R.id.tv_program_search_results, "field 'mResultsListView'", ListView.class);
    target.mEmptyListView = Utils.findRequiredViewAsType(source, R.id.tv_program_search_result_message, "field 'mEmptyListView'", TextView.class);
    target.mSearchProgressIndicator = Utils.findRequiredViewAsType(source, R.id.tv_program_search_progress_indicator, "field 'mSearchProgressIndicator'", ProgressModalView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvProgramSearchDialog target = this.target;
    // A second unbind() call ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchInput = null;
    target.mSearchParams = null;
    target.mResultsListView = null;
    target.mEmptyListView = null;
    target.mSearchProgressIndicator = null;
  }
}
