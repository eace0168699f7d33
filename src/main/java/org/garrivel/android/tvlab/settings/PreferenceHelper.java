/*
 * Shows a yes/no dialog asking the user to restart. On yes it starts the login activity with
 * relogin extras and then closes the current task's activities, so the app comes back up through
 * login; on no it only dismisses the dialog.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.login.LoginImplActivity;

/**
 * Preferences helper class
 */
public class PreferenceHelper {

    /**
     * Restart dialog
     */
    static void askForRestart(Activity activity) {

        new AlertDialog.Builder(activity,
                R.style.Theme_AppCompat_Dialog_Alert)
                .setTitle(R.string.app_name)
                .setMessage(R.string.message_confirmation_on_restart_to_activate)
                // no
                .setNegativeButton(R.string.button_label_no, null)
                // yes
                .setPositiveButton(R.string.button_label_yes, (dialog, which) -> {
                    Intent intent = new Intent(activity, LoginImplActivity.class);
                    // SINGLE_TOP reuses a login activity that is already at the top of the task
                    // instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("INTENT_EXTRA_RESET_LOGIN", false);
                    intent.putExtra("INTENT_EXTRA_RELOGIN", true);
                    activity.startActivity(intent);
                    // The login activity is started before the calling activity is finished.
                    // finishAffinity then closes the caller and the activities below it that share
                    // its affinity, leaving only the newly started login screen.
                    activity.finishAffinity();
                })
                .show();
    }
}
