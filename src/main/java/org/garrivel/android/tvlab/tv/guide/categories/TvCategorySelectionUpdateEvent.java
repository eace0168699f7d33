package org.garrivel.android.tvlab.tv.guide.categories;

/**
 * Asks the category list to move its cursor to the context's current category. Carries no data.
 */
public class TvCategorySelectionUpdateEvent {
}
