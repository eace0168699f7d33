/*
 * One playable content entry: a fixed string id, a title passed to the superclass, video and
 * poster URIs, season and episode, duration in milliseconds, a viewed flag and a description. Only
 * the id, title, video URI and duration come from the constructor. The other fields start null or
 * false and are filled in by setters.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import android.net.Uri;

public class VodItemContentListItem extends VodItemContentGenericItem {

	private final String id;
	private Uri posterUri;
	private Integer season;
	private Integer episode;
	private Long durationMillis;
	private Uri uri;
	private boolean isViewed = false;
	private String description;

	public VodItemContentListItem(String id, String videoUri, Long durationMillis, String title) {
		super(title);
		this.id = id;
		// A null string leaves the URI null instead of going through Uri.parse.
		this.uri = videoUri != null ? Uri.parse(videoUri) : null;
		this.durationMillis = durationMillis;
	}

	public String getId() {
		return id;
	}

	public Integer getSeason() {
		return season;
	}

	public void setSeason(int season) {
		this.season = season;
	}

	public Integer getEpisode() {
		return episode;
	}

	public void setEpisode(int episode) {
		this.episode = episode;
	}

	public Long getDurationMillis() {
		return durationMillis;
	}

	public Uri getUri() {
		return uri;
	}

	/**
	 * Returns this so the call can be chained.
	 */
	public VodItemContentListItem setUri(Uri uri) {
		this.uri = uri;
		return this;
	}

	/**
	 * Reads the same flag as isViewed, so setViewed changes both results.
	 */
	public boolean isCompleted() {
		return isViewed;
	}

	public void setDurationMillis(Long durationMillis) {
		this.durationMillis = durationMillis;
	}

	public void setPosterUri(Uri uri) {
		this.posterUri = uri;
	}

	public Uri getPosterUri() {
		return this.posterUri;
	}

	public boolean isViewed() {
		return isViewed;
	}

	public void setViewed(boolean viewed) {
		this.isViewed = viewed;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

}
