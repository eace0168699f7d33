/*
 * Names the four TV guide panes, each tied to a string resource id; title(Context) resolves that
 * id through the given context, while titleRes() returns it unresolved.
 */
package org.garrivel.android.tvlab.tv.guide;

import android.content.Context;

import org.garrivel.android.tvlab.R;

public enum TvPane {

    CATEGORIES(R.string.tv_pane_title_categories),
    CHANNELS(R.string.tv_pane_title_channels),
    SCHEDULE(R.string.tv_pane_title_schedule),
    PROGRAM(R.string.tv_pane_title_program);


    int titleRes;


    TvPane(int titleRes) {
        this.titleRes = titleRes;
    }


    public int titleRes() {
        return titleRes;
    }

    public String title(Context context) {
        return context.getString(titleRes);
    }

}
