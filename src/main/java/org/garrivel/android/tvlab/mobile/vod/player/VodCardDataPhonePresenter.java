/*
 * Loads one VOD item through the injected data source and pushes it to the card view as a playback
 * request, a title and a formatted info text. fetchData shows progress and passes bind as the
 * success callback, while load errors go to handleError with a loading message. bind stores the
 * item, marks already completed episodes as viewed, then drives the view. onItemAction reads the
 * item stored by bind, so it depends on data having loaded first; logoutOnError posts a leaving
 * event on the default EventBus.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import java.util.Locale;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.mobile.vod.browser.VodGuideLeavingPhoneEvent;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideStorage;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.greenrobot.eventbus.EventBus;

public class VodCardDataPhonePresenter extends MvpBasePresenter<VodCardDataPhoneContract.View> implements VodCardDataPhoneContract.Presenter {

    @Inject
    VodDataSourceProvider dataSourceProvider;
    private VodGuideListingItem mBoundVodItem;


    VodCardDataPhonePresenter(Activity activity, VodCardDataPhoneContract.View view) {
        super(activity, view);
        // Fills dataSourceProvider, which fetchData dereferences, so this must run before any
        // fetch.
        DU.with(activity).inject(this);
    }

    @Override
    public void fetchData(Long channelId) {
        mView.showProgress(R.string.message_progress_loading);
        dataSourceProvider
                .getDataSource()
                .getVodInfo(
                        channelId,
                        this::bind,
                        error -> handleError(error, R.string.error_loading_vod_info));
    }

    @Override
    public void onItemAction(VodItemContentListItem item, int position) {
        // on vod series item clicked, play selected (active) item: the position is on its season's
        // page, the player takes the item's index in the whole list
        mView.onPlaybackRequested(mBoundVodItem, mBoundVodItem.getVideos().indexOf(item));
    }

    private void bind(VodGuideListingItem vodItem) {
        this.mBoundVodItem = vodItem;

        // set viewed to all items that were already played
        for (VodItemContentListItem contentListItem : mBoundVodItem.getVideos()) {
            // Viewed state is recomputed from the stored set of completed ids on each load, so an
            // episode finished earlier shows as viewed.
            contentListItem.setViewed(VodGuideStorage.Setting.SERIES_COMPLETED.contains(contentListItem.getId()));
        }

        // hide progress and start playing video stream
        mView.dismissProgress();
        // In the fragment's view this starts playback of the item and switches the video layout
        // before the info panel is filled.
        mView.onDataReady(vodItem);

        // show info panel
        mView.showTitle(mBoundVodItem.getTitle());
        final DataTableTextBuilder builder = new DataTableTextBuilder()
                .println(R.string.label_country, mBoundVodItem.getCountry())
                .println(R.string.label_duration, formatDuration(mBoundVodItem.getDurationMillis()))
                .println(R.string.label_year, mBoundVodItem.getYear())
                .println(Utils.stripHtml(mBoundVodItem.getDescription()));
        // A single video gets only the info text; otherwise the series list is shown with episode
        // 0 selected.
        if (mBoundVodItem.hasSingleVideo())
            mView.showDataTable(builder.toString());
        else
            mView.showDataTableAndSeries(builder.toString(), mBoundVodItem.getVideos(), 0);
    }

    private String formatDuration(Long durationMillis) {
        if (durationMillis != null && durationMillis != 0)
            return String.format(Locale.US, "%d %s", durationMillis / (60L * 1000L), mContext.getString(R.string.label_minutes));
        else
            return null;
    }

    @SuppressWarnings("Duplicates")
    class DataTableTextBuilder {

        private StringBuilder builder;

        DataTableTextBuilder() {
            builder = new StringBuilder();
        }

        /**
         * Entries whose value is null or empty are skipped entirely, so a missing country or a
         * zero duration leaves no label line at all.
         */
        DataTableTextBuilder println(@StringRes int formatResId, String storageText) {
            if (!TextUtils.isEmpty(storageText))
                builder.append(format(formatResId, storageText)).append("\n\n");
            return this;
        }

        public DataTableTextBuilder println(String storageText) {
            // Appended without an emptiness check, unlike the labelled overload.
            builder.append(storageText).append("\n\n");
            return this;
        }
        @Override
        public String toString() {
            // Removes one character of the final separator, so "A\n\nB\n\n" becomes "A\n\nB\n";
            // the builder itself is changed.
            return builder.delete(builder.length() - 2, builder.length() - 1).toString();
        }
    }

    private String format(int resId, String value) {
        if (TextUtils.isEmpty(value))
            return null;
        return mContext.getString(resId, value);
    }

    @Override
    public void logoutOnError() {
        EventBus.getDefault().post(new VodGuideLeavingPhoneEvent());
    }
}
