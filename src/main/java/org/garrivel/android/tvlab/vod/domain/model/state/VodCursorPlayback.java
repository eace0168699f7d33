/*
 * A playback position: the guide location (section, unit, item id, item index), plus the video
 * within the item by index and by id, and a seek position. It can be built empty, from explicit
 * guide values, or from a VodPlaybackHistoryItem. Every field is boxed, so unknown values stay
 * null. VodStateStore persists it for each provider and supplies an empty instance when none is
 * stored.
 */
package org.garrivel.android.tvlab.vod.domain.model.state;

import org.garrivel.android.tvlab.vod.domain.model.VodPlaybackHistoryItem;

public class VodCursorPlayback {

	private Integer sectionId,
		unitId,
		itemIndex;

	private Long itemId;
	private Integer videoIndex;
	private String videoId;
	private Long seekPosition;

	public VodCursorPlayback() {
	}

	public VodCursorPlayback(Integer section, Integer unit, Long vodItem, Integer index) {
		sectionId = section;
		unitId = unit;
		itemId = vodItem;
		itemIndex = index;
	}

	/**
	 * The history's listing position becomes itemIndex and its series index becomes videoIndex.
	 * The seek position is not copied, so seekPosition stays null until setSeekPosition is called.
	 */
	public VodCursorPlayback(VodPlaybackHistoryItem historyItem) {
		sectionId = historyItem.getSectionId();
		unitId = historyItem.getUnitId();
		itemId = historyItem.getVodItemId();
		itemIndex = historyItem.getListingPosition();
		videoId = historyItem.getVideoId();
		videoIndex = historyItem.getSeriesIndex();
	}

	public Integer getSectionId() {
		return sectionId;
	}

	public void setSectionId(Integer sectionId) {
		this.sectionId = sectionId;
	}

	public Integer getUnitId() {
		return unitId;
	}

	public void setUnitId(Integer unitId) {
		this.unitId = unitId;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long val) {
		itemId = val;
	}

	public Integer getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(Integer index) {
		this.itemIndex = index;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public Integer getVideoIndex() {
		return videoIndex;
	}

	public void setVideoIndex(Integer videoIndex) {
		this.videoIndex = videoIndex;
	}

	public Long getSeekPosition() {
		return seekPosition;
	}

	public void setSeekPosition(Long seekPosition) {
		this.seekPosition = seekPosition;
	}

}
