/*
 * Enumerates the animation kinds a pane can run, plus NONE.
 */
package org.garrivel.android.tvlab.framework.view.accordion;

public enum PaneAnimationCourse {
    APPEAR,
    GROW,
    SHRINK,
    DISAPPEAR,
    FLIP_TO_SETTINGS,
    FLIP_TO_DIGEST,
    NONE;
}
