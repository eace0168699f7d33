/*
 * Carries a selected program, its list position, the list size and a start offset. Constructing it
 * also records the same selection in the shared guide context, so building the event changes that
 * context.
 */
package org.garrivel.android.tvlab.tv.guide.playback;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

public class TvPlaybackFromPlaybackEvent {

    private TvGuideProgram program;

    private int selectListPosition = 0;
    private int totalPrograms;
    /**
     * Both constructors overwrite the first two defaults; initialSeekPosition stays 0 only through
     * the four-argument constructor.
     */
    private long initialSeekPosition = 0;

    /**
     * Starts the selected program from its beginning.
     */
    public TvPlaybackFromPlaybackEvent(TvGuideContext context, TvGuideProgram selectedProgram,
            int selectListPosition, int totalPrograms) {
        this.program = selectedProgram;
        this.selectListPosition = selectListPosition;
        this.totalPrograms = totalPrograms;
        // The context receives seek position 0. A null context throws here, after the fields are
        // already set.
        context.setCurrentProgram(selectedProgram, selectListPosition, 0, totalPrograms);
    }

    /**
     * Starts the program at the given initial seek position.
     */
    public TvPlaybackFromPlaybackEvent(TvGuideContext context, TvGuideProgram program, int selectListPosition,
            long initialSeekPosition, int totalPrograms) {
        this.program = program;
        this.selectListPosition = selectListPosition;
        this.initialSeekPosition = initialSeekPosition;
        this.totalPrograms = totalPrograms;
        // Here the seek position comes before totalPrograms, in the same order that
        // setCurrentProgram takes.
        context.setCurrentProgram(program, selectListPosition, initialSeekPosition, totalPrograms);
    }

    public TvGuideProgram getSelectProgram() {
        return program;
    }

    public int getSelectListPosition() {
        return selectListPosition;
    }

    public long getInitialSeekPosition() {
        return initialSeekPosition;
    }

    public int getTotalPrograms() {
        return totalPrograms;
    }
}
