/*
 * A single callback through which the video controls ask for a jump to a position given in
 * milliseconds.
 */
package org.garrivel.android.tvlab.app.exomedia;

/**
 * Seeks the playback on behalf of the video controls; the handler decides how (e.g. by restarting
 * the stream at the new position).
 */
public interface VideoSeekHandler {

    void performSeek(long positionMilliseconds);
}
