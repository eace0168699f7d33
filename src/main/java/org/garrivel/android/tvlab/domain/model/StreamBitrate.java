/*
 * Immutable pair set once in the constructor; id is a boxed Integer, so it may be null and callers
 * unboxing it should check first.
 */
package org.garrivel.android.tvlab.domain.model;

/**
 * One selectable stream bitrate option, identified by id, with its display title.
 */
public class StreamBitrate {

    private final Integer id;
    private final String title;

    public StreamBitrate(Integer id, String title) {
        this.id = id;
        this.title = title;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
