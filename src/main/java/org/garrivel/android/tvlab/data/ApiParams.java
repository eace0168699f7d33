/*
 * Holds the base URLs for the TV data API and for the shop and account API.
 */
package org.garrivel.android.tvlab.data;

public class ApiParams {

    // Base URL of the TV data API
    public static final String SERVICE_URL = "https://api.streaming-provider.example/api/json/";

    // Base URL of the shop and account API
    public static final String SHOP_BASE_URL = "https://shop.streaming-provider.example/api/";
}
