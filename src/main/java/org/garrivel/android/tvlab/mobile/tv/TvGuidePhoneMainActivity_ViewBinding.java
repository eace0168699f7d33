/*
 * Binds the activity's two dock FrameLayouts by id after the base class binds its own views,
 * searching the given view or the window's decor view by default. unbind clears those fields and
 * then the base bindings, and a second call throws.
 */
package org.garrivel.android.tvlab.mobile.tv;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.activity.ToolbarActivity_ViewBinding;

public class TvGuidePhoneMainActivity_ViewBinding extends ToolbarActivity_ViewBinding {

    private TvGuidePhoneMainActivity target;

    public TvGuidePhoneMainActivity_ViewBinding(TvGuidePhoneMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TvGuidePhoneMainActivity_ViewBinding(TvGuidePhoneMainActivity target, View nestedView) {
        super(target, nestedView);
        this.target = target;

        // Throws if a view with this id is missing or is not a FrameLayout, naming the field in
        // the message.
        target.mVideoDock = Utils.findRequiredViewAsType(nestedView, R.id.tv_guide_activity_video_dock, "field 'mVideoDock'", FrameLayout.class);
        target.mOverlayDock = Utils.findRequiredViewAsType(nestedView, R.id.tv_guide_activity_overlay_dock, "field 'mOverlayDock'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        TvGuidePhoneMainActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mVideoDock = null;
        target.mOverlayDock = null;
        // This class's fields are cleared before the base class clears its own.
        super.unbind();
    }
}
