/*
 * Drives a D-pad navigated list of UrlItem rows. Each row is inflated from item_episode_url and
 * wrapped in an EpisodeUrlViewHolder. When the action key is pressed, the selected item is handed
 * to the UrlItemListener supplied at construction. The item-action and item-selected hooks are
 * left empty, so the listener is the only place a choice goes.
 */
package org.garrivel.android.tvlab.vod.guide.series.episode_url;

import android.app.Activity;
import android.view.View;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.framework.view.dpad.DpadRecyclerViewAdapter;

public class EpisodeUrlAdapter extends DpadRecyclerViewAdapter<DpadCursorItemViewHolder<UrlItem>, UrlItem> {

    private UrlItemListener listener;

    EpisodeUrlAdapter(Activity activity, UrlItemListener listener) {
        super(activity, R.layout.item_episode_url, R.dimen.vod_guide_series_list_item_height, null, null, 0, false);
        this.listener = listener;
    }

    @Override
    protected void notifyOnItemAction(int position) {

    }

    @Override
    protected void notifyOnItemSelected(int position) {

    }

    @Override
    protected DpadCursorItemViewHolder<UrlItem> createViewHolderForViewType(int viewType, View itemView) {
        return new EpisodeUrlViewHolder(itemView, this);
    }

    @Override
    public void handleActionDpadKey() {
        super.handleActionDpadKey();
        // The base handler runs first, then the item at the selected position is passed on only if
        // it is not null.
        if (mItems.get(getSelectedPosition()) != null) {
            listener.onClick(mItems.get(getSelectedPosition()));
        }

    }


    @Override
    protected int getLayoutByViewType(int viewType) {
        return R.layout.item_episode_url;
    }

}
