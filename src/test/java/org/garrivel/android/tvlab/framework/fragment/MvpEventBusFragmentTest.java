/*
 * Robolectric test that MvpEventBusFragment is registered on the default EventBus only while it is
 * started, and that it starts its presenter once. PaneFragment counts presenter starts and
 * received String events. The test adds it to a set-up FragmentActivity, posts one event while the
 * fragment is started and posts another after pause and stop.
 */
package org.garrivel.android.tvlab.framework.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Guide panes receive bus events while started, and their presenter is started with them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MvpEventBusFragmentTest {

    public static class PaneFragment extends MvpEventBusFragment<MvpPresenter> {
        int starts, events;

        public PaneFragment() {
            // Assigning a lambda means MvpPresenter has one abstract method; each call counts a
            // start in the inherited mPresenter.
            mPresenter = () -> starts++;
        }

        /**
         * Public and annotated, as EventBus requires; it receives every posted String.
         */
        @Subscribe
        public void event(String event) {
            events++;
        }
    }

    @Test
    public void receivesEventsOnlyWhileStarted() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PaneFragment fragment = new PaneFragment();
        // commitNow attaches the fragment synchronously, so it has already started by the first
        // post.
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "pane").commitNow();

        EventBus.getDefault().post("started");
        controller.pause().stop();
        EventBus.getDefault().post("stopped");

        assertEquals(1, fragment.starts);
        // Only the first post counts, because after stop the fragment no longer receives events.
        assertEquals(1, fragment.events);
    }
}
