/*
 * Collects a phone number and an email, then either registers a new user or changes a registered
 * user's phone, and hands off to SMS verification, a subscription screen or auto-login. onCreate
 * injects the data source, binds the views, reads the launch extras, may open a Google account
 * picker for the email, installs phone formatting, and starts a billing query whose price currency
 * decides between two registration backends. onSubscribeButtonClick picks a path from three flags:
 * forResult, hadError and isUserFromUSA. Server callbacks dismiss the progress modal and then
 * either move to the next screen or show an error dialog.
 */
package org.garrivel.android.tvlab.registration;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.common.AccountPicker;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.billing.SubscriptionActivity;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceMoiDomTv;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.login.LoginImplActivity;

public class RegistrationActivity extends AppCompatActivity {

    /**
     * Extras read by listerIntent: phone and email must both be present to enter result mode, and
     * the user id extra is read only on the phone-change path.
     */
    public static final String REGISTRATION_INTENT_EXTRA_PHONE = "REGISTRATION_INTENT_EXTRA_PHONE";
    public static final String REGISTRATION_INTENT_EXTRA_EMAIL = "REGISTRATION_INTENT_EXTRA_EMAIl";
    public static final String REGISTRATION_INTENT_EXTRA_USER_ID = "REGISTRATION_INTENT_EXTRA_USER_ID";

    /**
     * Boolean extra set by paidSubscription. It is forwarded to the verification screen, and after
     * a registration that returns a login pair it chooses the subscription screen over auto-login.
     */
    public static final String INTENT_EXTRA_BUY_SUBSCRIPTION = "INTENT_EXTRA_BUY_SUBSCRIPTION";

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.user_registration_progress_indicator)
    ProgressModalView mProgressIndicator;
    @BindView(R.id.user_registration_name_phone)
    EditText phoneNumberInput;
    @BindView(R.id.user_registration_email)
    EditText emailInput;
    /**
     * Set by DU.with(this).inject at the start of onCreate, before any request can be sent.
     */
    @Inject
    TvDataContract dataSource;

    /**
     * Starts false and becomes true only when the billing query reports a USD price. The query is
     * asynchronous, so a submit made before it answers uses the injected data source.
     */
    private boolean isUserFromUSA = false;
    /**
     * True when the screen is launched with both phone and email extras. In that mode the email
     * field is locked, the account picker is skipped, and submit always takes the phone-change
     * path.
     */
    private boolean forResult = false;
    /**
     * hadError and userId are set together in onRegisterUserError when the failure carries a
     * nonzero user id. email holds the address from the last registration attempt, so a retry with
     * the same address changes that user's phone instead of registering again.
     */
    private boolean hadError = false;
    private String  email = "";
    private Long userId = 0L;

    /**
     * The order matters. Injection comes before any dataSource use, and views are bound before
     * listerIntent writes into them. listerIntent runs before GetPhoneNumberAndEmail so that
     * forResult can suppress the account picker.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DU.with(this).inject(this);
        setContentView(R.layout.registration_activity);
        ButterKnife.bind(this);
        listerIntent();
        GetPhoneNumberAndEmail();
        initPhoneEditText();
        checkUserRegion();

        // Prefills the field with the calling-code prefix, for example "+7" for SIM region RU; the
        // text starts with "+" so the plus-forcing watcher leaves it alone.
        phoneNumberInput.setText(getCountryCodeWithPlus());
    }

    /**
     * Uses the SIM country ISO code, or the default locale's country when the SIM reports none,
     * and maps it to a calling code through libphonenumber; "US" gives "+1". libphonenumber
     * returns 0 for a region it does not know, which gives "+0".
     */
    private String getCountryCodeWithPlus() {
        String countryCode = "";
        String countryISO = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase(Locale.getDefault());
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        if (!countryISO.isEmpty()) {
            countryCode = phoneNumberUtil.getCountryCodeForRegion(countryISO) + "";
        } else {
            countryCode = phoneNumberUtil.getCountryCodeForRegion(Locale.getDefault().getCountry()) + "";
        }

        return "+" + countryCode;
    }

    /**
     * Result mode starts only when both extras are non-null; a caller that passes just one gets
     * the normal registration flow. The email is disabled in this mode, while the phone stays
     * editable.
     */
    private void listerIntent() {
        String phoneIntent = this.getIntent().getStringExtra(REGISTRATION_INTENT_EXTRA_PHONE);
        String emailIntent = this.getIntent().getStringExtra(REGISTRATION_INTENT_EXTRA_EMAIL);

        if (emailIntent != null && phoneIntent != null) {
            forResult = true;
            emailInput.setText(emailIntent);
            emailInput.setEnabled(false);
            phoneNumberInput.setText(phoneIntent);
        }
    }

    /**
     * Adds two watchers: the platform formatter inserts separators as the user types, and the
     * second forces a leading plus. For typed "7912" the second calls setText("+7912"); that fires
     * both watchers again, but the text now starts with "+", so the chain stops. An emptied field
     * is left empty.
     */
    private void initPhoneEditText() {
        phoneNumberInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s,
                                           int start, int count, int after) {}

            @Override
            public void onTextChanged (CharSequence s,
                                       int start, int before, int count) {
            }

            @Override
            public void afterTextChanged (Editable e) {
                if (!e.toString().startsWith("+")) {
                    if (!TextUtils.isEmpty(e)) {
                        phoneNumberInput.setText("+" + e);
                        // setText puts the cursor back at the start, so it is moved to the end to
                        // let typing continue.
                        phoneNumberInput.setSelection(phoneNumberInput.getText().length());
                    }
                }
            }
        });
    }

    /**
     * Hides a progress modal that is still on screen when the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mProgressIndicator.isShowing()) {
            mProgressIndicator.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Infers the store region from the currency of one subscription product. It connects a billing
     * client built by DU, queries the product's details, and sets isUserFromUSA when the price is
     * in USD. The purchases listener is empty because no purchase is launched from this screen.
     */
    private void checkUserRegion() {
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        };

        BillingClient billingClient = DU.with(this).getBillingClientBuilder().make(purchasesUpdatedListener);

        QueryProductDetailsParams.Builder queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("garnelio_basic_subscription")
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build()));

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams.build(), (billingResult1, productDetailsList) -> {
                        try {    

                            // Reads the currency of the first pricing phase of the first offer of
                            // the first product. Any missing list element or null offer details
                            // throws, and the catch below treats that as not USA.
                            String currencyCodeCurrent = productDetailsList.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();

                            System.out.println("current: " + currencyCodeCurrent);
                            if (currencyCodeCurrent.equals("USD")) {
                                isUserFromUSA = true;
                            }
                        } catch (Exception ignored) {
                            isUserFromUSA = false;
                        }
                    });

                } else {
                    // A failed billing setup counts as non-USA, so registration goes through the
                    // injected data source.
                    isUserFromUSA = false;
                    System.out.println(billingResult.getDebugMessage());
                }
            }

            // A disconnect is not retried, so the flag keeps whatever value it already had.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Empty fields get a dialog and no request is sent. Otherwise the progress modal appears and
     * one of three requests runs: a phone change in result mode or on a retry after an error with
     * the same email, otherwise registration through the USA client or the injected data source.
     */
    public void onSubscribeButtonClick(View v) {
        if ( phoneNumberInput.getText().toString().isEmpty() || emailInput.getText().toString().isEmpty() ) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_dialog_title_tv_guide)
                    .setMessage(R.string.error_message_all_fields_required)
                    .setPositiveButton(R.string.button_label_ok, null)
                    .show();
        } else {
            showProgress(R.string.message_request_in_progress);

            // Example: a registration fails with a returned user id and the same email is
            // resubmitted, so this branch runs. If the email was changed, the code falls through
            // to a fresh registration and overwrites email.
            if (forResult || (hadError && (Objects.equals(email, emailInput.getText().toString()))))  {
                // A user id saved from an earlier error takes priority over the launch extra; when
                // neither exists, 0 is sent.
                Long userIdIntent = getIntent().getLongExtra(REGISTRATION_INTENT_EXTRA_USER_ID, 0L);
                userIdIntent = userId != 0L ? userId : userIdIntent;

                String phone = phoneNumberInput.getText().toString();
                try {
                    // Strips every non-digit, for example "+1 (555) 010-0199" becomes 15550100199.
                    // An input of just "+" leaves an empty string, and parseLong throws; that
                    // exception hides the progress indicator and shows an error dialog.
                    String phoneClear = Objects.requireNonNull(phone).replaceAll("\\D+","");

                    // сменяем номер телефона, чтобы получить код для верификации
                    dataSource.requestPhoneChange(
                            userIdIntent,
                            Long.parseLong(phoneClear),
                            (userIdNew, smsCode) -> {

                                // After an error retry, this goes straight to verification with
                                // the new SMS code and the stored userId. In result mode, the new
                                // code and the phone as typed, with its formatting, go back to the
                                // caller instead.
                                if (hadError) {
                                    Intent intent = new Intent(this, RegistrationPhoneVerificationActivity.class);
                                    intent.putExtra("INTENT_EXTRA_SHOULD_CONFIRM", true);
                                    intent.putExtra("INTENT_EXTRA_USER_ID", userId);

                                    // После обновления пользователя, дальше будем проходить обычный флоу регистрации
                                    intent.putExtra("INTENT_EXTRA_SMS_CODE", smsCode.intValue());
                                    // Here only the digits are forwarded, whereas
                                    // nextRegistrationStep forwards the field text with its
                                    // formatting.
                                    intent.putExtra("INTENT_EXTRA_PHONE", phoneClear);
                                    intent.putExtra("INTENT_EXTRA_EMAIL", emailInput.getText().toString());
                                    intent.putExtra("INTENT_EXTRA_BUY_SUBSCRIPTION", getIntent().getBooleanExtra(INTENT_EXTRA_BUY_SUBSCRIPTION, false));
                                    startActivity(intent);
                                } else {
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("INTENT_EXTRA_NEW_SMS_CODE", smsCode);
                                    resultIntent.putExtra("INTENT_EXTRA_NEW_PHONE", phone);
                                    setResult(RESULT_OK, resultIntent);
                                }

                                // Both branches close the screen while the progress modal is still
                                // up, and onDestroy then dismisses it.
                                finish();
                            },
                            // onError
                            (e) -> onRegisterUserError(e, 0L));
                } catch (Exception e) {
                    // Reached when the digits do not parse as a long or the phone-change call
                    // throws right away; errors delivered later go to onRegisterUserError.
                    e.printStackTrace();
                    dismissProgress();
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.error_dialog_title_tv_guide)
                            .setMessage(R.string.error_message_user_registration)
                            .setPositiveButton(R.string.button_label_ok, null)
                            .show();
                }
            } else {
                // Stored before sending so that a later error retry can compare the resubmitted
                // email with this one.
                email = emailInput.getText().toString();

                // The flag is read at click time and is not re-checked after the billing query
                // answers.
                if (isUserFromUSA) {
                    getClientForUSA().registerUserFromUSA(
                            phoneNumberInput.getText().toString(),
                            emailInput.getText().toString(),
                            this::onRegisterUserSuccess,
                            this::onRegisterUserError
                    );
                } else {
                    dataSource.registerUser(
                            phoneNumberInput.getText().toString(),
                            emailInput.getText().toString(),
                            this::onRegisterUserSuccess,
                            this::onRegisterUserError
                    );
                }
            }
        }
    }

    /**
     * Builds a new client on each call against the URL stored in Hawk under the USA key, using the
     * built-in address when nothing is stored.
     */
    private DataSourceMoiDomTv getClientForUSA() {
        return new DataSourceMoiDomTv(this, new Gson(), Hawk.get(TvDataContract.STORE_KEY_REGISTRATION_USA_API_SERVICE_URL, "https://api.usa-tv-service.example/api/"));
    }

    /**
     * The error handler shared by all three requests. A nonzero userIdSuccess is kept together
     * with hadError, so the next submit with the same email changes that user's phone. The
     * phone-change path always passes 0 and never sets this state.
     */
    private void onRegisterUserError(DataException e, Long userIdSuccess) {
        dismissProgress();

        if (userIdSuccess != 0L) {
            userId = userIdSuccess;
            hadError = true;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.error_dialog_title_tv_guide);

        // Only code 28 gets the trial-period text and a button that opens the website registration
        // page. Other codes show e.message, with the generic registration error string passed in.
        if (e.getErrorCode() != 28) {
            dialogBuilder.setMessage(
                    e.message(getString(R.string.error_message_user_registration))
            ).setPositiveButton(R.string.button_label_ok, (d, w) -> {});
        } else {
            dialogBuilder.setMessage(getString(R.string.error_register_with_test_period))
                    .setPositiveButton(R.string.button_label_ok, (d, w) -> {})
                    .setNeutralButton(
                            R.string.button_label_go_to_site,
                            (d, w) -> {
                                startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://tv-service.example/registration?utm_source=mobile&utm_medium=android"))
                                );
                            }
                    );
        }

        dialogBuilder.show();
    }

    /**
     * Three outcomes. A user id and SMS code without a complete login pair lead to SMS
     * verification. A complete login pair leads to a greeting, then the subscription screen or
     * auto-login depending on INTENT_EXTRA_BUY_SUBSCRIPTION. Any other combination only hides the
     * progress modal.
     */
    private void onRegisterUserSuccess(Long userId, Integer smsCode, Long loginUserId, String loginToken) {
        dismissProgress();
        if (userId != null && smsCode != null && (loginUserId == null || loginToken == null)) {
            Hawk.put("KEY_NOT_AUTHORIZED_USER_ID", userId);
            nextRegistrationStep(userId, smsCode);
        } else if (loginUserId != null && loginToken != null) {
            // Both keys get the registration userId; loginUserId and loginToken go only to the
            // next screen.
            Hawk.put("KEY_NOT_AUTHORIZED_USER_ID", userId);
            Hawk.put("KEY_USER_ID", userId);

            // From Paid subscription
            if (getIntent().getBooleanExtra(INTENT_EXTRA_BUY_SUBSCRIPTION, false)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.message_user_registered)
                        .setPositiveButton(R.string.button_label_ok, (d, w) -> {
                            // The next screen is started from the dialog button and only then does
                            // this screen finish; the free-trial branch below leaves the finishing
                            // to autoLogin.
                            SubscriptionActivity.startWith(this, loginUserId, loginToken);
                            finish();
                        })
                        .show();

            } else {
                // From Free Trial
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.message_free_trial_granted)
                        .setPositiveButton(R.string.button_label_ok, (d, w) -> LoginImplActivity.autoLogin(this, loginUserId, loginToken))
                        .show();
            }
        }
    }

    /**
     * Hands off to SMS verification with the user id, the code, the phone as typed, the email and
     * the paid-subscription flag, then finishes so Back does not return to the form.
     */
    void nextRegistrationStep(Long userId, Integer smsCode) {
        Intent intent = new Intent(this, RegistrationPhoneVerificationActivity.class);
        intent.putExtra("INTENT_EXTRA_USER_ID", userId);
        intent.putExtra("INTENT_EXTRA_SMS_CODE", smsCode);
        intent.putExtra("INTENT_EXTRA_PHONE", phoneNumberInput.getText().toString());
        intent.putExtra("INTENT_EXTRA_EMAIL", emailInput.getText().toString());
        intent.putExtra("INTENT_EXTRA_BUY_SUBSCRIPTION", getIntent().getBooleanExtra(INTENT_EXTRA_BUY_SUBSCRIPTION, false));

        startActivity(intent);
        finish();
    }

// ——— Получение номера телефона и почты  ————
    private static final int RESULT_PICK_EMAIL = 101;

    /**
     * Runs only the email lookup; the phone is prefilled separately in onCreate.
     */
    private void GetPhoneNumberAndEmail() {
        GetEmail();
    }

    /**
     * Opens the Google account chooser only outside result mode and only while the email field is
     * empty. The chosen account returns through onActivityResult with RESULT_PICK_EMAIL.
     */
    private void GetEmail() {
        if (forResult) { return; }

        if (emailInput.getText().length() == 0) {
            String[] accountTypes = new String[]{"com.google"};
            Intent intent = AccountPicker.newChooseAccountIntent(new AccountPicker.AccountChooserOptions.Builder()
                    .setAllowableAccountsTypes(List.of(accountTypes))
                    .build());
            startActivityForResult(intent, RESULT_PICK_EMAIL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is read only when resultCode is RESULT_OK. A chosen account name fills and locks
        // the email field, while cancelling leaves the field editable for manual entry.
        switch (requestCode) {
            case RESULT_PICK_EMAIL: {
                if (resultCode == RESULT_OK) {
                    String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (!TextUtils.isEmpty(email)) {
                        emailInput.setText(email);
                        emailInput.setEnabled(false);
                    }
                }
                break;
            }
        }
    }

    private void requestPermission() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_permission_request_explanation)
                .setMessage(R.string.message_permission_request_explanation)
                .setPositiveButton(R.string.button_label_ok, (dialogInterface, which) -> {
                    requestPermissions(new String[] {
                            Manifest.permission.READ_SMS,
                            Manifest.permission.READ_PHONE_NUMBERS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.GET_ACCOUNTS
                    }, 100);
                }).setNegativeButton(R.string.button_label_no, null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // For request code 100, the line number is read unless none of the three phone permissions
        // is granted. It is put into the phone field, which is locked when the number is
        // non-empty, and then the email picker is tried again. Any other code hides the progress
        // modal and shows the generic registration error.
        if (requestCode == 100) {
            TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String mPhoneNumber = tMgr.getLine1Number();
            if (!TextUtils.isEmpty(mPhoneNumber)) {
                phoneNumberInput.setText(mPhoneNumber);
                phoneNumberInput.setEnabled(false);
            }

            phoneNumberInput.setText(mPhoneNumber);

            GetEmail();
        } else {
            dismissProgress();
            String message = getString(R.string.error_message_user_registration);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_dialog_title_tv_guide)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_label_ok, null)
                    .show();
        }
    }

    // --- UI section -----------------------------------------------------------------------------
    public void showProgress(@StringRes int message) {
        // Shared by the submit paths and the callbacks, so a single modal tracks whether any
        // request is in flight.
        mProgressIndicator.show(message);
    }

    public void dismissProgress() {
        mProgressIndicator.dismiss();
    }


    // --- Static ---------------------------------------------------------------------------------
    public static void freeTrial(Activity from) {
        // Starts registration without the paid flag, so a registration that returns a login pair
        // ends in auto-login. SINGLE_TOP stops a second copy from stacking when this screen is
        // already on top.
        Intent intent = new Intent(from, RegistrationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }

    public static void paidSubscription(Activity from) {
        // Same launch, but with INTENT_EXTRA_BUY_SUBSCRIPTION set. This sends a registration that
        // returns a login pair to SubscriptionActivity and is also forwarded to the verification
        // screen.
        Intent intent = new Intent(from, RegistrationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_EXTRA_BUY_SUBSCRIPTION, true);
        from.startActivity(intent);
    }
}
