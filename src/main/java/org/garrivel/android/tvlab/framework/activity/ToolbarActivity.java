/*
 * Base screen for activities that share a toolbar and a side drawer built from a menu resource.
 * onCreate sets the content view from getLayoutId, binds views, sets up the toolbar and then
 * builds the drawer. That order matters because the drawer is attached to mToolbar, which must
 * already be found. The drawer items are copied from a menu inflated from getDrawerMenuId, and a
 * click on an item is sent back into that same menu by item id. Subclasses change the layout and
 * the drawer content by overriding the two resource getters.
 */
package org.garrivel.android.tvlab.framework.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.util.ResourceUtil;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.framework.utils.MenuUtils;

/** Generic activity featuring side navigation drawer and Activity's toolbar */
public abstract class ToolbarActivity extends AppCompatActivity {

    /**
     * Filled by the view binder in onCreate and assigned again in setupToolbar; both read the
     * toolbar view from the current layout.
     */
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    /**
     * Stays null until setupDrawer builds it, which is why onBackPressed checks it.
     */
    protected Drawer mDrawer;
    /**
     * Kept as a field because the drawer click listener dispatches to this menu long after setup
     * has returned.
     */
    protected Menu mDrawerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setupToolbar();
        setupDrawer();
    }

    private void setupToolbar() {
        // Installs the toolbar as the support action bar, so getSupportActionBar below returns a
        // bar backed by it.
        setSupportActionBar(mToolbar = findViewById(R.id.toolbar));
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(R.string.app_name);
            // Shows the navigation button; in Comfort TV mode its icon is replaced with the menu
            // icon.
            bar.setDisplayHomeAsUpEnabled(true);
            if (BusinessRule.IS_COMFORT_TV.yes()) {
                // Customize top bar for Comfort TV compliance
                mToolbar.setTitleTextColor(getColor(R.color.channel_text_active));
                mToolbar.setNavigationIcon(R.drawable.menu_icon);
            }
        }
    }

    private void setupDrawer() {

        mDrawerMenu = MenuUtils.newMenuInstance(this);
        // The menu is inflated into a standalone instance rather than the options menu; it only
        // serves as the data source for the drawer items.
        getMenuInflater().inflate(getDrawerMenuId(), mDrawerMenu);

        // Use the brand VOD logo as icon of the extra VOD action
        TypedArray brandLogo = getResources().obtainTypedArray(R.array.vod_logo);
        // If the entry at index 1 of the array is not a resource, getResourceId falls back to the
        // bundled extra VOD logo; the typed array is recycled right after, as TypedArray requires.
        mDrawerMenu.findItem(R.id.tv_guide_menu_action_open_vod_extra).setIcon(brandLogo.getResourceId(1, R.drawable.extra_vod_logo));
        brandLogo.recycle();

        if (mDrawerMenu != null) {
            // primary items
            PrimaryDrawerItem primaryDrawerItems[]  = new PrimaryDrawerItem[mDrawerMenu.size()];
            // One drawer item per menu item, in menu order, each identified by its menu item id so
            // that clicks can be mapped back to the menu.
            for (int primaryItemIndex = 0; primaryItemIndex < mDrawerMenu.size(); primaryItemIndex++) {
                MenuItem menuItem = mDrawerMenu.getItem(primaryItemIndex);
                // A null title becomes an empty name; the text color is opaque white.
                primaryDrawerItems[primaryItemIndex] = new PrimaryDrawerItem()
                        .withIdentifier(menuItem.getItemId())
                        .withName(menuItem.getTitle() != null ? menuItem.getTitle().toString() : "")
                        .withTextColor(0xFFFFFFFF)
                        .withIcon(menuItem.getIcon());
                // The close action is not selectable, so it does not stay highlighted as the
                // current item.
                if (menuItem.getItemId() == R.id.tv_guide_menu_action_close) {
                    primaryDrawerItems[primaryItemIndex].withSelectable(false);
                }
            }

            DrawerBuilder drawerBuilder = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(mToolbar)
                    .withSliderBackgroundColor(ResourceUtil.getColor(this, R.color.default_background))
                    .withShowDrawerUntilDraggedOpened(false)
                    .addDrawerItems(primaryDrawerItems)
                    .withOnDrawerItemClickListener((View view, int position, IDrawerItem drawerItem) -> {
                        // Runs the menu item whose id matches the clicked drawer item; returning
                        // false leaves the click unconsumed, so the drawer keeps its default
                        // handling.
                        ToolbarActivity.this.mDrawerMenu.performIdentifierAction((int) drawerItem.getIdentifier(), 0);
                        return false;
                    })
                    .withOnDrawerNavigationListener((View view) -> {
                        // A navigation click reported by the drawer ends this activity; returning
                        // true marks the click as handled.
                        finish();
                        return true;
                    });

            // For Comfort TV the drawer is fullscreen and as wide as the screen in pixels, for
            // example 1920 px on a 1920×1080 display.
            if (BusinessRule.IS_COMFORT_TV.yes()) {
                drawerBuilder.withFullscreen(true);
                final DisplayMetrics metric = getResources().getDisplayMetrics();
                drawerBuilder.withDrawerWidthPx(metric.widthPixels);
            }

            mDrawer = drawerBuilder.build();
            // Locked closed, so the user cannot open the drawer by swiping; only code can open it.
            mDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the activity handles back only when the drawer is
        // closed or was never built.
        if (mDrawer != null && mDrawer.isDrawerOpen()) {
            mDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /** @return layout id to use in setContentView, an activity should override this method to customise it content*/
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.toolbar_activity;
    }

    /** @return menu id for the side drawer, an activity should override this method to customise it content*/
    @MenuRes
    protected int getDrawerMenuId() { return R.menu.app_options_menu; }

}
