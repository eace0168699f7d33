package org.garrivel.android.tvlab.tv.guide;

import android.content.Context;
import android.content.Intent;

import org.garrivel.android.tvlab.appmenu.AppMenuActivity;

/**
 * TvGuideActivity configuration.
 */
public class TvGuideConfiguration {

  /**
   * Scene pane weights for tvs and tablets.
   * <p>
   *   Format is: <br/>
   *   [Scene idx][i-th pane weight], where:<br/>
   *   <b>i-th pane weight</b> in {0: categories, 1: channels, 2: schedule, 3: program}.
   * </p>
   */
  private final int [][] fullForTvAndTablets = {
          {25, 45,  0,  0},
          { 5, 45, 50,  0},
          { 0, 10, 40, 50},
          { 0,  0, 40, 60}
  };

  /**   {@link #fullForTvAndTablets} for phones. */
  private final int [][] fullForPhones = {
          {35, 65,  0,  0},
          { 0, 40, 60,  0},
          { 0,  0, 48, 52},
          { 0,  0, 48, 52}
  };

  /** {@link #fullForTvAndTablets} w/o program pane for tvs and tablets. */
  private final int [][] woProgramForTvAndTablets = {
          {25, 45,  0},
          { 5, 45, 50},
          { 0, 45, 55}
  };

  /** {@link #fullForTvAndTablets} w/o program pane for phones. */
  private final int [][] woProgramForPhones = {
          {35, 65,  0},
          { 0, 40, 60},
          { 0, 40, 60}
  };

  /**
   * {@link #fullForTvAndTablets} w/o program and schedule panes for tvs and tablets.
   * */
  private final int [][] woScheduleForTvAndTablets = {
          {25, 45},
          {25, 45}
  };

  /** {@link #fullForTvAndTablets} w/o program and schedule panes for phones. */
  private final int [][] woScheduleForPhones = {
          {35, 65},
          {35, 65}
  };

  /**
   * Gets scene pane weights for tvs and tablets.
   * @see #fullForTvAndTablets
   */
  public int[][] getScenePaneWeightsForTvAndTablets() {
    // The returned table has one column per entry of panes() from the matching branch, so column i
    // weighs panes()[i]. The table itself is returned, not a copy, and changes made by a caller
    // persist.
    if (isSchedulePaneIncluded() && isProgramPaneIncluded()) {
      return fullForTvAndTablets;
    } else if (isSchedulePaneIncluded() && !isProgramPaneIncluded()) {
      return woProgramForTvAndTablets;
    } else {
      // This branch also covers program without schedule. The program pane is then dropped,
      // because no table has a program column without a schedule column.
      return woScheduleForTvAndTablets;
    }
  }

  /**
   * Gets scene pane weights for phones.
   * @see #fullForTvAndTablets
   */
  public int[][] getScenePaneWeightsForPhones() {
    if (isSchedulePaneIncluded() && isProgramPaneIncluded()) {
      return fullForPhones;
    } else if (isSchedulePaneIncluded() && !isProgramPaneIncluded()) {
      return woProgramForPhones;
    } else {
      return woScheduleForPhones;
    }
  }

  /** TvGuideActivity panes order. */
  private TvPane[] panes;

  /**
   * Gets TvGuideActivity panes order, computed once and cached.
   * */
  public TvPane[] panes() {
    // The order is cached on first call. Later changes in what the is*Included methods return do
    // not affect it.
    if (panes != null) {
      return panes;
    }

    if (isSchedulePaneIncluded() && isProgramPaneIncluded()) {
      this.panes = new TvPane[]{TvPane.CATEGORIES, TvPane.CHANNELS, TvPane.SCHEDULE, TvPane.PROGRAM};
    } else if (isSchedulePaneIncluded() && !isProgramPaneIncluded()) {
      this.panes = new TvPane[]{TvPane.CATEGORIES, TvPane.CHANNELS, TvPane.SCHEDULE};
    } else {
      this.panes = new TvPane[]{TvPane.CATEGORIES, TvPane.CHANNELS};
    }
    return panes;
  }

  /**
   * Is schedule pane included in the main scene?
   */
  public boolean isSchedulePaneIncluded() {
    // Returns true here, as does isProgramPaneIncluded, so this class always selects the full
    // four-pane tables and order.
    return true;
  }

  /**
   * Is program pane included in the main scene?
   */
  public boolean isProgramPaneIncluded() {
    return true;
  }

  public boolean isMainMenuIncluded() {
    return true;
  }

  /**
   * Gets application main menu intent.
   * @param context the intent's context
   */
  public static Intent mainMenuIntent(Context context) {
    // Builds an explicit intent for the app menu screen with no flags or extras.
    return new Intent(context, AppMenuActivity.class);
  }
}
