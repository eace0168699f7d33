package org.garrivel.android.tvlab.mobile.vod.player;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;

/**
 * MVP contract between the phone VOD card data presenter and its view.
 */
class VodCardDataPhoneContract {

    interface Presenter extends MvpPresenter {
        /**
         * The implementation passes this id straight to getVodInfo.
         */
        void fetchData(Long mVodId);
        /**
         * The position is forwarded as the list position of the requested playback; the item
         * itself is not used by the implementation.
         */
        void onItemAction(VodItemContentListItem item, int position);
    }

    /**
     * The show methods return the view so calls can be chained.
     */
    interface View extends MvpView<MvpPresenter> {
        /**
         * Passes loaded VOD item data to the view.
         *
         * @param item {@link VodGuideListingItem} content to show
         */
        void onDataReady(VodGuideListingItem item);

        /**
         * Single item from series list was selected (or just first item).
         *
         * @param item {@link VodGuideListingItem} single item to show
         * @param listPosition selected position on series list
         *                     which will be highlighted
         */
        void onPlaybackRequested(VodGuideListingItem item, int listPosition);

        /**
         * Single item from series list was completed.
         *
         * @param listPosition the position of the current item
         *                     on the series list.
         */
        void onSeriesCompleted(int listPosition);

        /**
         * Playback of the VOD item was completed.
         */
        void onPlaybackCompleted();

        /**
         * Shows the title of the VOD item.
         *
         * @param title title of the VOD item
         * @return vod card view
         */
        View showTitle(String title);

        /**
         * Shows only CARD DATA without PLAYER.
         *
         * @param dataText formatted text to be shows
         * @return vod card data view
         */
        View showDataTable(String dataText);

        /**
         * Shows whole VOD CARD with PLAYER and highlights
         * the chosen object at the list.
         *
         * @param dataText        formatted text to be shows
         * @param vodItemsList    list of available episodes to be shown
         * @param selectedPosition position that should be focused and chosen
         * @return vod card view
         */
        View showDataTableAndSeries(String dataText, List<VodItemContentListItem> vodItemsList, int selectedPosition);
    }
}
