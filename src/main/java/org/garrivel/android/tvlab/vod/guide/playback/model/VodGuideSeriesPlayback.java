/*
 * Builds a non-live playback description for one episode of a series listing, taking the entry at
 * episodeIndex from the listing's video list. The episode's own id, stream URI, duration and title
 * come from that entry, while the VOD id and poster come from the listing. The caller supplies the
 * license server and captions URIs.
 */
package org.garrivel.android.tvlab.vod.guide.playback.model;

import android.net.Uri;
import android.text.TextUtils;

import org.garrivel.android.tvlab.framework.video.exomedia.adapter.VideoStreamPlayback;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;

public class VodGuideSeriesPlayback extends VideoStreamPlayback {

	/**
	 * episodeIndex is unboxed for List.get, so it must be non-null and inside the listing's video
	 * list.
	 */
	public VodGuideSeriesPlayback(VodGuideListingItem item, Integer episodeIndex, Uri licenseServerUri, Uri captionsUri) {
		super();

		VodItemContentListItem videoItem = item.getVideos().get(episodeIndex);

		setId(videoItem.getId());
		setVodId(item.getId());
		setVideoUri(videoItem.getUri());
		setLicenseServerUri(licenseServerUri);
		setCaptionsUri(captionsUri);
		setPosterUri(item.getPoster());
		setDurationMillis(videoItem.getDurationMillis());
		setTitle(videoItem.getTitle());
		setDescription(getDescription(item, videoItem));
		setIsLiveStream(false);
		// A null seekable flag on the listing counts as seekable.
		setVideoStreamSeekable(item.isVideoStreamSeekable() != null ? item.isVideoStreamSeekable() : true);
	}

	/**
	 * Uses the episode's description unless it is null or empty, in which case the series
	 * listing's description is shown instead.
	 */
	private static String getDescription(VodGuideListingItem item, VodItemContentListItem videoItem) {
		String videoDescription = videoItem.getDescription();
		return TextUtils.isEmpty(videoDescription) ? item.getDescription() : videoDescription;
	}
}
