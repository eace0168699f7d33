/*
 * Defines the calls between a channel list view and its presenter. The view is told of data
 * changes by position and can open a search widget. The presenter supplies the channels and the
 * category color, answers favorite and current-category queries, reacts to category and context
 * events, and builds the search presenter and the remote-control mappings.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.view.search.SearchViewContract;
import org.garrivel.android.tvlab.tv.guide.categories.TvCategorySelectedEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;

public interface TvChannelListContract {
    interface View extends MvpView<MvpPresenter> {
        void onDataSetChanged(int position);

        void onChannelDataChanged(Integer position);

        void openSearchWidget();
    }


    interface Presenter extends MvpPresenter {
        int getCategoryColor();

        List<TvGuideChannel> getChannelsList();

        boolean isChannelFavorited(TvChannelListAdapter adapter, int position);

        /**
         * The two overloads differ only in that the second takes an explicit position.
         */
        void toggleChannelFavorited(TvChannelListAdapter adapter);

        void toggleChannelFavorited(TvChannelListAdapter adapter, int position);

        boolean isFirstCategoryCurrent();

        boolean isLastCategoryCurrent();

        boolean isCategoryCurrent(long categoryId);

        void onUpdateContextEvent(boolean forceRefresh);

        void update();

        void onCategorySelected(TvCategorySelectedEvent event);

        String getSearchTitle();

        /**
         * Builds a search presenter bound to the given search view and suggestions list view.
         */
        SearchViewContract.Presenter getSearchPresenter(SearchViewContract.View searchView,
                                                        SearchViewContract.SuggestionsListView suggestionsListView);

        /**
         * Maps a key code to a RemoteControlFunction.
         */
        RemoteControlFunction getRemoteControlFunction(int keyCode);

        void openSearchWidget();

        void addChannelFavorited(TvChannelListAdapter adapter);

        void deleteChannelFavorited(TvChannelListAdapter adapter);

        TvGuideCategory getChannelsCategory();

        String getLastSearchQuery();
    }
}
