package org.garrivel.android.tvlab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import java.io.FileOutputStream;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/**
 * The start command of the README, not a test (its name doesn't end in Test, so "mvn test" leaves it
 * out): mvn -B -o test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dstart.qualifiers=television for the TV UI). It starts the server stand-in, points the app's
 * base-URL settings at it, launches the launcher activity with the manifest's Application, follows
 * it to the activity it starts and logs what that first screen shows; the screen is kept in
 * target/start-screen.png. Classes that may still be out of the build are named, not imported.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        String root = StandInServer.start();
        Hawk.put(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, root + StandInServer.TV_API);
        Hawk.put(TvDataContract.STORE_KEY_REGISTRATION_API_SERVICE_URL, root + StandInServer.REGISTRATION_API);
        Hawk.put(TvDataContract.STORE_KEY_REGISTRATION_USA_API_SERVICE_URL, root + StandInServer.REGISTRATION_API);
        // Keys of classes that may be absent are read by reflection through key(), so the file
        // compiles without them. A missing class throws here, which ends the run before anything
        // is launched.
        Hawk.put(key("org.garrivel.android.tvlab.app.dependencies.AppModule", "STORE_KEY_SUBSCRIPTIONS_REST_API_URL"), root + StandInServer.SUBSCRIPTIONS_API);
        Hawk.put(key("org.garrivel.android.tvlab.billing.ui.BillingViewModel", "STORE_KEY_SHOP_BASE_URL"), root + StandInServer.SHOP_API);
        Hawk.put(key("org.garrivel.android.tvlab.data.source.megogo.DataSourceMegogoVod", "STORE_KEY_REST_API_SERVICE_URL"), root + StandInServer.EXTRA_VOD_API);
        // Qualifiers are set before any activity is built, so the launcher inflates the matching
        // resources, for example television for the TV layouts. Without the property the runner's
        // default configuration stays.
        if (System.getProperty("start.qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers"));
        System.out.println("START server " + root);

        // setup() takes the launcher through create, start, resume and visible. It must start its
        // successor during these steps, otherwise next is null and the following line throws.
        Activity launcher = Robolectric.buildActivity(activity("tv.garnelio.topbox.login.LoginActivity")).setup().get();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        System.out.println("START " + launcher.getClass().getName() + " starts " + next.getComponent().getClassName());
        // The started intent is passed on, so the next screen receives the extras the launcher put
        // into it.
        Activity screen = Robolectric.buildActivity(activity(next.getComponent().getClassName()), next).setup().get();
        // Runs work the screen posted to the main thread during setup before the view tree is
        // read.
        ShadowLooper.idleMainLooper();

        View window = screen.getWindow().getDecorView();
        System.out.println("START the first screen, " + screen.getClass().getSimpleName() + ", shows:");
        logTexts(window);
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
        // height, which a view without layout reports.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, so the target folder must already exist
        // there, as it does once the build has compiled the tests.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START screenshot target/start-screen.png (" + shot.getWidth() + "x" + shot.getHeight() + ")");
        StandInServer.stop();
    }

    /**
     * Loads an activity class by name; asSubclass throws ClassCastException for a class that does
     * not extend Activity.
     */
    private static Class<? extends Activity> activity(String name) throws ClassNotFoundException {
        return Class.forName(name).asSubclass(Activity.class);
    }

    /**
     * Reads a public static String constant: getField finds only public fields, and get(null)
     * works only for static ones.
     */
    private static String key(String className, String field) throws ReflectiveOperationException {
        return (String) Class.forName(className).getField(field).get(null);
    }

    /** Every shown text of the view tree: labels, buttons, and the fields' text or hint. */
    private static void logTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so the walk skips both its own text
        // and its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText logs its hint in brackets, so a blank field with the hint Login
            // logs [Login]. Other TextViews with empty text log nothing.
            String shown = (text.getText().length() == 0 && text instanceof EditText && text.getHint() != null)
                    ? "[" + text.getHint() + "]" : text.getText().toString();
            if (!shown.isEmpty()) System.out.println("START   " + view.getClass().getSimpleName() + ": " + shown);
        }
        // Children are visited depth first in index order, so the log follows the layout order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) logTexts(((ViewGroup) view).getChildAt(i));
    }
}
