/*
 * Holds the gallery row holder only from construction until unbind(), and writes its image and
 * title fields in between. The holder's own constructor calls ButterKnife.bind, which builds this
 * class, so the fields are set as soon as the holder exists. unbind() empties target before it
 * clears the fields, so a second call throws instead of clearing them again.
 */
package org.garrivel.android.tvlab.tv.guide.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

/**
 * Looks up the holder's title and image views by id and clears them again on unbind.
 */
public class TvProgramPhotoGalleryAdapter$GalleryItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run; unbind() checks it to reject a repeated call.
   */
  private TvProgramPhotoGalleryAdapter.GalleryItemViewHolder target;

  public TvProgramPhotoGalleryAdapter$GalleryItemViewHolder_ViewBinding(TvProgramPhotoGalleryAdapter.GalleryItemViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException, with the quoted field name in its message, when the row has no
    // such id or the view there is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.tv_program_actor_gallery_item_image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_program_actor_gallery_item_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    TvProgramPhotoGalleryAdapter.GalleryItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind() fails at the check above.
    this.target = null;

    target.imageView = null;
    target.titleView = null;
  }
}
