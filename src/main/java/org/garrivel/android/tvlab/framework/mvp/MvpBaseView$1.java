package org.garrivel.android.tvlab.framework.mvp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

/**
 * Animation listener for the animated message view: hides it at the end unless it should stay
 * visible.
 */
class MvpBaseView$1 extends AnimatorListenerAdapter {
    final MvpBaseView view;
    final boolean isPersistent;
    final TextView animatedMessageView;

    MvpBaseView$1(MvpBaseView view, boolean isPersistent, TextView animatedMessageView) {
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
        // 8 is View.GONE, so the hidden message also gives up its layout space.
        this.animatedMessageView.setVisibility(8);
    }
}
