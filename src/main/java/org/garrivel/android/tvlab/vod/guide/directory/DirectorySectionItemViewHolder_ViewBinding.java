/*
 * Extends the base row binding: the parent constructor binds the base fields, and this class then
 * binds its own `titleView`, which has the same id and so resolves to the same view. `unbind`
 * clears this class's field before calling the parent, and a second call throws.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class DirectorySectionItemViewHolder_ViewBinding extends DirectoryItemViewHolder_ViewBinding {
	private DirectorySectionItemViewHolder target;

	@UiThread
	public DirectorySectionItemViewHolder_ViewBinding(DirectorySectionItemViewHolder target, View source) {
		super(target, source);

		this.target = target;
		target.titleView = Utils.findRequiredViewAsType(source, R.id.vod_guide_directory_list_item_title, "field 'titleView'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		DirectorySectionItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleView = null;

		super.unbind();
	}
}
