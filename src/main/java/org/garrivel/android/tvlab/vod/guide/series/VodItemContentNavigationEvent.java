/*
 * Event for the RxEventBus, tagged by kind, that carries a listing item, a series entry and that
 * entry's index. EMPTY events report isNotEmpty as false, and EMPTY_INSTANCE is a shared event for
 * that case.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentGenericItem;

public class VodItemContentNavigationEvent implements RxEventBus.Event {

	/**
	 * Shared instance; the one-argument constructor leaves item, seriesItem and seriesIndex null.
	 */
	public static final VodItemContentNavigationEvent EMPTY_INSTANCE = new VodItemContentNavigationEvent(Kind.EMPTY);

	public enum Kind {
		EMPTY,
		SELECT,
		ACTION
	}

	@NonNull
	private final Kind kind;

	@Nullable
	private VodGuideListingItem item;

	@Nullable
	private VodItemContentGenericItem seriesItem;

	@Nullable
	private Integer seriesIndex;

	public VodItemContentNavigationEvent(@NonNull Kind kind) {
		this.kind = kind;
	}

	public VodItemContentNavigationEvent(@NonNull Kind kind, @Nullable VodGuideListingItem item, @Nullable VodItemContentGenericItem seriesItem, @Nullable Integer seriesIndex) {
		this.kind = kind;
		this.item = item;
		this.seriesItem = seriesItem;
		this.seriesIndex = seriesIndex;
	}

	@Override
	public boolean isNotEmpty() {
		return kind != Kind.EMPTY;
	}

	@NonNull
	public Kind getKind() {
		return kind;
	}

	@Nullable
	public VodGuideListingItem getItem() {
		return item;
	}

	@Nullable
	public VodItemContentGenericItem getSeriesItem() {
		return seriesItem;
	}

	public Integer getSeriesIndex() {
		// A missing index is reported as 0, so callers cannot tell it apart from the first entry;
		// toString still prints the raw null.
		return seriesIndex == null ? 0 : seriesIndex;
	}

	@Override
	public String toString() {
		return "VodItemContentNavigationEvent{" +
			"kind=" + kind +
			", item=" + item +
			", seriesItem=" + seriesItem +
			", seriesIndex=" + seriesIndex +
			'}';
	}
}
