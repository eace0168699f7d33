// Stand-in for ExoMedia 4's OnVideoSizeChangedListener.
package com.devbrackets.android.exomedia.listener;

/** Called when the size of the video picture becomes known or changes. */
public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
}
