package org.garrivel.android.tvlab.appmenu;

/**
 * Keys and values for the intent extras that open the app menu.
 */
public class AppMenuIntent {
    // Intent extra, used to determine the source screen.
    public static final String INTENT_EXTRA_SOURCE = "INTENT_EXTRA_SOURCE";
    // Intent extra, used to determine the initially selected tab.
    public static final String INTENT_EXTRA_INITIAL_SELECTION = "INTENT_EXTRA_INITIAL_SELECTION";
    // Intent extra, tells whether to show the title.
    public static final String INTENT_EXTRA_SHOW_TITLE = "INTENT_EXTRA_SHOW_TITLE";

    /**
     * Source codes sent in INTENT_EXTRA_SOURCE; each value must stay distinct.
     */
    public static final int INTENT_EXTRA_SOURCE_TV_GUIDE = 1001;
    public static final int INTENT_EXTRA_SOURCE_VOD = 1002;
    public static final int INTENT_EXTRA_SOURCE_VOD_SERIAL = 1003;
}
