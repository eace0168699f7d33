/*
 * Wires the entry holder's views by looking up each id in the row view and assigning it to the
 * matching field, and clears them again on unbind. Utils.findRequiredView fails when an id is
 * missing, so any layout bound with it must contain all five ids.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodItemContentEntryViewHolder_ViewBinding implements Unbinder {

	private VodItemContentEntryViewHolder target;

	public VodItemContentEntryViewHolder_ViewBinding(VodItemContentEntryViewHolder target, View source) {
		this.target = target;

		target.titleView = Utils.findRequiredViewAsType(source, R.id.vod_item_content_row_title, "field 'titleView'", TextView.class);
		// The _row_inactive id goes into cursorActive and the _row_active id into cursorInactive,
		// matching the annotations on the holder.
		target.cursorActive = Utils.findRequiredView(source, R.id.vod_item_content_row_inactive, "field 'cursorActive'");
		target.cursorInactive = Utils.findRequiredView(source, R.id.vod_item_content_row_active, "field 'cursorInactive'");
		target.posterImageView = Utils.findRequiredViewAsType(source, R.id.vod_item_content_entry_poster, "field 'posterImageView'", ImageView.class);
		target.descriptionView = Utils.findRequiredViewAsType(source, R.id.vod_item_content_entry_description, "field 'descriptionView'", TextView.class);
	}

	@Override
	public void unbind() {
		VodItemContentEntryViewHolder target = this.target;
		// A second unbind throws, because the first one clears the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleView = null;
		target.cursorActive = null;
		target.cursorInactive = null;
		target.posterImageView = null;
		target.descriptionView = null;
	}
}
