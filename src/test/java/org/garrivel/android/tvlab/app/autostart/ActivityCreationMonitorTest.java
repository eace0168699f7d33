/*
 * Checks that App reports no created activity at the start, reports one once a plain activity is
 * set up, and reports none again after that activity is paused, stopped and destroyed.
 */
package org.garrivel.android.tvlab.app.autostart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.garrivel.android.tvlab.framework.app.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Autostart opens the login screen only while no activity exists: App counts them through the monitor. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCreationMonitorTest {

    @Test
    public void countsActivitiesFromCreationToDestruction() {
        assertFalse(App.getContext().hasActivitiesCreated());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(App.getContext().hasActivitiesCreated());

        // The whole teardown is run because the count must fall back only once the activity
        // reaches destruction.
        controller.pause().stop().destroy();
        assertFalse(App.getContext().hasActivitiesCreated());
    }
}
