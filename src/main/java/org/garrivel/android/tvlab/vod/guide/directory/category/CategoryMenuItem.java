/*
 * Immutable row value whose id and title are fixed in the constructor and read only through
 * getters.
 */
package org.garrivel.android.tvlab.vod.guide.directory.category;

/**
 * A row of the category chooser: a directory section's id and title.
 */
public class CategoryMenuItem {

    private final int categoryId;
    private final String title;

    public CategoryMenuItem(int categoryId, String title) {
        this.categoryId = categoryId;
        this.title = title;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

}
