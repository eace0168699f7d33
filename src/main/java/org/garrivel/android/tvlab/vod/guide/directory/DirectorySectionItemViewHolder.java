/*
 * Variant of the directory row used for section entries. After the base bind, it gives the row a
 * background built from the adapter's palette color for that position. Its cursor methods only
 * toggle the selected state and, unlike the base holder, do not refresh the title. It keeps its
 * own `titleView` field for the same view id, and `setTitleAlpha` uses that field.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;

public class DirectorySectionItemViewHolder extends DirectoryItemViewHolder {
	@BindView(R.id.vod_guide_directory_list_item_title)
	TextView titleView;
	
	private VodGuideDirectoryAdapter adapter;
	
	public DirectorySectionItemViewHolder(View itemView, VodGuideDirectoryAdapter adapter) {
		super(itemView, adapter);
		this.adapter = adapter;
	}

	@Override
	public void bind(VodGuideUnit item) {
		super.bind(item);
		int position = getAdapterPosition();
		// The position is read after the base bind and used to pick this row's palette color.
		itemView.setBackground(makeCategorySelector(adapter.getPaletteColorAt(position)));
	}

	@Override
	public void showCursor() {
		itemView.setSelected(true);
	}

	@Override
	public void hideCursor() {
		itemView.setSelected(false);
	}

	@Override
	public void setTitleAlpha(float alpha) {
		titleView.setAlpha(alpha);
	}

	
	// selected: plain color (black is replaced by the adapter's selection color); otherwise color under a gradient
	private StateListDrawable makeCategorySelector(int bgColor) {
		Drawable[] layers = {
				new ColorDrawable(bgColor),
				ContextCompat.getDrawable(itemView.getContext(), R.drawable.background_black_gradient_reverse)
		};
		LayerDrawable gradientDrawable = new LayerDrawable(layers);
		ColorDrawable selectedDrawable = new ColorDrawable(bgColor == Color.BLACK ? adapter.getSelectionBackgroundColor() : bgColor);
		StateListDrawable drawable  = new StateListDrawable();
		// The selected state must be added first: `StateListDrawable` uses the first matching
		// entry, and the empty state set added after it matches every state.
		drawable.addState(new int[]{ android.R.attr.state_selected }, selectedDrawable);
		drawable.addState(new int[]{}, gradientDrawable);
		return drawable;
	}
}
