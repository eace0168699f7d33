/*
 * Immutable pair of a VOD genre's numeric id and its title, both set once in the constructor.
 */
package org.garrivel.android.tvlab.vod.domain.model;

public class VodGenre {

    private final int id;
    private final String title;

    public VodGenre(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
