/*
 * Pairs a single-channel view with its presenter: the presenter takes a TvGuideChannel through
 * bind and toggles favorites by id, and the view shows the channel's details along with its
 * audio-track and favorite indicators.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import android.net.Uri;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;

public interface TvChannelContract {


    interface View extends MvpView<MvpPresenter> {

        void showChannel(Uri uri, String index, String callSign, String title,
                         int maxProgress);

        void indicateMultipleAudioTracks(boolean has);

        void indicateFavorite(boolean is);
    }


    interface Presenter extends MvpPresenter {

        void bind(TvGuideChannel channel);

        void toggleChannelFavorite(long id);

    }
}
