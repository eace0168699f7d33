/*
 * Declares the favorite operations the channel list needs, each addressed by list position.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

public interface TvPhoneFavoriteChannelsContract {

    interface Presenter {

        boolean isChannelFavorited(int position);

        void setAdapter(TvPhoneChannelListAdapter adapter);

        void toggleChannelFavorited(int position);
    }
}
