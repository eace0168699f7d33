/*
 * Shared base for activity-bound views: it shows progress, error alerts, a contract-inactive
 * prompt and a timed in-layout message, and handles logout. The two hooks at the end return null
 * here; a subclass overrides them to supply an in-layout progress modal or message TextView. When
 * a hook returns a value, that widget is used in place of a ProgressDialog or AlertDialog. Every
 * showError call dismisses progress first. Each new error dialog replaces the one kept in
 * mErrorDialog and closes it if it is still showing.
 */
package org.garrivel.android.tvlab.framework.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.orhanobut.hawk.Hawk;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.billing.SubscriptionActivity;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.login.LoginImplActivity;
import org.garrivel.android.tvlab.registration.RegistrationHelper;

public abstract class MvpBaseView {

    /**
     * Context object.
     */
    protected Activity mContext;

    /**
     * Holds the most recent error or contract dialog, so the next showError can close it before
     * opening another.
     */
    private AlertDialog mErrorDialog;
    /**
     * Created in the constructor and set to null by dismissProgress. showProgress creates a new
     * one lazily when it is null.
     */
    private ProgressDialog mProgressDialog;
    /**
     * A single Runnable instance is kept so that removeCallbacks can match and cancel a pending
     * hide; a fresh method reference on each call would not match the posted one.
     */
    private final Runnable mHideAnimatedToast = this::hideAnimatedToast;


    public MvpBaseView(Activity context)
    {
        mContext = context;
        mProgressDialog = new ProgressDialog(mContext);
    }


    /**
     * MvpView progress indication - legacy modal
     */
    public void showProgress(int messageId) {
        // Don't show progress indicators when the view is not in GUI.
        if (mContext.isFinishing() || mContext.isDestroyed()) return;

        // A subclass modal takes precedence; the ProgressDialog is only the fallback.
        ProgressModalView modal = getProgressModal();
        if (modal != null) {
            modal.show(messageId);
        } else {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext);
            }
            // A messageId of 0 shows an empty message rather than looking up a resource.
            mProgressDialog.setMessage(messageId != 0 ? mProgressDialog.getContext().getString(messageId) : "");
            mProgressDialog.show();
        }
    }

    /**
     * MvpView progress indication - legacy modal
     */
    public void showProgress() {
        // Don't show progress indicators when the view is not in GUI.
        if (mContext.isFinishing() || mContext.isDestroyed()) { return; }

        ProgressModalView modal = getProgressModal();
        if (modal != null) {
            modal.show();
        } else {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext);
            }
            // A null message clears any text left by an earlier showProgress(int) on the same
            // dialog instance.
            mProgressDialog.setMessage(null);
            mProgressDialog.show();
        }
    }


    /**
     * MvpView progress indication - legacy modal
     */
    public void dismissProgress() {
        // On the modal path the method returns early and leaves mProgressDialog untouched.
        ProgressModalView modal = getProgressModal();
        if (modal != null) {
            modal.dismiss();
            return;
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // The dialog's context is unwrapped to find its activity; the dismiss is skipped when
            // that activity is finishing or destroyed.
            Context context = ((ContextWrapper)mProgressDialog .getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
                    dismissWithExceptionHandling(mProgressDialog);
                }
            }
            else {
                dismissWithExceptionHandling(mProgressDialog);
            }
        }
        // The field is cleared even when nothing was dismissed, so the next showProgress builds a
        // new dialog.
        mProgressDialog = null;
    }


    /**
     * Any exception from dismiss is dropped, so progress teardown cannot abort the error handling
     * that follows it.
     */
    private void dismissWithExceptionHandling(final ProgressDialog dialog) {
        try {
            dialog.dismiss();
        }
        catch (Exception e) {
            // Ignore
        }
    }


    /**
     * MvpView error alert indicator
     */
    @SuppressWarnings("Duplicates")
    public AlertDialog showError(int messageId, boolean cancelable, DialogInterface.OnClickListener... listeners) {
        dismissProgress();
        // The animated message is used only when no listener is passed, because a listener needs a
        // dialog button. In that case the method returns null, so callers must accept a null
        // result.
        if (getAnimatedMessageView() != null && listeners.length == 0) {
            // Use the animated message box instead of error Dialog when available.
            showAnimatedToast(messageId);
            return null;
        }
        try {
            // At most one error dialog from this view is kept on screen; a showing one is closed
            // before its replacement is built.
            if (mErrorDialog != null && mErrorDialog.isShowing()) {
                mErrorDialog.dismiss();
            }
            mErrorDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(cancelable)
                    .setCancelable(cancelable)
                    .setTitle(R.string.app_name)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.button_label_ok, listeners.length > 0 ? listeners[0] : null)
                    .show();
            return mErrorDialog;
        }
        catch (Exception exc) {}
        return null;
    }

    /**
     * MvpView error alert indicator
     */
    @SuppressWarnings("Duplicates")
    public AlertDialog showError(String message, boolean cancelable, DialogInterface.OnClickListener... listeners) {
        dismissProgress();
        if (getAnimatedMessageView() != null && listeners.length == 0) {
            // Use the animated message box instead of error Dialog when available.
            showAnimatedToast(message);
            return null;
        }
        try {
            if (mErrorDialog != null && mErrorDialog.isShowing()) {
                mErrorDialog.dismiss();
            }
            mErrorDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(cancelable)
                    .setCancelable(cancelable)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_label_ok, listeners.length > 0 ? listeners[0] : null)
                    .show();
            return mErrorDialog;
        }
        catch (Exception exc) {}
        return null;
    }

    /**
    * MvpView error alert indicator
    */
    @SuppressWarnings("Duplicates")
    public AlertDialog showError(String message, DialogInterface.OnClickListener... listeners) {
        dismissProgress();
        if (getAnimatedMessageView() != null && listeners.length == 0) {
            // Use the animated message box instead of error Dialog when available.
            showAnimatedToast(message);
            return null;
        }
        // This variant does not call setCancelable, so the builder's default cancelability
        // applies.
        try {
            if (mErrorDialog != null && mErrorDialog.isShowing()) {
                mErrorDialog.dismiss();
            }
            mErrorDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_label_ok, listeners.length > 0 ? listeners[0] : null)
                    .show();
            return mErrorDialog;
        }
        catch (Exception exc) {}
        return null;
    }



    /**
     * Notify contract issue user.
     */
    public AlertDialog onContractInactive() {
        // The inactive-contract flag is stored through Hawk under the registration key before the
        // prompt appears.
        Hawk.put(RegistrationHelper.STORE_KEY_CONTRACT_INACTIVE, true);
        // The prompt is not cancelable, so the user must choose: OK opens the subscription screen
        // and Close logs out.
        mErrorDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.app_name)
                .setMessage(R.string.message_subscribe_or_fix_payment_issue)
                .setPositiveButton(R.string.button_label_ok, (di, i) -> {
                    SubscriptionActivity.startWith(mContext);
                })
                .setNegativeButton(R.string.button_label_close, (di, i) -> {
                    logout();
                })
                .setCancelable(false)
                .show();
        return mErrorDialog;
    }

    /**
     * Show a message in the animated message view.
     */
    public void showAnimatedToast(int messageResId) {
        // Messages from a resource id use a 4200 ms display time and are not persistent.
        showAnimatedToast(mContext.getString(messageResId), 4200L, false);
    }



    /**
     * Show a message in the animated message view.
     */
    public void showAnimatedToast(String message) {
        showAnimatedToast(message, 4200L, false);
    }


    /**
     * Show a message in the animated message view; unless persistent it is hidden again after
     * the duration (milliseconds). A new message replaces the shown one and its pending hide.
     */
    public void showAnimatedToast(String message, long duration, boolean isPersistent) {
        TextView animatedMessageView = getAnimatedMessageView();
        if (animatedMessageView == null) return;
        // Cancelling the pending hide and any running animation gives the new text its full
        // duration. Resetting alpha to 1 undoes a fade that was in progress.
        animatedMessageView.removeCallbacks(mHideAnimatedToast);
        animatedMessageView.animate().cancel();
        animatedMessageView.setText(message);
        animatedMessageView.setAlpha(1f);
        animatedMessageView.setVisibility(View.VISIBLE);
        if (!isPersistent) {
            // The hide is posted on the view itself, so it runs on that view's UI thread after
            // duration milliseconds.
            animatedMessageView.postDelayed(mHideAnimatedToast, duration);
        }
    }

    /**
     * Hide the animated message view.
     */
    public void hideAnimatedToast() {
        // Hiding is immediate, by setting the view GONE with no fade.
        TextView animatedMessageView = getAnimatedMessageView();
        if (animatedMessageView == null) return;
        if (animatedMessageView != null){
            animatedMessageView.setVisibility(View.GONE);
        }
    }


    /**
     * Clean log-out from the current activity.
     */
    public void logout() {
        // Only a FragmentActivity context is logged out; any other context makes this a no-op.
        if (!(mContext instanceof FragmentActivity)) return;

        Intent intent = new Intent(mContext, LoginImplActivity.class);
        // SINGLE_TOP reuses the login activity if it is already on top of the task. Both extras
        // are passed as false.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("INTENT_EXTRA_RESET_LOGIN", false);
        intent.putExtra("INTENT_EXTRA_AUTO_LOGIN", false);
        mContext.startActivity(intent);
        ((FragmentActivity)mContext).finish();
    }


    /**
     * Hooks for subclasses; returning null selects the dialog-based fallbacks above.
     */
    public TextView getAnimatedMessageView() { return null; }
    public ProgressModalView getProgressModal() { return null; }
}
