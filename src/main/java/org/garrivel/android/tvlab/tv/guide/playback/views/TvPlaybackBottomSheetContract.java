/*
 * Splits the sheet into a passive view, which only draws what it is handed, and a presenter, which
 * decides when to show it and what it shows.
 */
package org.garrivel.android.tvlab.tv.guide.playback.views;

import android.net.Uri;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;

/**
 * The MVP pair for the bottom sheet over live TV playback, which shows the played channel and its
 * current program.
 */
public interface TvPlaybackBottomSheetContract {

    /**
     * Unlike the other contracts' views, this one does not extend MvpView, so a plain holder
     * object can implement it.
     */
    interface View {

        /**
         * Shows the sheet; it hides again by itself after a few seconds.
         */
        void show();

        void hide();

        void showChannel(Uri logoUri, String title);

        /**
         * A null title or time leaves that line empty.
         */
        void showProgram(String title, String time, int progressPercent);
    }

    interface Presenter extends MvpPresenter {

        /**
         * Showing also refreshes the content from the played program.
         */
        void show(boolean visible);

        /**
         * Refreshes the content from the context's playback program.
         */
        void update();
    }
}
