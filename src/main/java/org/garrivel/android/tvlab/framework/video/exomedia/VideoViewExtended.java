/*
 * Extends the exomedia VideoView so the layout can pick the player implementation through a custom
 * attribute, the preview image can be loaded from a URI, and the preview stays visible for media
 * without a video track. setup builds an ExtendedAttributeContainer, which reads the custom
 * attribute into implementationOption. initView then wires the preview ImageView and the
 * VideoViewApi to a ListenerMux driven by MuxNotifierExtended. getVideoViewApiImplementation later
 * reads implementationOption, and the notifier reads hasVideoTrack, set through setHasVideoTrack,
 * each time the preview state changes.
 */
package org.garrivel.android.tvlab.framework.video.exomedia;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.core.ListenerMux;
import com.devbrackets.android.exomedia.core.api.VideoViewApi;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.Utils;

/**
 * Exomedia VideoView extended with feature to set a new preview image uri.
 */
public class VideoViewExtended extends VideoView {

    /**
     * Resource id read from the first attribute of the VideoViewExtended styleable. It stays 0
     * when the attribute is absent or attrs is null, which keeps the library's default
     * implementation.
     */
    public int implementationOption;
    /**
     * Starts as true, so the preview follows the library's visibility requests until a caller
     * reports media without a video track.
     */
    private boolean hasVideoTrack = true;

    public VideoViewExtended(Context context) {
        super(context);
    }

    public VideoViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewExtended(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setup(Context context, AttributeSet attrs) {
        // In the layout editor preview all player setup is skipped, leaving the audio manager,
        // views and listener mux unset.
        if (isInEditMode())
            return;

        audioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // implementationOption is filled while this container is constructed, before initView and
        // postInit receive it.
        ExtendedAttributeContainer attributeContainer = new ExtendedAttributeContainer(context, attrs);
        initView(context, attributeContainer);
        postInit(attributeContainer);
    }

    @Override
    protected void initView(Context context, AttributeContainer attributeContainer) {
        inflateVideoView(context, attributeContainer);

        previewImageView = (ImageView)findViewById(R.id.exomedia_video_preview_image);
        videoViewImpl = (VideoViewApi)findViewById(R.id.exomedia_video_view);
        // The extended notifier makes preview visibility take hasVideoTrack into account; the mux
        // forwards player events to it.
        muxNotifier = new MuxNotifierExtended();
        listenerMux = new ListenerMux(muxNotifier);
        videoViewImpl.setListenerMux(listenerMux);
    }

    public void setPreviewImageUri(Uri pPreviewImageUri) {
        // Does nothing when the preview view is missing or Utils.isValidContext rejects the view's
        // context.
        if (previewImageView != null && Utils.isValidContext(getContext())) {
            previewImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            previewImageView.setBackgroundColor(Color.BLACK);
            int marginAndPadding_dp = 100;
            float density = getResources().getDisplayMetrics().density;
            // Converts 100 dp to pixels, rounded to the nearest whole pixel. At density 2.0 this
            // is 200.5, cast to 200; at density 1.5 it is 150.5, cast to 150.
            int marginAndPadding_px = (int)(marginAndPadding_dp * density + 0.5f);
            previewImageView.setPadding(marginAndPadding_px, marginAndPadding_px, marginAndPadding_px, marginAndPadding_px);
            Glide.with(getContext()).load(pPreviewImageUri).into(previewImageView);
        }
    }

    public void setHasVideoTrack(boolean hasVideoTrack) {
        this.hasVideoTrack = hasVideoTrack;
    }

    @Override
    protected int getVideoViewApiImplementation(Context context, AttributeContainer attributeContainer) {
        // 0 means no custom implementation layout was given
        if (implementationOption == 0) {
            return super.getVideoViewApiImplementation(context, attributeContainer);
        }
        else {
            return implementationOption;
        }
    }

    public long getPositionOffset() {
        return positionOffset;
    }

    public int getImplementationOptionLayoutRes() {
        return implementationOption;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public boolean isMediaSeekable() {
        // Reports every media as seekable, whatever the stream.
        return true;
    }

    protected class ExtendedAttributeContainer extends AttributeContainer {
        ExtendedAttributeContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (attrs != null) {
                // Only index 0 of the styleable is read, with 0 as the default; recycle releases
                // the TypedArray once the id has been copied.
                TypedArray attributesArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VideoViewExtended, 0, 0);
                implementationOption = attributesArray.getResourceId(0, 0);
                attributesArray.recycle();
            }
        }
    }

    protected class MuxNotifierExtended extends MuxNotifier {

        @Override
        public void onPreviewImageStateChanged(boolean pPreviewImageVisible) {

            // keep the preview image shown as well for media without a video track
            if (previewImageView != null) {
                // Example: the library hides the preview (false) but hasVideoTrack is false, so it
                // stays VISIBLE; it becomes GONE only when both are false and a video track
                // exists.
                previewImageView.setVisibility(pPreviewImageVisible || !hasVideoTrack ? View.VISIBLE : View.GONE);
            }

        }

    }


}
