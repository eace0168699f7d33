/*
 * Connects PhonePlaybackView's annotated fields and click handler to views found in a source view.
 * The constructor looks up and assigns each view and registers the click listener. unbind clears
 * them all again and may be called only once.
 */
package org.garrivel.android.tvlab.mobile.tv.playback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.garrivel.android.tvlab.R;

public class PhonePlaybackView_ViewBinding implements Unbinder {

    private PhonePlaybackView target;
    /**
     * Kept separately from the target's field so unbind can still detach the listener after the
     * target's fields are nulled.
     */
    private View presentationExpandMoreView;

    public PhonePlaybackView_ViewBinding(PhonePlaybackView target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing or the type does not match; the
        // quoted description names the field in that error.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.phone_playback_view_video_view, "field 'mVideoView'", VideoView.class);
        target.mVideoControlsContainer = Utils.findRequiredViewAsType(source, R.id.phone_playback_view_video_controls_container, "field 'mVideoControlsContainer'", FrameLayout.class);
        target.mPopupMenuAnchor = Utils.findRequiredView(source, R.id.phone_playback_view_video_popup_menu_anchor, "field 'mPopupMenuAnchor'");
        // One lookup serves both the button field and its click handler, so the description names
        // both.
        View view = Utils.findRequiredView(source, R.id.phone_playback_view_slide_presentation_expand_more,
                "field 'mPresentationExpandMoreButton' and method 'onPresentationExpandMore'");
        target.mPresentationExpandMoreButton = Utils.castView(view,
                R.id.phone_playback_view_slide_presentation_expand_more,
                "field 'mPresentationExpandMoreButton'",
                ImageButton.class);
        presentationExpandMoreView = view;

        // The debouncing listener drops rapid repeat clicks before calling
        // onPresentationExpandMore.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPresentationExpandMore();
            }
        });
    }

    @Override
    public void unbind() {
        PhonePlaybackView target = this.target;
        // A second unbind fails here, because the first call sets target to null before clearing
        // anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoView = null;
        target.mVideoControlsContainer = null;
        target.mPopupMenuAnchor = null;
        target.mPresentationExpandMoreButton = null;

        // Removes the listener so the button no longer holds a reference back to the target.
        presentationExpandMoreView.setOnClickListener(null);
        presentationExpandMoreView = null;
    }
}
