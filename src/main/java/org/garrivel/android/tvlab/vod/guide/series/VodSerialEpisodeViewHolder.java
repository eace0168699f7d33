/*
 * Holds one episode row. bind fills the localized episode label and the title, shows the viewed
 * marker from the item's flag, and draws the cursor only on the selected row while the adapter has
 * focus. showCursor chooses which of the two cursor views is visible based on focus, and
 * hideCursor hides both.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialEpisodeItem;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;

/**
 * ViewHolder for serial episode list items
 */
public class VodSerialEpisodeViewHolder extends DpadCursorItemViewHolder<VodSerialEpisodeItem> {
  @BindView(R.id.episode_row_title) TextView titleView;
  @BindView(R.id.episode_row_inactive) View cursorActive;
  @BindView(R.id.episode_row_active) View cursorInactive;
  @BindView(R.id.viewed_iv) View viewedView;
  @BindView(R.id.episode_entry_description) TextView descriptionView;
  private VodSerialEpisodeAdapter adapter;

  public VodSerialEpisodeViewHolder(
      View itemView, VodSerialEpisodeAdapter adapter) {
    super(itemView, adapter);
    this.adapter = adapter;
  }

  @Override
  public void bind(VodSerialEpisodeItem item) {
    // The episode number is converted to a string and formatted into the label_episode string
    // resource.
    titleView.setText(itemView.getContext().getString(R.string.label_episode, item.getEpisode().toString()));
    descriptionView.setText(item.getTitle());

    viewedView.setVisibility(View.INVISIBLE);

    if (item.isViewed()) {
      viewedView.setVisibility(View.VISIBLE);
    } else {
      viewedView.setVisibility(View.INVISIBLE);
    }

    // A row bound while the list is unfocused gets no cursor, even if it is the selected position.
    if (adapter.getSelectedPosition() == getAdapterPosition() && adapter.hasFocus()) {
      showCursor();
    } else {
      hideCursor();
    }
  }

  @Override
  public void showCursor() {
    // When reached from bind the adapter has focus, so this branch applies; the else branch covers
    // calls made while the list is unfocused.
    if (adapter.hasFocus()) {
      cursorActive.setVisibility(View.INVISIBLE);
      cursorInactive.setVisibility(View.VISIBLE);
    } else {
      cursorActive.setVisibility(View.VISIBLE);
      cursorInactive.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void hideCursor() {
    cursorActive.setVisibility(View.INVISIBLE);
    cursorInactive.setVisibility(View.INVISIBLE);
  }

}
