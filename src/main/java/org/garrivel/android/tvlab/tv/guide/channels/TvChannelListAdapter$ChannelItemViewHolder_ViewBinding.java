/*
 * Wires a ChannelItemViewHolder to its item layout through ButterKnife. The constructor looks up
 * each required child view by id and stores it in the holder's fields. It also attaches a
 * debounced click listener to the details button that calls onDetailsButtonClick. unbind reverses
 * all of this, clearing every field and the listener, and may run only once.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvChannelListAdapter$ChannelItemViewHolder_ViewBinding implements Unbinder {
  private TvChannelListAdapter.ChannelItemViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the details button after the target's fields
   * are cleared.
   */
  private View view7f0b0464;

  /**
   * Utils.findRequiredView throws, naming the field, when an id is missing from source, so a
   * layout lacking any of these ids fails when the holder is built rather than later.
   */
  public TvChannelListAdapter$ChannelItemViewHolder_ViewBinding(
      final TvChannelListAdapter.ChannelItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.mFavoriteStarView = Utils.findRequiredView(source, R.id.tv_channel_item_favorite_star, "field 'mFavoriteStarView'");
    target.mAudioIndicatorView = Utils.findRequiredView(source, R.id.tv_channel_item_audio_indicator, "field 'mAudioIndicatorView'");
    target.mChannelLogoView = Utils.findRequiredViewAsType(source, R.id.tv_channel_item_logo, "field 'mChannelLogoView'", ImageView.class);
    target.mChannelNumberView = Utils.findRequiredViewAsType(source, R.id.tv_channel_item_channel_number, "field 'mChannelNumberView'", TextView.class);
    target.mChannelTitleViewTop = Utils.findRequiredViewAsType(source, R.id.tv_channel_item_channel_title, "field 'mChannelTitleViewTop'", TextView.class);
    target.mChannelTitleViewCenter = Utils.findRequiredViewAsType(source, R.id.tv_channel_item_channel_title_center, "field 'mChannelTitleViewCenter'", TextView.class);
    target.mInactiveCursorView = Utils.findRequiredView(source, R.id.tv_channel_item_channel_cursor_inactive, "field 'mInactiveCursorView'");
    target.mActiveCursorView = Utils.findRequiredView(source, R.id.tv_channel_item_channel_cursor_active, "field 'mActiveCursorView'");
    target.mProgramItemDescriptionView = Utils.findRequiredViewAsType(source, R.id.tv_channel_item_program_item_description, "field 'mProgramItemDescriptionView'", TextView.class);
    target.mProgramItemProgressView = Utils.findRequiredViewAsType(source, R.id.tv_channel_item_program_item_progress, "field 'mProgramItemProgressView'", ProgressBar.class);
    // The details button is looked up once as a plain View and then cast to ImageButton; the same
    // View both fills the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_channel_item_details_button, "field 'mDetailsButton' and method 'onDetailsButtonClick'");
    target.mDetailsButton = Utils.castView(view, R.id.tv_channel_item_details_button, "field 'mDetailsButton'", ImageButton.class);
    view7f0b0464 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a burst of taps reaches
    // onDetailsButtonClick once rather than many times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailsButtonClick();
      }
    });

  }

  @Override
  public void unbind() {
    TvChannelListAdapter.ChannelItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first makes a second unbind throw instead of silently clearing the
    // fields twice.
    this.target = null;

    target.mFavoriteStarView = null;
    target.mAudioIndicatorView = null;
    target.mChannelLogoView = null;
    target.mChannelNumberView = null;
    target.mChannelTitleViewTop = null;
    target.mChannelTitleViewCenter = null;
    target.mInactiveCursorView = null;
    target.mActiveCursorView = null;
    target.mProgramItemDescriptionView = null;
    target.mProgramItemProgressView = null;
    target.mDetailsButton = null;

    // Removing the listener drops the reference to target that the anonymous listener holds
    // through the button.
    view7f0b0464.setOnClickListener(null);
    view7f0b0464 = null;
  }
}
