/*
 * Binds the dialog's RecyclerView field to its view in the inflated layout and clears it on
 * unbind; ButterKnife.bind in PlaybackHistoryDialog.onCreateView sets this up.
 */
package org.garrivel.android.tvlab.playback.history;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class PlaybackHistoryDialog_ViewBinding implements Unbinder {
  private PlaybackHistoryDialog target;

  @UiThread
  public PlaybackHistoryDialog_ViewBinding(PlaybackHistoryDialog target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view found is not a RecyclerView.
    target.historyView = Utils.findRequiredViewAsType(source, R.id.tv_playback_history, "field 'historyView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaybackHistoryDialog target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyView = null;
  }
}
