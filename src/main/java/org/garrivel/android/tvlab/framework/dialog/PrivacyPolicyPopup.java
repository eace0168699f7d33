package org.garrivel.android.tvlab.framework.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.Utils;

/**
 * Floating window allowing to view privacy policy
 *   The popup is closed via back button */
public class PrivacyPolicyPopup {

    @BindView(R.id.private_privacy_popup_text)
    TextView privacyPolicyTextView;

    private final Spanned privacyPolicyText;

    public PrivacyPolicyPopup(Spanned privacyPolicyText) {
        this.privacyPolicyText = privacyPolicyText;
    }

    /** Creating and showing the privacy policy popup
     * @param context window context
     * @return alert dialog with the policy text and action to dismiss it*/
    public AlertDialog buildAndShow(Context context) {
        // No parent is given, because the dialog supplies its own container.
        View popupLayout = LayoutInflater.from(context).inflate(R.layout.privacy_policy_popup, null);
        // Binding must come before the text view is used below.
        ButterKnife.bind(this, popupLayout);
        final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
        dlgBuilder.setView(popupLayout)
                // allows Back button to close popup
                .setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
                    // Acting only on key-up keeps a single press from dismissing and also reaching
                    // whatever sits underneath.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                });
        // adding privacy policy legal text
        privacyPolicyTextView.setText(privacyPolicyText);
        // creating and showing popup
        AlertDialog alertDialog = dlgBuilder.create();
        // The window is sized after show, because the dialog resets its layout when shown.
        alertDialog.show();
        // extending popup layout
        if (alertDialog.getWindow() != null) {
            if (Utils.isPhoneDevice(context)) {
                // Phones get a portrait-shaped 400 x 520 dp window; other devices get a landscape
                // 640 x 420 dp one.
                alertDialog.getWindow().setLayout(Utils.dpToPx(context, 400), Utils.dpToPx(context, 520));
            } else {
                // default size for non-phone devices
                alertDialog.getWindow().setLayout(Utils.dpToPx(context, 640), Utils.dpToPx(context, 420));
            }
        }
        return alertDialog;
    }

}
