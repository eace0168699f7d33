/*
 * Robolectric tests of the Utils device checks under resource qualifiers: the default
 * configuration counts as a phone, television as a TV and sw720dp as a tablet. Each test reads the
 * application context of its own configuration, so the qualifier on the method decides which res/
 * values the checks see.
 */
package org.garrivel.android.tvlab.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The phone or the TV UI is picked from the device bools of res/. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsDeviceTest {

    @Test
    public void phoneByDefault() {
        Context context = ApplicationProvider.getApplicationContext();
        // With no qualifier, neither the TV values nor the tablet values apply.
        assertTrue(Utils.isPhoneDevice(context));
        assertFalse(Utils.isTvDevice(context));
        assertFalse(Utils.isTabletDevice(context));
    }

    @Test
    @Config(qualifiers = "television")
    public void televisionPicksTheTvUi() {
        Context context = ApplicationProvider.getApplicationContext();
        assertTrue(Utils.isTvDevice(context));
        assertFalse(Utils.isPhoneDevice(context));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void largeScreenIsATablet() {
        Context context = ApplicationProvider.getApplicationContext();
        // A smallest width of 720dp selects the tablet values, which also rule out the phone.
        assertTrue(Utils.isTabletDevice(context));
        assertFalse(Utils.isPhoneDevice(context));
    }
}
