/*
 * Fills one episode row of the season list: title, description, poster, title color and cursor
 * highlight. It reads selection, focus, theme colors and poster rounding from the owning
 * VodItemContentAdapter. It therefore works only with that adapter and with VodItemContentListItem
 * rows.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentGenericItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;

public class VodItemContentEntryViewHolder extends DpadCursorItemViewHolder<VodItemContentGenericItem> {

	@BindView(R.id.vod_item_content_entry_poster)
	ImageView posterImageView;

	@BindView(R.id.vod_item_content_row_title)
	TextView titleView;

	@BindView(R.id.vod_item_content_entry_description)
	TextView descriptionView;

	/**
	 * Bound to the _row_inactive view id; showCursor shows it only when the adapter lacks focus.
	 */
	@BindView(R.id.vod_item_content_row_inactive)
	View cursorActive;

	/**
	 * Bound to the _row_active view id; shown on the selected row while the adapter has focus.
	 */
	@BindView(R.id.vod_item_content_row_active)
	View cursorInactive;

	private VodItemContentAdapter adapter;

	public VodItemContentEntryViewHolder(View view, VodItemContentAdapter adapter) {
		super(view, adapter);
		this.adapter = adapter;
	}

	@Override
	public void bind(VodItemContentGenericItem item) {
		// The cast holds because the adapter creates this holder only for view types below 2000,
		// which are episode rows.
		VodItemContentListItem listItem = (VodItemContentListItem) item;

		titleView.setText(listItem.getTitle());
		descriptionView.setText(listItem.getDescription());

		// The cursor state is recomputed on every bind, because a recycled holder keeps the
		// previous row's visibility.
		if (adapter.getSelectedPosition() == getAdapterPosition()) {
			showCursor();
		} else {
			hideCursor();
		}

		// Completed episodes use the theme's watched title color.
		int fontColor = listItem.isCompleted()
			? adapter.getWatchedSeriesTitleColor()
			: adapter.getNormalSeriesTitleColor();

		titleView.setTextColor(fontColor);

		// Rounding is added only when the theme radius was positive; otherwise the poster is only
		// fitted inside the view.
		if (adapter.getPosterRoundedCorners() != null) {
			Glide
				.with(posterImageView.getContext())
				.load(listItem.getPosterUri())
				.centerInside()
				.transform(adapter.getPosterRoundedCorners())
				.into(posterImageView);
		} else {
			Glide
				.with(posterImageView.getContext())
				.load(listItem.getPosterUri())
				.centerInside()
				.into(posterImageView);
		}
	}

	@Override
	public void showCursor() {
		if (adapter.hasFocus()) {
			cursorActive.setVisibility(View.INVISIBLE);
			cursorInactive.setVisibility(View.VISIBLE);
		} else {
			cursorActive.setVisibility(View.VISIBLE);
			cursorInactive.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void hideCursor() {
		cursorActive.setVisibility(View.INVISIBLE);
		cursorInactive.setVisibility(View.INVISIBLE);
	}
}
