/*
 * Contract each accordion pane implements: boolean key and long-press handlers, focus gain and
 * loss, playback foreground and background, and animation start, progress and end callbacks, plus
 * an initial transition state.
 */
package org.garrivel.android.tvlab.framework.view.accordion;

import android.view.KeyEvent;

import org.garrivel.android.tvlab.framework.rx.RxEventBus;

public interface AccordionPane {
    void configureNavigation(RxEventBus eventBus);
    boolean handleKeyPress(int keyCode, KeyEvent keyEvent);
    boolean handleKeyLongPress(int keyCode, KeyEvent keyEvent);
    void onFocusReceived();
    void onFocusReleased();
    void onPlaybackForeground();
    void onPlaybackBackground();
    void onAnimationStart(PaneAnimationCourse animationCourse);
    void onAnimationUpdate(float progress);
    void onAnimationEnd();
    void setInitialTransitionState(PaneTransitionState transitionState);
}
