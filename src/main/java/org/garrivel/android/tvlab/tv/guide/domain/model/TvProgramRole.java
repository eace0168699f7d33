/*
 * Lists the five roles a TvProgramCredit can carry.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

public enum TvProgramRole {
    ACTOR,
    WRITER,
    COMPOSER,
    PRODUCER,
    DIRECTOR
}
