/*
 * Only holds the Subscription enum with its two values, VOD and EXTRA_VOD.
 */
package org.garrivel.android.tvlab.domain.model;

public class UserService {

    public enum Subscription {
        VOD,
        EXTRA_VOD
    }

}
