/*
 * Column counts for the VOD grid on phone portrait, phone landscape and TV.
 */
package org.garrivel.android.tvlab.mobile.vod;

public class VodParams {

    // Grid layout columns
    public static final int GRID_COLUMNS_PHONE_PORTRAIT = 2;
    public static final int GRID_COLUMNS_PHONE_LANDSCAPE = 3;
    public static final int GRID_COLUMNS_TV = 5;
}
