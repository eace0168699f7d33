/*
 * Application class that starts Firebase and crash reporting, builds the Dagger component,
 * configures storage, logging and media playback, and then starts counting created activities. The
 * static instance is set before the component is built because getAppComponent reads the component
 * through that instance, so both are null before onCreate runs. Callers reach the component
 * through DaggerApp, the interface that DU casts the application to. setComponent can replace the
 * component afterwards.
 */
package org.garrivel.android.tvlab.framework.app;

import androidx.multidex.MultiDexApplication;

import com.devbrackets.android.exomedia.ExoMedia;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;

import java.util.UUID;

import okhttp3.OkHttpClient;

import org.garrivel.android.tvlab.BuildConfig;
import org.garrivel.android.tvlab.app.AppParameterKey;
import org.garrivel.android.tvlab.app.autostart.ActivityCreationMonitor;
import org.garrivel.android.tvlab.app.dependencies.AppComponent;
import org.garrivel.android.tvlab.app.dependencies.AppModule;
import org.garrivel.android.tvlab.app.dependencies.DaggerAppComponent;
import org.garrivel.android.tvlab.framework.timber.DebugTreeWithTopicFilter;
import org.garrivel.android.tvlab.framework.timber.ReleaseTimberTree;

import timber.log.Timber;

public class App extends MultiDexApplication implements DaggerApp {

    private static final boolean STRICT_MODE = false;

    private static App instance;
    private AppComponent component;
    private final ActivityCreationMonitor ActivityCreationMonitor = new ActivityCreationMonitor();

    @Override
    public void onCreate() {
        super.onCreate();
        // FirebaseApp is initialised before Crashlytics is requested from it in
        // configureCrashReporting.
        FirebaseApp.initializeApp(this);
        configureCrashReporting();
        instance = this;
        component = createComponent();
        configure();
        registerActivityLifecycleCallbacks(ActivityCreationMonitor);
    }

    protected AppComponent createComponent() {
        return DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    @Override
    public AppComponent getAppComponent() {
        return instance.component;
    }

    public void setComponent(AppComponent component) {
        this.component = component;
    }

    public static App getContext() {
        return instance;
    }

    private void configure(){
        Hawk.init(getApplicationContext()).build();
        if (BuildConfig.BUILD_FOR_TESTER) {
            Timber.plant(new DebugTreeWithTopicFilter());
        } else {
            Timber.plant(new ReleaseTimberTree());
        }
        // Each media data source factory uses OkHttp with a new client; the user agent and
        // listener passed in are not used.
        ExoMedia.setDataSourceFactoryProvider((userAgent, listener) -> new OkHttpDataSource.Factory(new OkHttpClient()));
        // Update media buffer settings for playback
        LoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(50000, 50000, 500, 5000).build();
        // Playback keeps between 50 s and 50 s of media buffered, starts once 0.5 s is buffered
        // and resumes after a rebuffer once 5 s is buffered.
        ExoMedia.setLoadControl(loadControl);
        if (Hawk.get(AppParameterKey.INSTANCE_ID.name(), null) == null) {
            // UUID is created only the first time and persisted
            Hawk.put(AppParameterKey.INSTANCE_ID.name(), UUID.randomUUID().toString());
        }
    }

    private void configureCrashReporting() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);

        // Starts a background watchdog that watches the main thread for stalls.
        new ANRWatchDog().start();
    }

    /**
     * Reads the lifecycle monitor registered at the end of onCreate; true when its counter is
     * above zero.
     */
    public boolean hasActivitiesCreated() {
        return ActivityCreationMonitor.getActivityCounter() > 0;
    }

}
