/*
 * Reads and toggles a channel's favorite state by list position, mapping each position to a
 * channel id through the adapter. Every query therefore needs an adapter to have been set first.
 * The fragment uses the constructor without an adapter and supplies one through setAdapter on its
 * first data change.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

import android.app.Activity;

import javax.inject.Inject;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;

public class TvPhoneFavoriteChannelsPresenter
        implements TvPhoneFavoriteChannelsContract.Presenter {

    private TvPhoneChannelListAdapter channelListAdapter;

    private final TvPhoneChannelListContract.View mView;

    @Inject TvDataContract mDS;

    TvPhoneFavoriteChannelsPresenter(Activity activity,
                                     TvPhoneChannelListAdapter adapter,
                                     TvPhoneChannelListContract.View view) {
        // The data source is injected before anything else, so it is ready when the fields are
        // set.
        DU.with(activity).inject(this);
        channelListAdapter = adapter;
        mView = view;
    }

    TvPhoneFavoriteChannelsPresenter(Activity activity,
                                TvPhoneChannelListContract.View view) {
        DU.with(activity).inject(this);
        mView = view;
    }

    @Override
    public void setAdapter(TvPhoneChannelListAdapter adapter) {
        channelListAdapter = adapter;
    }

    @Override
    public boolean isChannelFavorited(int position) {
        long channelId = channelListAdapter.getItemId(position);
        // A negative item id, such as RecyclerView.NO_ID (-1), returns false without querying the
        // data source.
        return channelId >= 0 &&
                mDS.isFavoriteChannel(channelId);
    }

    @Override
    public void toggleChannelFavorited(int position) {
        mDS.toggleFavoriteChannel(
                channelListAdapter.getItemId(position)
        );
        // The list is redrawn after every toggle so favorite markers reflect the new state.
        mView.onDataSetChanged();
    }
}
