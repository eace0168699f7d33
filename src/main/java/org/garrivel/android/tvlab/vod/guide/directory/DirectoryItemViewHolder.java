/*
 * Binds one directory row from a `VodGuideUnit`: a title, plus a logo when the unit has a usable
 * drawable, with the row's selected state taken from the adapter's selected position. The search
 * unit's title also shows the current search text. `showCursor` and `hideCursor` toggle the
 * selected state, and `showCursor` refreshes the title.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;

public class DirectoryItemViewHolder extends DpadCursorItemViewHolder<VodGuideUnit> {
	@BindView(R.id.vod_guide_directory_list_item_title)
	TextView titleView;
	@BindView(R.id.vod_guide_directory_list_item_logo)
	ImageView logoView;
	
	private VodGuideUnit item;
	private VodGuideDirectoryAdapter adapter;

	public DirectoryItemViewHolder(View itemView, VodGuideDirectoryAdapter adapter) {
		super(itemView, adapter);
		this.adapter = adapter;
	}

	@Override
	public void bind(VodGuideUnit item) {
		this.item = item;
		final int position = getAdapterPosition();
		setUpdateTitle(item);

		int logoResId = item.getLogo();
		// The logo is hidden when the resource id is 0 or when running below KitKat.
		if (logoResId == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			logoView.setVisibility(View.GONE);
		} else {
			// Any failure while loading the drawable hides the logo instead of breaking the bind.
			try {
				logoView.setImageDrawable(ContextCompat.getDrawable(logoView.getContext(), logoResId));
				logoView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				logoView.setVisibility(View.GONE);
			}
		}

		// Recycled holders must reset their cursor, so the selected state is set on every bind.
		if (adapter.getSelectedPosition() == position) {
			showCursor();
		} else {
			hideCursor();
		}
	}

	@Override
	public void showCursor() {
		itemView.setSelected(true);
		// Refreshing the title here means search text entered since the last bind shows up once
		// the row gains focus.
		setUpdateTitle(item);
	}

	@Override
	public void hideCursor() {
		itemView.setSelected(false);
	}
	
	public void setTitleAlpha(float alpha) {
		titleView.setAlpha(alpha);
	}
	
	// the search unit (-12) shows the current search text in its title
	private void setUpdateTitle(VodGuideUnit item){
        if (item.getId() != -12) {
            titleView.setText(item.getTitle());
        } else {
            String searchText = VodGuideContext.SEARCH_TEXT.s();
            if (TextUtils.isEmpty(searchText)) {
                titleView.setText(R.string.vod_section_title_search);
            } else {
                // There is no space after the colon: search text "abc" gives "<search title>:abc".
                titleView.setText(String.format("%s:%s", itemView.getContext().getString(R.string.vod_section_title_search), searchText));
            }
        }
	}
}
