/*
 * Sets the card's logoView and titleView from a source view and nulls them on unbind(). The
 * one-argument form uses the card itself as the source, matching how the card binds during init. A
 * missing or mistyped id throws at construction, and a second unbind() throws because target is
 * cleared first.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class AppMenuLeanbackCardView_ViewBinding implements Unbinder {
    private AppMenuLeanbackCardView target;

    public AppMenuLeanbackCardView_ViewBinding(AppMenuLeanbackCardView target) {
        this(target, target);
    }

    public AppMenuLeanbackCardView_ViewBinding(AppMenuLeanbackCardView target, View source) {
        this.target = target;

        target.logoView = Utils.findRequiredViewAsType(source, R.id.app_menu_item_leanback_logo, "field 'logoView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.app_menu_item_leanback_title, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
        AppMenuLeanbackCardView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logoView = null;
        target.titleView = null;
    }
}
