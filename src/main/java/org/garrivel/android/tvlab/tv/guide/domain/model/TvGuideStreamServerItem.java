/*
 * Value holder whose four strings are fixed in the constructor. getId and getTitle return the
 * stored values unchanged, including null.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

/**
 * Immutable stream server entry: an id (the server sends the IP as id), the IP, a display title
 * and an optional URL.
 */
public class TvGuideStreamServerItem {
    private final String id;
    private final String ip;
    private final String title;
    private final String url;

    public TvGuideStreamServerItem(final String id, final String ip, final String title, final String url) {
        this.id = id;
        this.ip = ip;
        this.title = title;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
