/*
 * Pairs the presenter and adapter view for on-demand phone playback. The view takes its typed
 * presenter through setPresenter. That presenter supplies the phone presentation state used when
 * controls are built and the refetch used as the retry action in error mode.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import android.net.Uri;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoPresenter;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoState;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;

public interface VodPlaybackPhoneContract {

    interface Presenter extends MvpPresenter, ExomediaVideoPresenter {

        void onPlaybackRequested(VodGuideListingItem subject, int... initParams);

        void onPause();

        void onResume();

        void onStop();

        void stop();

        /**
         * The adapter reads this when it creates its playback controls.
         */
        PhoneVideoState getCurrentPhoneVideoPresentation();

        void writeSeriesLastWatched(int seriesId);

        /**
         * The adapter uses this as the retry action of the controls' error mode.
         */
        void refetchForCurrentPlayback();

    }

    interface VideoAdapterView extends MvpView<MvpPresenter>, ExomediaVideoAdapter {

        void setPresenter(Presenter presenter);

        void showVideoPlaceholder(Uri... uri);

        void hideVideoPlaceholder();

        void dismiss();

    }

}
