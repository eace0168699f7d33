/*
 * Holds no fields and exists for the context write in its constructor. Subscribers must read the
 * playback program from the shared TvGuideContext, not from the event, so the event has to be
 * built before it is posted.
 */
package org.garrivel.android.tvlab.tv.guide.program;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

/**
 * Starts playback of a program. Constructing it makes the program the context's playback program,
 * which the player reads when the event arrives. The context's seek position is kept, so a program
 * reselected with a stored position resumes from there; selections of other programs have already
 * reset it to 0.
 */
public class TvProgramPlaybackStartEvent {

    public TvProgramPlaybackStartEvent(TvGuideContext context, TvGuideProgram program) {
        context.setCurrentPlaybackProgram(program, context.getCurrentPlaybackSeekPosition());
    }
}
