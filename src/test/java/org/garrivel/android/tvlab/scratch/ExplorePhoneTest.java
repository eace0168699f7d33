package org.garrivel.android.tvlab.scratch;

import static org.garrivel.android.tvlab.StandIns.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExplorePhoneTest {

    @Before
    public void setUp() throws Exception { StandIns.startServer(); StandIns.isolate(); }

    @After
    public void tearDown() { StandInServer.stop(); }

    @Test
    public void tap() {
        Activity guide = StandIns.logIn();
        View root = guide.getWindow().getDecorView();
        ViewGroup list = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) guide).getSupportFragmentManager().getFragments())
            if (f instanceof org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneChannelListFragment && f.isMenuVisible()) list = f.requireView().findViewById(R.id.fragment_tv_channels_list);
        list.getChildAt(0).performClick();
        for (int j = 0; j < 100; j++) idle();
        ExploreTest.dump(guide.findViewById(R.id.tv_guide_activity_video_dock), "");
        com.devbrackets.android.exomedia.ui.widget.VideoView v = guide.findViewById(R.id.phone_playback_view_video_view);
        System.out.println("URI " + v.getVideoUri() + " " + v.isPlaying());
    }
}
