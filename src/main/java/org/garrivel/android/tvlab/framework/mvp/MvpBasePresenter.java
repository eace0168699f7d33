/*
 * Turns a DataException from the data layer into a reaction on the view. Both handleError
 * overloads first dismiss progress and then branch on the exception kind. An inactive contract
 * always goes to the view's own onContractInactive dialog. In the first overload, other errors
 * appear in the view's error dialog, and an invalid session logs out when the button is pressed.
 * The second overload hands the text to a caller-supplied callback instead, and never logs out
 * itself.
 */
package org.garrivel.android.tvlab.framework.mvp;

import android.app.Activity;
import android.content.DialogInterface;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.exception.DataException;

import rx.functions.Action1;

/**
 * The bound on T lets mView be used directly for progress, error, contract and logout calls
 * without casts.
 */
public abstract class MvpBasePresenter<T extends MvpView<MvpPresenter>> implements MvpPresenter {

    /**
     * Context object.
     */
    protected final Activity mContext;
    protected final T mView;

    public MvpBasePresenter(Activity context, T view) {
        super();
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
    }

    protected T getView() {
        return mView;
    }

    /**
     * Clean log-out on Data Exception
     */
    public void logoutOnError() {
        // Logout is delegated to the view.
        mView.logout();
    }


    /**
     * Dismiss the progress dialog and show an error alert.
     *
     * @param exception Data exception.
     * @param stringResArgs  Fallback generic error message resource.
     */
    public void handleError(DataException exception, int... stringResArgs) {
        // Progress is dismissed before anything else, so no spinner stays up behind the error or
        // the contract dialog.
        mView.dismissProgress();

        if (exception == null) {
            // Only the first fallback id is used and any extra ids are ignored: handleError(null,
            // a, b) shows string a, and handleError(null) shows the generic message.
            String message = stringResArgs.length > 0? mContext.getString(stringResArgs[0]) : mContext.getString(R.string.error_message_generic);
            mView.showError(message, (di, i) -> { di.dismiss(); });

        } else {
            switch (exception.kind()) {
                case USER_SESSION_INVALID:
                    mView.showError(exception.message(mContext.getString(R.string.error_message_ssid_invalid)), (di, i) -> {
                        // This listener only logs out; it does not call dismiss itself.
                        logoutOnError();
                    });
                    break;
                case CONTRACT_INACTIVE:
                    // No message is shown here; the view builds its own contract dialog.
                    mView.onContractInactive();
                    break;
                default:
                    String message = stringResArgs.length > 0? exception.message(mContext.getString(stringResArgs[0])) : exception.message(mContext.getString(R.string.error_message_generic));
                    mView.showError(message, (di, i) -> {
                        // Whether to log out is checked when the button is pressed, using the
                        // kind's shouldLogout flag.
                        if (exception.kind().shouldLogout()) {
                            logoutOnError();
                        }
                        di.dismiss();
                    });
            }
        }
    }


    /**
     * Dismiss the progress dialog and show an error alert.
     *
     * @param exception Data exception.
     * @param errorHandler  Lambda message handler.
     * @param stringResArgs Fallback generic error message resource.
     */
    public void handleError(DataException exception, Action1<String> errorHandler, int... stringResArgs) {
        mView.dismissProgress();

        if (exception == null) {
            // The callback receives the text in place of a dialog, so the caller decides how to
            // show it.
            errorHandler.call(stringResArgs.length > 0? mContext.getString(stringResArgs[0]) : mContext.getString(R.string.error_message_generic));

        } else {
            switch (exception.kind()) {
                case USER_SESSION_INVALID:
                    // Unlike the first overload, no logout follows an invalid session here; any
                    // follow-up is left to the callback.
                    errorHandler.call(exception.message(mContext.getString(R.string.error_message_ssid_invalid)));
                    break;
                case CONTRACT_INACTIVE:
                    mView.onContractInactive();
                    break;
                default:
                    errorHandler.call(stringResArgs.length > 0? exception.message(mContext.getString(stringResArgs[0])) : exception.message(mContext.getString(R.string.error_message_generic)));
            }
        }
    }
}
