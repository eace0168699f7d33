/*
 * Tests drive the real app through these static helpers. A JobFrame rule replaces the event bus
 * and starts the server before each test. start() or logIn() builds the first screens, and
 * follow() turns each started intent into a built activity. press(), enterCode() and waitFor()
 * then act on screens while the main looper is driven by hand. Every activity built goes into
 * SCREENS, which current() reads and closeScreens() empties, newest first, after the test. All
 * waiting polls with idle() under a ten-second limit, so a test that never sees its condition gets
 * false or null instead of hanging.
 */
package org.garrivel.android.tvlab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;

import org.garrivel.android.tvlab.app.dependencies.AppModule;
import org.garrivel.android.tvlab.billing.ui.BillingViewModel;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.source.megogo.DataSourceMegogoVod;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;
import tv.garnelio.topbox.login.LoginActivity;

/**
 * Test support for the job tests: the server stand-in with the app's base-URL settings pointed at
 * it, and the program's own start (the launcher, the login screen, the login) driven as a user
 * would.
 */
public final class StandIns {

    /**
     * The account in the server's data file; logIn(String) reuses PASSWORD for that file's other
     * accounts.
     */
    public static final String LOGIN = "100100";
    public static final String PASSWORD = "2468";
    public static final String PARENTAL_CODE = "1234";

    /**
     * No instances: every helper is static and works on shared test state.
     */
    private StandIns() {
    }

    /** Starts the server from its data file and points every base URL the app reads at it. */
    public static String startServer() throws java.io.IOException {
        // The server starts first, since every address stored below is built from the root it
        // returns.
        String root = StandInServer.start();
        Hawk.put(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, root + StandInServer.TV_API);
        Hawk.put(TvDataContract.STORE_KEY_REGISTRATION_API_SERVICE_URL, root + StandInServer.REGISTRATION_API);
        // Both registration keys point at the same server path, so either registration route
        // reaches the server.
        Hawk.put(TvDataContract.STORE_KEY_REGISTRATION_USA_API_SERVICE_URL, root + StandInServer.REGISTRATION_API);
        Hawk.put(AppModule.STORE_KEY_SUBSCRIPTIONS_REST_API_URL, root + StandInServer.SUBSCRIPTIONS_API);
        Hawk.put(BillingViewModel.STORE_KEY_SHOP_BASE_URL, root + StandInServer.SHOP_API);
        Hawk.put(DataSourceMegogoVod.STORE_KEY_REST_API_SERVICE_URL, root + StandInServer.EXTRA_VOD_API);
        return root;
    }

    /** The launcher as Android starts it; returns the screen it opens (the login screen). */
    public static Activity start() {
        // setup() takes the launcher through create, start, resume and visible; follow() then
        // waits for the screen it launches.
        Activity launcher = built(Robolectric.buildActivity(LoginActivity.class).setup());
        return follow(launcher);
    }

    /** Types the credentials on the login screen and presses the login button. */
    public static void typeAndLogIn(Activity loginScreen, String login, String password) {
        ((EditText) loginScreen.findViewById(R.id.edit_login)).setText(login);
        ((EditText) loginScreen.findViewById(R.id.edit_password)).setText(password);
        // The click only starts the login; the next screen appears once the server has answered,
        // which the callers wait for with follow().
        loginScreen.findViewById(R.id.button_login).performClick();
    }

    /** Logs in with the data file's account from the start and returns the screen that follows. */
    public static Activity logIn() {
        Activity loginScreen = start();
        typeAndLogIn(loginScreen, LOGIN, PASSWORD);
        return follow(loginScreen);
    }

    /**
     * Waits (driving the main looper while the server answers on other threads) until the activity
     * starts another one, then creates and shows that one.
     */
    public static Activity follow(Activity from) {
        // Polls for up to ten seconds; null means the activity started nothing in that time, and
        // the error names its class.
        Intent next = awaitNextStarted(from);
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        try {
            // Only explicit intents can be followed: the class is loaded from the component's
            // name, and asSubclass throws ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the same intent, so the new screen sees its extras, and recorded in
            // SCREENS through built().
            Activity activity = built(Robolectric.buildActivity(type, next).setup());
            // Runs what the new screen posted during setup, so it is settled when returned.
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one starts, waiting up to ten seconds; null if none. */
    public static Intent awaitNextStarted(Activity from) {
        // One-slot array, so the lambda can keep the intent it saw; a lambda cannot assign a local
        // variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity() takes the intent off the queue it returns it from, so each
        // started activity is followed only once.
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs what is due on the main looper, after giving background threads a moment. */
    public static void idle() {
        try {
            // The pause gives server replies on other threads time to post their callbacks before
            // the looper runs.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set instead of dropping it; the looper still runs below.
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Drives the main looper until the condition holds or ten seconds pass. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        // Wall-clock deadline, so the limit is ten real seconds, and each round costs at least the
        // 20 ms that idle() sleeps.
        long until = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Checked only after the condition fails, so a condition that is true on the last look
            // still wins. A timeout returns false rather than throwing, and the caller decides
            // what to do.
            if (System.currentTimeMillis() > until) return false;
            idle();
        }
        return true;
    }

    /** Whether the view is on screen (it and its parents visible). */
    public static boolean shown(View view) {
        // Accepts null, so a lookup that found nothing reads as not shown.
        return view != null && view.isShown();
    }

    /**
     * The message dialog (a platform or an AppCompat one) shown last, waiting up to ten seconds for
     * one that is on screen with a message.
     */
    public static android.app.Dialog awaitDialog() {
        // ShadowDialog reports the dialog created last; the wait also requires it to be showing
        // with a message, so a dialog whose text is not set yet is not taken.
        android.app.Dialog[] shown = new android.app.Dialog[1];
        waitFor(() -> (shown[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog()) != null
                && shown[0].isShowing() && !message(shown[0]).isEmpty());
        // After a timeout this may be a dialog that failed the checks, or null.
        return shown[0];
    }

    /** The message a dialog shows; empty if it shows none. */
    public static String message(android.app.Dialog dialog) {
        // Platform and AppCompat alert dialogs both place their message under
        // android.R.id.message.
        View message = dialog.findViewById(android.R.id.message);
        // No view, or a non-text view, under that id gives an empty string, which awaitDialog()
        // reads as no message yet.
        return (message instanceof android.widget.TextView) ? ((android.widget.TextView) message).getText().toString() : "";
    }

    /** Presses and releases a key on the activity or dialog, as a remote control does, and lets it act. */
    public static void press(android.view.Window.Callback window, int keyCode) {
        // Down, then up, as one press, both sent through the window callback, so the activity's or
        // dialog's own key handling sees them.
        window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
        // Lets the work the key handlers posted run before the caller checks the result.
        idle();
    }

    /** The texts of the shown views with the given id under the root, in layout order. */
    public static java.util.List<String> texts(View root, int id) {
        // Only shown views count, so hidden rows or collapsed parts are left out.
        java.util.List<String> found = new java.util.ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, java.util.List<String> found) {
        // Depth-first, a parent before its children, which gives layout order; isShown() also
        // checks ancestors, so views under a hidden parent never match.
        if (view.getId() == id && view instanceof android.widget.TextView && view.isShown()) {
            found.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children of hidden groups are still visited, but fail isShown() above.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, found);
        }
    }

    /**
     * Keeps one test's screens apart from another's in the same JVM: a fresh default event bus
     * (the screens of earlier tests never stop, so they stay subscribed to the old one).
     */
    public static void isolate() {
        try {
            // Clearing EventBus's private static defaultInstance makes the next getDefault() build
            // a fresh bus, while earlier screens stay registered on the old one.
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If the field cannot be reached, the test stops here rather than running on the
            // shared bus.
            throw new AssertionError(e);
        }
    }

    /** Logs in with another account of the data file (password 2468) and returns the next screen. */
    public static Activity logIn(String login) {
        // Same path as logIn(), with another login; that account must use PASSWORD.
        Activity loginScreen = start();
        typeAndLogIn(loginScreen, login, PASSWORD);
        return follow(loginScreen);
    }

    /** Opens the app menu from the TV guide with the remote's MENU key; returns it once built. */
    public static Activity openTvMenu(Activity guide) {
        // Sent straight to the activity, without idle(); follow() below drives the looper while it
        // waits.
        guide.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        guide.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
        Activity menu = follow(guide);
        // The grid menu (TV) sets up its items once the account status is in.
        View account = menu.findViewById(R.id.app_menu_item_account);
        // A menu without the account item does not wait; otherwise this waits up to ten seconds
        // for the item's click listener. The menu is returned even if that wait times out.
        waitFor(() -> account == null || account.hasOnClickListeners());
        return menu;
    }

    /** The item of a phone screen's drawer (a row of its list) with the title, or null. */
    public static View drawerItem(Activity activity, int title) {
        // Searches the activity's decor view only, so dialogs, which have their own windows, are
        // not searched; a title outside any RecyclerView is never matched.
        return row(activity.getWindow().getDecorView(), activity.getString(title));
    }

    /** Clicks the item of a phone screen's drawer with the title. */
    public static void clickDrawerItem(Activity activity, int title) {
        // Throws NullPointerException when no row carries the title.
        drawerItem(activity, title).performClick();
        idle();
    }

    private static View row(View view, String text) {
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Inside a RecyclerView the match is the whole row, the direct child with the text
            // anywhere below it; elsewhere the search only descends.
            View found = (group instanceof androidx.recyclerview.widget.RecyclerView) ? (hasText(child, text) ? child : null) : row(child, text);
            // The first match in child order wins, so of two rows with the same title the earlier
            // child is taken.
            if (found != null) return found;
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares against the CharSequence itself, so styled text matches by its
        // characters.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The parental code dialog on screen (layout tv_playback_dialog_password), waiting for one; null if none. */
    public static android.app.Dialog codeDialog() {
        android.app.Dialog[] asked = new android.app.Dialog[1];
        waitFor(() -> {
            // Every pass looks at all shown dialogs; if several code dialogs are showing, the last
            // in the list is kept.
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                // A dialog counts once its layout holds password_input, whatever its title.
                if (d.isShowing() && d.findViewById(R.id.password_input) != null) asked[0] = d;
            }
            return asked[0] != null;
        });
        return asked[0];
    }

    /** Types the code into the parental code dialog on screen and presses OK. */
    public static void enterCode(String code) {
        android.app.Dialog dialog = codeDialog();
        // Fails with an assertion when ten seconds pass with no code dialog.
        if (dialog == null) throw new AssertionError("no code asked");
        ((EditText) dialog.findViewById(R.id.password_input)).setText(code);
        // android.R.id.button1 is the platform id of an alert dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** The screens start() and follow() built in this test, for closeScreens(). */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> SCREENS = new java.util.ArrayList<>();

    private static Activity built(org.robolectric.android.controller.ActivityController<?> screen) {
        // Recorded before the activity is returned, so closeScreens() still reaches it if the test
        // fails afterwards.
        SCREENS.add(screen);
        return screen.get();
    }

    /** The screen built last, as it is now (a language change recreates it). */
    public static Activity current() {
        // Asks the controller again, so after a recreate this gives the new activity; it throws
        // IndexOutOfBoundsException when no screen has been built.
        return SCREENS.get(SCREENS.size() - 1).get();
    }

    /**
     * Ends a test's screens as Android would (pause, stop, destroy), last built first, so that
     * their timers and subscriptions don't act on the next test's app.
     */
    public static void closeScreens() {
        // Newest first, so a screen closes before the screen that opened it.
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            try {
                // A failure while closing one screen is printed, and the remaining screens still
                // close.
                SCREENS.get(i).close();
            } catch (RuntimeException e) {
                System.err.println("closing " + SCREENS.get(i).get() + ": " + e);
            }
        }
        // Cleared even after failures, so the next test starts with an empty list.
        SCREENS.clear();
    }

    /**
     * The frame of a job test: app state of its own and a fresh server before; after, what a
     * click left on the main looper (ButterKnife enables clicks again there), the screens closed
     * and the server stopped.
     */
    public static JobFrame jobFrame() {
        // A new rule on each call, so every test class holding one gets its own root.
        return new JobFrame();
    }

    /** The job frame; root is the server's root URL ("http://127.0.0.1:port/"). */
    public static final class JobFrame extends org.junit.rules.ExternalResource {
        /**
         * Set in before(), and null until then.
         */
        public String root;

        @Override
        protected void before() throws Throwable {
            // The bus is replaced before anything can subscribe, so this test's screens register
            // only on the new one.
            isolate();
            root = startServer();
        }

        @Override
        protected void after() {
            // Done before closeScreens(), while the screens that posted that work still exist.
            idle();
            closeScreens();
            // Stopped after the screens close, so requests made while they close can still reach
            // it.
            StandInServer.stop();
        }
    }

    /**
     * Takes the step with the data sources' retry delays (RxUtils' backoff timers) on a test clock,
     * moved on half a minute at each look, and waits for the condition.
     */
    public static boolean waitThroughRetries(Runnable step, java.util.function.BooleanSupplier condition) {
        // A fresh TestScheduler only moves when advanced, so the retry delays never wait on real
        // time.
        rx.schedulers.TestScheduler clock = new rx.schedulers.TestScheduler();
        // Only the computation scheduler is swapped; work on other schedulers still runs on real
        // time.
        rx.plugins.RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            // Runs after the hook is set, so the timers the step creates take the test clock.
            step.run();
            return waitFor(() -> {
                // Each look moves the clock 30 seconds; e.g. twenty looks, well under a real
                // second with idle() between them, cover ten minutes of backoff.
                clock.advanceTimeBy(30, java.util.concurrent.TimeUnit.SECONDS);
                return condition.getAsBoolean();
            });
        } finally {
            // Reset in finally, so a failing step does not leave later tests on the test clock.
            rx.plugins.RxJavaHooks.reset();
        }
    }

    /** Whether a channel's program line ("HH:mm - HH:mm title") covers the time of day. */
    public static boolean airsAt(String program, org.joda.time.LocalTime time) {
        // Expects "HH:mm - HH:mm title": characters 0 to 4 are the start and 8 to 12 the end.
        org.joda.time.LocalTime start = org.joda.time.LocalTime.parse(program.substring(0, 5));
        org.joda.time.LocalTime end = org.joda.time.LocalTime.parse(program.substring(8, 13));
        // Start included, end excluded: 20:00 - 21:00 covers 20:00 and 20:59 but not 21:00. An end
        // of 00:00 means the program runs to midnight, so any time from its start counts.
        return !time.isBefore(start) && (time.isBefore(end) || end.equals(org.joda.time.LocalTime.MIDNIGHT));
    }

    /**
     * The media reports its picture size to the player's listeners, as a decoder does once it has
     * read the stream (the player stand-in reads nothing, so it knows no size).
     */
    public static void reportVideoSize(com.devbrackets.android.exomedia.ui.widget.VideoView player, int width, int height) {
        try {
            // listenerMux is private to VideoView, hence the reflection; the call passes rotation
            // 0 and pixel ratio 1, an upright picture with square pixels.
            java.lang.reflect.Field mux = com.devbrackets.android.exomedia.ui.widget.VideoView.class.getDeclaredField("listenerMux");
            mux.setAccessible(true);
            ((com.devbrackets.android.exomedia.core.ListenerMux) mux.get(player)).onVideoSizeChanged(width, height, 0, 1f);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Lets the work that the listeners posted run before the test inspects the player.
        idle();
    }
}
