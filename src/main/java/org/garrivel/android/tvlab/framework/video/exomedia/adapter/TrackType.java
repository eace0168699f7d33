/*
 * Kinds of selectable track: audio or subtitles.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

public enum TrackType {
    AUDIO,
    SUBTITLES
}
