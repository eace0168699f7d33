/*
 * Roles a credited participant can hold, including UNKNOWN.
 */
package org.garrivel.android.tvlab.vod.domain.model;

public enum VodParticipantRole {

	UNKNOWN,
	ACTOR,
	ARTIST,
	WRITER,
	COMPOSER,
	OPERATOR,
	PRODUCER,
	DIRECTOR
}
