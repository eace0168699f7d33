package org.garrivel.android.tvlab.tv.guide;

import java.util.List;

import org.garrivel.android.tvlab.app.dialogs.service.ServiceChooserContract;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelActionEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.schedule.TvRequestProgramPlaybackEvent;

/**
 * Tv Guide MVP contract.
 */
public interface TvGuideContract {

  /**
   * View side of the guide. The presenter reaches screen actions only through these methods.
   */
  interface View extends MvpView<MvpPresenter> {

    /**
     * Configure view's base elements.
     */
    void configure();

    /**
     * Redeclared from MvpView so logout stays an explicit part of the guide view's contract.
     */
    @Override
    void logout();

    /** Switches to VOD. First parameter is optional program id. */
    void switchToVod(int... args);

    /** Launches VOD service chooser dialog. */
    void showVodServiceChooser();

  }

  /**
   * Varargs parameters in this contract are optional. Callers may pass none, as in
   * getChannelCategories and switchToVod.
   */
  interface Presenter extends MvpPresenter {

    /**
     * Stores the presenter's current guide context.
     */
    void saveContext();

    /**
     * Gets channel categories.
     *
     * @param all return all or only those not configured to be excluded from selection
     */
    List<TvGuideCategory> getChannelCategories(boolean... all);

    /**
     * Gets last used category position.
     *
     * @return an integer (position) or -1 if no last used category
     */
    int getInitialCategoryPosition(long defaultId);

    /**
     * Gets position of category with id {@code catId}.
     */
    int getCategoryPosition(long catId);

    /**
     * Channels list page title.
     */
    String getChannelsPageTitle();

    /**
     * Schedule list page title.
     */
    String getSchedulePageTitle();

    /**
     * Channel has been selected by {@code number}.
     *
     * @param number the typed channel number
     */
    void onChannelSelectedByNumber(String number);

    /** Occurs when leaving the TvGuide. */
    void onLeavingGuide();

    /** Occurs on channel action. @see org.garrivel.android.tvlab.tv.guide.TvPane#CHANNELS */
    void onChannelAction(TvChannelActionEvent ev);

    /**
     * Occurs on 'program action'.
     *
     * @see TvPane#SCHEDULE
     * @see TvPane#PROGRAM
     */
    void onProgramAction(TvRequestProgramPlaybackEvent ev);

    /**
     * Occurs on category change.
     */
    void onCategorySelected(int position);

    /**
     * Occurs when playback from history is requested at {@code position}.
     */
    void onPlaybackFromHistoryRequestedAt(int position);

    /**
     * Translates an Android key code into a remote control function, which keeps key mapping out
     * of the view.
     */
    RemoteControlFunction getRemoteControlFunction(int keyCode);

    /**
     * Intended to be called from the view's own onStop lifecycle step.
     */
    void onStop();

    /**
     * Occurs when on-line service chooser was initiated.
     */
    void onServiceChooserStart(ServiceChooserContract.View dialog);

    /**
     * Occurs when VOD is requested: opens the service chooser when an extra VOD service is
     * supported, otherwise switches to VOD directly.
     */
    void chooseVodService();

    /** Occurs when the screen is being turned on. */
    void onScreenOn();

  }

}
