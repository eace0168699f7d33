/*
 * Builds an AppMenuAdapter over the menu list of the inflated app menu layout, with HELP
 * deactivated beforehand. It checks that the HELP row is GONE and that selecting HELP by tag keeps
 * the earlier INFO selection. It also checks that pressing down from INFO moves to EXIT. The
 * listener collects every reported selection.
 */
package org.garrivel.android.tvlab.appmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.garrivel.android.tvlab.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A deactivated menu tag (AppMenuActivity deactivates VOD without its subscription and HELP off
 * TV devices) is hidden from the menu and can be reached neither by tag nor by the D-pad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMenuAdapterTest {

    @Test
    public void deactivatedItemIsHiddenAndSkipped() {
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.app_menu_activity, null);
        ViewGroup list = root.findViewById(R.id.app_menu_activity_list);
        // HELP rather than VOD: deactivation lasts for the process, and off TV the activity
        // deactivates HELP anyway.
        AppMenuTag.HELP.deactivate();
        List<AppMenuItemView> selected = new ArrayList<>();
        AppMenuAdapter adapter = new AppMenuAdapter(context, list,
                (ScrollView) root.findViewById(R.id.settings_activity_menu), selected::add);

        // Rows are found by the tag's name string, for example HELP, not by id.
        View help = list.findViewWithTag(AppMenuTag.HELP.name());
        assertEquals(View.GONE, help.getVisibility());

        adapter.selectItemByTag(AppMenuTag.INFO);
        adapter.selectItemByTag(AppMenuTag.HELP);
        // Selecting a deactivated tag is ignored, so INFO stays the selected row.
        assertSame(list.findViewWithTag(AppMenuTag.INFO.name()), adapter.getSelectedItemView());

        // EXIT is expected as the next reachable row below INFO, with the hidden HELP row skipped.
        adapter.handleDirectionDpadKey(KeyEvent.KEYCODE_DPAD_DOWN);
        View exit = list.findViewWithTag(AppMenuTag.EXIT.name());
        assertSame(exit, adapter.getSelectedItemView());
        // EXIT is the listener's first entry, so neither selection by tag was reported and only
        // the D-pad move was.
        assertSame(exit, selected.get(0));
    }
}
