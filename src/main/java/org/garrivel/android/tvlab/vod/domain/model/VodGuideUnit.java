/*
 * Holds one unit of a VOD guide: its id, the section it belongs to, a title, an item type, an
 * optional logo value, a listing type and a total. Three constructors cover different shapes, and
 * any field a constructor leaves unset keeps its declared default. Listing type and total can
 * still change later through setters.
 */
package org.garrivel.android.tvlab.vod.domain.model;

public class VodGuideUnit {

	private int id;
	private int sectionId;
	private VodDirectoryItemType type = VodDirectoryItemType.SECTION_ITEM;
	private String title;
	private int logo = 0;
	private VodGuideListingType listingType = VodGuideListingType.REGULAR;
	private Integer total = 0;

	/**
	 * The varargs logo lets callers leave it out; only the first value is used, and with none
	 * given the logo is 0. For example, new VodGuideUnit(1, 2, type, t) gives logo 0.
	 */
	public VodGuideUnit(int unitId, int sectionId, VodDirectoryItemType itemType, String title, int... logo) {
		id = unitId;
		this.sectionId = sectionId;
		type = itemType;
		this.title = title;
		this.logo = logo.length > 0 ? logo[0] : 0;
	}

	/**
	 * This constructor keeps type as SECTION_ITEM and logo as 0, and a null total here replaces
	 * the default of 0.
	 */
	public VodGuideUnit(int unitId, int sectionId, String title, Integer total) {
		id = unitId;
		this.sectionId = sectionId;
		this.title = title;
		this.total = total;
	}

	public VodGuideUnit(int unitId, int sectionId, String title) {
		id = unitId;
		this.sectionId = sectionId;
		this.title = title;
	}

	/**
	 * Boxes the int id into an Integer, so the result is never null.
	 */
	public Integer getId() {
		return id;
	}

	public Integer getSectionId() {
		return sectionId;
	}

	public VodDirectoryItemType getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public int getLogo() {
		return logo;
	}

	public void setListingType(VodGuideListingType listingType) {
		this.listingType = listingType;
	}

	public VodGuideListingType getListingType() {
		return listingType;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public Integer getTotal() {
		return total;
	}

	@Override
	public String toString() {
		return "VodGuideUnit {" +
			"id=" + id +
			", sectionId=" + sectionId +
			", type=" + type +
			", title='" + title + '\'' +
			", logo=" + logo +
			", listingType=" + listingType +
			", total=" + total +
			'}';
	}

}
