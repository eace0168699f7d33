/*
 * Connects a PlaybackHistoryItemViewHolder to its row layout: the constructor finds each of the
 * five row views by id in the source view and stores it in the holder's matching field, and unbind
 * clears those fields again. Each binding object serves one holder and can be unbound once.
 */
package org.garrivel.android.tvlab.playback.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class PlaybackHistoryAdapter$PlaybackHistoryItemViewHolder_ViewBinding implements Unbinder {
  private PlaybackHistoryAdapter.PlaybackHistoryItemViewHolder target;

  @UiThread
  public PlaybackHistoryAdapter$PlaybackHistoryItemViewHolder_ViewBinding(
      PlaybackHistoryAdapter.PlaybackHistoryItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout mismatch fails when the holder is created, not later when it binds.
    target.timeTitleView = Utils.findRequiredViewAsType(source, R.id.playback_history_text, "field 'timeTitleView'", TextView.class);
    target.recordImageView = Utils.findRequiredViewAsType(source, R.id.playback_history_status_record, "field 'recordImageView'", ImageView.class);
    target.liveImageView = Utils.findRequiredViewAsType(source, R.id.playback_history_status_live, "field 'liveImageView'", ImageView.class);
    target.mainProviderImageView = Utils.findRequiredViewAsType(source, R.id.playback_history_main_provider, "field 'mainProviderImageView'", ImageView.class);
    target.extraProviderImageView = Utils.findRequiredViewAsType(source, R.id.playback_history_extra_provider, "field 'extraProviderImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaybackHistoryAdapter.PlaybackHistoryItemViewHolder target = this.target;
    // A second unbind call fails here, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTitleView = null;
    target.recordImageView = null;
    target.liveImageView = null;
    target.mainProviderImageView = null;
    target.extraProviderImageView = null;
  }
}
