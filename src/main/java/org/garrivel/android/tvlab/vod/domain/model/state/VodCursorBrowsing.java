/*
 * Browsing position in the VOD guide: section, unit, item id, item index, series index, and a
 * focus value that starts at 0. It can be built empty, from explicit values, or from a
 * VodCursorPlayback so that browsing resumes where playback was. Every field can then change
 * through its setter. VodStateStore saves and restores it as part of VodGuideState.
 */
package org.garrivel.android.tvlab.vod.domain.model.state;

public class VodCursorBrowsing {

	private Integer focus = 0,
		sectionId,
		unitId,
		itemIndex,
		seriesIndex;

	private Long itemId;

	public VodCursorBrowsing() {}

	public VodCursorBrowsing(Integer section, Integer unit, Long vodItem, Integer index) {
		sectionId = section;
		unitId = unit;
		itemId = vodItem;
		itemIndex = index;
	}

	/**
	 * The playback cursor's video index becomes seriesIndex. Video id and seek position are not
	 * carried over, and focus stays 0.
	 */
	public VodCursorBrowsing(VodCursorPlayback playback) {
		sectionId = playback.getSectionId();
		unitId = playback.getUnitId();
		itemId = playback.getItemId();
		itemIndex = playback.getItemIndex();
		seriesIndex = playback.getVideoIndex();
	}

	public Integer getFocus() {
		return focus;
	}

	public void setFocus(Integer focus) {
		this.focus = focus;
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

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Integer getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(Integer index) {
		this.itemIndex = index;
	}

	public Integer getSeriesIndex() {
		return seriesIndex;
	}

	public void setSeriesIndex(Integer seriesIndex) {
		this.seriesIndex = seriesIndex;
	}

}
