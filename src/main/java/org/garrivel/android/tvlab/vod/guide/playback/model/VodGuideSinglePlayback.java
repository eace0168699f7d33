/*
 * Builds playback for a listing that holds a single video. Ids and the stream URI come from that
 * video, while duration, title and poster come from the listing itself. Captions and poster are
 * applied after the base constructor, and no license server URI is set.
 */
package org.garrivel.android.tvlab.vod.guide.playback.model;

import android.net.Uri;
import android.text.TextUtils;

import org.garrivel.android.tvlab.framework.video.exomedia.adapter.VideoStreamPlayback;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;

public class VodGuideSinglePlayback extends VideoStreamPlayback {

	public VodGuideSinglePlayback(VodGuideListingItem item, Uri captionsUri) {
		super(
			item.getVideo().getId(),
			item.getId(),
			item.getVideo().getUri(),
			item.getDurationMillis(),
			item.getTitle(),
			getDescription(item),
			false,
			item.isVideoStreamSeekable() != null
				? item.isVideoStreamSeekable()
				: true
		);

		setCaptionsUri(captionsUri);
		setPosterUri(item.getPoster());
	}

	/**
	 * A null or empty video description falls back to the listing's own description.
	 */
	private static String getDescription(VodGuideListingItem item) {
		String videoDescription = item.getVideo().getDescription();
		return TextUtils.isEmpty(videoDescription) ? item.getDescription() : videoDescription;
	}
}
