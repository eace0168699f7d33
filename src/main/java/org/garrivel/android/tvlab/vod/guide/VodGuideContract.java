/*
 * Defines the two sides of the VOD guide screen. The presenter owns the navigation bus, entry
 * handling, provider and service switching, focus and context saving, and remote key mapping. The
 * view shows the service chooser, switches to another VOD source or to TV, and builds the
 * accordion.
 */
package org.garrivel.android.tvlab.vod.guide;

import org.garrivel.android.tvlab.app.dialogs.service.ServiceChooserContract;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionWidget;

public interface VodGuideContract {

    interface Presenter extends MvpPresenter {

        RxEventBus getNavigationBus();

        void onGuideEntry();

        /**
         * The ordinal names a VOD data context; the presenter switches only when it differs from
         * the current one.
         */
        void onEntryAndProviderChange(int dataContextOrdinal);

        void onEntryAndPlaybackFromHistoryRequest(int playbackHistoryItemRequestedPosition);

        void chooseAnotherVodService();

        void onServiceChooserStart(ServiceChooserContract.View view);

        void onProviderChange();

        void onSwitchToTv();

        void openSearchWidget();

        void saveCurrentFocus(int focusPos);

        void saveContext();

        RemoteControlFunction getRemoteControlFunction(int keyCode);

        void onLeavingGuide();

        void stop();

    }

    interface View extends MvpView<MvpPresenter> {

        void showVodServiceChooser();

        void switchToAnotherVod(int dataContextOrdinal);

        void switchToTv();

        /**
         * Returns the accordion with focus on the given pane position; the presenter keeps it to
         * move focus on navigation events.
         */
        AccordionWidget configure(int focusPos);

    }
}
