package org.garrivel.android.tvlab.scratch;

import static org.garrivel.android.tvlab.StandIns.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class ExploreTvTest {

    @Before
    public void setUp() throws Exception { StandIns.startServer(); }

    @After
    public void tearDown() { StandInServer.stop(); }

    public static org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext ctx(Activity a) {
        try { java.lang.reflect.Field f = a.getClass().getDeclaredField("mTvContext"); f.setAccessible(true);
        return (org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext) f.get(a); } catch (Exception e) { throw new RuntimeException(e); }
    }

    @org.junit.Ignore @Test
    public void categories() {
        long t = System.currentTimeMillis();
        Activity ls = StandIns.start();
        System.out.println("START took " + (System.currentTimeMillis() - t));
        StandIns.typeAndLogIn(ls, LOGIN, PASSWORD);
        Activity guide = StandIns.follow(ls);
        System.out.println("LOGIN took " + (System.currentTimeMillis() - t));
        System.out.println("CH " + texts(guide.getWindow().getDecorView(), R.id.tv_channel_item_channel_title));
        System.out.println("CAT " + ctx(guide).getCurrentCategory().getTitle() + " ch " + ctx(guide).getCurrentChannel());
        for (int i = 0; i < 3; i++) { press(guide, KeyEvent.KEYCODE_DPAD_DOWN);
        for (int j = 0; j < 5; j++) idle();
        System.out.println("CH " + texts(guide.getWindow().getDecorView(), R.id.tv_channel_item_channel_title)); }
    }

    @org.junit.Ignore @Test
    public void favourites() {
        Activity guide = StandIns.logIn();
        View root = guide.getWindow().getDecorView();
        press(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(guide, KeyEvent.KEYCODE_PROG_YELLOW);
        press(guide, KeyEvent.KEYCODE_DPAD_DOWN);
        press(guide, KeyEvent.KEYCODE_PROG_YELLOW);
        press(guide, KeyEvent.KEYCODE_DPAD_LEFT);
        press(guide, KeyEvent.KEYCODE_DPAD_UP);
        for (int j = 0; j < 5; j++) idle();
        System.out.println("CAT " + ctx(guide).getCurrentCategory().getTitle());
        System.out.println("CH " + texts(root, R.id.tv_channel_item_channel_title));
        press(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(guide, KeyEvent.KEYCODE_PROG_YELLOW);
        for (int j = 0; j < 5; j++) idle();
        System.out.println("CH " + texts(root, R.id.tv_channel_item_channel_title));
    }

    @org.junit.Ignore @Test
    public void schedule() {
        StandIns.isolate();
        Activity guide = StandIns.logIn();
        View root = guide.getWindow().getDecorView();
        int[] keys = {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT};
        for (int k : keys) {
            press(guide, k);
            for (int j = 0; j < 50; j++) idle();
            System.out.println(("KEY " + k + " " + ctx(guide).getFocusPane() + " H " + texts(root, R.id.fragment_tv_schedule_header) + " S " + texts(root, R.id.tv_schedule_list_item_time_and_title) + " W " + texts(root, R.id.tv_week_day_week_day) + " P " + texts(root, R.id.tv_program_title) + " " + texts(root, R.id.tv_week_day_month_day) + " " + guide.findViewById(R.id.fragment_tv_schedule_header).getVisibility()+ " " + guide.findViewById(R.id.tv_schedule_dock).getWidth()).replace("\n", "|"));
        }
    }

    @org.junit.Ignore @Test
    public void programSearch() {
        StandIns.isolate();
        Activity guide = StandIns.logIn();
        long t0 = android.os.SystemClock.uptimeMillis();
        waitFor(() -> false);
        System.out.println("DBG clock " + (android.os.SystemClock.uptimeMillis() - t0));
        for (int i = 0; i < 4; i++) { press(guide, KeyEvent.KEYCODE_DPAD_RIGHT); org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); }
        press(guide, KeyEvent.KEYCODE_DPAD_CENTER);
        for (int j = 0; j < 50; j++) idle();
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) guide).getSupportFragmentManager().findFragmentByTag("TvProgramSearchDialog");
        System.out.println("DBG " + d + " " + d.getArguments());
        ExploreTest.dump(d.requireView(), "");
        ((androidx.appcompat.widget.SearchView) d.requireView().findViewById(R.id.tv_program_search_input)).setQuery("news", true);
        for (int j = 0; j < 50; j++) idle();
        ExploreTest.dump(d.requireView(), "");
    }

    @Test
    public void clock() {
        StandIns.isolate();
        Activity guide = StandIns.logIn();
        org.garrivel.android.tvlab.data.contract.TvDataContract ds = org.garrivel.android.tvlab.framework.app.DU.with(guide).getTvDataSource();
        System.out.println("DBG " + System.currentTimeMillis() + " " + org.joda.time.DateTime.now() + " " + ds.getCurrentTime() + " " + android.os.SystemClock.uptimeMillis());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.HOURS);
        System.out.println("DBG " + System.currentTimeMillis() + " " + org.joda.time.DateTime.now() + " " + ds.getCurrentTime() + " " + android.os.SystemClock.uptimeMillis());
    }
}
