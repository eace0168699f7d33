/*
 * Empty marker type whose only information is its class, used as an event value.
 */
package org.garrivel.android.tvlab.domain.event;

public class ScreenOnEvent {
    // noop
}
