/*
 * Runs a login screen that fills fixed test credentials on each resume and logs in right away,
 * polling for a network connection first when there is none. Language tiles, stored under the Hawk
 * key "language", pick the app locale. A change updates the resource configuration, retitles two
 * cached categories and recreates the activity, so onCreate runs again with saved state. A Handler
 * holds the delayed network checks and mTotalLoginRetries counts them, and executeLogin resets
 * both before each attempt; on success the credentials and the back-end language go to Hawk.
 */
package org.garrivel.android.tvlab.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public class LoginForTestingActivity extends AppCompatActivity {

    public static final String INTENT_EXTRA_AUTO_LOGIN = "INTENT_EXTRA_AUTO_LOGIN";
    public static final String INTENT_EXTRA_RELOGIN = "INTENT_EXTRA_RELOGIN";
    public static final String INTENT_EXTRA_RESET_LOGIN = "INTENT_EXTRA_RESET_LOGIN";
    /**
     * Number of extra network checks after the first before the user is asked whether to retry;
     * see pollNetworkConnection.
     */
    private static final int MAX_LOGIN_RETRIES = 5;
    public static final int RETRY_INTERVAL_SECONDS = 5;
    public static final String TEST_LOGIN_NAME = "40";
    public static final String TEST_LOGIN_PASS = "TEST_PASSWORD";

    public static final DateTimeFormatter expirationDateFormatter = DateTimeFormat.forPattern("dd.MM.yy");

    @Inject TvDataContract dataSource;
    @Inject
    TvGuideSession tvGuideSession;
    @Inject
    TvGuideContext tvGuideContext;

    @BindView(R.id.edit_login)        EditText mLoginEdit;
    @BindView(R.id.edit_password)     EditText mPasswordEdit;
    @BindView(R.id.checkbox_remember) CheckBox mRememberCheckBox;
    @BindView(R.id.about_link)        TextView mAppWebLink;

    @BindView(R.id.language_default)
    LoginCheckboxLanguage mLanguageDefaultCheckMark;
    @BindView(R.id.language_secondary)
    LoginCheckboxLanguage mLanguageSecondaryCheckMark;

    @BindView(R.id.unlock_login_edit)
    TextView mUnlockLoginEditLink;
    @BindView(R.id.clear_personal_data)
    TextView mClearPersonalDataLink;

    @BindView(R.id.login_form_submission_progress)
    ProgressModalView mProgressIndicator;

    private Handler mMessageHandler;
    /**
     * Counts delayed network checks in the current polling chain; executeLogin resets it to 0, and
     * so does the end of every polling chain.
     */
    private int mTotalLoginRetries = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so the views inflated below use the font
        // size it selects.
        setTheme(Utils.getFontSizeTheme(this));
        super.onCreate(savedInstanceState);
        DU.with(this).inject(this);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);

        // Start from clean storage
        if (savedInstanceState == null) Hawk.deleteAll();

        mMessageHandler = new Handler();
        // Phone devices never show the unlock and clear-data links, and disableLoginEdit also
        // returns early there.
        if (Utils.isPhoneDevice(this)) {
            mUnlockLoginEditLink.setVisibility(View.GONE);
            mClearPersonalDataLink.setVisibility(View.GONE);
        }

        // A missing package info only logs the error, and the link keeps its layout text.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mAppWebLink.setText(getString(R.string.login_screen_link, info.versionName));
        } catch (PackageManager.NameNotFoundException nnfe) {
            Timber.e(nnfe, "%s @onCreate:", LogTopic.CRITICAL);
        }

        setupLanguageControls();
        setupKeyboard();
    }

    private void setupLanguageControls() {
        mLanguageDefaultCheckMark.setLanguage("ru");    // ISO 639-1 2-char code
        mLanguageSecondaryCheckMark.setLanguage("en");  // ISO 639-1 2-char code

        // Because onCreate clears Hawk when started without saved state, this returns "ru" on such
        // a start.
        String languageCode = Hawk.get("language", "ru");
        Locale requiredLocale = new Locale(languageCode);
        // Only a mismatch triggers changeLocale; after the recreate the default locale matches, so
        // the second pass skips it and does not loop. For example stored "en" with default "ru"
        // recreates once, then the secondary tile is checked.
        if (!Locale.getDefault().getLanguage().equals(requiredLocale.getLanguage())) {
            changeLocale(requiredLocale);
        }
        // Exactly one tile is checked, chosen from the locale in effect now rather than from the
        // stored code.
        boolean isDefault = Locale.getDefault().getLanguage().equals(new Locale("ru").getLanguage());
        if (isDefault) {
            mLanguageDefaultCheckMark.setChecked(true);
        } else {
            mLanguageSecondaryCheckMark.setChecked(true);
        }
    }

    @OnClick(R.id.language_default)
    void onDefaultLanguageSelected() {
        // The tiles are updated before changeLocale recreates the activity; the new instance
        // rebuilds them in setupLanguageControls from the stored code.
        mLanguageDefaultCheckMark.setChecked(true);
        mLanguageSecondaryCheckMark.setChecked(false);

        Locale locale = new Locale("ru");
        Hawk.put("language", locale.getLanguage());
        changeLocale(locale);
    }

    @OnClick(R.id.language_secondary)
    void onSecondaryLanguageSelected() {
        mLanguageDefaultCheckMark.setChecked(false);
        mLanguageSecondaryCheckMark.setChecked(true);

        Locale locale = new Locale("en");
        Hawk.put("language", locale.getLanguage());
        changeLocale(locale);
    }

    @OnClick(R.id.setup_wifi)
    void onWifiSettingsSelected() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The settings screen opens in its own task, and nothing is returned to this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, null);
    }

    private void setupKeyboard() {
        // On the password field, the Next action hides the keyboard and moves focus to the
        // remember checkbox. Returning true consumes it so the default Next focus move is skipped,
        // while other actions return false and keep default handling.
        mPasswordEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Hide keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mPasswordEdit.getApplicationWindowToken(), 0);
                // Set focus on the next control
                mRememberCheckBox.requestFocus();
                handled = true;
            }
            return handled;
        });
    }

	/**
	 * Passing no flag or true recreates the activity; login success passes false so the screen is
	 * not rebuilt right after logging in.
	 */
	private void changeLocale(Locale locale, boolean... recreate) {

        // Change locale
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // Fix names of the "all" and "favorites" categories in case of language change
        TvGuideCategory allCategory = dataSource.getCategoryById(0L);
        TvGuideCategory favCategory = dataSource.getCategoryById(1000L);
        // Both categories must be found; if either lookup returns null, neither title is changed.
        if (null != allCategory && null != favCategory) {
            allCategory.setTitle(getString(R.string.tv_category_item_title_all));
            favCategory.setTitle(getString(R.string.tv_category_item_title_favorites));
        }

        // Recreate activity
        if (recreate.length == 0 || recreate[0]) {
            // recreate hands saved state to the new onCreate, so Hawk.deleteAll is skipped and the
            // stored language survives the rebuild.
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including after recreate, so the fields are refilled and locked
        // and a login starts each time; login itself returns early once the session reports
        // initialized.
        mLoginEdit.setText(TEST_LOGIN_NAME);
        mPasswordEdit.setText(TEST_LOGIN_PASS);
        mRememberCheckBox.setChecked(true);
        disableLoginEdit(true);
        mClearPersonalDataLink.setVisibility(Utils.isPhoneDevice(this) ? View.GONE : View.VISIBLE);

        // Let's login!
        executeLogin();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress view from outliving the activity when it is destroyed
        // mid-login.
        if (null != mProgressIndicator) {
            mProgressIndicator.dismiss();
        }
        super.onDestroy();
    }

    /* === Activity helpers === */

    @OnClick(R.id.button_login)
    void executeLogin() {

        // Clears any pending network check so a second tap does not start a parallel polling
        // chain.
        mMessageHandler.removeCallbacksAndMessages(null);
        mTotalLoginRetries = 0;

        // Handle connectivity change
        if (!Utils.hasNetworkConnection(this)) {
            pollNetworkConnection();
            return;
        }

        login();
    }

    @OnClick(R.id.unlock_login_edit)
    void unlockLoginEdit() {
        disableLoginEdit(false);
    }

    @OnClick(R.id.clear_personal_data)
    void clearPersonalData() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.message_confirmation_clear_data)
                .setPositiveButton(R.string.button_label_yes, (dialog, which) -> {

                    // Clears the saved credentials and the remember flag, then the guide context
                    // and favorite channels held by the data source.
                    Hawk.put("remember", false);
                    Hawk.put("login", null);
                    Hawk.put("password", null);

                    tvGuideContext.clear(dataSource);
                    dataSource.clearFavoriteChannels();

                    mLoginEdit.setText(null);
                    mPasswordEdit.setText(null);
                    mRememberCheckBox.setChecked(false);
                    // Unlocks the fields for new input; on phones this call does nothing.
                    disableLoginEdit(false);

                    mClearPersonalDataLink.setVisibility(View.GONE);
                })
                .setNegativeButton(R.string.button_label_no, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.message_confirmation_return_home_screen)
                .setPositiveButton(R.string.button_label_yes, (dialog, which) -> finishAffinity())
                .setNegativeButton(R.string.button_label_no, null)
                .show();
    }

    private void pollNetworkConnection() {

        showProgress(R.string.progress_logging_in);

        // Each pass waits RETRY_INTERVAL_SECONDS * 1000 = 5000 ms. Starting from 0, a lasting
        // outage checks at 5, 10, 15, 20, 25 and 30 s, counting 1 to 5, and at the sixth check
        // hides progress and asks to retry.
        mMessageHandler.postDelayed(() -> {
            if (Utils.hasNetworkConnection(this)) {
                mTotalLoginRetries = 0;
                // login runs as soon as any check finds a connection, and the counter is reset for
                // the next chain.
                login();
            } else if (mTotalLoginRetries >= MAX_LOGIN_RETRIES) {
                mTotalLoginRetries = 0;
                hideProgress();
                askRetryConfirmation();
            } else {
                mTotalLoginRetries++;
                pollNetworkConnection();
            }
        }, RETRY_INTERVAL_SECONDS * 1000);
    }

    private void login() {

        // Does nothing while the session reports initialized, which also stops repeated onResume
        // calls from sending another request.
        if (tvGuideSession.isInitialized()) return;

        String login = mLoginEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        // Empty fields show an error without any request; progress is shown only on the request
        // path.
        if (login.isEmpty() || password.isEmpty()) {

            showError(R.string.error_message_empty_login_or_password);

        } else {

            showProgress(R.string.progress_logging_in);

            // Initiate login request
            dataSource.login(mLoginEdit.getText().toString(), mPasswordEdit.getText().toString(),

                    // Successfully logged in
                    () -> {

                        hideProgress();
                        // login and password here are the values captured before the request, so
                        // edits made while it runs are not saved.
                        Hawk.put("remember", true);
                        Hawk.put("login", login);
                        Hawk.put("password", password);

                        // Select language as retrieved at login from back-end
                        String currentLanguageCode = dataSource.getSystemSettings().getLanguageSettingsSet().getSelectedLanguageCode();
                        String appLanguageCode = Hawk.get("language", "en");
                        // If the stored language differs from the back-end selection, store the back-end one
                        boolean reloginNeeded = (null == appLanguageCode || !appLanguageCode.equals(currentLanguageCode));
                        if (reloginNeeded) {
                            Hawk.put("language", currentLanguageCode);
                        } else {
                            currentLanguageCode = appLanguageCode;
                        }
                        Locale locale = new Locale(currentLanguageCode);
                        if (!Locale.getDefault().getLanguage().equals(locale.getLanguage())) {
                            changeLocale(locale, false);
                        }
                    },

                    // Login failed
                    exception -> {
                        hideProgress();
                        // Re-applies the stored language and tile state before the error is shown.
                        setupLanguageControls();
                        showError(exception.message(getString(R.string.error_login_generic)));
                    }
            );
        }
    }

    /* === Helper methods === */

    public void showProgress(int progressMessageResID) {
        // Each dialog helper checks isFinishing and isDestroyed so no window is shown for an
        // activity that is going away, which could otherwise throw.
        if (!isFinishing() && !isDestroyed()) {
            mProgressIndicator.show();
        }
    }

    public void hideProgress() {
        if (!isFinishing() && !isDestroyed()) {
            mProgressIndicator.dismiss();
        }
    }

    public void showError(String message) {
        if (!isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_label_ok, null)
                    .show();
        }
    }

    public void showError(int messageResID) {
        if (!isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(messageResID)
                    .setPositiveButton(R.string.button_label_ok, null)
                    .show();
        }
    }

    public void askRetryConfirmation() {
        if (!isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.failure_logging_in_no_network_connection_retry)
                    .setPositiveButton(R.string.button_label_retry, (dialog, which) -> executeLogin())
                    .setNegativeButton(R.string.button_label_no, null)
                    .show();
        }
    }

    /* === UI helper methods === */

    private void disableLoginEdit(boolean disabled) {

        // Phone devices keep the fields as they are; only other devices lock them and show the
        // unlock link.
        if (Utils.isPhoneDevice(this)) return;

        mLoginEdit.setEnabled(!disabled);
        // Focus moves to the login field only when unlocking, so locking leaves focus where it is.
        if (!disabled) mLoginEdit.requestFocus();

        mPasswordEdit.setEnabled(!disabled);

        mUnlockLoginEditLink.setVisibility(disabled ? View.VISIBLE : View.GONE);
    }

}
