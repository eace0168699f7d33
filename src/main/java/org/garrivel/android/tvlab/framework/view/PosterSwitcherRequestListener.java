/*
 * One instance serves every load the slide show requests, holding only the ViewSwitcher to flip;
 * returning false from both callbacks leaves Glide's own handling of the target in place.
 */
package org.garrivel.android.tvlab.framework.view;

import android.graphics.drawable.Drawable;
import android.widget.ViewSwitcher;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

/**
 * Glide listener for posters loaded into the switcher's next view: once the poster is ready the
 * switcher shows it. A failed load leaves the current poster on screen.
 */
public class PosterSwitcherRequestListener implements RequestListener<Drawable> {

    private final ViewSwitcher mViewSwitcher;

    public PosterSwitcherRequestListener(ViewSwitcher viewSwitcher) {
        mViewSwitcher = viewSwitcher;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Logged under LogTopic.CURRENT with the model, which is the requested Uri; false lets
        // Glide run its usual failure handling on the target.
        Timber.d("%s @onLoadFailed %s", LogTopic.CURRENT, model);
        return false;
    }

    /**
     * Also fires for a memory-cache hit, which Glide can deliver during the into call itself, so
     * the switch may happen before the slide show's load request returns.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // false lets Glide set the drawable into the next view, which is then switched in.
        mViewSwitcher.showNext();
        return false;
    }
}
