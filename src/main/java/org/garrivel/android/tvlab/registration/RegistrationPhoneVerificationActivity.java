/*
 * Runs the SMS-code step of registration: it checks the code the user types against an expected
 * code and then finishes signing the user in. The expected code and phone come from the launching
 * intent, unless the user changes the phone through RegistrationActivity; the result of that
 * screen replaces them via newCode and newPhoneNumber. onLoginClick validates the input,
 * optionally confirms a phone change through dataSource, and then calls getUserCredentials. That
 * method stores the user id in Hawk and opens either the subscription screen or auto-login.
 * dataSource must be injected and the views bound in onCreate before either click handler can run.
 */
package org.garrivel.android.tvlab.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.Objects;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.billing.SubscriptionActivity;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.login.LoginImplActivity;

public class RegistrationPhoneVerificationActivity extends AppCompatActivity {

    /**
     * Keys for the extras read from the launching intent; the start SMS code is read as an int,
     * while the code returned after a phone change is read as a long.
     */
    public static final String INTENT_EXTRA_EMAIL = "INTENT_EXTRA_EMAIL";
    public static final String INTENT_EXTRA_PHONE = "INTENT_EXTRA_PHONE";
    public static final String INTENT_EXTRA_NEW_PHONE = "INTENT_EXTRA_NEW_PHONE";
    public static final String INTENT_EXTRA_SMS_CODE = "INTENT_EXTRA_SMS_CODE";
    public static final String INTENT_EXTRA_NEW_SMS_CODE = "INTENT_EXTRA_NEW_SMS_CODE";

    public static final String INTENT_EXTRA_USER_ID = "INTENT_EXTRA_USER_ID";

    public static final String INTENT_EXTRA_SHOULD_CONFIRM = "INTENT_EXTRA_SHOULD_CONFIRM";

    public static final String INTENT_EXTRA_BUY_SUBSCRIPTION = "INTENT_EXTRA_BUY_SUBSCRIPTION";

    @BindView(R.id.sms_verification_code)
    EditText smsVerificationCode;

    @BindView(R.id.phone_number)
    EditText phoneNumber;

    @BindView(R.id.sms_verification_header)
    TextView headerTv;

    @BindView(R.id.sms_verification_indicator)
    ProgressModalView mProgressIndicator;

    @Inject
    TvDataContract dataSource;
    /**
     * Zero in newCode and newPhoneNumber means no phone change has come back yet, and the later
     * branches test for exactly that.
     */
    private long newCode = 0;
    private long newPhoneNumber = 0;
    /**
     * Registered as a field initializer so it exists before the activity starts, which AndroidX
     * requires of registerForActivityResult; results arrive here only after onChangePhoneNumber
     * launches RegistrationActivity.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Cancelled or failed results leave the previous code and phone untouched.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    headerTv.setText(R.string.confirm_phone_change_message);
                    newCode = data.getLongExtra("INTENT_EXTRA_NEW_SMS_CODE", 0);
                    phoneNumber.setText(data.getStringExtra("INTENT_EXTRA_NEW_PHONE"));
                    // Strips every non-digit before parsing, so "+7 912-345" becomes 7912345; a
                    // missing extra throws from requireNonNull.
                    newPhoneNumber = Long.parseLong(Objects.requireNonNull(data.getStringExtra("INTENT_EXTRA_NEW_PHONE")).replaceAll("\\D+",""));
                }
            });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injects dataSource, which the click handlers and getUserCredentials rely on.
        DU
                .with(this)
                .inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_verification_activity);
        // Must follow setContentView, since the views have to exist before they can be bound into
        // the fields.
        ButterKnife.bind(this);
        // The start phone is shown only when no new-phone extra was passed in.
        if(getIntent().getStringExtra(INTENT_EXTRA_NEW_PHONE)==null)
            phoneNumber.setText(getIntent().getStringExtra(INTENT_EXTRA_PHONE));
    }

    @OnClick(R.id.change_phone_button)
    void onChangePhoneNumber() {

        // Passes the user id, the current phone (the changed digits if a change came back,
        // otherwise the start phone) and the email; the reply goes to someActivityResultLauncher.
        Intent intent = new Intent(this, RegistrationActivity.class);
        intent.putExtra("REGISTRATION_INTENT_EXTRA_USER_ID", getIntent().getLongExtra(INTENT_EXTRA_USER_ID, 0));
        if(newPhoneNumber!=0) {
            intent.putExtra("REGISTRATION_INTENT_EXTRA_PHONE", String.valueOf(newPhoneNumber));
        } else {
            intent.putExtra("REGISTRATION_INTENT_EXTRA_PHONE", getIntent().getStringExtra(INTENT_EXTRA_PHONE));
        }
        intent.putExtra("REGISTRATION_INTENT_EXTRA_EMAIl", getIntent().getStringExtra(INTENT_EXTRA_EMAIL));

        someActivityResultLauncher.launch(intent);

    }

    @OnClick(R.id.sms_verification_button)
    void onLoginClick() {

        // An empty field stops here before any progress is shown.
        if(smsVerificationCode.getText().toString().isEmpty()) {

            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_dialog_title_tv_guide)
                    .setMessage(R.string.error_message_sms_field_required)
                    .setPositiveButton(R.string.button_label_ok, null)
                    .show();
            return;
        }

        // Every failure path below calls hideProgress, so the indicator is never left up after an
        // error dialog.
        showProgress(R.string.progress_sms_verification_in_registration);

        try{

            // Non-digit or out-of-int-range input such as "12ab" throws and is reported by the
            // catch block as a failed verification.
            int receivedSmsVerificationCode = Integer.parseInt(smsVerificationCode.getText().toString());
            boolean codeMatches = false;

            Bundle extras = getIntent().getExtras();
            // a code from a changed phone number takes precedence over the one passed at start
            if(newCode!=0) {
                if(receivedSmsVerificationCode == newCode)
                    codeMatches=true;
            } else {
                // With no extras and no new code, codeMatches stays false and the mismatch dialog
                // is shown.
                if (extras != null) {
                    if (receivedSmsVerificationCode == extras.getInt(INTENT_EXTRA_SMS_CODE, 0))
                        codeMatches = true;
                }
            }
            if (!codeMatches) {
                hideProgress();

                new AlertDialog.Builder(this)
                        .setTitle(R.string.error_dialog_title_tv_guide)
                        .setMessage(R.string.error_message_sms_code_not_match)
                        .setPositiveButton(R.string.button_label_ok, null)
                        .show();
                return;
            }
        } catch(Exception e) {
            hideProgress();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_dialog_title_tv_guide)
                    .setMessage(R.string.error_message_sms_verification_failed)
                    .setPositiveButton(R.string.button_label_ok, null)
                    .show();
            return;
        }

        // Replaces the verification message; it stays up through the network calls until one of
        // their callbacks hides it.
        showProgress(R.string.progress_registering);

        // Without a phone change and without the confirm flag, credentials are fetched directly;
        // otherwise the phone change is confirmed first.
        if(newPhoneNumber==0 && !getIntent().getBooleanExtra(INTENT_EXTRA_SHOULD_CONFIRM, false)) {
            getUserCredentials();
        } else {
            // With only the confirm flag set, the start phone is used, parsed as it stands, so
            // that extra must hold digits only.
            if(newPhoneNumber ==0)
                newPhoneNumber = Long.parseLong(Objects.requireNonNull(getIntent().getStringExtra(INTENT_EXTRA_PHONE)));
            // On success the credentials are fetched, which keeps progress showing; on failure the
            // server message is shown, or a generic one when it is empty.
            dataSource.confirmPhoneChange(getIntent().getLongExtra(INTENT_EXTRA_USER_ID, 0),newPhoneNumber,
                    (userId, userDataCredentials) -> getUserCredentials(),
                    error -> {
                        hideProgress();
                        String message = error.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.error_message_sms_verification_failed);
                        }

                        new AlertDialog.Builder(this)
                                .setTitle(R.string.error_dialog_title_tv_guide)
                                .setMessage(message)
                                .setPositiveButton(R.string.button_label_ok, null)
                                .show();
                    });
        }

    }

    /**
     * Sets the header first, so it reads as changed even while the request is running or if it
     * fails.
     */
    private void getUserCredentials() {
        headerTv.setText(R.string.phone_number_changed);
        dataSource
                .getUserCredentials(getIntent().getLongExtra(INTENT_EXTRA_USER_ID, 0),
                        (userId, userDataCredentials) -> {

                            hideProgress();

                            // Copies the id saved under the not-authorized key into KEY_USER_ID,
                            // writing 0 if none was saved.
                            Hawk.put("KEY_USER_ID", Hawk.get("KEY_NOT_AUTHORIZED_USER_ID", 0L));

                            // Only the subscription branch calls finish; the free-trial branch
                            // leaves this activity on the stack and hands off to autoLogin.
                            if (getIntent().getBooleanExtra(INTENT_EXTRA_BUY_SUBSCRIPTION, false)) {

                                new AlertDialog.Builder(this)
                                        .setTitle(R.string.app_name)
                                        .setMessage(R.string.message_user_registered)
                                        .setPositiveButton(R.string.button_label_ok, (dialog, which) -> {
                                            SubscriptionActivity.startWith(this, userId, userDataCredentials);
                                            finish();
                                        })
                                        .show();

                            } else {

                                new AlertDialog.Builder(this)
                                        .setTitle(R.string.app_name)
                                        .setMessage(R.string.message_free_trial_granted)
                                        .setPositiveButton(R.string.button_label_ok, (dialog, which) -> {
                                            LoginImplActivity.autoLogin(this, userId, userDataCredentials);
                                        })
                                        .show();

                            }

                        }, error -> {

                            hideProgress();
                            String message = error.getMessage();
                            if (TextUtils.isEmpty(message)) {
                                message = getString(R.string.error_message_sms_verification_failed);
                            }

                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.error_dialog_title_tv_guide)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.button_label_ok, null)
                                    .show();
                        });
    }

    public void showProgress(int message) {
        mProgressIndicator.show(message);
    }

    public void hideProgress() {
        mProgressIndicator.dismiss();
    }
}
