/*
 * Model object whose id is fixed at construction, while the title and logo can be replaced later
 * through setters.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import android.net.Uri;

/**
 * A channel category (channel group) of the guide: id, title, the group color sent by the server
 * and an optional logo. The pseudo-categories "all" and "favorites" are built from id and title
 * only.
 */
public class TvGuideCategory {
    private final long id;
    private String title;
    private int color;
    private Uri logoUri;

    /**
     * Leaves color at 0 and logoUri null, so callers of getLogoUri must handle null.
     */
    public TvGuideCategory(final long id, final String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * This is the only place color is set.
     */
    public TvGuideCategory(final long id, final String title, final int color, final Uri logoUri) {
        this.id = id;
        this.title = title;
        this.color = color;
        this.logoUri = logoUri;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Uri getLogoUri() {
        return logoUri;
    }

    public void setLogoUri(Uri logoUri) {
        this.logoUri = logoUri;
    }
}
