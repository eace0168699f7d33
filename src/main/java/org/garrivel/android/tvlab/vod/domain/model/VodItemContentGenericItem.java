/*
 * Holds the one field the row kinds share, a title that stays changeable after construction
 * through setTitle().
 */
package org.garrivel.android.tvlab.vod.domain.model;

/**
 * Common base of the item content list rows: episode entries and season headers.
 */
public abstract class VodItemContentGenericItem {

    private String title;

    public VodItemContentGenericItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
