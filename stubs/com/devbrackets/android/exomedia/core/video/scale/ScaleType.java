// Stand-in for ExoMedia 4's ScaleType.
package com.devbrackets.android.exomedia.core.video.scale;

/** How the video picture is fitted into its view. */
public enum ScaleType {
    /** The picture keeps its size, whatever the view's size. */
    NONE,
    /** The whole picture is shown, scaled to the view with its aspect ratio kept. */
    FIT_CENTER
}
