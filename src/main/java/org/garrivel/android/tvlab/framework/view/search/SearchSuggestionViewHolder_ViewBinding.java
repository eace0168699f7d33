/*
 * Looks up the holder's text view by id in the item view, with findRequiredViewAsType failing if
 * it is missing; unbind() clears the field.
 */
package org.garrivel.android.tvlab.framework.view.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

/**
 * ButterKnife-specific view binding class. Ignore that on code analysis or refactoring.
 */
public class SearchSuggestionViewHolder_ViewBinding implements Unbinder {
    private SearchSuggestionViewHolder target;

    public SearchSuggestionViewHolder_ViewBinding(SearchSuggestionViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.search_view_suggestion_text, "field 'textView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchSuggestionViewHolder target = this.target;
        // A second unbind throws, because target is set to null by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textView = null;
    }
}
