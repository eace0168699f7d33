/*
 * Constants run from past to future, so reordering them changes ordinal() and the order of
 * values().
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

/**
 * Where a program stands against server time: ended and playable from the archive (RECORD), ended
 * without an archive (NO_RECORD), on air now (LIVE) or not started yet (FUTURE).
 */
public enum TvProgramDisposition {
    RECORD,
    NO_RECORD,
    LIVE,
    FUTURE
}
