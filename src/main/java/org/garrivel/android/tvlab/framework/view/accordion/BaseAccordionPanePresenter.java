/*
 * Abstract presenter for an accordion pane, built on the MVP base presenter with an activity and a
 * view. Subclasses supply event subscribe, suspend and unsubscribe steps, and stop() runs only the
 * unsubscribe step.
 */
package org.garrivel.android.tvlab.framework.view.accordion;

import android.app.Activity;

import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;

public abstract class BaseAccordionPanePresenter extends MvpBasePresenter<MvpView<MvpPresenter>> {

    public BaseAccordionPanePresenter(Activity activity, MvpView view) {
        super(activity, view);
    }

    public void stop() {
        unsubscribeEvents();
    }

    protected abstract void subscribeEvents();

    protected abstract void suspendEvents();

    protected abstract void unsubscribeEvents();

}
