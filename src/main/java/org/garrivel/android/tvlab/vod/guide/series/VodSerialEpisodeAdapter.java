/*
 * RecyclerView adapter for the serial episode list. It owns an inner MvpListView, which acts as
 * the EpisodeListView the presenter talks to: the presenter pushes items and viewed-state changes
 * through it. In the other direction, a DPAD action press on the adapter calls the presenter's
 * onEpisodeSelect with the selected item and its 1-based position.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import android.app.Activity;
import android.view.View;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialEpisodeItem;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.framework.view.dpad.DpadRecyclerViewAdapter;

/**
 * RecyclerView Adapter for serial episode list
 */
class VodSerialEpisodeAdapter extends
    DpadRecyclerViewAdapter<DpadCursorItemViewHolder<VodSerialEpisodeItem>, VodSerialEpisodeItem> {

  private final MvpListView mvpView;

  VodSerialEpisodeAdapter(Activity activity, boolean focusable) {
    // Passes the episode row layout and row height dimension to the base adapter, with null, null
    // and 0 for the remaining base parameters.
    super(activity, R.layout.vod_episode_item,
        R.dimen.vod_guide_series_list_item_height,
        null, null, 0, focusable);

    mvpView = new MvpListView(activity);
  }

  public MvpListView getMvpView() {
    return mvpView;
  }

  @Override
  protected void notifyOnItemSelected(int abstime) {
    // nothing to do here
  }

  @Override
  public void handleActionDpadKey() {
    super.handleActionDpadKey();
    // Needs the presenter to be set first, which the presenter's constructor does. The index
    // passed is 1-based, so the third row sends 3.
    mvpView.presenter.onEpisodeSelect(mItems.get(getSelectedPosition()), getSelectedPosition() + 1);
  }

  @Override
  protected void notifyOnItemAction(int abstime) {
    // Nothing to do here
  }

  @Override
  protected DpadCursorItemViewHolder<VodSerialEpisodeItem> createViewHolderForViewType(
      int viewType, View view) {
    return new VodSerialEpisodeViewHolder(view, this);
  }

  @Override
  protected int getLayoutByViewType(int viewType) {
    return R.layout.vod_episode_item;
  }

  /**
   * An inner class, so it can read mItems and call setItems on the enclosing adapter.
   */
  class MvpListView extends MvpBaseView implements VodItemContentContract.EpisodeListView {

    private VodItemContentContract.EpisodePresenter presenter;

    MvpListView(Activity activity) {
      super(activity);
    }

    @Override
    public void setPresenter(VodItemContentContract.EpisodePresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public VodItemContentContract.EpisodePresenter getPresenter() {
      return presenter;
    }

    @Override
    public void setListItems(List<VodSerialEpisodeItem> items, int position) {
      setItems(items, position);
    }

    @Override
    public void onItemChanged(Integer position) {
      // Converts the 1-based series index to a row index, so position 1 updates row 0; indexes
      // outside the list are ignored.
      int targetPosition = position - 1;
      if (targetPosition >= 0 && targetPosition < getItemCount()) {
        if (mItems.get(targetPosition) != null) {
          mItems.get(targetPosition).setViewed(true);
          // Redraws only this row, so that bind shows the viewed marker.
          notifyItemChanged(targetPosition);
        }
      }
    }
  }
}
