/*
 * Names the app menu items; each constant also carries a flag that decides whether its item is
 * shown. The flag lives on the shared enum constant, so one deactivate call hides the item
 * wherever the tag is used, and nothing sets the flag back.
 */
package org.garrivel.android.tvlab.appmenu;

/**
 * Tags of the app menu items; each item view carries the name of its tag as its view tag.
 * <p>
 * The order matters: the items between EXTRA_VOD and EXIT open a pane or an action, the others
 * navigate away from the menu.
 */
public enum AppMenuTag {
    TV,
    VOD,
    EXTRA_VOD,
    SEARCH,
    SETTINGS,
    SYSTEM_SETTINGS,
    SERVER,
    INFO,
    HELP,
    EXIT;

    // Inactive items are hidden from the menu and cannot be selected.
    private boolean mActive = true;

    /**
     * Hides the item from the menu for the rest of the process.
     */
    public void deactivate() {
        mActive = false;
    }

    public boolean isActive() {
        return mActive;
    }
}
