package org.garrivel.android.tvlab.scratch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.garrivel.android.tvlab.StandIns;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    @Before
    public void setUp() throws Exception { StandIns.startServer(); }

    @After
    public void tearDown() { StandInServer.stop(); }

    public static void dump(View v, String indent) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " #" + id + (v.isShown() ? "" : " (hidden)") + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    @Test
    @Config(qualifiers = "television")
    public void tv() {
        Activity next = StandIns.logIn();
        for (int i = 0; i < 20; i++) StandIns.idle();
        dump(next.getWindow().getDecorView(), "");
    }

    @Test
    public void phone() {
        Activity next = StandIns.logIn();
        for (int i = 0; i < 20; i++) StandIns.idle();
        dump(next.getWindow().getDecorView(), "");
    }
}
