/*
 * Fills and clears the fragment's mListView field for ButterKnife: the constructor looks the
 * RecyclerView up in the inflated layout, and unbind drops the reference.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvPhoneChannelListFragment_ViewBinding implements Unbinder {
  private TvPhoneChannelListFragment target;

  public TvPhoneChannelListFragment_ViewBinding(TvPhoneChannelListFragment target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a RecyclerView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_tv_channels_list, "field 'mListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TvPhoneChannelListFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
