/*
 * Holds a fixed set of named on/off switches, each starting from the default given in its
 * constant's declaration. Callers read a switch with yes() or no(), which always return opposite
 * values, and may flip it at runtime with set(). Because enum constants are single shared
 * instances, a set() on one switch is seen by every later reader in the process, and nothing here
 * reverts it or persists it across restarts.
 */
package org.garrivel.android.tvlab.app;

/**
 * Business logic triggers representation.
 * Used by <code>if</code> statements to adjust business logic flow.
 * May be used for conditional UI remake on runtime.
 */
public enum BusinessRule {
  OPTION_SEARCH_CHANNEL(true),
  OPTION_SEARCH_PROGRAM(true),
  IS_COMFORT_TV(true),
  OPTION_SUPPORT_VOD(false),
  OPTION_SUPPORT_EXTRA_VOD(false),
  OPTION_MOVIE_DATA_TABLE(false),
  OPTION_MOVIE_DATA_LINES(true),
  HIDE_UNSUBSCRIBED_VOD(true),
  HIDE_PRIMARY_VOD_IF_UNSUBSCRIBED(true),
  SETTING_PARENT_CONTROL_PASSWORD(true),
  SETTING_STREAM_BITRATE(false),
  SETTING_WARNING_ON_FAVORITE_DELETION(false),
  CATEGORY_ICONS_RANDOM(false),
  PLAYBACK_RESTART_ON_PLAYER_ERROR(true),
  AD_HOC_RESTART_PLAYER_ON_CHANNEL_SWITCH(true),
  PLAYBACK_RESTART_ON_PREPARATION_TIMEOUT_ALWAYS(false),
  EXCLUDE_CATEGORY_ALL(false),
  STICK_FAVORITES_SCROLL(false),
  LOOP_FAVORITES_SCROLL(true),
  SHOW_CHANNEL_NUMBER_ON_BOTTOM_SHEET(true),
  SHOW_CHANNELS_UPDATE_PROGRESS(false),
  SHOW_BOTTOM_SHEET_OR_CONTROL_ON_CONTEXT_UPDATE(false),
  SHOW_PROGRAM_POSTER(false),
  SEND_DEVICE_SERIAL(true),
  PARENT_CONTROL_ASK_PASSWORD_WHEN_BACK(true),
  VOD_FOCUS_ON_DIRECTORY_NOT_LISTING(true),
  SHOW_HIDDEN_ACCOUNT_INFO_BUTTONS(true),
  CHECK_IF_SUBSCRIPTION_EXPIRED(false),
  BLUETOOTH_SUPPORT(false),
  REDIRECT_TO_REGISTRATION(false),
  REGISTRATION_WITH_PAID_SUBSCRIPTION(false);

  /**
   * Left non-final so that set() can replace the declared default.
   */
  private boolean trigger;

  BusinessRule(boolean trigger) {
    this.trigger = trigger;
  }

  public boolean yes() {
    return trigger;
  }

  public boolean no() {
    return !trigger;
  }

  public void set(boolean b) {
    trigger = b;
  }


}
