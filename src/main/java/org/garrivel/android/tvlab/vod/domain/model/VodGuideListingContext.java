/*
 * Listing cursors in a two-level SparseArray keyed by int, starting empty.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import android.util.SparseArray;

public class VodGuideListingContext {

    private SparseArray<SparseArray<VodGuideListingCursor>> cursors = new SparseArray<>();
}
