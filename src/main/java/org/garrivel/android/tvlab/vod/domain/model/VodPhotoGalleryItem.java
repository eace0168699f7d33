/*
 * Immutable pair of a name and a photo Uri, both set only in the constructor and read through
 * plain getters.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import android.net.Uri;

/**
 * A named photo shown in the digest's photo gallery, e.g. a participant with the first photo.
 */
public class VodPhotoGalleryItem {

    private final String name;
    private final Uri photoUri;

    public VodPhotoGalleryItem(String name, Uri photoUri) {
        this.name = name;
        this.photoUri = photoUri;
    }

    public String getName() {
        return name;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

}
