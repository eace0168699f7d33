/*
 * Test application with the same start-up steps as App, except that Crashlytics collection is off,
 * no Firebase initialisation or watchdog runs, Hawk uses a separate storage, and debug logging is
 * used whatever the build type. createComponent returns null, so the component stays null until a
 * test supplies one through setComponent. After that, both getAppComponent and the static
 * getComponent return it through the static instance. The instance is assigned in onCreate, so
 * these accessors return null before it runs.
 */
package org.garrivel.android.tvlab.framework.app;

import androidx.multidex.MultiDexApplication;

import com.devbrackets.android.exomedia.ExoMedia;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;

import java.util.UUID;

import okhttp3.OkHttpClient;

import org.garrivel.android.tvlab.app.AppParameterKey;
import org.garrivel.android.tvlab.app.autostart.ActivityCreationMonitor;
import org.garrivel.android.tvlab.app.dependencies.AppComponent;
import org.garrivel.android.tvlab.framework.hawk.NamedSharedPreferencesStorage;
import org.garrivel.android.tvlab.framework.timber.DebugTreeWithTopicFilter;

import timber.log.Timber;

/** Capabilities as per App, but with distinct configuration for running tests:
 *   separate preferences storage, debug logging and crash reporting disabled.*/
public class AppForTesting extends MultiDexApplication implements DaggerApp {

    private static AppForTesting instance;
    private AppComponent component;
    private final ActivityCreationMonitor ActivityCreationMonitor = new ActivityCreationMonitor();

    /**
     * Name of the preferences storage Hawk uses here, which keeps test values apart from the
     * storage App uses.
     */
    private final static String HAWK_STORAGE_FOR_TEST_TAG = "HAWK_STORAGE_FOR_TVLAB_TEST";

    @Override
    public void onCreate() {
        super.onCreate();
        configureCrashReporting();
        instance = this;
        component = createComponent();
        configure();
        registerActivityLifecycleCallbacks(ActivityCreationMonitor);
    }

    /**
     * Overridable hook that returns null in this class.
     */
    protected AppComponent createComponent() {
        return null;
    }

    @Override
    public AppComponent getAppComponent() {
        return instance.component;
    }

    public static AppComponent getComponent() {
        return instance.component;
    }

    public void setComponent(AppComponent component) {
        this.component = component;
    }

    public static AppForTesting getContext() {
        return instance;
    }

    private void configure(){
        // Hawk must be built before the instance id check below reads from it.
        Hawk.init(getApplicationContext()).setStorage(new NamedSharedPreferencesStorage(this, HAWK_STORAGE_FOR_TEST_TAG)).build();
        Timber.plant(new DebugTreeWithTopicFilter());
        ExoMedia.setDataSourceFactoryProvider((userAgent, listener) -> new OkHttpDataSource.Factory(new OkHttpClient()));
        // Update media buffer settings for playback
        LoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(50000, 50000, 500, 5000).build();
        ExoMedia.setLoadControl(loadControl);
        // The instance id is created once for each test storage, in the same way as in App.
        if (Hawk.get(AppParameterKey.INSTANCE_ID.name(), null) == null) {
            // UUID is created only the first time and persisted
            Hawk.put(AppParameterKey.INSTANCE_ID.name(), UUID.randomUUID().toString());
        }
    }

    private void configureCrashReporting() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Crash collection is switched off for test runs.
        crashlytics.setCrashlyticsCollectionEnabled(false);
    }

}
