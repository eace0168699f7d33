package org.garrivel.android.tvlab.framework.mvp;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * View contract a presenter relies on: progress, error alerts, the contract notice and logout.
 */
public interface MvpView<T extends MvpPresenter> {

    /**
     * MvpView progress indication - modal
     */
    void showProgress(int messageId);


    /**
     * MvpView progress indication - modal
     */
    void showProgress();


    /**
     * MvpView progress indication - modal
     */
    void dismissProgress();


    /**
     * MvpView error alert indicator
     */
    AlertDialog showError(int messageId, boolean cancelable, DialogInterface.OnClickListener... listeners);


    /**
     * MvpView error alert indicator
     */
    AlertDialog showError(String message, boolean cancelable, DialogInterface.OnClickListener... listeners);

    /**
     * MvpView error alert indicator
     */
    AlertDialog showError(String message, DialogInterface.OnClickListener... listeners);


    /**
     * Notify contract issue user.
     */
    AlertDialog onContractInactive();

    void logout();
}
