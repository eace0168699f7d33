/*
 * Defines the program detail pane's view and presenter. The presenter receives selection,
 * day-change, playback and context-update calls and fills the pane through the view's chained show
 * calls. It also exposes the poster URIs and the credits list through getters.
 */
package org.garrivel.android.tvlab.tv.guide.program;

import android.net.Uri;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramCredit;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramDisposition;

/**
 * The MVP pair for the program detail pane: the program's data, its posters and credits gallery,
 * and the week-day strip beside it.
 */
public interface TvProgramContract {

    interface View extends MvpView<MvpPresenter> {

        /**
         * The pane counts as visible only at full size.
         */
        boolean isVisible();

        /**
         * The show... and startPosterSlideShow methods return the view, so the presenter fills the
         * pane in one chain.
         */
        View showProgramDisposition(TvProgramDisposition disposition);

        View showTitle(String title);

        View showDetails(String details);

        View showDescription(String description);

        View startPosterSlideShow(List<Uri> posterUris);

        /**
         * The void members cannot take part in a show chain and must be called as separate
         * statements.
         */
        void stopPosterSlideShow();

        void hidePosterSlideShow();

        View showBegin(String date);

        View showEnd(String dateTime);

        /**
         * Both ratings arrive as strings, so any number formatting happens before this call.
         */
        View showRating(String kinopoiskRate, String imdbRate);

        View showPhotoGallery(List<TvProgramCredit> credits);

        View showTimeLine(int timeProgress);

        View showAgeLimitation(String text);

        View showCompactDigestExtract(String text);

        View showCompactCredits(String text);

        void setWeekDaySelectPosition(int position);

        /**
         * Takes a boxed Integer, unlike setWeekDaySelectPosition, so an implementation has to
         * allow for null.
         */
        void updateWeekDaySelectPosition(Integer innerPosition);

        void showNoDataBanner();

        void removeNoDataBanner();
    }

    interface Presenter extends MvpPresenter {

        void onProgramSelected(TvGuideProgram program);

        void onProgramPlaybackRequested();

        void onPreviousDayRequested(TvGuideWeekDay weekDay);

        void onNextDayRequested(TvGuideWeekDay weekDay);

        /**
         * Takes the event object itself, so a subscriber can pass a TvUpdateContextEvent on
         * unchanged.
         */
        void onUpdateContext(TvUpdateContextEvent event);

        List<TvProgramCredit> getPhotoGallery();

        void setTransitionState(PaneTransitionState state);

        List<Uri> getPosterUris();
    }
}
