/*
 * Immutable value for one API server: a numeric id, a display title, and the base URL that
 * TvGuideApiServersSet returns when it switches servers.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

public class TvGuideApiServerItem {
    private final long id;
    private final String title;
    private final String baseUrl;

    public TvGuideApiServerItem(final long id, final String title, final String baseUrl) {
        this.id = id;
        this.title = title;
        this.baseUrl = baseUrl;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
