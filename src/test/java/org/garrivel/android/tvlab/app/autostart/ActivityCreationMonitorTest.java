package org.garrivel.android.tvlab.app.autostart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/** Autostart opens the login screen only while no activity exists; the monitor counts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityCreationMonitorTest {

    @Test
    public void countsActivitiesFromCreationToDestruction() {
        ActivityCreationMonitor monitor = new ActivityCreationMonitor();
        Application app = ApplicationProvider.getApplicationContext();
        app.registerActivityLifecycleCallbacks(monitor);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, monitor.getActivityCounter());

        controller.pause().stop().destroy();
        assertEquals(0, monitor.getActivityCounter());
    }
}
