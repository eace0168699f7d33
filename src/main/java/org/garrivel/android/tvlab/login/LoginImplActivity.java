/*
 * Runs the sign-in screen. onCreate injects dependencies, inflates the form, and sets up the
 * language, keyboard and slides. handleIntent then reads the launch extras and the credentials
 * kept in Hawk, and either logs in at once, redirects to registration or waits for the user. Later
 * intents reach the same instance through onNewIntent and take the same handleIntent path. login()
 * sends the typed credentials to dataSource: success stores them, adopts the server's language and
 * opens the guide for the device type, while failure shows the contract dialog or an error. The
 * Hawk keys "login", "password", "remember" and "language" are the state shared by these steps and
 * autoLogin.
 */
package org.garrivel.android.tvlab.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.orhanobut.hawk.Hawk;
import com.redbooth.WelcomeCoordinatorLayout;

import org.garrivel.android.tvlab.BuildConfig;
import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataApiExceptionKind;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.mobile.onboarding.OnboardingAdapter;
import org.garrivel.android.tvlab.mobile.tv.TvGuidePhoneMainActivity;
import org.garrivel.android.tvlab.registration.RegistrationActivity;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

import java.util.Locale;

import javax.inject.Inject;

import butterknife.ButterKnife;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The start screen: the login form with the language choice and the onboarding slides, the
 * free-trial entry, and the hand-over to the TV guide (phone or TV) after a successful login.
 * Launched SINGLE_TOP, so a running instance gets later requests (logout, re-login, auto-login)
 * through onNewIntent.
 */
public class LoginImplActivity extends AppCompatActivity {

    /**
     * Boolean extra; when it is absent, handleIntent reads it as true, so a plain launch with a
     * remembered account logs in at once.
     */
    public static final String INTENT_EXTRA_AUTO_LOGIN = "INTENT_EXTRA_AUTO_LOGIN";
    /**
     * Boolean extra that forces a login with stored credentials even when "remember" is off.
     */
    public static final String INTENT_EXTRA_RELOGIN = "INTENT_EXTRA_RELOGIN";
    /**
     * Boolean extra that deletes the stored password and blocks any automatic login for this
     * intent.
     */
    public static final String INTENT_EXTRA_RESET_LOGIN = "INTENT_EXTRA_RESET_LOGIN";

    /**
     * Used for login, system settings, categories and favourites; it stays null until injection in
     * onCreate.
     */
    @Inject TvDataContract dataSource;
    @Inject TvGuideContext tvGuideContext;
    @Inject VodDataSourceProvider vodDataSourceProvider;
    @Inject PlaybackHistory playbackHistory;

    ViewPager2 onboardingViewPager;
    TabLayout onboardingTabLayout;
    ProgressBar progressBar;
    EditText mLoginEdit;
    EditText mPasswordEdit;
    CheckBox mRememberCheckBox;
    TextView mAppWebLink;
    WelcomeCoordinatorLayout coordinatorLayout;
    TextView mUnlockLoginEditLink;
    TextView mClearPersonalDataLink;
    Button mTrialSubscriptionButton;
    LoginCheckboxLanguage mLanguageDefaultCheckMark;
    LoginCheckboxLanguage mLanguageSecondaryCheckMark;
    ProgressModalView mProgressIndicator;
    ImageButton mBluetoothSettingButton;

    /**
     * Opens the login screen with the credentials of a new account stored and remembered, so it
     * logs in at once; used by the registration screens once the account exists.
     */
    public static void autoLogin(Activity from, Long login, String password) {
        // The credentials go into Hawk before the launch because handleIntent reads them from
        // there, not from the intent; remember=true lets the auto-login branch fire.
        Hawk.put("login", String.valueOf(login));
        Hawk.put("password", password);
        Hawk.put("remember", true);

        Intent intent = new Intent(from, LoginImplActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a login screen already in the task, closes the screens
        // above it and hands it this intent through onNewIntent instead of creating a new
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(INTENT_EXTRA_AUTO_LOGIN, true);
        // Reset false keeps the password just stored. Example: reset false, auto true, remember
        // true and both keys set, so handleIntent calls executeLogin.
        intent.putExtra(INTENT_EXTRA_RESET_LOGIN, false);
        from.startActivity(intent);
        from.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The font-size theme must be set before the layout is inflated.
        setTheme(Utils.getFontSizeTheme(this));
        super.onCreate(savedInstanceState);
        // Injection must come before handleIntent and changeLocale, which both use dataSource.
        DU.with(this).inject(this);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);

        // Phones never show the unlock and clear-data links; disableLoginEdit and handleIntent
        // leave them alone there too.
        if (Utils.isPhoneDevice(this)) {
            if (mUnlockLoginEditLink != null) mUnlockLoginEditLink.setVisibility(View.GONE);
            if (mClearPersonalDataLink != null) mClearPersonalDataLink.setVisibility(View.GONE);
        }
        // The Bluetooth button stays only when the business rule enables Bluetooth support.
        if (mBluetoothSettingButton != null && BusinessRule.BLUETOOTH_SUPPORT.no()) {
            mBluetoothSettingButton.setVisibility(View.GONE);
        }
        if (mTrialSubscriptionButton != null) {
            mTrialSubscriptionButton.setOnClickListener(v -> openRegistration());
        }

        try {
            // The package's version name fills the link text; if the lookup fails, the error is
            // only logged and the link keeps its inflated text.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (mAppWebLink != null) mAppWebLink.setText(getString(R.string.login_screen_link, info.versionName));
        } catch (PackageManager.NameNotFoundException nnfe) {
            Timber.e(nnfe, "%s @onCreate:", LogTopic.CRITICAL);
        }

        // Language comes first because it may recreate the activity. The intent comes last because
        // it fills the form and may submit it.
        setupLanguageControls();
        setupKeyboard();
        setupOnboarding();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest request, not the one the
        // activity was first started with.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A reset (logout, exit) drops the stored password and logs in no more; otherwise the stored
     * credentials fill the form, and a remembered account, or a re-login request, logs in at once.
     */
    private void handleIntent(Intent intent) {
        boolean reset = intent.getBooleanExtra(INTENT_EXTRA_RESET_LOGIN, false);
        boolean relogin = intent.getBooleanExtra(INTENT_EXTRA_RELOGIN, false);
        // Defaults to true, unlike the other two flags.
        boolean auto = intent.getBooleanExtra(INTENT_EXTRA_AUTO_LOGIN, true);

        if (reset) {
            // Only the password is dropped; the stored login still fills the form, so the user
            // retypes just the password.
            Hawk.delete("password");
        }
        String login = Hawk.get("login", null);
        String password = Hawk.get("password", null);
        boolean remember = Hawk.get("remember", false);

        mLoginEdit.setText(login);
        mPasswordEdit.setText(password);
        mRememberCheckBox.setChecked(remember);
        // Both values must be stored; a stored login alone leaves the fields editable.
        boolean hasCredentials = login != null && password != null;
        // On TV, stored credentials lock both fields and show the unlock link.
        disableLoginEdit(hasCredentials);
        if (mClearPersonalDataLink != null && hasCredentials && !Utils.isPhoneDevice(this)) {
            mClearPersonalDataLink.setVisibility(View.VISIBLE);
        }

        // Example: a re-login request with remember off still logs in. A reset never does, even
        // with remember on, because the password was deleted above.
        if (!reset && hasCredentials && (relogin || (auto && remember))) {
            executeLogin();
        } else if (!hasCredentials && login == null && BusinessRule.REDIRECT_TO_REGISTRATION.yes()) {
            openRegistration();
        }
    }

    /**
     * Both the trial button and the no-account redirect come here; the business rule picks the
     * paid flow or the free-trial flow.
     */
    private void openRegistration() {
        if (BusinessRule.REGISTRATION_WITH_PAID_SUBSCRIPTION.yes()) {
            RegistrationActivity.paidSubscription(this);
        } else {
            RegistrationActivity.freeTrial(this);
        }
    }

    /** The slides are the images the server lists for the start screen. */
    private void setupOnboarding() {
        if (onboardingViewPager == null) return;
        // The slide list is fetched from the REST service on an IO thread and applied on the main
        // thread.
        DU.with(this).getRestServiceMoiDomBuilder().build().getSlidersImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sliderImage -> {
                    // The answer may arrive after the screen has closed. In that case, or when
                    // there is no image list, the pager gets no adapter.
                    if (isFinishing() || isDestroyed() || sliderImage.getImages() == null) return;
                    onboardingViewPager.setAdapter(new OnboardingAdapter(sliderImage.getImages()));
                    if (onboardingTabLayout != null) {
                        // The mediator creates one tab per page with no text, so the tab row
                        // follows the pager position.
                        new TabLayoutMediator(onboardingTabLayout, onboardingViewPager, (tab, position) -> { }).attach();
                    }
                }, throwable -> Timber.w(throwable, "%s @setupOnboarding", LogTopic.CRITICAL));
    }

    private void setupLanguageControls() {
        // Both check marks are needed; without them, no stored locale is applied here either.
        if (mLanguageDefaultCheckMark == null || mLanguageSecondaryCheckMark == null) return;
        mLanguageDefaultCheckMark.setLanguage(BuildConfig.LANGUAGE_DEFAULT);
        mLanguageSecondaryCheckMark.setLanguage(BuildConfig.LANGUAGE_SECONDARY);

        // A stored choice wins; when none is stored, BuildConfig.LANGUAGE_DEFAULT is used.
        String languageCode = Hawk.get("language", BuildConfig.LANGUAGE_DEFAULT);
        Locale requiredLocale = new Locale(languageCode);
        // Changing only on a mismatch prevents a loop, since changeLocale recreates the activity.
        if (!Locale.getDefault().getLanguage().equals(requiredLocale.getLanguage())) {
            changeLocale(requiredLocale);
        }
        // Read after changeLocale, so it reflects the locale just set. Any language other than the
        // default checks the secondary mark.
        boolean isDefault = Locale.getDefault().getLanguage().equals(new Locale(BuildConfig.LANGUAGE_DEFAULT).getLanguage());
        mLanguageDefaultCheckMark.setChecked(isDefault);
        mLanguageSecondaryCheckMark.setChecked(!isDefault);
    }

    void onDefaultLanguageSelected() {
        selectLanguage(BuildConfig.LANGUAGE_DEFAULT, true);
    }

    void onSecondaryLanguageSelected() {
        selectLanguage(BuildConfig.LANGUAGE_SECONDARY, false);
    }

    /**
     * Checks one mark and clears the other, stores the choice, then switches the locale, which
     * recreates the screen.
     */
    private void selectLanguage(String languageCode, boolean isDefault) {
        mLanguageDefaultCheckMark.setChecked(isDefault);
        mLanguageSecondaryCheckMark.setChecked(!isDefault);
        Locale locale = new Locale(languageCode);
        // Stores the code as the Locale normalizes it, which is the same form
        // setupLanguageControls compares against.
        Hawk.put("language", locale.getLanguage());
        changeLocale(locale);
    }

    void onWifiSettingsSelected() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK starts the system Wi-Fi settings in their own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, null);
    }

    void onBluetoothSettingsSelected() {
        new BluetoothSetupRecommendationDialog().show(getSupportFragmentManager(), "bluetooth");
    }

    private void setupKeyboard() {
        mPasswordEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Other actions return false, so the editor keeps its default handling.
            if (actionId != EditorInfo.IME_ACTION_NEXT) return false;
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hiding the keyboard and focusing the remember box replaces the default move to the
            // next field; returning true consumes the action.
            imm.hideSoftInputFromWindow(mPasswordEdit.getApplicationWindowToken(), 0);
            mRememberCheckBox.requestFocus();
            return true;
        });
    }

    /**
     * Omitting recreate, or passing true, recreates the activity. Only the first flag is read.
     */
    private void changeLocale(Locale locale, boolean... recreate) {
        // Updates both the process default and the resources' configuration, so getString below
        // already returns text in the new language.
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // The "all" and "favorites" category titles follow the language.
        TvGuideCategory allCategory = dataSource.getCategoryById(0L);
        // Titles change only when both categories exist.
        TvGuideCategory favCategory = dataSource.getCategoryById(1000L);
        if (null != allCategory && null != favCategory) {
            allCategory.setTitle(getString(R.string.tv_category_item_title_all));
            favCategory.setTitle(getString(R.string.tv_category_item_title_favorites));
        }

        // Example: changeLocale(locale) has no flag and recreates. changeLocale(locale, false)
        // does not, as after login, where openGuide finishes the screen anyway.
        if (recreate.length == 0 || recreate[0]) {
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the modal's window does not outlive the activity.
        if (null != mProgressIndicator) {
            mProgressIndicator.dismiss();
        }
        super.onDestroy();
    }

    void executeLogin() {
        // Without a network, no request is sent and an error dialog asks the user to retry.
        if (!Utils.hasNetworkConnection(this)) {
            showError(R.string.failure_logging_in_no_network_connection_retry);
            return;
        }
        login();
    }

    /**
     * Re-enables the locked fields on TV; does nothing on phones.
     */
    void unlockLoginEdit() {
        disableLoginEdit(false);
    }

    void clearPersonalData() {
        // Nothing is cleared until the user confirms with yes.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.message_confirmation_clear_data)
                .setPositiveButton(R.string.button_label_yes, (dialog, which) -> {
                    // Forgets stored credentials, guide context and favourite channels.
                    Hawk.put("remember", false);
                    Hawk.put("login", null);
                    Hawk.put("password", null);

                    // The guide context and the favourite channels are cleared through dataSource
                    // too, so the next account starts without them.
                    tvGuideContext.clear(dataSource);
                    dataSource.clearFavoriteChannels();

                    mLoginEdit.setText(null);
                    mPasswordEdit.setText(null);
                    mRememberCheckBox.setChecked(false);
                    disableLoginEdit(false);

                    mClearPersonalDataLink.setVisibility(View.GONE);
                })
                .setNegativeButton(R.string.button_label_no, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Yes closes this activity and those below it in the task with the same affinity; no only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.message_confirmation_return_home_screen)
                .setPositiveButton(R.string.button_label_yes, (dialog, which) -> finishAffinity())
                .setNegativeButton(R.string.button_label_no, null)
                .show();
    }

    private void login() {
        // Read from the fields, not from Hawk, so edits made after the prefill are what gets sent.
        String login = mLoginEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        // Empty fields show an error and send no request.
        if (login.isEmpty() || password.isEmpty()) {
            showError(R.string.error_message_empty_login_or_password);
            return;
        }

        // Both callbacks below hide this indicator again before doing anything else.
        showProgress();
        dataSource.login(login, password,
                () -> {
                    hideProgress();
                    // Credentials are stored even when remember is off; the flag only decides
                    // whether handleIntent later logs in by itself.
                    boolean remember = mRememberCheckBox.isChecked();
                    Hawk.put("remember", remember);
                    Hawk.put("login", login);
                    Hawk.put("password", password);

                    // The language selected on the back-end wins over the stored one.
                    String currentLanguageCode = dataSource.getSystemSettings().getLanguageSettingsSet().getSelectedLanguageCode();
                    // With no language from the server, the stored choice is kept. With a
                    // different one, the locale changes without a recreate because the guide opens
                    // next.
                    if (currentLanguageCode != null) {
                        Hawk.put("language", currentLanguageCode);
                        Locale locale = new Locale(currentLanguageCode);
                        if (!Locale.getDefault().getLanguage().equals(locale.getLanguage())) {
                            changeLocale(locale, false);
                        }
                    }
                    openGuide();
                },
                exception -> {
                    hideProgress();
                    // An inactive or paused contract gets the contract dialog of the other screens:
                    // subscribe, or close.
                    if (exception.kind() == DataApiExceptionKind.CONTRACT_INACTIVE) {
                        // The anonymous MvpBaseView wraps this activity to reuse its contract
                        // dialog; the return skips the generic error.
                        new MvpBaseView(this) { }.onContractInactive();
                        return;
                    }
                    showError(exception.message(getString(R.string.error_login_generic)));
                }
        );
    }

    /** The phone guide on a phone, the TV guide elsewhere. */
    private void openGuide() {
        // The login callback can arrive after the screen has closed; then no guide is started.
        if (isFinishing() || isDestroyed()) return;
        Class<?> guide = Utils.isPhoneDevice(this) ? TvGuidePhoneMainActivity.class : TvGuideActivity.class;
        Intent intent = new Intent(this, guide);
        // REORDER_TO_FRONT brings a guide already in the task to the front instead of starting a
        // second one; the login screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /* === Helper methods === */

    public void showProgress() {
        // Each guard keeps dialogs off a finishing or destroyed activity, where showing a window
        // can fail.
        if (!isFinishing() && !isDestroyed() && mProgressIndicator != null) {
            mProgressIndicator.show();
        }
    }

    public void hideProgress() {
        if (!isFinishing() && !isDestroyed() && mProgressIndicator != null) {
            mProgressIndicator.dismiss();
        }
    }

    public void showError(String message) {
        // Errors that arrive after the screen has closed are dropped silently.
        if (!isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_label_ok, null)
                    .show();
        }
    }

    public void showError(int messageResID) {
        showError(getString(messageResID));
    }

    private void disableLoginEdit(boolean disabled) {
        // On phones the fields stay editable and the unlock link is hidden.
        if (Utils.isPhoneDevice(this)) return;

        // With disabled true, both fields are off and the unlock link shows. With false, both are
        // on, focus goes to the login field and the link is hidden.
        mLoginEdit.setEnabled(!disabled);
        if (!disabled) mLoginEdit.requestFocus();
        mPasswordEdit.setEnabled(!disabled);
        if (mUnlockLoginEditLink != null) mUnlockLoginEditLink.setVisibility(disabled ? View.VISIBLE : View.GONE);
    }
}
