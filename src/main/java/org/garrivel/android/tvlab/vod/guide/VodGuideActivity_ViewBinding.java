/*
 * Binds the VOD guide activity's root accordion overlay and five dock containers to fields on
 * VodGuideActivity, looking each up by id under a source view, and nulls them again on unbind. The
 * one-argument constructor uses the activity window's decor view as that source. unbind works once
 * per binding, because it clears the stored target and throws on a second call.
 */
package org.garrivel.android.tvlab.vod.guide;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionGestureOverlay;

public class VodGuideActivity_ViewBinding implements Unbinder {
    private VodGuideActivity target;

    /**
     * Uses the whole window's decor view, so every id must be somewhere in the activity's content
     * by the time this runs.
     */
    public VodGuideActivity_ViewBinding(VodGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VodGuideActivity_ViewBinding(VodGuideActivity target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing under source or the view has another
        // type, so the layout must already be inflated.
        target.mGuideRootView = Utils.findRequiredViewAsType(source, R.id.vod_guide_activity_view, "field 'mGuideRootView'", AccordionGestureOverlay.class);
        target.mDirectoryDock = Utils.findRequiredViewAsType(source, R.id.vod_directory_dock, "field 'mDirectoryDock'", ViewGroup.class);
        target.mListingDock = Utils.findRequiredViewAsType(source, R.id.vod_listing_dock, "field 'mListingDock'", ViewGroup.class);
        target.mDigestDock = Utils.findRequiredViewAsType(source, R.id.vod_digest_dock, "field 'mDigestDock'", ViewGroup.class);
        target.mSeriesDock = Utils.findRequiredViewAsType(source, R.id.vod_series_dock, "field 'mSeriesDock'", ViewGroup.class);
        target.mPlaybackDock = Utils.findRequiredViewAsType(source, R.id.vod_playback_dock, "field 'mPlaybackDock'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        VodGuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before the fields makes any later unbind fail fast with the exception
        // above.
        this.target = null;

        target.mGuideRootView = null;
        target.mDirectoryDock = null;
        target.mListingDock = null;
        target.mDigestDock = null;
        target.mSeriesDock = null;
        target.mPlaybackDock = null;
    }
}
