package org.garrivel.android.tvlab.mobile.vod.browser;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;

/**
 * Contract joining the fragment (main view), the adapter (list view) and one presenter shared by
 * both.
 */
public interface VodListingPhoneContract {

    /**
     * MVP main view API for this feature.
     */
    interface MainView extends MvpView<MvpPresenter> {
        void showVod(Long contentId, Uri poster);
    }

    /**
     * MVP directory view API for this feature.
     */
    interface ListView extends MvpView<VodListingPhoneContract.Presenter> {
        void setPresenter(@NonNull VodListingPhoneContract.Presenter presenter);
        /**
         * position is an index into items, relative to the start of the loaded window; values of 0
         * or less leave the scroll as it is.
         */
        void onDataReady(List<VodGuideListingItem> items, int position);
        @Nullable Integer getFirstVisiblePosition();
        @Nullable Integer getLastVisiblePosition();
    }

    /**
     * MVP presenter (common for all views) API for this feature.
     */
    interface Presenter extends MvpPresenter {
        void onListingItemSelected(int position);
        void onListingItemAction(VodGuideListingItem vodContent);
        /**
         * Returns true only when a page request was issued, not when it finished.
         */
        boolean onTopHit();
        boolean onBottomHit();
    }

}
