/*
 * Butter Knife binding that stores the fragment's channel RecyclerView in mListView at bind time
 * and nulls it on unbind, which may run only once. After that the fragment must not use mListView.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvChannelListFragment_ViewBinding implements Unbinder {
  private TvChannelListFragment target;

  @UiThread
  public TvChannelListFragment_ViewBinding(TvChannelListFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or if the view under it is not a RecyclerView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_tv_channels_list, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvChannelListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
