/*
 * Binds the dialog fragment's four view fields by looking up required views with fixed ids in a
 * source view, and clears them again on unbind.
 */
package org.garrivel.android.tvlab.framework.view.search;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class SearchViewDialogFragment_ViewBinding implements Unbinder {
  private SearchViewDialogFragment target;

  @UiThread
  public SearchViewDialogFragment_ViewBinding(SearchViewDialogFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to be present with the expected type; the quoted field
    // description is used in the error raised when it is not.
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_view_input, "field 'searchInput'", SearchView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.search_view_title, "field 'titleView'", TextView.class);
    target.suggestionsListView = Utils.findRequiredViewAsType(source, R.id.search_view_suggestions_list, "field 'suggestionsListView'", RecyclerView.class);
    target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.search_view_progress_indicator, "field 'progressIndicator'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchViewDialogFragment target = this.target;
    // A second unbind fails here because the first one nulled target, so each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInput = null;
    target.titleView = null;
    target.suggestionsListView = null;
    target.progressIndicator = null;
  }
}
