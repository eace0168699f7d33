/*
 * Holds a package-visible reference to a VodStateStore and has no other members.
 */
package org.garrivel.android.tvlab.vod.domain.model.state;

public class VodGuideReducer {

	VodStateStore store;

}
