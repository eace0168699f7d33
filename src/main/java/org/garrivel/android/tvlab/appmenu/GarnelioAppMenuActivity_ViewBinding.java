/*
 * Connects GarnelioAppMenuActivity's view fields to its inflated layout and detaches them again.
 * The one-argument constructor searches the activity's window decor view, so it works only once
 * the content view exists; the two-argument form accepts any root view. The constructor writes all
 * fourteen fields in one pass, and unbind() sets those same fourteen fields back to null so the
 * activity stops holding the views.
 */
package org.garrivel.android.tvlab.appmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

/**
 * Binds every view field of GarnelioAppMenuActivity from one source view; each lookup throws if
 * its id is missing or of the wrong type.
 */
public class GarnelioAppMenuActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; it becomes null after unbind(), which is how a repeated unbind() is
     * detected.
     */
    private GarnelioAppMenuActivity target;

    public GarnelioAppMenuActivity_ViewBinding(GarnelioAppMenuActivity target) {
        // getWindow().getDecorView() covers the whole window hierarchy, so every id looked up
        // below must already be inflated into the activity, or the first missing id throws.
        this(target, target.getWindow().getDecorView());
    }

    public GarnelioAppMenuActivity_ViewBinding(GarnelioAppMenuActivity target, View source) {
        this.target = target;

        // Each call passes a field description that appears only in the exception message when the
        // lookup fails. A layout change that drops or retypes a view therefore fails here, at bind
        // time, naming the field.
        target.topMenuItemHighlight = Utils.findRequiredViewAsType(source, R.id.app_menu_top_item_highlight, "field 'topMenuItemHighlight'", ImageView.class);
        target.menuItemViewGarnelioTv = Utils.findRequiredViewAsType(source, R.id.app_menu_top_item_garnelio_tv, "field 'menuItemViewGarnelioTv'", ViewGroup.class);
        target.menuItemGarnelioTvBadge = Utils.findRequiredViewAsType(source, R.id.app_menu_top_item_garnelio_tv_badge, "field 'menuItemGarnelioTvBadge'", TextView.class);
        target.menuItemViewPrimaryVod = Utils.findRequiredViewAsType(source, R.id.app_menu_top_item_primary_vod, "field 'menuItemViewPrimaryVod'", ViewGroup.class);
        target.menuItemPrimaryVodBadge = Utils.findRequiredViewAsType(source, R.id.app_menu_top_item_primary_vod_badge, "field 'menuItemPrimaryVodBadge'", TextView.class);
        target.menuItemPrimaryVodSeriesBadge = Utils.findRequiredViewAsType(source, R.id.app_menu_top_item_primary_vod_series_badge, "field 'menuItemPrimaryVodSeriesBadge'", TextView.class);
        target.menuItemViewPrimeSerial = Utils.findRequiredViewAsType(source, R.id.app_menu_top_item_prime_serial, "field 'menuItemViewPrimeSerial'", ViewGroup.class);
        target.menuItemViewAccount = Utils.findRequiredViewAsType(source, R.id.app_menu_item_account, "field 'menuItemViewAccount'", ViewGroup.class);
        target.menuItemAccountLogo = Utils.findRequiredViewAsType(source, R.id.app_menu_item_account_logo, "field 'menuItemAccountLogo'", ImageView.class);
        target.menuItemAccountLabel = Utils.findRequiredViewAsType(source, R.id.app_menu_item_account_label, "field 'menuItemAccountLabel'", TextView.class);
        target.menuItemViewSettings = Utils.findRequiredViewAsType(source, R.id.app_menu_item_settings, "field 'menuItemViewSettings'", ViewGroup.class);
        target.menuItemSettingsLabel = Utils.findRequiredViewAsType(source, R.id.app_menu_item_settings_label, "field 'menuItemSettingsLabel'", TextView.class);
        target.menuItemSettingsLogo = Utils.findRequiredViewAsType(source, R.id.app_menu_item_settings_logo, "field 'menuItemSettingsLogo'", ImageView.class);
        target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.app_menu_progress, "field 'progressIndicator'", ProgressModalView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and this.target is cleared before the fields are nulled.
        // A second unbind() then reaches the null check and throws IllegalStateException instead
        // of running again.
        GarnelioAppMenuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topMenuItemHighlight = null;
        target.menuItemViewGarnelioTv = null;
        target.menuItemGarnelioTvBadge = null;
        target.menuItemViewPrimaryVod = null;
        target.menuItemPrimaryVodBadge = null;
        target.menuItemPrimaryVodSeriesBadge = null;
        target.menuItemViewPrimeSerial = null;
        target.menuItemViewAccount = null;
        target.menuItemAccountLogo = null;
        target.menuItemAccountLabel = null;
        target.menuItemViewSettings = null;
        target.menuItemSettingsLabel = null;
        target.menuItemSettingsLogo = null;
        target.progressIndicator = null;
    }
}
