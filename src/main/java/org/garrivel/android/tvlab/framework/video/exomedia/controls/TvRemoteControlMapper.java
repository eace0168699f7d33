/*
 * Maps raw key codes to remote functions; callers treat null as unmapped.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.controls;

import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;

public interface TvRemoteControlMapper {
    RemoteControlFunction mapCodeToKey(int keyCode);
}
