/*
 * Shows a SearchResult's text in a suggestion row and marks the row under the adapter's cursor
 * through the item view's selected state. bind() compares this holder's adapter position with the
 * adapter's selected position, so rebinding after a cursor move updates the highlight.
 */
package org.garrivel.android.tvlab.framework.view.search;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;

/**
 * Base {@link androidx.appcompat.widget.SearchView} suggestion item view holder class.
 */
public class SearchSuggestionViewHolder extends DpadCursorItemViewHolder<SearchResult> {

    @BindView(R.id.search_view_suggestion_text)
    TextView textView;

    private SearchSuggestionsAdapter adapter;


    //----------------------------------------------------------------------------------------------

    public SearchSuggestionViewHolder(View view, SearchSuggestionsAdapter adapter) {
        // The adapter creates holders reflectively through a constructor taking a View and the
        // adapter's own class, which this signature matches.
        super(view, adapter);
        this.adapter = adapter;
    }


    //----------------------------------------------------------------------------------------------

    @Override
    public void bind(SearchResult viewModel) {
        int newPosition = getAdapterPosition();
        textView.setText(viewModel.getText());
        if (adapter.getSelectedPosition() == newPosition) {
            showCursor();
        } else {
            hideCursor();
        }
    }


    @Override
    public void showCursor() {
        itemView.setSelected(true);
    }


    @Override
    public void hideCursor() {
        itemView.setSelected(false);
    }
}
