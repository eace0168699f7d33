/*
 * Translates function names coming from the remote API into RemoteControlFunction values, and
 * supplies default Android key codes for a few of those functions. Both tables start as flat
 * Object arrays of alternating key and value entries. The constructor folds these arrays into hash
 * maps, so each pair must keep its key and value types, or the casts throw ClassCastException when
 * the mapper is built. map looks names up in the first table, and getDefaultKeyMap hands out a
 * copy of the second.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.rc;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;

public class RemoteControlFunctionMapper {

  /**
   * Entries alternate between an API name string and its function (16 pairs, 32 entries). The
   * constructor reads them two at a time.
   */
  private Object[] mapDefinition = new Object[] {
      "aspect_ratio", RemoteControlFunction.ASPECT_RATIO,
      "track_select", RemoteControlFunction.TRACK_SELECT,
      "rewind_left", RemoteControlFunction.REWIND_LEFT,
      "rewind_right", RemoteControlFunction.REWIND_RIGHT,
      "rewind_left_5", RemoteControlFunction.REWIND_LEFT_FASTER,
      "rewind_right_5", RemoteControlFunction.REWIND_RIGHT_FASTER,
      "prev_day", RemoteControlFunction.PREVIOUS_DAY,
      "next_day", RemoteControlFunction.NEXT_DAY,
      "tv_mode", RemoteControlFunction.TV_MODE,
      "vod_mode", RemoteControlFunction.VOD_MODE,
      "prog_minus", RemoteControlFunction.PREVIOUS_PROGRAM,
      "prog_plus", RemoteControlFunction.NEXT_PROGRAM,
      "fav_add", RemoteControlFunction.ADD_FAVORITE_CHANNEL,
      "fav_del", RemoteControlFunction.DELETE_FAVORITE_CHANNEL,
      "fav_toggle", RemoteControlFunction.TOGGLE_FAVORITE_CHANNEL,
      "settings", RemoteControlFunction.SETTINGS
  };

  /**
   * Entries alternate between a function and a KeyEvent key code. The int codes autobox to
   * Integer, which the constructor's cast depends on.
   */
  private Object[] defaultKeys = new Object[] {
      RemoteControlFunction.ASPECT_RATIO, KeyEvent.KEYCODE_WINDOW,
      RemoteControlFunction.TV_MODE, KeyEvent.KEYCODE_TV,
      RemoteControlFunction.TRACK_SELECT, KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK,
      RemoteControlFunction.SETTINGS, KeyEvent.KEYCODE_SETTINGS,
      RemoteControlFunction.TOGGLE_FAVORITE_CHANNEL, KeyEvent.KEYCODE_PROG_YELLOW
  };

  private Map<String ,RemoteControlFunction> apiFunctionNameMap;
  private Map<RemoteControlFunction, Integer> defaultKeyMap;

  public RemoteControlFunctionMapper() {

    this.apiFunctionNameMap = new HashMap<>();
    this.defaultKeyMap = new HashMap<>();

    // The bound length-1 with step 2 means a trailing entry without a partner is skipped, not read
    // past the end. With 32 entries, i runs 0, 2, …, 30. If a name repeats, the later pair
    // overwrites the earlier one.
    for (int i = 0; i < mapDefinition.length-1; i+=2) {
      apiFunctionNameMap.put((String) mapDefinition[i], (RemoteControlFunction) mapDefinition[i+1]);
    }
    for (int i = 0; i < defaultKeys.length-1; i+=2) {
      defaultKeyMap.put((RemoteControlFunction) defaultKeys[i], (Integer) defaultKeys[i+1]);
    }


  }

  /**
   * Gives null for any name that is not in the table, so callers must handle a null result.
   */
  public RemoteControlFunction map(String functionName) {
    return apiFunctionNameMap.get(functionName);
  }

  /**
   * Returns a fresh HashMap, so a caller can change its copy without altering the defaults held
   * here.
   */
  public Map<RemoteControlFunction, Integer> getDefaultKeyMap() {
    return new HashMap<>(defaultKeyMap);
  }
}
