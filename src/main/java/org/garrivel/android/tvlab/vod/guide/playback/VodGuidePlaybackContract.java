/*
 * Groups the three MVP roles of VOD guide playback. The screen View can show the episode URL
 * chooser. VideoAdapterView is also an ExomediaVideoAdapter and can show or hide the placeholder.
 * Presenter extends ExomediaVideoPresenter with lifecycle, history, URL choice and TV-switch
 * callbacks.
 */
package org.garrivel.android.tvlab.vod.guide.playback;

import android.net.Uri;

import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoPresenter;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.UrlItem;

public interface VodGuidePlaybackContract {

    interface View extends MvpView<Presenter> {
        void showUrlDialog(VodUrlsResponse urlsResponse, int seriesIndex);
    }

    interface VideoAdapterView extends MvpView<Presenter>, ExomediaVideoAdapter {
        void setPresenter(Presenter presenter);
        void showVideoPlaceholder(Uri ...uris);
        void hideVideoPlaceholder();
    }

    interface Presenter extends MvpPresenter, ExomediaVideoPresenter {
        void requestBackground();
        boolean isPreviousPlaybackAvailable();
        void pause();
        void stop();
        /**
         * index is a position chosen on the playback history screen; the fragment calls this only
         * when that position is zero or more.
         */
        void onReturnToPreviousPlaybackAt(int index);
        void onUrlSelect(UrlItem item, int episodeIndex);
        void prepareToSwitchToTv();
        void onStopPlayback();
    }
}
