package org.garrivel.android.tvlab.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;


import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.mobile.tv.TvGuidePhoneMainActivity;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

/** Job 2: log in from the start screen against the server stand-in and land on the guide. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void phoneLandsOnThePhoneGuide() {
        Activity next = StandIns.logIn();
        assertEquals(TvGuidePhoneMainActivity.class, next.getClass());

        // The login's channel list and groups, mapped by the data source, are what the guide reads.
        TvDataContract data = DU.with(next).getTvDataSource();
        assertNotNull(data.getCategoryById(1L));
        assertEquals("Lab News 24", data.searchChannelsByPattern("Lab News").get(0).getTitle());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvLandsOnTheTvGuide() {
        Activity next = StandIns.logIn();
        assertEquals(TvGuideActivity.class, next.getClass());
    }
}
