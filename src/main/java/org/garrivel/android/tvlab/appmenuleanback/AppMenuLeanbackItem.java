/*
 * Holds one menu entry: its kind, its title and image resource ids, and the action run on click.
 * It has no setters, so the values stay as constructed. run() calls the stored Action0 directly,
 * so the action must be non-null.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import rx.functions.Action0;

class AppMenuLeanbackItem {
    enum Kind {
        TV, VOD_MAIN, VOD_EXTRA, SETTINGS, INFO, EXIT
    }

    private Kind kind;
    private int imageResourceId;
    private int titleResourceId;
    private Action0 action;

    AppMenuLeanbackItem(Kind kind, int titleResourceId, int imageResourceId, Action0 action) {
        this.kind = kind;
        this.titleResourceId = titleResourceId;
        this.imageResourceId = imageResourceId;
        this.action = action;
    }

    Kind getKind() {
        return kind;
    }

    int getImageResourceId() {
        return imageResourceId;
    }

    int getTitleResourceId() {
        return titleResourceId;
    }

    void run() {
        action.call();
    }
}
