/*
 * Declares the MVP contracts for the series content screen. It pairs a presenter and list view for
 * season-grouped episode rows, and an episode presenter and list view for serial episode data. It
 * also defines a view that shows seasons and a URL choice dialog. VodItemContentAdapter's inner
 * view implements ListView and passes D-pad selection and activation on to Presenter.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialEpisodeItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialSeasonItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentGenericItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.UrlItem;

public interface VodItemContentContract {

	interface Presenter extends MvpPresenter {
		boolean handleExitDpadKey();
		void stop();

		/**
		 * item may be a season header row: VodItemContentAdapter sends headers to
		 * notifyOnItemSelected but never to notifyOnItemAction.
		 */
		void notifyOnItemSelected(VodItemContentGenericItem item, int position);
		void notifyOnItemAction(VodItemContentGenericItem item, int position);

		void onSeasonSelect(int season);
		void onUrlSelect(UrlItem item, int position);
	}

	interface ListView extends MvpView<Presenter> {
		void setPresenter(Presenter baseView);
		Presenter getPresenter();

		void setListItems(List<VodItemContentListItem> items, int position);
		/**
		 * VodItemContentAdapter's implementation ignores positions outside the current rows.
		 */
		void selectItem(Integer position);
		/**
		 * In VodItemContentAdapter this marks an episode row as viewed and rebinds it, leaving
		 * header rows untouched.
		 */
		void onItemChanged(Integer position);
	}

	interface EpisodePresenter extends MvpPresenter {
		boolean handleExitDpadKey();
		void stop();
		void onEpisodeSelect(VodSerialEpisodeItem item, int position);
	}

	interface EpisodeListView extends MvpView<EpisodePresenter> {
		void setPresenter(EpisodePresenter basePresenter);
		EpisodePresenter getPresenter();

		void onItemChanged(Integer position);
		void setListItems(List<VodSerialEpisodeItem> items, int position);
	}

	/**
	 * Typed on EpisodePresenter, like EpisodeListView.
	 */
	interface View extends MvpView<EpisodePresenter> {
		void setSeasons(List<VodSerialSeasonItem> items);
		void showUrlDialog(VodUrlsResponse urls, int selectedPosition);
	}
}
