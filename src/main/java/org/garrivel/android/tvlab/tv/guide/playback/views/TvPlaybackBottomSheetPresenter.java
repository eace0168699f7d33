/*
 * Reads the program being played from the shared TvGuideContext and looks up its channel through
 * the data contract. It then pushes the channel line, program title, time range and progress into
 * the sheet view. show(true) refreshes before showing, so the sheet appears holding the current
 * program's data.
 */
package org.garrivel.android.tvlab.tv.guide.playback.views;

import android.app.Activity;

import java.util.Locale;

import javax.inject.Inject;

import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramTimeInterval;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackContract;

/**
 * Presents the played channel and program on the playback bottom sheet. The player view is the
 * presenter's MVP view; the sheet is drawn through its own view.
 */
public class TvPlaybackBottomSheetPresenter
        extends MvpBasePresenter<TvPlaybackContract.View>
        implements TvPlaybackBottomSheetContract.Presenter {

    /**
     * Both fields are filled by member injection and stay null until it has run, so update must
     * not be called before then.
     */
    @Inject TvGuideContext mTvContext;
    @Inject TvDataContract mDS;

    private final TvPlaybackBottomSheetContract.View mSheet;

    public TvPlaybackBottomSheetPresenter(Activity activity,
                                          TvPlaybackBottomSheetContract.View sheet,
                                          TvPlaybackContract.View playerView) {
        super(activity, playerView);
        DU.with(activity).inject(this);
        mSheet = sheet;
    }

    @Override
    public void show(boolean visible) {
        if (visible) {
            update();
            mSheet.show();
        } else {
            mSheet.hide();
        }
    }

    /**
     * Without a playback program the sheet keeps its content. The channel line starts with the
     * channel number while SHOW_CHANNEL_NUMBER_ON_BOTTOM_SHEET is on, e.g. "5. News 24".
     */
    @Override
    public void update() {
        TvGuideProgram program = mTvContext.getCurrentPlaybackProgram();
        if (program == null) {
            return;
        }

        // A channel id the data source does not know leaves the previous channel line in place,
        // while the program line still updates.
        TvGuideChannel channel = mDS.getChannelById(program.getChannelId());
        if (channel != null) {
            mSheet.showChannel(channel.getLogoUri(),
                    BusinessRule.SHOW_CHANNEL_NUMBER_ON_BOTTOM_SHEET.yes()
                            ? String.format(Locale.getDefault(), "%d. %s", channel.getNumber(), channel.getTitle())
                            : channel.getTitle());
        }

        // getTime may return null, in which case no time text is passed. Otherwise start and end
        // are joined with a spaced dash; for example, 20:00 and 21:30 give "20:00 - 21:30".
        TvProgramTimeInterval time = program.getTime();
        // An unavailable title is passed as null rather than whatever getTitle returns, so the
        // view blanks that line.
        mSheet.showProgram(program.isTitleAvailable() ? program.getTitle() : null,
                time != null ? time.getStartTimeString() + " - " + time.getEndTimeString() : null,
                program.getCompletionPercent());
    }
}
