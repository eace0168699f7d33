/*
 * Bus event for the directory pane that carries a kind and, optionally, a unit and its position.
 * It records the current data context ordinal when created, so receivers can ignore events from
 * other contexts. Creating a SELECT event also saves the unit's section id and unit id into
 * `VodGuideContext` as a side effect.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import androidx.annotation.Nullable;

import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;

public class DirectoryNavigationEvent implements RxEventBus.Event {
	
	public enum Kind {
		EMPTY,
		SELECT,
		ACTION,
		FAILURE
	}
	
	/**
	 * A single shared EMPTY event; its item and position are null.
	 */
	public final static DirectoryNavigationEvent EMPTY_INSTANCE = new DirectoryNavigationEvent(Kind.EMPTY);
	
	private final Kind kind;
	private final int contextId;
	private VodGuideUnit item;
	private Integer position;
	
	public DirectoryNavigationEvent(Kind kind, VodGuideUnit item, Integer position) {
		this.kind = kind;
		this.contextId = VodGuideContext.getDataContextOrdinal();
		this.item = item;
		this.position = position;
		if (kind == Kind.SELECT) {
			// For SELECT the item must be non-null, because its ids are read and saved
			// immediately.
			VodGuideContext.SECTION_ID.set(item.getSectionId()).save();
			VodGuideContext.UNIT_ID.set(item.getId()).save();
		}
	}

	/**
	 * Leaves the item and the position null.
	 */
	public DirectoryNavigationEvent(Kind kind) {
		this.kind = kind;
		this.contextId = VodGuideContext.getDataContextOrdinal();
	}

	@Override
	public boolean isNotEmpty() {
		// Only EMPTY counts as empty; every other kind, including FAILURE, is not empty.
		return kind != Kind.EMPTY;
	}

	public Kind getKind() {
		return kind;
	}

	public int getContextId() {
		return contextId;
	}
	
	@Nullable
	public VodGuideUnit getItem() {
		return item;
	}

	@Nullable
	public Integer getPosition() {
		return position;
	}

	@Override
	public String toString() {
		return "DirectoryNavigationEvent{" +
				"kind=" + kind +
				", contextId=" + contextId +
				", item=" + item +
				", position=" + position +
				'}';
	}
}
