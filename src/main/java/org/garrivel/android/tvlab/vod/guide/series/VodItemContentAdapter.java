/*
 * Drives a D-pad navigable RecyclerView of series episodes, optionally split by season. The
 * presenter pushes episodes through the inner MvpListView, which flattens them into entry rows
 * with season header rows between seasons. It also toggles the caption and list visibility and
 * records whether any episode has a poster or a description. getItemViewType packs row kind,
 * layout variant, selection and focus into one number, which picks the layout and the view holder.
 * Selection and activation callbacks update the season caption and are forwarded to the presenter.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.framework.view.dpad.DpadRecyclerViewAdapter;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentGenericItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListHeader;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;

class VodItemContentAdapter extends DpadRecyclerViewAdapter<DpadCursorItemViewHolder<VodItemContentGenericItem>, VodItemContentGenericItem> {

	/**
	 * Caption above the list: it starts with the first group's season and later follows the season
	 * near the top of the visible rows.
	 */
	private final TextView captionView;
	private final View captionSeparatorView;
	private final MvpListView mvpView;

	/**
	 * Theme colors resolved in adjustToTheme; entry holders choose between them by the episode's
	 * completed flag.
	 */
	int normalTitleTextColor;
	int watchedTitleTextColor;
	/**
	 * Null when the theme's corner radius is zero or less, and holders then load posters without
	 * rounding.
	 */
	private RoundedCorners posterRoundedCorners;
	/**
	 * Set only while building the season-grouped list; when both flags stay false, entries use the
	 * plain layout.
	 */
	private boolean hasPosters = false;
	private boolean hasDescriptions = false;

	VodItemContentAdapter(Activity activity, boolean nestedScrollingSupported, TextView captionView, View captionSeparatorView) {
		super(
			activity,
			R.layout.vod_item_content_header,
			R.dimen.vod_guide_series_list_item_height,
			null,
			null,
			0,
			nestedScrollingSupported
		);

		this.captionView = captionView;
		this.captionSeparatorView = captionSeparatorView;
		mvpView = new MvpListView(activity);

		adjustToTheme(activity);
	}

	/**
	 * Presenter-facing side of the adapter; it writes the adapter's row list and its poster and
	 * description flags.
	 */
	private class MvpListView extends MvpBaseView implements VodItemContentContract.ListView {

		private VodItemContentContract.Presenter presenter;

		MvpListView(Activity activity) {
			super(activity);
		}

		@Override
		public void setPresenter(VodItemContentContract.Presenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public VodItemContentContract.Presenter getPresenter() {
			return presenter;
		}

		/**
		 * The flags are reset first so that a previous list with posters does not keep the
		 * extended layout in place.
		 */
		@Override
		public void setListItems(List<VodItemContentListItem> listItems, int scrollPosition) {
			final List<VodItemContentGenericItem> items = new ArrayList<>();
			hasPosters = false;
			hasDescriptions = false;

			// Null or empty input hides the caption, the separator and the list, and clears the
			// rows.
			if (listItems == null || listItems.isEmpty()) {
				captionView.setVisibility(View.GONE);
				captionSeparatorView.setVisibility(View.GONE);
				mRecyclerView.setVisibility(View.GONE);

				setItems(items, 0);
				return;
			}

			captionView.setVisibility(View.VISIBLE);
			captionSeparatorView.setVisibility(View.VISIBLE);
			captionView.setText(null);
			mRecyclerView.setVisibility(View.VISIBLE);

			// Only the first episode's season decides grouping. If it is null, all episodes are
			// added as they are, with no headers, and the flags stay false.
			if (listItems.get(0).getSeason() != null) {
				Map<Integer, VodItemContentListHeader> headers = new TreeMap<>();
				// merged is true only for the first episode, whose season goes to the caption
				// instead of a header row. Each later new season gets a header just before its
				// first episode. For example, seasons 1,1,2 give a season 1 caption and the rows
				// e1, e2, header 2, e3, with counts 2 and 1.
				boolean merged = true;
				for (VodItemContentListItem listItem : listItems) {
					int season = listItem.getSeason();
					String headerTitle = mContext.getString(R.string.title_season, season);

					// Headers are keyed by season in the map, so a season that shows up again
					// later only raises its count and gets no second header.
					VodItemContentListHeader header = headers.get(season);
					if (header == null) {
						header = new VodItemContentListHeader(season, 1);
						header.setTitle(headerTitle);
						headers.put(season, header);

						if (!merged) {
							items.add(header);
						} else {
							captionView.setText(headerTitle);
						}
					} else {
						header.incrementCount();
					}
					merged = false;

					if (!hasPosters && listItem.getPosterUri() != null) {
						hasPosters = true;
					}
					if (!hasDescriptions && listItem.getDescription() != null) {
						hasDescriptions = true;
					}
					items.add(listItem);
				}
			} else {
				items.addAll(listItems);
			}

			setItems(items, 0);
		}

		@Override
		public void selectItem(Integer position) {
			// Positions outside the current rows are ignored.
			if (position < 0 || position >= getItemCount()) {
				return;
			}
			selectPosition(position);
		}

		@Override
		public void onItemChanged(Integer position) {
			// Header rows are skipped; only episode rows are marked viewed and rebound.
			if (position < 0 || position >= getItemCount()) {
				return;
			}
			if (mItems.get(position) instanceof VodItemContentListItem) {
				((VodItemContentListItem) mItems.get(position)).setViewed(true);
				notifyItemChanged(position);
			}
		}
	}

	public MvpListView getMvpView() {
		return mvpView;
	}

	private void adjustToTheme(Context activity) {
		Resources.Theme currentTheme = activity.getTheme();
		TypedValue themeValue = new TypedValue();

		// One TypedValue is reused for all three lookups, so each value is copied out before the
		// next resolve.
		currentTheme.resolveAttribute(R.attr.vod_title_text_color, themeValue, true);
		normalTitleTextColor = themeValue.data;

		currentTheme.resolveAttribute(R.attr.vod_title_watched_series_text_color, themeValue, true);
		watchedTitleTextColor = themeValue.data;

		currentTheme.resolveAttribute(R.attr.vod_poster_corner_radius, themeValue, true);
		// The corner radius attribute is converted to pixels with the display metrics, then
		// rounded to whole pixels for Glide.
		float rounding = themeValue.getDimension(activity.getResources().getDisplayMetrics());
		if (rounding > 0) {
			posterRoundedCorners = new RoundedCorners(Math.round(rounding));
		}
	}

	@Override
	public int getItemViewType(int position) {

		// thousands: header or entry, hundreds: plain or extended, tens: selected, ones: focused
		boolean firstInGroup = mItems.get(position) instanceof VodItemContentListHeader;
		// For example, a selected, focused episode row in a list with posters gives 1000 + 200 +
		// 10 + 1 = 1211, and a header is always 2000 or more. Because selection and focus are part
		// of the type, rows in different states are recycled as separate view types.
		return
			(firstInGroup ? 2000 : 1000) +
			(!hasPosters && !hasDescriptions ? 100 : 200) +
			(mScroller.getSelectedPosition() == position ? 10 : 0) +
			(mHasFocus ? 1 : 0);
	}

	@Override
	protected int getLayoutByViewType(int viewType) {
		// Thresholds: 2000 and above is a header, 1200 to 1999 is an extended entry, and 1000 to
		// 1199 is a plain entry.
		if (viewType >= 2000) {
			return R.layout.vod_item_content_header;
		} else if (viewType >= 1200) {
			return R.layout.vod_item_content_entry_extended;
		} else {
			return R.layout.vod_item_content_entry_plain;
		}
	}

	@Override
	protected DpadCursorItemViewHolder<VodItemContentGenericItem> createViewHolderForViewType(int viewType, View view) {
		// Every type below 2000 maps to an entry holder, which casts its item to
		// VodItemContentListItem.
		if (viewType >= 2000) {
			return new VodItemContentHeaderViewHolder(view, this);
		} else {
			return new VodItemContentEntryViewHolder(view, this);
		}
	}

	@Override
	public void onItemSelected(int position, int prevPosition) {
		super.onItemSelected(position, prevPosition);

		if (mItems == null || mItems.size() <= 0 || position >= mItems.size()) {
			return;
		}

		LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
		if (layoutManager == null) {
			return;
		}

		// Reads the row one past the first visible row, in the direction of travel. Moving from 5
		// to 6 with row 3 first visible reads row 4, and moving back reads row 2; the caption then
		// shows that row's season.
		int reverseIterator = position > prevPosition ? 1 : -1;
		int hintPosition = layoutManager.findFirstVisibleItemPosition() + reverseIterator;
		if (hintPosition < 0 || hintPosition >= mItems.size()) {
			return;
		}

		VodItemContentGenericItem hint = mItems.get(hintPosition);
		// Headers carry their season as the ordinal. Entries without a season leave the caption
		// unchanged.
		if (hint instanceof VodItemContentListHeader) {
			int season = ((VodItemContentListHeader) hint).getOrdinal();
			captionView.setText(captionView.getContext().getString(R.string.title_season, season));
		} else if (((VodItemContentListItem)hint).getSeason() != null) {
			int season = ((VodItemContentListItem)hint).getSeason();
			captionView.setText(captionView.getContext().getString(R.string.title_season, season));
		}
	}

	@Override
	protected void notifyOnItemSelected(int position) {
		// The presenter must be set through the MVP view before selection events arrive, because
		// it is dereferenced here.
		if (mItems == null || mItems.size() <= 0 || position >= mItems.size()) {
			return;
		}
		mvpView.getPresenter().notifyOnItemSelected(mItems.get(position), position);
	}

	@Override
	protected void notifyOnItemAction(int position) {
		if (mItems == null || mItems.size() <= 0 || position >= mItems.size()) {
			return;
		}
		// Header rows have no action, so only episode rows reach the presenter.
		if (mItems.get(position) instanceof VodItemContentListHeader) {
			return;
		}
		mvpView.getPresenter().notifyOnItemAction(mItems.get(position), position);
	}

	public int getWatchedSeriesTitleColor() {
		return watchedTitleTextColor;
	}

	public int getNormalSeriesTitleColor() {
		return normalTitleTextColor;
	}

	public RoundedCorners getPosterRoundedCorners() {
		return posterRoundedCorners;
	}

}
