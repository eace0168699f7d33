/*
 * Program credit holding a person's name, their TvProgramRole and a list of photo Uris, stored as
 * given and exposed only through getters.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import android.net.Uri;

import java.util.List;

public class TvProgramCredit {

    private String name;
    private TvProgramRole role;
    private List<Uri> photoUris;

    public TvProgramCredit(String name, TvProgramRole role, List<Uri> photoUris){
        this.name = name;
        this.role = role;
        this.photoUris = photoUris;
    }

    public String getName() { return name; }
    public TvProgramRole getRole() { return role; }
    public List<Uri> getPhotoUris() { return photoUris; }
}
