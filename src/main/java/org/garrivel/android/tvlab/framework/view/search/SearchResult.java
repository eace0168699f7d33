package org.garrivel.android.tvlab.framework.view.search;

import android.net.Uri;

/**
 * Universal search result item type to use in SearchView-based search activities.
 */
public class SearchResult {
    /**
     * Numeric identifier
     */
    private Long id;
    /**
     * Textual representation of this search item to print in SearchView suggestion.
     */
    private String text;
    /**
     * Item poster URI
     */
    private Uri poster;

    /**
     * These constructors set id; the text-only constructor leaves it null.
     */
    public SearchResult(long id, String text) {
        this.id = id;
        this.text = text;
    }

    public SearchResult(Long id, String text, Uri poster) {
        this.id = id;
        this.text = text;
        this.poster = poster;
    }

    public SearchResult(String text) {
        this.text = text;
    }

    /**
     * Unboxing a null id, set only by the text-only constructor, throws NullPointerException.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Uri getPoster() { return poster; }

    public void setPoster(Uri poster) { this.poster = poster; }
}
