/*
 * The VOD guide state for one provider: the provider ordinal, the state kind, and the browsing,
 * playback and search cursors. It has no behaviour beyond accessors, and every field stays null
 * until it is set. VodStateStore fills it on restore and writes each part under keys built from
 * the provider ordinal.
 */
package org.garrivel.android.tvlab.vod.domain.model.state;

public class VodGuideState {

	private Integer providerOrdinal;
	private VodStateKind kind;

	private VodCursorBrowsing browsing;
	private VodCursorPlayback playback;
	private VodCursorSearch search;

	public Integer providerOrdinal() {
		return providerOrdinal;
	}

	public VodStateKind kind() {
		return kind;
	}

	public VodCursorBrowsing browsing() {
		return browsing;
	}

	public VodCursorPlayback playback() {
		return playback;
	}

	public VodCursorSearch search() {
		return search;
	}

	public void setProviderOrdinal(Integer providerOrdinal) {
		this.providerOrdinal = providerOrdinal;
	}

	public void setKind(VodStateKind kind) {
		this.kind = kind;
	}

	public void setBrowsing(VodCursorBrowsing browsing) {
		this.browsing = browsing;
	}

	public void setPlayback(VodCursorPlayback playback) {
		this.playback = playback;
	}

	public void setSearch(VodCursorSearch search) {
		this.search = search;
	}

}
