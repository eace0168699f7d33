/*
 * Wires a gallery cell's image and title views from its inflated layout into the view holder's
 * fields, and clears them again on unbind.
 */
package org.garrivel.android.tvlab.vod.guide.digest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodDigestPhotoGalleryAdapter$GalleryItemViewHolder_ViewBinding implements Unbinder {
  private VodDigestPhotoGalleryAdapter.GalleryItemViewHolder target;

  public VodDigestPhotoGalleryAdapter$GalleryItemViewHolder_ViewBinding(VodDigestPhotoGalleryAdapter.GalleryItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if either id is absent from source or has another type; the quoted field name goes
    // into that error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.tv_program_actor_gallery_item_image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_program_actor_gallery_item_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    VodDigestPhotoGalleryAdapter.GalleryItemViewHolder target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleView = null;
  }
}
