/*
 * Shows the details of one TV programme in its view and answers the week-day strip's queries. A
 * programme arrives by one of three paths. start() takes the current channel's programme from the
 * data source's cache, or else from a callback request. onProgramSelected takes a programme picked
 * elsewhere. onUpdateContext re-reads the context's current programme. All three end in
 * updateProgramView, which pushes the title, times, ratings, credits and details through the
 * view's chained setters. The shared guide context supplies the current channel and the browsing
 * date. The data source supplies the week-day range that turns dates into strip positions.
 */
package org.garrivel.android.tvlab.tv.guide.program;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramCredit;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramRole;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramTimeInterval;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaysContract;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

public class TvProgramPresenter
        extends MvpBasePresenter<TvProgramContract.View>
        implements TvProgramContract.Presenter, TvWeekDaysContract.Presenter
{

    /**
     * Shared guide context and data source. Both are filled by the injection call in the
     * constructor, so neither can be used before that call runs.
     */
    @Inject TvGuideContext mTvContext;
    @Inject TvDataContract mDS;

    /**
     * The programme now shown. It is null until one is selected or loaded, and every view update
     * and gallery query reads it.
     */
    private TvGuideProgram mProgram;
    /**
     * The channel whose programme is shown. It is re-read from the context on start and on each
     * selection, because the current channel can change between calls.
     */
    private TvGuideChannel mChannel;


    public TvProgramPresenter(Activity activity, TvProgramContract.View view)
    {
        super(activity, view);
        // Injection has to come first, because the next line reads mTvContext.
        DU.with(activity).inject(this);
        mChannel = mTvContext.getCurrentChannel();
    }

    @Override
    public void start()
    {
        // Re-read the channel, because the one captured in the constructor may be stale by the
        // time the view starts.
        mChannel = mTvContext.getCurrentChannel();
        fetchProgram();
    }

    // Взять данные телепередачи

    @Override
    public void onProgramSelected(TvGuideProgram program)
    {
        mChannel = mTvContext.getCurrentChannel();
        mProgram = program;
        // A programme that already has a disposition keeps it. Otherwise it is evaluated here, and
        // a missing channel counts as one without an archive.
        if (mProgram.getDisposition() == null)
        {
            mProgram.evaluateDisposition(mChannel != null && mChannel.hasArchive(), 0);
        }
        updateProgramView();
    }

    @Override
    public void onProgramPlaybackRequested()
    {
        // Playback is requested only for a programme whose start time has already passed. A null
        // or future programme is ignored silently. Otherwise the event goes to the default bus
        // with the context and the programme.
        if (mProgram != null && mProgram.getTime().getStartUnixTimeMillis() < System.currentTimeMillis())
        {
            EventBus.getDefault().post(new TvProgramPlaybackStartEvent(mTvContext, mProgram));
        }
    }

    private void fetchProgram()
    {
        // With no channel nothing is loaded, and the view keeps whatever it already shows.
        if (mChannel == null)
        {
            return;
        }

        // Если есть кеш - данные сразу.
        if (setAndShowProgram(mDS.getCurrentProgram(mChannel.getId())))
        {
            // The synchronous overload returns a cached programme or null. When it returns null,
            // setAndShowProgram returns false and control falls through to the callback request
            // below.
            return;
        }

        // Иначе - запрос по каналу.
        mView.showProgress();

        // Success goes through setAndShowProgram, which also hides the progress shown just above.
        // An error only hides the progress, so the previous programme stays on screen.
        mDS.getCurrentProgram(mChannel.getId(),
                this::setAndShowProgram,
                e -> mView.dismissProgress());

    }

    /**
     * Returns true only when a programme was actually shown. Progress is hidden first in every
     * case, so a null callback result still clears the spinner. Unlike onProgramSelected, this
     * path always re-evaluates the disposition.
     */
    private boolean setAndShowProgram(TvGuideProgram program)
    {
        mView.dismissProgress();

        if (program != null && mChannel != null)
        {
            mProgram = program;
            mProgram.evaluateDisposition(mChannel.hasArchive(), 0);
            updateProgramView();
            return true;
        }
        return false;
    }


    // Отобразить данные телепередачи

    private void updateProgramView()
    {
        // Progress is hidden here as well, because onProgramSelected reaches this method without
        // going through setAndShowProgram.
        mView.dismissProgress();
        // A missing programme, or one that fails its own time-and-title check, gets the no-data
        // banner. The method then returns before any detail field is updated.
        if (mProgram == null || mProgram.isTimeAndTitleAreIncorrect())
        {
            mView.showNoDataBanner();
            return;
        }
        else
        {
            mView.removeNoDataBanner();
        }

        // Time may be null. Each time-based text then falls back to an empty string.
        TvProgramTimeInterval time = mProgram.getTime();

        // Each show call returns the view, so the calls chain. The begin text is the start and end
        // strings joined by " - ". The end text is the end's week day and month day separated by a
        // space. An age group of 16 becomes "16+".
        mView.showProgramDisposition(mProgram.getDisposition())
             .showTitle(buildTitleCompound(mProgram))
             .showDescription(mProgram.getDescription())
             .startPosterSlideShow(mProgram.getAllPosterUris())
             .showBegin(time != null ? (time.getStartTimeString() + " - " + time.getEndTimeString()) : "")
             .showEnd(time != null ?
                     String.format("%s %s", time.getWeekDayAtEndString(), time.getMonthDayAtEndString()) : "")
             .showTimeLine(mProgram.getCompletionPercent())
             .showAgeLimitation(mProgram.getAgeGroup() != null ?
                     mProgram.getAgeGroup() + "+" : null)
             .showRating(formatRatingValue(mProgram.getKinopoiskRating()), formatRatingValue(mProgram.getImdbRating()))
             .showCompactDigestExtract(buildCompactDigestExtract(mProgram))
             .showPhotoGallery(mProgram.getCredits())
             .showCompactCredits(buildCompactCreditList(mProgram))
             .showDetails(buildProductionAndAwardsShort(mProgram));


        // Выбрать день недели по дате просмотра.
        Integer weekDayPosition = getWeekDayPosition(mTvContext.getBrowsingDate());
        // The strip follows the context's browsing date. A date outside the range gives null, and
        // the selection is left as it was.
        if (weekDayPosition != null)
        {
            mView.updateWeekDaySelectPosition(weekDayPosition);
        }
    }


    /**
     * An untitled programme falls back to the current channel's title plus the broadcast string.
     * That channel is read from the context directly, not from mChannel.
     */
    private String buildTitleCompound(TvGuideProgram program)
    {
        String title;
        if (program.isTitleAvailable())
        {
            title = program.getTitle();
        }
        else
        {
            title = mTvContext.getCurrentChannel().getTitle()
                    + ". " + mContext.getString(R.string.air_broadcast);
        }

        // Season and series are appended only when both are set. The ". " separator is skipped for
        // an empty title, so the result then starts with the season text.
        if (program.getSeason() != null && program.getSeries() != null)
        {
            title += (title.isEmpty() ? "" : ". ")
                    + mContext.getString(R.string.program_season_series,
                            program.getSeason(), program.getSeries());
        }
        return title;
    }


    // Оценки

    private String formatRatingValue(Float rating)
    {
        // A null rating is passed to the view as null. Locale.US forces a dot separator and two
        // decimals, so 7.5 becomes "7.50".
        if (rating == null)
        {
            return null;
        }
        else
        {
            return String.format(Locale.US, "%.2f", rating);
        }
    }


    // Короткое описание (Дата, жанры и страны)

    private String buildCompactDigestExtract(TvGuideProgram program)
    {
        // Release dating, categories and countries are joined in that order by ", ", and null or
        // empty parts are dropped. A release text and a countries text with no categories give
        // "release, countries". All three empty gives null.
        List<String> list = new ArrayList<>();

        String releaseDating = program.getReleaseDating();
        String categoriesListString = program.getCategoriesListString();
        String countriesListString = program.getCountriesListString();

        if (!TextUtils.isEmpty(releaseDating))
        {
            list.add(releaseDating);
        }
        if (!TextUtils.isEmpty(categoriesListString))
        {
            list.add(categoriesListString);
        }
        if (!TextUtils.isEmpty(countriesListString))
        {
            list.add(countriesListString);
        }

        return list.isEmpty() ? null : TextUtils.join(", ", list);
    }


    // Кратко о производстве и наградах

    private String buildProductionAndAwardsShort(TvGuideProgram program)
    {
        List<String> strings = new ArrayList<>();

        // A missing part adds an empty string. The trim after the "\n\n" join removes the leftover
        // blank lines, so awards alone give just the awards line.
        strings.add(program.getProduction() != null && !program.getProduction().isEmpty()
                ? mContext.getString(R.string.program_details_item_production, program.getProduction())
                : "");

        strings.add(program.getAwards() != null && !program.getAwards().isEmpty()
                ? mContext.getString(R.string.program_details_item_awards, program.getAwards())
                : "");

        String text = TextUtils.join("\n\n", strings).trim();
        return text.isEmpty() ? null : text;
    }


    // Список создателей

    private String buildCompactCreditList(TvGuideProgram program)
    {
        // LinkedHashMap lists roles in the order the credits first mention them. Names keep credit
        // order, and duplicate names are kept.
        Map<TvProgramRole, List<String>> creators = new LinkedHashMap<>();
        if (program.getCredits() == null || program.getCredits().isEmpty())
        {
            return null;
        }
        else
        {
            for (TvProgramCredit credit: program.getCredits())
            {
                List<String> names = creators.get(credit.getRole());
                if (names == null)
                {
                    names = new ArrayList<>();
                    creators.put(credit.getRole(), names);
                }
                names.add(credit.getName());
            }
        }

        if (creators.isEmpty())
        {
            return null;
        }

        // Labels are indexed by the role's ordinal, so the array needs one entry per role in
        // declaration order. A shorter array throws ArrayIndexOutOfBoundsException.
        String[] creatorRoleNames =
                mContext.getResources().getStringArray(R.array.program_digest_roles_program);

        List<String> list = new ArrayList<>();
        for (TvProgramRole role: creators.keySet())
        {
            List<String> names = creators.get(role);
            if (names != null)
            {
                // Each role gives "label name1, name2". Lines are joined by ".\n\n", so two roles
                // give "L1 A, B.\n\nL2 C".
                list.add(String.format("%s %s",
                        creatorRoleNames[role.ordinal()],
                        TextUtils.join(", ", names)));
            }
        }

        return list.isEmpty() ? null : TextUtils.join(".\n\n", list);
    }


    // TvWeekDaysContract.Presenter

    @Override
    public List<TvGuideWeekDay> getWeekDays()
    {
        // The positions computed below index into this same list from the data source's week-day
        // range.
        return mDS.getWeekDayRange().getWeekDays();
    }

    @Override
    public int getWeekDaySelectPosition()
    {
        // Позиция дня недели по дате просмотра.
        LocalDate browsingDate = mTvContext.getBrowsingDate();
        // With no browsing date, or with one outside the range, the first day is selected.
        if (browsingDate == null)
        {
            return 0; // Нет даты просмотра - первая позиция
        }

        Integer weekDayPosition = mDS.getWeekDayRange().getWeekDayPosition(browsingDate);
        return (weekDayPosition != null) ? weekDayPosition : 0;
    }

    @Override
    public void onPreviousDayRequested(TvGuideWeekDay weekDay)
    {
        // The caller chooses the target day, and this method only maps it to a position. A day
        // outside the range moves nothing.
        Integer weekDayPosition = getWeekDayPosition(weekDay);
        if (weekDayPosition != null)
        {
            mView.setWeekDaySelectPosition(weekDayPosition);
        }
    }

    @Override
    public void onNextDayRequested(TvGuideWeekDay weekDay)
    {
        // Same mapping as the previous-day request. Only the caller's choice of day differs.
        Integer weekDayPosition = getWeekDayPosition(weekDay);
        if (weekDayPosition != null)
        {
            mView.setWeekDaySelectPosition(weekDayPosition);
        }
    }


    // События

    @Override
    public void onUpdateContext(TvUpdateContextEvent event)
    {
        // A null context programme leaves the current details on screen, because setAndShowProgram
        // only hides progress and returns false.
        setAndShowProgram(mTvContext.getCurrentProgram());
    }


    // PHOTO-GALLERY

    @Override
    public List<TvProgramCredit> getPhotoGallery()
    {
        // Throws NullPointerException if called before any programme is set.
        return mProgram.getCredits();
    }


    // OPEN-CLOSE-COLLAPSED

    @Override
    public void setTransitionState(PaneTransitionState state)
    {
        // On any pane transition, the slideshow and gallery are refreshed from the current
        // programme. The state argument itself is not read.
        if (mProgram != null)
        {
            this.mView.startPosterSlideShow(mProgram.getAllPosterUris())
                      .showPhotoGallery(mProgram.getCredits());
        }
    }

    @Override
    public List<Uri> getPosterUris()
    {
        return (mProgram != null) ? mProgram.getAllPosterUris() : null;
    }


    /*
     *
     * Вспомогательные методы
     *
     */

    private Integer getWeekDayPosition(TvGuideWeekDay weekDay)
    {
        // weekDay must be non-null, because its date is read directly.
        return getWeekDayPosition(weekDay.getDate());
    }

    private Integer getWeekDayPosition(LocalDate date)
    {
        // Returns null for a date outside the data source's current week-day range.
        return mDS.getWeekDayRange().getWeekDayPosition(date);
    }
}
