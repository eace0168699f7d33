/*
 * Carries a change of the current program selection as a bus event. The four-argument constructor
 * also writes the new selection into the shared TvGuideContext, so building the event updates the
 * context before any subscriber receives it. The varargs constructor carries only the
 * force-full-update flag and leaves the program, position and totals at their defaults.
 */
package org.garrivel.android.tvlab.tv.guide;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

/**
 * Description:
 *     Fired when request to change current selection has been received.
 *     Being created, takes care of updating TvGuideContext current selection data accordingly.
 */

public class TvUpdateContextEvent {

    private final boolean mForceFullUpdate;
    private TvGuideProgram mSelectProgram;
    private int mTotalPrograms;
    private int mInitialSeekPosition;
    private int mSelectListPosition;

    public TvUpdateContextEvent(TvGuideContext tvGuideContext, TvGuideProgram selectProgram,
                                int selectListPosition, int totalPrograms) {
        this.mSelectProgram = selectProgram;
        this.mSelectListPosition = selectListPosition;
        this.mTotalPrograms = totalPrograms;
        this.mForceFullUpdate = false;
        // Building the event changes the shared selection right here. The seek position is always
        // passed as 0L, and mInitialSeekPosition stays 0.
        tvGuideContext.setCurrentProgram(selectProgram, selectListPosition, 0L, totalPrograms);
    }

    public TvUpdateContextEvent(boolean... forceFullUpdate) {
        // The flag is optional. new TvUpdateContextEvent() gives false and new
        // TvUpdateContextEvent(true) gives true, and only the first argument is read.
        this.mForceFullUpdate = forceFullUpdate.length > 0 && forceFullUpdate[0];
    }

    public TvGuideProgram getSelectProgram() {
        return mSelectProgram;
    }

    public int getSelectListPosition() {
        return mSelectListPosition;
    }

    public int getInitialSeekPosition() {
        return mInitialSeekPosition;
    }

    public int getTotalPrograms() {
        return mTotalPrograms;
    }

    public boolean isForceFullUpdate() {
        return mForceFullUpdate;
    }
}
