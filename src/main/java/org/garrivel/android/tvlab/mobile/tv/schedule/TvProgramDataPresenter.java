/*
 * Fills a channel-and-program header and an expandable details block for one schedule entry.
 * bindChannel shows the header once today's schedule for a channel arrives asynchronously, and it
 * drops any result that arrives after a newer bind. bindProgram fills the header at once from a
 * given program. The fields channel, program and helper are shared state: each bind overwrites
 * them, and onDetailsBlockToggle reads program and helper to fill the details. The header text
 * changes with whether the EPG is preloaded and whether the program's title is available.
 */
package org.garrivel.android.tvlab.mobile.tv.schedule;

import android.app.Activity;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.domain.presentation.TvProgramPresentationHelper;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramTimeInterval;

import timber.log.Timber;

public class TvProgramDataPresenter extends MvpBasePresenter<TvProgramDataContract.View>
        implements TvProgramDataContract.Presenter {

    @Inject
    TvDataContract mDS;

    /**
     * Rebuilt for each program shown, and used again when the details are toggled.
     */
    private TvProgramPresentationHelper helper;
    private TvGuideChannel channel;
    private TvGuideProgram program;

    TvProgramDataPresenter(Activity context, TvProgramDataContract.View view) {
        super(context, view);
        DU.with(context).inject(this);
    }

    /**
     * Does nothing; work only starts from bindChannel or bindProgram.
     */
    @Override
    public void start() {
    }

    @Override
    public void bindChannel(long channelId) {
        // Puts the arrow back to its down icon and hides the details before the new data loads.
        mView.resetDetailsBlock();
        mView.showDetailsBlock(false);
        channel = mDS.getChannelById(channelId);
        // Example: bind channel A, then channel B before A's schedule arrives. The field now holds
        // B, A's callback sees channel != requested, and it returns without drawing.
        final TvGuideChannel requested = channel;
        // get a current program from the corresponding schedule
        mDS.getSchedule(channelId,
                mDS.getCurrentDate(),
                schedule -> {
                    if(channel != requested)
                        return;
                    program = schedule.getCurrentProgram();
                    // If the schedule has no current program, the channel's own current program is
                    // used.
                    if(program == null)
                        program = channel.getCurrentProgram();
                    showHeader(program, true);
                },
                e -> {
                    if(channel != requested)
                        return;
                    // On failure the header shows with loaded false, which hides the details
                    // toggle.
                    showHeader(channel.getCurrentProgram(), false);
                    Timber.e(e, "%s @fetchSchedule", LogTopic.CRITICAL);
                });
    }

    private void showHeader(TvGuideProgram program, boolean loaded) {
        helper = new TvProgramPresentationHelper(mContext, program);
        // A null program leaves off the time prefix and gives a progress of 0.
        TvProgramTimeInterval time = program != null ? program.getTime() : null;
        // If the EPG is not preloaded, the title is the loading string. Otherwise: a null program
        // or null title gives "", an available title gives the compound title, and anything else
        // gives the not-available string.
        String title = mDS.isEpgPreloaded() ?
                (program != null && program.getTitle() != null ?
                        (program.isTitleAvailable() ?
                                helper.buildTitleCompound() : mContext.getString(R.string.title_channel_program_not_available)): "") :
                        mContext.getString(R.string.title_channel_program_loading);
        mView.showHeader(
                channel.getLogoUri(),
                String.valueOf(channel.getNumber()),
                channel.getTitle(),
                (time != null ? time.getDateTimeString(mContext) + " ": "") + title,
                channel.hasSchedule() && time != null ? time.getProgressPercent() : 0);
        // The details toggle shows only after a successful load with a program whose helper has
        // details.
        mView.showDetailsToggle(loaded && program != null && helper.hasDetailsToShow());
    }

    @Override
    public void bindProgram(TvGuideProgram program) {
        // Unlike bindChannel, this leaves the arrow icon and the toggle's visibility as they were,
        // and uses the short time string.
        mView.showDetailsBlock(false);
        this.program = program;
        // Overwrites channel, so a pending bindChannel callback is dropped unless the lookup
        // returns that same instance.
        channel = mDS.getChannelById(program.getChannelId());
        helper = new TvProgramPresentationHelper(mContext, program);
        TvProgramTimeInterval time = program.getTime();

        String title = (program != null && program.isTitleAvailable()) ?
                helper.buildTitleCompound() :
                mContext.getString(R.string.title_channel_program_not_available);

        mView.showHeader(
                channel.getLogoUri(),
                String.valueOf(channel.getNumber()),
                channel.getTitle(),
                (time != null ? time.getShortTimeString() + " ": "") + title,
                channel.hasSchedule() && time != null ? time.getProgressPercent() : 0);
    }

    @Override
    public void onDetailsBlockToggle() {
        // Opens and fills the block only when it is hidden and a program is bound; in every other
        // case the block is hidden.
        if(!mView.isDetailsBlockShown() && program != null) {
            mView.showDetailsBlock(true)
                .showCompactDigestExtract(helper.buildCompactDigestExtract())
                .showDescription(program.getDescription())
                .showPhotoGallery(program.getCredits())
                .showCompactCredits(helper.buildCompactCreditList())
                .showDetails(helper.buildProductionAndAwardsShort());
        }
        else
            mView.showDetailsBlock(false);
    }
}
