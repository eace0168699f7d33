/*
 * Butter Knife binding for the program detail fragment. The constructor finds twenty-six required
 * views under source and assigns them to the fragment: the loading overlay, no-data banner, status
 * indicators, text fields, poster switcher, time line, top banner, compact digest, two lists and
 * two buttons. unbind nulls every one of them, and each binding supports exactly one unbind.
 */
package org.garrivel.android.tvlab.tv.guide.program;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class TvProgramFragment_ViewBinding implements Unbinder {
  private TvProgramFragment target;

  @UiThread
  public TvProgramFragment_ViewBinding(TvProgramFragment target, View source) {
    this.target = target;

    // Every lookup is required. A layout without one of these ids, or with another widget type
    // under it, throws at bind time and names the field in the message, so layout and fragment
    // fields must change together.
    target.mGeneralProgressModalView = Utils.findRequiredViewAsType(source, R.id.tv_program_general_progress, "field 'mGeneralProgressModalView'", ProgressModalView.class);
    target.mNoDataBanner = Utils.findRequiredViewAsType(source, R.id.tv_program_no_data_banner, "field 'mNoDataBanner'", View.class);
    // Record and live status are two separate indicator views, not one view with states.
    target.mRecordIndicatorView = Utils.findRequiredViewAsType(source, R.id.tv_program_status_record, "field 'mRecordIndicatorView'", View.class);
    target.mLiveIndicatorView = Utils.findRequiredViewAsType(source, R.id.tv_program_status_live, "field 'mLiveIndicatorView'", View.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_program_title, "field 'mTitleView'", TextView.class);
    target.mDetailsView = Utils.findRequiredViewAsType(source, R.id.tv_program_details, "field 'mDetailsView'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.tv_program_description, "field 'mDescriptionView'", TextView.class);
    // The contents container and its ScrollView are bound separately, so the fragment can reach
    // both the scroller and the content inside it.
    target.mContentsContainer = Utils.findRequiredViewAsType(source, R.id.tv_program_contents, "field 'mContentsContainer'", ViewGroup.class);
    target.mContentsScroll = Utils.findRequiredViewAsType(source, R.id.tv_program_scroll, "field 'mContentsScroll'", ScrollView.class);
    // Bound as a ViewSwitcher, which holds two children, so the poster slide show switches between
    // those two.
    target.mPosterViewSwitcher = Utils.findRequiredViewAsType(source, R.id.tv_program_picture, "field 'mPosterViewSwitcher'", ViewSwitcher.class);
    // Begin time, end time and date, and the progress bar together make up the program's time
    // line.
    target.mBeginTimeView = Utils.findRequiredViewAsType(source, R.id.tv_program_begin_time, "field 'mBeginTimeView'", TextView.class);
    target.mEndTimeDateView = Utils.findRequiredViewAsType(source, R.id.tv_program_end_time_date, "field 'mEndTimeDateView'", TextView.class);
    target.mTimeProgressView = Utils.findRequiredViewAsType(source, R.id.tv_program_progress, "field 'mTimeProgressView'", ProgressBar.class);
    target.mFocusIndicator = Utils.findRequiredViewAsType(source, R.id.tv_program_focus_indicator, "field 'mFocusIndicator'", View.class);
    // The top banner holds the age limit, the video quality and then two rating sources, each
    // shown as a logo ImageView plus a rate TextView.
    target.mAgeLimitationView = Utils.findRequiredViewAsType(source, R.id.tv_program_top_banner_age_limitation, "field 'mAgeLimitationView'", TextView.class);
    target.mVideoQualityView = Utils.findRequiredViewAsType(source, R.id.tv_program_top_banner_video_quality, "field 'mVideoQualityView'", TextView.class);
    target.mKinopoiskLogoView = Utils.findRequiredViewAsType(source, R.id.tv_program_digest_top_banner_kinopoisk_logo, "field 'mKinopoiskLogoView'", ImageView.class);
    target.mKinopoiskRateView = Utils.findRequiredViewAsType(source, R.id.tv_program_digest_top_banner_kinopoisk_rate, "field 'mKinopoiskRateView'", TextView.class);
    target.mImdbLogoView = Utils.findRequiredViewAsType(source, R.id.tv_program_top_banner_imdb_logo, "field 'mImdbLogoView'", ImageView.class);
    target.mImdbRateView = Utils.findRequiredViewAsType(source, R.id.tv_program_top_banner_imdb_rate, "field 'mImdbRateView'", TextView.class);
    target.mCompactDigest = Utils.findRequiredViewAsType(source, R.id.tv_program_digest_line_short_data, "field 'mCompactDigest'", TextView.class);
    target.mRolesShort = Utils.findRequiredViewAsType(source, R.id.tv_program_roles_short, "field 'mRolesShort'", TextView.class);
    // Both lists are RecyclerViews, so the fragment must set their adapters and layout managers
    // itself.
    target.mPhotoGallery = Utils.findRequiredViewAsType(source, R.id.tv_program_digest_gallery, "field 'mPhotoGallery'", RecyclerView.class);
    target.mWeekDaysListView = Utils.findRequiredViewAsType(source, R.id.tv_program_week_days, "field 'mWeekDaysListView'", RecyclerView.class);
    // The two action buttons are bound as ImageViews, and this binding sets no click listeners on
    // them.
    target.mAllIssuesButton = Utils.findRequiredViewAsType(source, R.id.tv_program_all_issues_button, "field 'mAllIssuesButton'", ImageView.class);
    target.mSearchButton = Utils.findRequiredViewAsType(source, R.id.tv_program_search_button, "field 'mSearchButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvProgramFragment target = this.target;
    // Clearing target before the fields means a second unbind, even from a subclass, throws
    // IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view hierarchy be collected while the fragment object
    // lives on. After this the fragment must not touch these fields.
    target.mGeneralProgressModalView = null;
    target.mNoDataBanner = null;
    target.mRecordIndicatorView = null;
    target.mLiveIndicatorView = null;
    target.mTitleView = null;
    target.mDetailsView = null;
    target.mDescriptionView = null;
    target.mContentsContainer = null;
    target.mContentsScroll = null;
    target.mPosterViewSwitcher = null;
    target.mBeginTimeView = null;
    target.mEndTimeDateView = null;
    target.mTimeProgressView = null;
    target.mFocusIndicator = null;
    target.mAgeLimitationView = null;
    target.mVideoQualityView = null;
    target.mKinopoiskLogoView = null;
    target.mKinopoiskRateView = null;
    target.mImdbLogoView = null;
    target.mImdbRateView = null;
    target.mCompactDigest = null;
    target.mRolesShort = null;
    target.mPhotoGallery = null;
    target.mWeekDaysListView = null;
    target.mAllIssuesButton = null;
    target.mSearchButton = null;
  }
}
