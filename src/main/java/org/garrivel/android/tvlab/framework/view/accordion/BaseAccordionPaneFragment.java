/*
 * Serves as a base for pane fragments: it stores the navigation bus and tracks the pane's
 * transition state from the animation courses the widget reports. onAnimationStart records the
 * course, and onAnimationEnd turns it into the resulting state. Subclasses supply key handling and
 * focus callbacks, while the playback hooks and the progress hook do nothing here.
 */
package org.garrivel.android.tvlab.framework.view.accordion;

import android.view.KeyEvent;

import org.garrivel.android.tvlab.framework.fragment.OptionalPresenterMvpFragment;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;

/**
 * A base class for creating Accordion Panes.
 *
 * @param <PRESENTER> Presenter type
 */
public abstract class BaseAccordionPaneFragment<PRESENTER extends MvpPresenter> extends OptionalPresenterMvpFragment<PRESENTER>
        implements AccordionPane {

    /**
     * Current transition state of this Pane.
     */
    protected PaneTransitionState transitionState;

    /**
     * Current animation course for this Pane.
     */
    protected PaneAnimationCourse animationCourse;

    /**
     * Rx bus to send global requests, normally associated with the internal Pane interaction or user's action.
     */
    protected RxEventBus accordionNavigationBus;

    @Override
    public void configureNavigation(RxEventBus accordionNavigationBus) {
        // The widget calls this during its configuration, so the bus is in place before the pane
        // posts any requests.
        this.accordionNavigationBus = accordionNavigationBus;
    }

    @Override
    public void setInitialTransitionState(PaneTransitionState transitionState) {
        this.transitionState = transitionState;
    }

    @Override
    public void onPlaybackForeground() {
    }

    @Override
    public void onPlaybackBackground() {
    }

    @Override
    public void onAnimationStart(PaneAnimationCourse animationCourse) {
        this.animationCourse = animationCourse;
    }

    @Override
    public void onAnimationUpdate(float progress01) {
    }

    /**
     * GROW leads to FULL_SIZE, APPEAR and SHRINK to SHRUNK, and DISAPPEAR to COLLAPSED. The course
     * is not cleared afterwards, so a later end with no new start applies the same state again.
     * While the course is null, the state set by setInitialTransitionState stays in place.
     */
    @Override
    public void onAnimationEnd() {
        if (animationCourse == null) {
            return;
        }

        switch (animationCourse) {
            case GROW:
                transitionState = PaneTransitionState.FULL_SIZE;
                break;
            case APPEAR:
                transitionState = PaneTransitionState.SHRUNK;
                break;
            case SHRINK:
                transitionState = PaneTransitionState.SHRUNK;
                break;
            case DISAPPEAR:
                transitionState = PaneTransitionState.COLLAPSED;
                break;
        }
    }

    @Override
    public abstract boolean handleKeyLongPress(int keyCode, KeyEvent event);

    @Override
    public abstract boolean handleKeyPress(int keyCode, KeyEvent event);

    @Override
    public abstract void onFocusReceived();

    @Override
    public abstract void onFocusReleased();
}
