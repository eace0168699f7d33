/*
 * Storage keys prefixed with this class's canonical name and a colon.
 */
package org.garrivel.android.tvlab.data;

public class Const {

    public static final String PREFIX = Const.class.getCanonicalName() + ":";
    public static final String STORAGE_KEY_DEVICE_SERIAL = PREFIX + "DEVICE_SERIAL";

}
