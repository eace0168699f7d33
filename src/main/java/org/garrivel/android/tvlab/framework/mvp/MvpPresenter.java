package org.garrivel.android.tvlab.framework.mvp;

/**
 * Root presenter contract: the hosting view starts its presenter when it becomes visible.
 */
public interface MvpPresenter {

    /**
     * Called by the view (e.g. MvpFragment.onStart) once it is ready to show data.
     */
    void start();
}
