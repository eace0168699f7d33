/*
 * Only the end of the animation is handled, whether it ran forward or in reverse; the other
 * callbacks keep AnimatorListenerAdapter's empty bodies. All three fields are set once in the
 * constructor, so one listener instance is tied to a single message view and a single persistence
 * choice.
 */
package org.garrivel.android.tvlab.framework.mvp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

/**
 * Animation listener for the animated message view: hides it at the end unless it should stay
 * visible.
 */
class AnimatedMessageHideListener extends AnimatorListenerAdapter {
    final MvpBaseView view;
    final boolean isPersistent;
    final TextView animatedMessageView;

    AnimatedMessageHideListener(MvpBaseView view, boolean isPersistent, TextView animatedMessageView) {
        super();
        this.view = view;
        this.isPersistent = isPersistent;
        this.animatedMessageView = animatedMessageView;
    }

    @Override
    public void onAnimationEnd(Animator animator, boolean isReverse) {
        // A persistent message stays on screen after the animation finishes.
        if (this.isPersistent) {
            return;
        }
        // Hidden as GONE, so the message also gives up its layout space.
        this.animatedMessageView.setVisibility(View.GONE);
    }
}
