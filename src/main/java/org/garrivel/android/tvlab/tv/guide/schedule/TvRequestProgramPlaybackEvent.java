/*
 * Carries no data: the constructors exist only for their effect on the shared TvGuideContext,
 * which subscribers read once the event is posted.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

/**
 * Asks the guide to play the context's current program. The form with a program first makes it the
 * current program; the seek position carries over only when it has the same id as the program
 * already current, as for a click on a schedule item. The context-only form plays what is set.
 */
public class TvRequestProgramPlaybackEvent {

    public TvRequestProgramPlaybackEvent(TvGuideContext context) {
    }

    public TvRequestProgramPlaybackEvent(TvGuideContext context, TvGuideProgram program,
                                         int programPosition, int totalPrograms) {
        // Read before setCurrentProgram replaces it, because the comparison needs the previous
        // program. E.g. current id 7 and clicked id 7 keep the stored seek position; current 7 and
        // clicked 9, or a current program with a null id, give 0.
        TvGuideProgram currentProgram = context.getCurrentProgram();
        context.setCurrentProgram(program,
                programPosition,
                (currentProgram != null && currentProgram.getId() != null &&
                        currentProgram.getId().equals(program.getId())) ?
                        context.getCurrentPlaybackSeekPosition() : 0,
                totalPrograms);
    }
}
