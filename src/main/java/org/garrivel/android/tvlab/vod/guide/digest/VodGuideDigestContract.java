package org.garrivel.android.tvlab.vod.guide.digest;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentGenericItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.garrivel.android.tvlab.vod.domain.model.VodPhotoGalleryItem;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.UrlItem;

/**
 * This specifies the contract between the view and the presenter.
 * Both the view and presenter should follow the respective interfaces specified in this contract.
 */
public interface VodGuideDigestContract {

    interface View extends MvpView<Presenter> {

        void bind(VodGuideListingItem item);

        void bind(VodItemContentGenericItem item);

        /**
         * Takes the number of seasons of the series; 0 when they could not be loaded.
         */
        void bindSeasons(long seasons);

        void showNoDataBanner(Throwable throwable);

        /**
         * Asks the view to offer the URLs from the response; the chosen one comes back through
         * Presenter.onUrlSelect.
         */
        void showUrlDialog(VodUrlsResponse response);
    }

    interface Presenter extends MvpPresenter {
        void stop();

        /**
         * Receives the URL chosen in the dialog that showUrlDialog opened.
         */
        void onUrlSelect(UrlItem urlItem);

        void handleActionDpadKey();

        /**
         * @return false — exit not handled, true — exit handled
         */
        boolean handleExitDpadKey();

        void moveToVodItemContentFragment();

        List<VodPhotoGalleryItem> getCreditGalleryItems();

        String getCreditListString();

        String getGenresListString();

        /**
         * Takes both the guide listing item and the content list item to build the title.
         */
        String getDigestTitle(VodGuideListingItem item, VodItemContentListItem listItem);
    }
}
