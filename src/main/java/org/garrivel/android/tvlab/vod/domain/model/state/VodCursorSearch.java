package org.garrivel.android.tvlab.vod.domain.model.state;

/**
 * Search position within the guide, held by VodGuideState next to the browsing and playback
 * cursors.
 */
public class VodCursorSearch {

}
