/*
 * The three kinds of track a Track can carry.
 */
package org.garrivel.android.tvlab.domain.model;

public enum TrackType {

    VIDEO,
    AUDIO,
    SUBTITLES;

}
