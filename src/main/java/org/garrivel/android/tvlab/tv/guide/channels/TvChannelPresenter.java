/*
 * Turns one TvGuideChannel into a row view: logo, number, title, a program line with a time
 * prefix, a progress value, and markers for favorite state and multiple audio tracks. Favorite
 * toggling goes through mDS, and the view shows the state that the toggle returns.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import android.app.Activity;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.tv.guide.TvGuideConfiguration;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramTimeInterval;

public class TvChannelPresenter
        extends MvpBasePresenter<TvChannelContract.View>
        implements TvChannelContract.Presenter {

    @Inject
    TvDataContract mDS;
    @Inject
    TvGuideConfiguration mConfiguration;

    public TvChannelPresenter(Activity context, TvChannelContract.View view) {
        super(context, view);

        DU.with(context).inject(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void bind(TvGuideChannel channel) {
        TvProgramTimeInterval interval = null;

        // A missing current program leaves interval null, and then the time prefix and the
        // progress are dropped.
        TvGuideProgram currentProgram = channel.getCurrentProgram();
        if (currentProgram != null) {
            interval = currentProgram.getTime();
        }

        String programTitle = "";
        // Until the EPG is preloaded the loading text is shown. After that the program title is
        // shown when it is available. When it is not, the not-available text appears only if the
        // schedule pane is included, and otherwise the text stays empty.
        if (mDS.isEpgPreloaded()) {
            if (currentProgram != null && currentProgram.getTitle() != null) {
                if (currentProgram.isTitleAvailable()) {
                    programTitle = currentProgram.getTitle();
                } else if (mConfiguration.isSchedulePaneIncluded()) {
                    programTitle = mContext.getString(R.string.title_channel_program_not_available);
                }
            }
        } else {
            programTitle = mContext.getString(R.string.title_channel_program_loading);
        }

        mView.showChannel(channel.getLogoUri(),
                String.valueOf(channel.getNumber()),
                channel.getTitle(),
                (interval != null ? interval.getShortTimeString() + " " : "") + programTitle,
                channel.hasSchedule() && interval != null ? interval.getProgressPercent() : 0);

        // favorites
        mView.indicateFavorite(mDS.isFavoriteChannel(channel.getId()));

        // multiple audio tracks
        mView.indicateMultipleAudioTracks(channel.hasMultipleAudioTracks());
    }

    @Override
    public void toggleChannelFavorite(long channelId) {
        // Uses the state returned by the toggle, so the marker follows what mDS stored, with no
        // second lookup.
        boolean favorite = mDS.toggleFavoriteChannel(channelId);

        mView.indicateFavorite(favorite);
    }
}
