/*
 * Immutable event that carries the chosen category's id, color and wanted channel position to
 * subscribers. Its constructor also updates the shared TvGuideContext as a side effect.
 */
package org.garrivel.android.tvlab.tv.guide.categories;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

/**
 * Posted when the category cursor stops on a category. Constructing it also makes that category
 * the context's current category, so the channel list reads the new category at once.
 */
public class TvCategorySelectedEvent {

    private final long categoryId;
    private final int categoryColor;
    private final int selectChannelPosition;

    /**
     * @param selectChannelPosition channel to select in the new category: -1 selects the last
     *                              channel (stepping back from the previous category's top), 0 the
     *                              first one
     */
    public TvCategorySelectedEvent(TvGuideContext context, long categoryId, String categoryTitle,
                                   int categoryColor, int selectChannelPosition) {
        this.categoryId = categoryId;
        this.categoryColor = categoryColor;
        this.selectChannelPosition = selectChannelPosition;
        // The context changes as soon as the event is built, before any subscriber sees it and
        // even if it is never posted. The category passed has only an id and a title, so the
        // context's copy has color 0 and no logo.
        context.setCurrentCategory(new TvGuideCategory(categoryId, categoryTitle));
    }

    public long getCategoryId() {
        return categoryId;
    }

    public int getCategoryColor() {
        return categoryColor;
    }

    public int getSelectChannelPosition() {
        return selectChannelPosition;
    }
}
