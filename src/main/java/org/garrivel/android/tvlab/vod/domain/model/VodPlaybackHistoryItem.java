/*
 * A playback history entry: which provider and VOD item was played, which video and series index
 * within it, the seek position, and where in the guide (section, unit, listing position) the item
 * was found. Every field is final and set once in the constructor, and the title goes to
 * PlaybackHistoryItem. VodCursorPlayback can be built from an entry and copies everything except
 * the seek position.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import org.garrivel.android.tvlab.domain.model.PlaybackHistoryItem;

public class VodPlaybackHistoryItem extends PlaybackHistoryItem {

	private final int providerOrdinal;
	private final long vodItemId;
	private final String videoId;
	private final Integer seriesIndex;
	private final long seekPosition;
	private final Integer sectionId;
	private final Integer unitId;
	private final Integer listingPosition;

	public VodPlaybackHistoryItem(int providerOrdinal, String title, long id, String videoId, Integer seriesIndex, long seekPosition, Integer sectionId, Integer unitId, Integer listingPosition) {
		super(title);
		this.providerOrdinal = providerOrdinal;
		this.vodItemId = id;
		this.videoId = videoId;
		this.seriesIndex = seriesIndex;
		this.seekPosition = seekPosition;
		this.sectionId = sectionId;
		this.unitId = unitId;
		this.listingPosition = listingPosition;
	}

	/**
	 * An entry matches when both the provider ordinal and the item id are equal. Video id and
	 * series index are not compared, so entries for different videos of one item all match the
	 * same listing item.
	 */
	public boolean match(VodGuideListingItem item) {
		return item.getProviderOrdinal() == providerOrdinal && item.getId() == vodItemId;
	}

	public int getProviderOrdinal() {
		return providerOrdinal;
	}

	public long getVodItemId() {
		return vodItemId;
	}

	public String getVideoId() {
		return videoId;
	}

	public long getSeekPosition() {
		return seekPosition;
	}

	public Integer getSeriesIndex() {
		return seriesIndex;
	}

	public Integer getSectionId() {
		return sectionId;
	}

	public Integer getUnitId() {
		return unitId;
	}

	public Integer getListingPosition() {
		return listingPosition;
	}

	@Override
	public String toString() {
		return "VodPlaybackHistoryItem {" +
			"vodItemId=" + vodItemId +
			", seriesIndex=" + seriesIndex +
			", videoId=" + videoId +
			", title=" + getTitle() +
			", seekPosition=" + seekPosition +
			", sectionId=" + sectionId +
			", unitId=" + unitId +
			", listingPosition=" + listingPosition +
			'}';
	}

}
