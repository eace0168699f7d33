package org.garrivel.android.tvlab.appmenu;

/**
 * A pane shown beside the app menu. The menu hands the key focus over to the pane when it opens it.
 */
public interface AppMenuPane {

    /**
     * Called by the app menu when it hands the focus over to this pane.
     */
    void onFocusSent();

    /**
     * Tells whether the app menu has handed the focus over to this pane.
     */
    boolean isFocusReceived();
}
