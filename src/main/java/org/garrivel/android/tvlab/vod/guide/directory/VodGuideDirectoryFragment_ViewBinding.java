/*
 * Assigns the fragment's logo and list fields from views found by id in the inflated layout.
 * findRequiredViewAsType throws when a view is missing or has the wrong type. unbind nulls both
 * fields and the stored target, so a second unbind throws IllegalStateException.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodGuideDirectoryFragment_ViewBinding implements Unbinder {
  private VodGuideDirectoryFragment target;

  public VodGuideDirectoryFragment_ViewBinding(VodGuideDirectoryFragment target, View source) {
    this.target = target;

    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.vod_directory_logo, "field 'providerLogoView'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.vod_directory_list, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VodGuideDirectoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providerLogoView = null;
    target.listView = null;
  }
}
