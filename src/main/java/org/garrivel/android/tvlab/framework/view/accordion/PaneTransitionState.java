/*
 * Enumerates the three size states a pane can take.
 */
package org.garrivel.android.tvlab.framework.view.accordion;

public enum PaneTransitionState {
    FULL_SIZE,
    SHRUNK,
    COLLAPSED;
}
