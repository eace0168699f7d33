/*
 * Binds one row of a series content list: it sets the title, colours it as viewed or not for list
 * items, and shows or hides the row's cursor. The cursor follows the adapter's selected position
 * and focus state, which both bind and showCursor read from the shared adapter.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentGenericItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;

public class VodItemContentHeaderViewHolder extends DpadCursorItemViewHolder<VodItemContentGenericItem> {

	@BindView(R.id.vod_item_content_row_title) TextView titleView;
	@BindView(R.id.vod_item_content_row_inactive) View cursorActive;
	@BindView(R.id.vod_item_content_row_active) View cursorInactive;

	private VodItemContentAdapter adapter;

	public VodItemContentHeaderViewHolder(@NonNull View itemView, @NonNull VodItemContentAdapter adapter) {
		super(itemView, adapter);
		this.adapter = adapter;
	}

	@Override
	public void bind(@Nullable VodItemContentGenericItem data) {
		titleView.setText(data.getTitle());

		// Only list items carry a completed flag; other item kinds keep whatever text colour the
		// row already has, which may be left over from an earlier bind of this reused holder.
		if (data instanceof VodItemContentListItem) {
			titleView.setTextColor(
					ContextCompat.getColor(
							itemView.getContext(),
							((VodItemContentListItem) data).isCompleted() ?
									R.color.vod_guide_series_list_text_color_viewed :
									R.color.vod_guide_series_list_text_color_normal
					)
			);
		}

		// The cursor is decided on every bind so that a recycled holder does not keep the cursor
		// of its previous position.
		if (adapter.getSelectedPosition() == getAdapterPosition()) {
			showCursor();
		} else {
			hideCursor();
		}
	}

	@Override
	public void showCursor() {
		// Which of the two cursor views is shown depends on whether the adapter currently holds
		// focus.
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
