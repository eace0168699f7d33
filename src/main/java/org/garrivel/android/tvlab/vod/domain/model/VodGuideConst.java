package org.garrivel.android.tvlab.vod.domain.model;

/**
 * VOD Guide constants defining special cases.
 */
public class VodGuideConst {
    /**
     * Negative so these never clash with unit IDs parsed from numbers, which default to 0 on bad
     * input.
     */
    public static final int UNIT_ID_SECTION = -11;
    public static final int UNIT_ID_SEARCH = -12;
}
