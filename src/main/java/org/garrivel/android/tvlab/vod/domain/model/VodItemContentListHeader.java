/*
 * A list header with no title (the superclass gets null) that holds an ordinal and a count callers
 * can raise one step at a time.
 */
package org.garrivel.android.tvlab.vod.domain.model;

public class VodItemContentListHeader extends VodItemContentGenericItem {

	private int ordinal;
	private int count;

	public VodItemContentListHeader(int id, int total) {
		super(null);
		ordinal = id;
		count = total;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public int getCount() {
		return count;
	}

	public void incrementCount() {
		++count;
	}

}
