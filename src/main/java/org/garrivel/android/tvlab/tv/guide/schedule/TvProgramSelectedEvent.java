/*
 * Carries a selected programme, its list position, the list size and the playback position to
 * start from. Constructing the event also writes these four values into the guide context, so the
 * context changes even if the event is never posted. The four-argument constructor derives the
 * seek position. If the programme's non-null id equals that of the context's current programme,
 * the saved playback position is kept, or 0 when none is saved. Any other programme starts at 0.
 * The five-argument constructor uses the given seek position unchanged.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

public class TvProgramSelectedEvent
{
    private TvGuideProgram program;
    private int selectListPosition;
    private long initialSeekPosition;
    private int totalPrograms;

    public TvProgramSelectedEvent(TvGuideContext context,
                                  TvGuideProgram program, int selectListPosition, int totalPrograms)
    {
        this.program = program;
        this.selectListPosition = selectListPosition;
        this.totalPrograms = totalPrograms;

        // The current programme must be read before setCurrentProgram below replaces it. In the
        // other order, the comparison would match the programme against itself.
        TvGuideProgram currentProgram = context.getCurrentProgram();
        if (currentProgram != null && currentProgram.getId() != null
                && program != null && currentProgram.getId().equals(program.getId()))
        {
            this.initialSeekPosition = context.getCurrentPlaybackSeekPosition() != null ?
                    context.getCurrentPlaybackSeekPosition() : 0L;
        }
        else
        {
            this.initialSeekPosition = 0L;
        }

        context.setCurrentProgram(program, selectListPosition, initialSeekPosition, totalPrograms);
    }

    public TvProgramSelectedEvent(TvGuideContext context, TvGuideProgram program,
                                  int selectListPosition, long initialSeekPosition, int totalPrograms)
    {
        this.program = program;
        this.selectListPosition = selectListPosition;
        this.initialSeekPosition = initialSeekPosition;
        this.totalPrograms = totalPrograms;

        context.setCurrentProgram(program, selectListPosition, initialSeekPosition, totalPrograms);
    }

    public TvGuideProgram getSelectProgram()
    {
        return program;
    }

    public int getSelectListPosition()
    {
        return selectListPosition;
    }

    public long getInitialSeekPosition()
    {
        return initialSeekPosition;
    }

    public int getTotalPrograms()
    {
        return totalPrograms;
    }
}
