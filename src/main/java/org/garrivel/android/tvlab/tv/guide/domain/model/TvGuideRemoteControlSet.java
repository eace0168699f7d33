/*
 * Maps extra remote-control key codes to RemoteControlFunction values for the
 * TvRemoteControlMapper interface: put registers a function under a code, and mapCodeToKey looks
 * that code up again.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import java.util.HashMap;
import java.util.Map;

import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.video.exomedia.controls.TvRemoteControlMapper;

import timber.log.Timber;

public class TvGuideRemoteControlSet implements TvRemoteControlMapper {

    private Map<Integer, RemoteControlFunction> remoteControlCodeMap = new HashMap<>();


    /**
     * A later put with the same code replaces the earlier function, while one function may sit
     * under several codes.
     */
    public void put(RemoteControlFunction key, int extraKeyCode) {
        remoteControlCodeMap.put(extraKeyCode, key);
    }


    @Override
    public RemoteControlFunction mapCodeToKey(int extraKeyCode) {
        try {
            return remoteControlCodeMap.get(extraKeyCode);
        } catch (Exception e) {
            Timber.e("%s @handleExtraRemoteControlKey: exception when mapping key code %d",
                    LogTopic.CRITICAL, extraKeyCode);
        }
        return null;
    }
}
