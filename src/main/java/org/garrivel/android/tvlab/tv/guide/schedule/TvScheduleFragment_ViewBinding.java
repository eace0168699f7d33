/*
 * Connects the fragment's view fields to views in an inflated layout and clears them again. The
 * constructor finds each id under source and assigns it after a type check, using the field name
 * in the error when a required view is missing or has the wrong type. unbind nulls every field and
 * may run only once.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class TvScheduleFragment_ViewBinding implements Unbinder {
  private TvScheduleFragment target;

  public TvScheduleFragment_ViewBinding(TvScheduleFragment target, View source) {
    this.target = target;

    // These ids and types mirror the @BindView annotations on the fragment, so a change to one
    // side must be matched on the other.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_root, "field 'mRootView'", ViewGroup.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_list, "field 'mListView'", RecyclerView.class);
    target.mWeekDaysListView = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_week_days, "field 'mWeekDaysListView'", RecyclerView.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_header, "field 'mHeaderView'", TextView.class);
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_progress, "field 'mProgressIndicator'", ProgressModalView.class);
    target.mAnimatedMessageOverlay = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_message_overlay, "field 'mAnimatedMessageOverlay'", TextView.class);
    target.mMessageBanner = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_message_banner, "field 'mMessageBanner'", TextView.class);
  }

  @Override
  public void unbind() {
    TvScheduleFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after they are unbound.
    target.mRootView = null;
    target.mListView = null;
    target.mWeekDaysListView = null;
    target.mHeaderView = null;
    target.mProgressIndicator = null;
    target.mAnimatedMessageOverlay = null;
    target.mMessageBanner = null;
  }
}
