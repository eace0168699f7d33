/*
 * Carries the program a user clicked in the schedule and, on construction, makes it the context's
 * current program with its position and the item count. The playback seek position is kept only
 * when the clicked item is the program already playing.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

@SuppressWarnings("WeakerAccess")
public class TvScheduleItemClickedEvent {

    private TvGuideProgram mClickedScheduleItem;

    public TvScheduleItemClickedEvent(TvGuideContext tvContext,
                                      TvGuideProgram scheduleItem,
                                      int scheduleItemPosition,
                                      int itemsCount) {
        mClickedScheduleItem = scheduleItem;
        TvGuideProgram currentProgram = tvContext.getCurrentProgram();
        // The seek position is reused only when the current program has a non-null id equal to the
        // clicked item's id and a seek position is recorded. For example, clicking the program
        // already playing at a seek of 120000 keeps 120000, and clicking any other program passes
        // 0.
        tvContext.setCurrentProgram(scheduleItem,
                scheduleItemPosition,
                (currentProgram != null && currentProgram.getId() != null &&
                        currentProgram.getId().equals(scheduleItem.getId()) &&
                                (tvContext.getCurrentPlaybackSeekPosition() != null)) ?
                        tvContext.getCurrentPlaybackSeekPosition() : 0,
                itemsCount);
    }

    public TvGuideProgram getClickedScheduleItem() {
        return mClickedScheduleItem;
    }

}
