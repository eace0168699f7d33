/*
 * Checks that the start-screen layouts and one menu resource inflate and contain the views, with
 * the exact classes, that the screens look up by id. Layouts are inflated outside any activity
 * with the app theme. A custom inflater factory replaces each fragment tag with an empty
 * FrameLayout that carries the fragment's id and class name, so no fragment is created but a
 * declared fragment can still be checked. find() combines the lookup with a type assertion and
 * returns the typed view. The last test reads the menu XML directly to tie literal ids to their
 * click handler names.
 */
package org.garrivel.android.tvlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionGestureOverlay;
import org.garrivel.android.tvlab.login.LoginCheckboxLanguage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/** The start screens inflate from res/ with the views their bindings look up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartScreenLayoutsTest {

    /**
     * Namespace of the android: attributes; the factory and the menu parser read id, name and
     * onClick through it.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** Inflates with the app theme; a {@code <fragment>} tag becomes an empty frame tagged with its class. */
    private View inflate(int layoutId) {
        // The themed context lets theme attribute references in the layouts resolve. The plain
        // Application set by the Config annotation keeps the app's own start-up out of these
        // tests.
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        // cloneInContext gives a fresh inflater, because setFactory2 may be called only once per
        // inflater and the shared one may already have a factory.
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context c, AttributeSet attrs) {
                // Returning null for every other tag lets normal inflation create the view.
                if (!"fragment".equals(name)) return null;
                View frame = new FrameLayout(c);
                // The fragment's android:id becomes the frame's id, or NO_ID when the tag has
                // none, so findViewById still finds the placeholder.
                frame.setId(attrs.getAttributeResourceValue(ANDROID, "id", View.NO_ID));
                // The fragment class name, which phoneTvGuideHoldsTheCategoryPagerAndItsDocks
                // compares. A tag that names its class with class= instead of android:name yields
                // null here.
                frame.setTag(attrs.getAttributeValue(ANDROID, "name"));
                return frame;
            }

            @Override
            public View onCreateView(String name, Context c, AttributeSet attrs) {
                // The variant without a parent delegates, so both factory entry points treat
                // fragment tags the same way.
                return onCreateView(null, name, c, attrs);
            }
        });
        // A throwaway FrameLayout parent supplies layout params for the root without attaching the
        // root to it.
        return inflater.inflate(layoutId, new FrameLayout(context), false);
    }

    private static <T extends View> T find(View root, int id, Class<T> type) {
        View view = root.findViewById(id);
        // Fails with a message such as "edit_login is a EditText" when the id is missing (null is
        // an instance of nothing) or when the view has another class.
        assertTrue(root.getResources().getResourceEntryName(id) + " is a " + type.getSimpleName(), type.isInstance(view));
        return type.cast(view);
    }

    @Test
    public void loginScreenHasTheLoginForm() {
        // Only presence and class are checked. A view that exists with a different type, for
        // example a TextView for edit_login, fails as well.
        View root = inflate(R.layout.login_activity);
        find(root, R.id.edit_login, EditText.class);
        find(root, R.id.edit_password, EditText.class);
        find(root, R.id.checkbox_remember, CheckBox.class);
        find(root, R.id.button_login, View.class);
        find(root, R.id.settings_wifi, View.class);
        find(root, R.id.unlock_login_edit, TextView.class);
        find(root, R.id.clear_personal_data, TextView.class);
        find(root, R.id.about_link, TextView.class);
        find(root, R.id.language_default, LoginCheckboxLanguage.class);
        find(root, R.id.language_secondary, LoginCheckboxLanguage.class);
        find(root, R.id.login_form_submission_progress, ProgressModalView.class);
        find(root, R.id.introViewPager, ViewPager2.class);
        find(root, R.id.into_tab_layout, TabLayout.class);
    }

    @Test
    public void tvGuideDocksAreWeightedPanesOfTheAccordion() {
        View root = inflate(R.layout.tv_guide_activity);
        // The accordion is the parent that every dock must sit in directly.
        AccordionGestureOverlay accordion = find(root, R.id.tv_guide_activity_view, AccordionGestureOverlay.class);
        // TvGuideActivity sets the pane widths through LinearLayout weights.
        for (int dock : new int[] {R.id.tv_categories_dock, R.id.tv_channels_dock, R.id.tv_schedule_dock, R.id.tv_program_dock}) {
            ViewGroup pane = find(root, dock, ViewGroup.class);
            // Checked through the params class, since weights exist only on
            // LinearLayout.LayoutParams.
            assertTrue(pane.getLayoutParams() instanceof LinearLayout.LayoutParams);
            // Compared by identity: a dock nested deeper than a direct child of the accordion
            // fails.
            assertTrue(pane.getParent() == accordion);
        }
        find(root, R.id.tv_guide_playback_placeholder, ViewGroup.class);
        find(root, R.id.tv_channel_selection_input, TextView.class);
        find(root, R.id.tv_overlay_progress_indicator, ProgressBar.class);
        find(root, R.id.tv_main_progress_indicator, ProgressModalView.class);
    }

    @Test
    public void phoneTvGuideHoldsTheCategoryPagerAndItsDocks() {
        View root = inflate(R.layout.tv_guide_phone_activity);
        find(root, R.id.toolbar, Toolbar.class);
        find(root, R.id.tv_guide_activity_video_dock, FrameLayout.class);
        find(root, R.id.tv_guide_activity_overlay_dock, FrameLayout.class);
        // Nothing in the code adds the pager fragment: the layout declares it.
        assertEquals("org.garrivel.android.tvlab.mobile.tv.TvGuidePhonePagerFragment",
                root.findViewById(R.id.tv_guide_phone_pager).getTag());

        // The pager fragment's own layout is inflated separately, because the placeholder frame
        // above has no children.
        View pager = inflate(R.layout.tv_guide_phone_pager_fragment);
        find(pager, R.id.tv_guide_phone_pager_fragment_view_pager, ViewPager.class);
        find(pager, R.id.tv_guide_phone_pager_fragment_view_pager_tabs, TabLayout.class);
        find(pager, R.id.tv_guide_phone_pager_fragment_overlay, ViewGroup.class);
        find(pager, R.id.tv_guide_phone_pager_main_progress_indicator, ProgressModalView.class);
        find(pager, R.id.tv_guide_phone_pager_overlay_progress_indicator, ProgressBar.class);
    }

    @Test
    public void drawerItemsNamedByNumberKeepTheirIds() throws Exception {
        // TvGuidePhoneMainActivity selects 2131428470 and removes 2131428471 and 2131428474.
        Map<Integer, String> handlers = new HashMap<>();
        XmlResourceParser menu = ApplicationProvider.getApplicationContext().getResources().getXml(R.menu.app_options_menu);
        // Pull-parser loop over every event up to END_DOCUMENT; only item start tags are recorded.
        for (int event = menu.getEventType(); event != XmlPullParser.END_DOCUMENT; event = menu.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(menu.getName())) {
                // An item without android:id is stored under 0, and one without onClick maps to
                // null. A later item with the same id overwrites the earlier one.
                handlers.put(menu.getAttributeResourceValue(ANDROID, "id", 0), menu.getAttributeValue(ANDROID, "onClick"));
            }
        }
        // The ids are literal numbers, so this fails when those resource ids shift, not only when
        // the handler names change.
        assertEquals("onOpenTvGuideAction", handlers.get(2131428470));
        assertEquals("onOpenVodActionExtra", handlers.get(2131428471));
        assertEquals("onSelectBroadcastServerAction", handlers.get(2131428474));
    }
}
