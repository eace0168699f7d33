/*
 * Shows the app's main menu over the TV or VOD guide and turns item choices and remote keys into
 * navigation. Some items hand off to another activity and close the menu; others load a fragment
 * into the right-hand dock. onCreate hides items according to business rules and subscriptions,
 * builds AppMenuAdapter, then picks the first item from the intent extras. The click handlers,
 * callMenuAction and dispatchKeyEvent share the current tag and the flag that says whether focus
 * is in the dock, and dispatchKeyEvent uses both to decide whether the menu list, the dock
 * fragment or the base class gets each key. The API address dialog stores a new REST URL and
 * returns to login.
 */
package org.garrivel.android.tvlab.appmenu;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.transition.Explode;
import android.transition.Slide;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;

import java.util.EnumSet;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.UserService;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.login.LoginImplActivity;
import org.garrivel.android.tvlab.settings.GeneralSettingsFragment;
import org.garrivel.android.tvlab.settings.ServerPreferenceFragment;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.search.TvProgramSearchDialog;
import org.garrivel.android.tvlab.vod.guide.VodGuideActivity;

/**
 * The main Application Menu Activity.
 */
public class AppMenuActivity extends AppCompatActivity
        implements AppMenuAdapter.Listener,
        AppMenuNavigationOverlay.Listener,
        TvProgramSearchDialog.Listener,
        GeneralSettingsFragment.Listener,
        ServerPreferenceFragment.Listener,
        AccountInfoFragment.Listener {

    private static final String TAG = "AppMenuActivity";

    /**
     * The parameter defines the activity that has called this menu.
     */
    public static final String INTENT_EXTRA_SOURCE = "INTENT_EXTRA_SOURCE";
    /**
     * Values of INTENT_EXTRA_SOURCE. A missing extra reads as 0 and is handled like the TV guide
     * caller, because the code only ever tests for the VOD value.
     */
    public static final int INTENT_EXTRA_SOURCE_TV_GUIDE = 1001;
    public static final int INTENT_EXTRA_SOURCE_VOD = 1002;

    /**
     * The initially selected menu item tag is passed in the extra.
     */
    public static final String INTENT_EXTRA_INITIAL_SELECTION = "INTENT_EXTRA_INITIAL_SELECTION";

    @BindView(R.id.app_menu_activity_root)
    protected AppMenuNavigationOverlay mRootView;
    @BindView(R.id.settings_activity_menu)
    protected ScrollView mAppMenuScrollView;
    @BindView(R.id.app_menu_guide_tv)
    protected AppMenuItemView mGuideTvItemView;
    @BindView(R.id.app_menu_guide_main_vod)
    protected AppMenuItemView mMainVodItemView;
    @BindView(R.id.app_menu_guide_extra_vod)
    protected AppMenuItemView mExtraVodItemView;
    @BindView(R.id.app_menu_activity_list)
    protected ViewGroup mListView;

    @BindView(R.id.main_menu_activity_fragment_container)
    FrameLayout mFragmentDock;

    @BindView(R.id.main_menu_activity_progress)
    ProgressModalView mProgressIndicator;

    @Inject
    protected TvDataContract mMainDataSource;
    @Inject
    protected TvGuideContext mGuideContext;
    @Inject
    protected VodDataSourceProvider vodDataSourceProvider;

    private AppMenuAdapter mListAdapter;
    /**
     * True while key focus is in the dock fragment. In that state Up/Down and Enter go to the
     * fragment instead of the menu list, and Left returns focus to the list.
     */
    private boolean mFocusSentToPaneFragment = false;
    /**
     * Tag of the highlighted item, kept current by each click handler and by onMenuItemSelected.
     * Enter and Right run the action of this tag.
     */
    private AppMenuTag mCurrentSelectionTag = AppMenuTag.TV;
    /**
     * Lets the first Left key-up with focus in the list pass through instead of closing the menu.
     * Any other unhandled key-up also clears it.
     */
    private boolean mIsFirstKeyUpEvent = true;

    /**
     * Counts Delete key-ups on the Info item; from the sixth press on, the hidden account controls
     * are requested. Nothing in this class resets it.
     */
    private int mInfoFragmentClickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The font-size theme has to be set before super.onCreate and setContentView so that the
        // inflated views pick it up.
        setTheme(Utils.getFontSizeTheme(this));

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestFeature must run before setContentView, otherwise the platform throws. The
            // slide and explode window transitions exist only from Lollipop on.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Slide());
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.app_menu_activity);
        // Binding the @BindView fields needs the content view set above.
        ButterKnife.bind(this);
        DU.with(this).inject(this);

        EnumSet<UserService.Subscription> subs = mMainDataSource.getUserSettings()
                .getSubscriptions();
        boolean hasMainVod = subs.contains(UserService.Subscription.VOD);
        boolean hasExtraVod = subs.contains(UserService.Subscription.EXTRA_VOD);

        // Set VOD logos (index 0 - main VOD, index 1 - extra VOD)
        TypedArray logos = getResources().obtainTypedArray(R.array.vod_logo);
        // Index 0 of R.array.vod_logo is the main VOD logo and index 1 the extra one.
        // getResourceId returns the fallback drawable when an entry is missing, and the same image
        // serves both the normal and the selected state.
        mMainVodItemView.setLogo(logos.getResourceId(
                0, R.drawable.app_logo));
        mMainVodItemView.setSelectedLogo(logos.getResourceId(
                0, R.drawable.app_logo));
        mExtraVodItemView.setLogo(logos.getResourceId(
                1, R.drawable.extra_vod_logo));
        mExtraVodItemView.setSelectedLogo(logos.getResourceId(
                1, R.drawable.extra_vod_logo));
        // A TypedArray is a shared resource and must be recycled once read.
        logos.recycle();

        // Hide unsupported or unsubscribed VOD items
        if (BusinessRule.OPTION_SUPPORT_VOD.no() || (
                (BusinessRule.HIDE_UNSUBSCRIBED_VOD.yes()
                        || BusinessRule.HIDE_PRIMARY_VOD_IF_UNSUBSCRIBED.yes())
                        && !hasMainVod)) {
            // Main VOD is hidden when VOD support is off, or when either hide rule is on and the
            // user lacks the VOD subscription. For example, HIDE_PRIMARY_VOD_IF_UNSUBSCRIBED on
            // with no VOD subscription hides it even when HIDE_UNSUBSCRIBED_VOD is off.
            AppMenuTag.VOD.deactivate();
        }
        if (BusinessRule.OPTION_SUPPORT_EXTRA_VOD.no()
                || (BusinessRule.HIDE_UNSUBSCRIBED_VOD.yes() && !hasExtraVod)) {
            // Extra VOD follows only HIDE_UNSUBSCRIBED_VOD, not the primary-only rule.
            AppMenuTag.EXTRA_VOD.deactivate();
        }
        if (!Utils.isTvDevice(this)) {
            // The gesture help item is kept only where Utils.isTvDevice reports a TV device.
            AppMenuTag.HELP.deactivate();
        }

        // Init the menu controller
        mListAdapter = new AppMenuAdapter(this, mListView, mAppMenuScrollView, this);
        mRootView.setListener(this);

        // Select the menu item
        setInitialSelection();
    }

    /**
     * Returns null for a null or empty string and for any name that is not an AppMenuTag constant;
     * valueOf throws IllegalArgumentException in that case, and it is caught here.
     */
    private AppMenuTag menuTagByName(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        AppMenuTag tag;
        try {
            tag = AppMenuTag.valueOf(value);
        } catch (Exception e) {
            tag = null;
        }
        return tag;
    }

    /**
     * Picks the starting item. An explicit tag whose ordinal lies strictly between EXTRA_VOD and
     * EXIT is opened at once through callMenuAction, and any other valid tag is only highlighted.
     * Without a tag, the caller decides between the active VOD instance and TV.
     */
    private void setInitialSelection() {
        AppMenuTag selectedFromExtras = menuTagByName(getIntent()
                .getStringExtra(INTENT_EXTRA_INITIAL_SELECTION));

        // Explicit selection of a certain menu item
        if ((selectedFromExtras != null)
                && (selectedFromExtras.ordinal() > AppMenuTag.EXTRA_VOD.ordinal())
                && (selectedFromExtras.ordinal() < AppMenuTag.EXIT.ordinal())) {
            mCurrentSelectionTag = selectedFromExtras;
            callMenuAction(mCurrentSelectionTag);
        } else if (selectedFromExtras != null) {
            // TV, VOD, EXTRA_VOD and EXIT passed as extras are only highlighted, so opening the
            // menu with them never switches guides or logs out by itself.
            mListAdapter.selectItemByTag(selectedFromExtras);
        } else {
            int callerId = getIntent().getIntExtra(INTENT_EXTRA_SOURCE, 0);
            // The data context ordinal tells which VOD instance is active: 0 selects the main VOD
            // item and 1 the extra one. Any other value leaves nothing selected.
            if (callerId == INTENT_EXTRA_SOURCE_VOD) {
                // Select the menu item of the active VOD instance
                if (vodDataSourceProvider.getDataContextOrdinal() == 0) {
                    mListAdapter.selectItemByTag(AppMenuTag.VOD);
                } else if (vodDataSourceProvider.getDataContextOrdinal() == 1) {
                    mListAdapter.selectItemByTag(AppMenuTag.EXTRA_VOD);
                }
            } else {
                mListAdapter.selectItemByTag(AppMenuTag.TV);
            }
        }
    }

    /**
     * The view argument is unused and is null when called from callMenuAction. From a VOD caller
     * this brings TvGuideActivity forward; from any other caller, finishing alone uncovers the
     * activity that started the menu.
     */
    public void onMenuItemTv(View view) {
        mListAdapter.selectItemByTag(AppMenuTag.TV);
        mCurrentSelectionTag = AppMenuTag.TV;

        int callerId = getIntent().getIntExtra(INTENT_EXTRA_SOURCE, 0);
        if (callerId == INTENT_EXTRA_SOURCE_VOD) {
            mProgressIndicator.show();

            // Play the last active TV program
            if (mGuideContext.getCurrentPlaybackProgram()!= null) {
                // Marks TV playback as active only when a current program is stored in the shared
                // guide context.
                mGuideContext.setIsPlayingTvProgram(true);
            }

            Intent intent = new Intent(this, TvGuideActivity.class);
            // REORDER_TO_FRONT reuses a TvGuideActivity already in the task instead of creating a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }

    /**
     * From a VOD caller, the guide is restarted for instance 0 only when the extra instance
     * (ordinal 1) is active. For example, with ordinal 0 this just closes the menu.
     */
    public void onMenuItemMainVod(View view) {
        mListAdapter.selectItemByTag(AppMenuTag.VOD);
        mCurrentSelectionTag = AppMenuTag.VOD;

        int callerId = getIntent().getIntExtra(INTENT_EXTRA_SOURCE, 0);
        if (callerId != INTENT_EXTRA_SOURCE_VOD) {
            // Not called from VOD. Show Guide.
            openVodGuide(0);
        } else {
            // Called from VOD
            if (vodDataSourceProvider.getDataContextOrdinal() == 1) {
                // Switch from extra VOD. Show Guide.
                openVodGuide(0);
            }
        }
        // openVodGuide(0) cannot fail, since checkServiceAvailable accepts instance 0
        // unconditionally, so the menu always finishes here.
        finish();
    }

    /**
     * Same flow as main VOD but for instance 1, which checkServiceAvailable may refuse.
     */
    public void onMenuItemExtraVod(View view) {
        mListAdapter.selectItemByTag(AppMenuTag.EXTRA_VOD);
        mCurrentSelectionTag = AppMenuTag.EXTRA_VOD;

        int callerId = getIntent().getIntExtra(INTENT_EXTRA_SOURCE, 0);
        if (callerId != INTENT_EXTRA_SOURCE_VOD) {
            // Not called from VOD. Show Guide.
            if (!openVodGuide(1)) {
                // Returning without finish keeps the menu, which owns the subscription dialog, on
                // screen.
                return;
            }
        } else {
            // Called from VOD
            if (vodDataSourceProvider.getDataContextOrdinal() == 0) {
                // Switch from main VOD. Show Guide.
                if (!openVodGuide(1)) {
                    return;
                }
            }
        }
        finish();
    }

    /**
     * Returns false without navigating when the instance is not available. Otherwise it shows the
     * progress overlay and starts the VOD guide switched to that instance.
     */
    private boolean openVodGuide(int instance) {
        if (checkServiceAvailable(instance)) {
            mProgressIndicator.show();
            VodGuideActivity.startOnSwitchTo(this, instance);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Instance 0 always passes. Any other instance needs the EXTRA_VOD subscription; without it,
     * an OK-only alert is shown and false is returned. The subscription set is read afresh here,
     * not taken from onCreate.
     */
    private boolean checkServiceAvailable(int subscriptionInstance) {
        if (subscriptionInstance != 0
                && !mMainDataSource.getUserSettings().getSubscriptions()
                .contains(UserService.Subscription.EXTRA_VOD)) {
            // Not subscribed
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.message_subscribe_to_extra_vod_service)
                    .setPositiveButton(R.string.button_label_ok, null)
                    .show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each pane handler follows the same order: show the dock, highlight the item, record the tag,
     * replace the dock's fragment, then call onFocusSent on the new fragment.
     */
    public void onMenuItemSearch(View view) {
        mFragmentDock.setVisibility(View.VISIBLE);
        mListAdapter.selectItemByTag(AppMenuTag.SEARCH);
        mCurrentSelectionTag = AppMenuTag.SEARCH;

        TvProgramSearchDialog fragment = TvProgramSearchDialog.newInstance(false);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_menu_activity_fragment_container, fragment)
                .commit();
        fragment.onFocusSent();
    }

    public void onMenuItemGeneralSettings(View view) {
        mFragmentDock.setVisibility(View.VISIBLE);
        mListAdapter.selectItemByTag(AppMenuTag.SETTINGS);
        mCurrentSelectionTag = AppMenuTag.SETTINGS;

        GeneralSettingsFragment fragment = new GeneralSettingsFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_menu_activity_fragment_container, fragment)
                .commit();
        fragment.onFocusSent();
    }

    /**
     * Opens the platform settings screen for a result with request code 0. The menu stays
     * underneath, and no onActivityResult is handled in this class.
     */
    public void onMenuItemSystemSettings(View view) {
        mFragmentDock.setVisibility(View.VISIBLE);
        mListAdapter.selectItemByTag(AppMenuTag.SYSTEM_SETTINGS);
        mCurrentSelectionTag = AppMenuTag.SYSTEM_SETTINGS;

        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(
                "INTENT_EXTRA_RESET_LOGIN", true);
        startActivityForResult(intent, 0);
    }

    public void onMenuItemServerSelection(View view) {
        mFragmentDock.setVisibility(View.VISIBLE);
        mListAdapter.selectItemByTag(AppMenuTag.SERVER);
        mCurrentSelectionTag = AppMenuTag.SERVER;

        ServerPreferenceFragment fragment = new ServerPreferenceFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_menu_activity_fragment_container, fragment)
                .commit();
        fragment.onFocusSent();
    }

    public void onMenuItemInformation(View view) {
        mFragmentDock.setVisibility(View.VISIBLE);
        mListAdapter.selectItemByTag(AppMenuTag.INFO);
        mCurrentSelectionTag = AppMenuTag.INFO;

        AccountInfoFragment fragment = new AccountInfoFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_menu_activity_fragment_container, fragment)
                .commit();
        fragment.onFocusSent();
    }

    /**
     * Gesture help loads its fragment without calling onFocusSent, and callMenuAction never
     * reaches this handler.
     */
    public void onMenuItemGestureHelp(View view) {
        mFragmentDock.setVisibility(View.VISIBLE);
        mListAdapter.selectItemByTag(AppMenuTag.HELP);
        mCurrentSelectionTag = AppMenuTag.HELP;

        GestureHelpFragment fragment = new GestureHelpFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_menu_activity_fragment_container, fragment)
                .commit();
    }

    /**
     * Starts LoginImplActivity with the reset-login extra set, then closes the menu.
     */
    public void onMenuItemExit(View view) {
        mListAdapter.selectItemByTag(AppMenuTag.EXIT);
        mCurrentSelectionTag = AppMenuTag.EXIT;

        Intent intent = new Intent(this, LoginImplActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("INTENT_EXTRA_RESET_LOGIN", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onMenuItemSelected(AppMenuItemView itemView) {
        // Each menu item view must carry the exact AppMenuTag name as a String tag, or valueOf
        // throws.
        mCurrentSelectionTag = AppMenuTag.valueOf((String) itemView.getTag());
    }

    /**
     * Runs a tag's action as if its item were clicked. Pane tags also clear list focus and set
     * mFocusSentToPaneFragment so that keys reach the fragment. System settings resets the flag,
     * since that screen is another activity.
     */
    private void callMenuAction(AppMenuTag tag) {
        switch(tag) {
            case TV:
                onMenuItemTv(null);
                break;
            case VOD:
                onMenuItemMainVod(null);
                break;
            case EXTRA_VOD:
                onMenuItemExtraVod(null);
                break;
            case SEARCH:
                onMenuItemSearch(null);
                mListAdapter.clearFocus();
                mFocusSentToPaneFragment = true;
                break;
            case SETTINGS:
                onMenuItemGeneralSettings(null);
                mListAdapter.clearFocus();
                mFocusSentToPaneFragment = true;
                break;
            case SYSTEM_SETTINGS:
                onMenuItemSystemSettings(null);
                mListAdapter.clearFocus();
                mFocusSentToPaneFragment = false;
                break;
            case SERVER:
                onMenuItemServerSelection(null);
                mListAdapter.clearFocus();
                mFocusSentToPaneFragment = true;
                break;
            case HELP:
                // Silently ignored
                break;
            case EXIT:
                onMenuItemExit(null);
                break;
            // INFO and any tag not listed above open the account info pane.
            case INFO:
            default:
                onMenuItemInformation(null);
                mListAdapter.clearFocus();
                mFocusSentToPaneFragment = true;
        }
    }

    /**
     * Routes keys in priority order. Up/Down go to the menu list while it has focus. Key-ups for
     * Left, Right, Enter, Center and Delete get special handling. Other non-up events go to the
     * base class, and a Back or Menu key-up closes the menu from any pane.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int keyCode = event.getKeyCode();

        // Both down and up events of Up/Down are consumed, but only the down event moves the
        // selection, so each press moves one step.
        if(!mFocusSentToPaneFragment && (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            // Up/Down keys are handled by the menu adapter
            if (mListAdapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                mListAdapter.handleDirectionDpadKey(keyCode);
            }
            return true; // consume
        }

        if (action == KeyEvent.ACTION_UP) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // With focus in the pane, Left hides the dock and gives focus back to the
                        // highlighted list item.
                        if(mListAdapter != null && mFocusSentToPaneFragment) {
                            mFocusSentToPaneFragment = false;
                            mFragmentDock.setVisibility(View.INVISIBLE);
                            mListAdapter.getSelectedItemView().requestFocus();
                            mIsFirstKeyUpEvent = false;
                        } else if(!mIsFirstKeyUpEvent) {
                            finish();
                            return true;
                        } else {
                            mIsFirstKeyUpEvent = false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // With no pane showing, Right on TV, VOD, EXTRA_VOD or EXIT runs the
                        // item's action. For other tags it falls through to the Enter handling
                        // below.
                        if(mFragmentDock.getVisibility() != View.VISIBLE) {
                            switch (mCurrentSelectionTag) {
                                case TV:
                                case VOD:
                                case EXTRA_VOD:
                                case EXIT:
                                    callMenuAction(mCurrentSelectionTag);
                                    return true;
                                default:
                                    // silently ignore
                                    break;
                            }
                        }
                        // otherwise handled the same way as Enter
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // Enter, Center and Right act on the highlighted item only while the list
                        // has focus; otherwise the fragment receives the key.
                        if(!mFocusSentToPaneFragment) {
                            callMenuAction(mCurrentSelectionTag);
                            return true;
                        }
                        // else pass the key event to the fragment if present
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_DEL:
                        // Delete on the Info item counts presses when the rule allows it. The
                        // first five presses are consumed. From the 6th press on, each one asks
                        // the shown AccountInfoFragment to reveal its hidden controls, and only a
                        // false reply passes the key on.
                        if(mCurrentSelectionTag == AppMenuTag.INFO
                                && BusinessRule.SHOW_HIDDEN_ACCOUNT_INFO_BUTTONS.yes()) {
                            mInfoFragmentClickCount++;
                            if(mInfoFragmentClickCount > 5) {
                                Fragment pane = getSupportFragmentManager()
                                        .findFragmentById(R.id.main_menu_activity_fragment_container);
                                AccountInfoFragment fragment = pane instanceof AccountInfoFragment
                                        ? (AccountInfoFragment) pane : null;
                                if(fragment != null && !fragment.showHiddenControls()) {
                                    return super.dispatchKeyEvent(event);
                                }
                            }
                            return true;
                        } else {
                            return super.dispatchKeyEvent(event);
                        }
                    default:
                        // Any other key-up clears the first-Left allowance.
                        mIsFirstKeyUpEvent = false;
                        // pass to super
                        break;
                }
        }

        // The base class treatment for unsupported events
        if(action != KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }

        // Ensure back exit from any fragment
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            finish();
            return true;
        }

        // The base class treatment for unsupported events
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSearchResume() {}

    @Override
    public void onSearchResultAction() {
        // A chosen search result is shown in the TV guide: an existing guide instance is brought
        // to the front and the menu closes.
        Intent intent = new Intent(this, TvGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public void closeMenuBySwipe() {
        // The swipe may be reported while the menu is already finishing; this check keeps finish
        // from running twice.
        if(!isFinishing()) {
            finish();
        }
    }

    @Override
    public void showProgress() {
        mProgressIndicator.show();
    }

    @Override
    public void dismissProgress() {
        mProgressIndicator.dismiss();

        // If the pane held focus, focus returns to the view of the first fragment in the fragment
        // manager once the work ends.
        if(mFocusSentToPaneFragment) {
            Fragment fragment = getSupportFragmentManager().getFragments().get(0);
            if (fragment != null && fragment.getView() != null) {
                // return focus to the pane fragment
                fragment.getView().requestFocus();
            }
        } // else the menu already holds focus
    }

    /**
     * Lets the user enter a REST API base URL, stored through Hawk under
     * STORE_KEY_REST_API_SERVICE_URL. An empty entry stores null and the toast reports the
     * default. Saving rebuilds the main REST service, resets the base URL of VOD data source 0 and
     * logs out through onMenuItemExit.
     */
    private void openApiUriDialog() {
        final View v = LayoutInflater.from(this).inflate(R.layout.api_url_input, null);
        final EditText uriInput = (EditText) v.findViewById(R.id.api_uri_input);
        // Prefills the field with the stored URL, if one is stored.
        uriInput.setText(Hawk.get(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, null));

        android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(this);
        b.setView(v)
                .setPositiveButton(R.string.dialog_button_ok, (dialog, which) -> {
                    String uri = uriInput.getText().toString();
                    Hawk.put(TvDataContract.STORE_KEY_REST_API_SERVICE_URL,
                            !TextUtils.isEmpty(uri) ? uri : null);
                    Toast.makeText(this, (!TextUtils.isEmpty(uri) ? "API is set to "
                            + uriInput.getText() : "API is set to the default"),
                            Toast.LENGTH_LONG).show();
                    // Rebuild the REST service
                    mMainDataSource.buildRestService();
                    vodDataSourceProvider.getDataSource(0)
                            .resetRestServiceApiBaseUrl();
                    onMenuItemExit(null);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.dialog_button_cancel, (dialog, which) -> {
                                dialog.dismiss();
                            }
                )
                .setOnKeyListener((dialog, keyCode, event) -> {
                    // Back closes the dialog without saving.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                    }
                    // Enter and Center save on key-up, the same way OK does. Both the down and up
                    // events are consumed, so the edit field never receives them.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER|| keyCode == KeyEvent.KEYCODE_ENTER) {
                        if(event.getAction() == KeyEvent.ACTION_UP) {
                            String uri = uriInput.getText().toString();
                            Hawk.put(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, !TextUtils.isEmpty(uri) ? uri : null);
                            // Rebuild the REST service
                            mMainDataSource.buildRestService();
                            vodDataSourceProvider.getDataSource(0).resetRestServiceApiBaseUrl();
                            Toast.makeText(this, (!TextUtils.isEmpty(uri) ? "API is set to " + uriInput.getText() : "API is set to the default"), Toast.LENGTH_LONG).show();
                            onMenuItemExit(null);
                            dialog.dismiss();
                        }
                        return true;
                    }
                    return false;
                });

        final android.app.AlertDialog alert = b.create();
        Window window = alert.getWindow();

        if (window != null) {
            // Keeps the soft keyboard closed when the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        alert.show();

        if (window != null) {
            // The size is set after show(), since the dialog applies its own window layout while
            // showing. It is 480 by 200 dp, converted to pixels.
            window.setLayout(Utils.dpToPx(this, 480), Utils.dpToPx(this, 200));
        }
    }

    @Override
    public void onChangeApiClicked() {
        // Entry point for the API address dialog, reached through one of the listener interfaces
        // this activity implements.
        openApiUriDialog();
    }
}
