/*
 * The event stores no fields: all its work happens in the constructor, and the type itself is the
 * signal to subscribers.
 */
package org.garrivel.android.tvlab.tv.guide.categories;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

/**
 * Posted when the action key or a second click hits the selected category; the guide then moves
 * focus on to the channels. Constructing it also makes the category the context's current one.
 */
public class TvCategoryActionEvent {

    public TvCategoryActionEvent(TvGuideContext context, long categoryId, String categoryTitle,
                                 int categoryColor) {
        // The category set here has only an id and a title, so its color is 0 and its logo null.
        context.setCurrentCategory(new TvGuideCategory(categoryId, categoryTitle));
    }
}
