// Stand-in for ExoMedia 4's CaptionListener.
package com.devbrackets.android.exomedia.core.listener;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/** Receives the subtitle cues to show at the current position. */
public interface CaptionListener {
    void onCues(List<Cue> cues);
}
