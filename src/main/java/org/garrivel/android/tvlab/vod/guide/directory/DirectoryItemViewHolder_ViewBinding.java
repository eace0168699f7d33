/*
 * Looks up the row's title and logo views by id and assigns them to the holder's fields. `unbind`
 * clears both fields and drops the holder; a second call throws `IllegalStateException`.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class DirectoryItemViewHolder_ViewBinding implements Unbinder {
	private DirectoryItemViewHolder target;

	@UiThread
	public DirectoryItemViewHolder_ViewBinding(DirectoryItemViewHolder target, View source) {
		this.target = target;
		// Each lookup throws if the view with that id is missing or has a different type.
		target.titleView = Utils.findRequiredViewAsType(source, R.id.vod_guide_directory_list_item_title, "field 'titleView'", TextView.class);
		target.logoView = Utils.findRequiredViewAsType(source, R.id.vod_guide_directory_list_item_logo, "field 'logoView'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		DirectoryItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleView = null;
		target.logoView = null;
	}
}
