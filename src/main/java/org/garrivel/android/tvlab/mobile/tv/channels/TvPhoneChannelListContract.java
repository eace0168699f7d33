/*
 * Declares both sides of the phone channel list for one category. The presenter supplies the
 * channel list and decides whether a refresh is due. The view redraws and moves its selection when
 * asked.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;

/**
 * The MVP pair for the phone's channel list of one category.
 */
public interface TvPhoneChannelListContract {

    interface View extends MvpView<MvpPresenter> {

        void onDataSetChanged();

        void selectPosition(int position);
    }

    interface Presenter extends MvpPresenter {

        List<TvGuideChannel> getChannelsList();

        /**
         * Refreshes the list when the browsing date has fallen behind today.
         */
        void update();

        /**
         * Redraws the list unconditionally.
         */
        void forceUpdate();
    }
}
