/*
 * Binds AppMenuLeanbackActivity's single progressIndicator field from the window's decor view and
 * clears it again on unbind(). The activity reaches this through ButterKnife.bind(this) after
 * setContentView, when the overlay view already exists.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class AppMenuLeanbackActivity_ViewBinding implements Unbinder {
    private AppMenuLeanbackActivity target;

    public AppMenuLeanbackActivity_ViewBinding(AppMenuLeanbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AppMenuLeanbackActivity_ViewBinding(AppMenuLeanbackActivity target, View source) {
        this.target = target;

        target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.app_menu_leanback_progress, "field 'progressIndicator'", ProgressModalView.class);
    }

    @Override
    public void unbind() {
        AppMenuLeanbackActivity target = this.target;
        // A second unbind() throws because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.progressIndicator = null;
    }
}
