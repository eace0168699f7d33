/*
 * Immutable description of one media track: a numeric id, its kind (video, audio or subtitles) and
 * a language string, all set once in the constructor.
 */
package org.garrivel.android.tvlab.domain.model;

public class Track {

    private final long id;
    private final TrackType type;
    private final String language;

    public Track(long id, TrackType type, String language) {
        this.id = id;
        this.type = type;
        this.language = language;
    }

    public long getId() {
        return id;
    }

    public TrackType getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }
}
