/*
 * Every callback has an empty body, so an anonymous subclass, such as the dismissal listener in
 * SwipeDismissTouchListener, overrides just onAnimationEnd while the other three events do
 * nothing.
 */
package org.garrivel.android.tvlab.framework.anim;

import android.animation.Animator;

/**
 * Animator listener with empty callbacks; subclasses override only the ones they need.
 */
public class AnimatorListenerWrapper implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
