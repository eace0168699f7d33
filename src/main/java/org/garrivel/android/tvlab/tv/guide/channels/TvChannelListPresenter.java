/*
 * Shows the channels of one guide category and keeps that list in step with the shared guide state
 * in mTvContext. The lifecycle calls start, onResume, onStop and update drive a
 * ChannelListSynchronizationHandler that runs, schedules or resets channel program updates.
 * Category, date and search changes are written into mTvContext and announced with a
 * TvUpdateContextEvent on the default EventBus. They reach the view as onDataSetChanged for a full
 * reload, or onChannelDataChanged for one row, each at a channel position. Favorite changes go to
 * mDS, and then the presenter either marks the adapter row or reloads the list when category 1000
 * is current. An inner search presenter matches channels by pattern and moves the context to a
 * chosen channel.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.view.search.BaseSearchViewPresenter;
import org.garrivel.android.tvlab.framework.view.search.SearchResult;
import org.garrivel.android.tvlab.framework.view.search.SearchViewContract;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationHandler;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationPresenter;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationView;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.categories.TvCategorySelectedEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

public class TvChannelListPresenter
        extends MvpBasePresenter<MvpView<MvpPresenter>>
        implements TvChannelListContract.Presenter, ChannelListSynchronizationPresenter {

    public static final String TAG = TvChannelListPresenter.class.getSimpleName();

    @Inject
    TvDataContract mDS;
    @Inject
    TvGuideContext mTvContext;
    private final TvChannelListContract.View mView;
    private final ChannelListSynchronizationHandler mSynchronizationHandler;

    private final Activity context;
    /**
     * Id of the category whose channels getChannelsList returns. It starts at the context's
     * current category, or 0 when there is none, and changes on category selection and on context
     * update events.
     */
    private long mCategoryId;
    /**
     * Text saved when a search is submitted or a result is picked. It stays null until then, is
     * returned by getLastSearchQuery and prefills every new search presenter.
     */
    private String searchFilterText;

    /**
     * Starts as palette entry 0, with gray as the fallback, and is replaced by the color carried
     * in a category selection event.
     */
    private int mCategoryColor;

    TvChannelListPresenter(Activity context, TvChannelListContract.View view,
                           ChannelListSynchronizationView synchronizationView) {
        super(context, view);

        // Injection has to come before the next lines, because mTvContext is still null until it
        // has run.
        DU.with(context).inject(this);

        this.context = context;
        this.mView = view;
        this.mCategoryId = mTvContext.getCurrentCategory() != null ? mTvContext.getCurrentCategory().getId() : 0;
        Resources res = context.getResources();
        // The TypedArray is read once and recycled right away, so it must not be touched after the
        // recycle call.
        TypedArray colors = res.obtainTypedArray(R.array.category_palette_material_spread);
        this.mCategoryColor = colors.getColor(0, Color.GRAY);
        colors.recycle();

        // synchronization handler
        this.mSynchronizationHandler = new ChannelListSynchronizationHandler(context, this, synchronizationView);
    }


    @Override
    public void start() {
        // A remembered channel position is restored only when at least one category exists and a
        // position is stored. Synchronization runs in every case.
        List<TvGuideCategory> categories = mDS.getCategories();

        if (categories != null && categories.size() > 0) {
            if (mTvContext.getCurrentChannelPosition() != null) {
                mView.onDataSetChanged(mTvContext.getCurrentChannelPosition());
            }
        }

        // start synchronization
        mSynchronizationHandler.runChannelProgramsUpdate();
    }

    @Override
    public void onResume() {
        // Resuming only schedules an update, while start runs one at once and onStop resets the
        // handler.
        mSynchronizationHandler.scheduleChannelProgramsUpdate();
    }

    @Override
    public void onStop() {
        mSynchronizationHandler.reset();
    }

    @SuppressWarnings("unused")
    @Override
    public void onItemsVisibilityChanged() {
        mSynchronizationHandler.scheduleChannelProgramsUpdate();
    }

    @Override
    public void update() {
        // The list is reloaded at the current position only when updateContext reports a date
        // change. The schedule update is requested either way.
        if (updateContext()) {
            mView.onDataSetChanged(mTvContext.getCurrentChannelPosition());
        }

        // update schedule data
        mSynchronizationHandler.scheduleChannelProgramsUpdate();
    }

    /**
     * Returns false and does nothing when the browsing date already equals mDS's current date.
     * Otherwise it requests the current channel's schedule for the new date and returns true right
     * away, whatever the outcome of the request. The browsing date is set only in the success
     * callback, so after a failure the dates still differ and the next update tries again.
     */
    private boolean updateContext() {
        // keep current date
        final LocalDate date = mDS.getCurrentDate();

        if (mTvContext.getBrowsingDate().equals(date)) {
            return false;
        }

        mDS.getSchedule(mTvContext.getCurrentChannel().getId(),
                date,
                schedule -> {
                    // The schedule, then the program with its position and the schedule's item
                    // count, and then the date are all stored before the event is posted, so
                    // listeners read a complete context.
                    TvGuideProgram selectedProgram = schedule.getCurrentProgram();
                    mTvContext.setCurrentSchedule(schedule);
                    mTvContext.setCurrentProgram(selectedProgram,
                            schedule.getProgramPosition(selectedProgram),
                            schedule.getItems().size());
                    mTvContext.setBrowsingDate(date);

                    EventBus.getDefault().post(new TvUpdateContextEvent());
                },
                e -> handleError(e, message -> {
                    // An error whose kind asks for logout shows the message with one button that
                    // logs out. Any other error is only logged as critical.
                    if (e.kind().shouldLogout()) {
                        mView.showError(message, new DialogInterface.OnClickListener[]{
                                (dialog, which) -> logoutOnError(),
                        });
                    } else {
                        Timber.e(e, "%s @updateContext: ", LogTopic.CRITICAL);
                    }
                }, new int[]{
                        R.string.error_loading_epg
                }));

        return true;
    }

    @Override
    public List<TvGuideChannel> getChannelsList() {
        // Returns null instead of throwing when mDS has not been injected.
        return mDS != null ? mDS.getCategoryChannels(mCategoryId) : null;
    }

    @Override
    public TvGuideCategory getChannelsCategory() {
        return mDS.getCategoryById(mCategoryId);
    }

    @Override
    public int getCategoryColor() {
        return mCategoryColor;
    }

    @SuppressWarnings("unused")
    @Override
    public void onCategorySelected(TvCategorySelectedEvent event) {
        // notify
        this.mCategoryId = event.getCategoryId();
        this.mCategoryColor = event.getCategoryColor();

        mView.onDataSetChanged(event.getSelectChannelPosition());
    }

    @Override
    public boolean isChannelFavorited(TvChannelListAdapter adapter, int position) {
        // A negative item id is treated as not favorite, and mDS is not queried for it.
        long channelId = adapter.getItemId(position);
        return channelId >= 0 && mDS.isFavoriteChannel(channelId);
    }

    @Override
    public void toggleChannelFavorited(TvChannelListAdapter adapter) {
        // get channel id
        final long channelId = adapter.getSelectedChannelId();
        // A negative selected id means nothing is toggled and the view is left as is.
        if (channelId < 0) {
            return;
        }

        // store favourites in database & synchronize data set in UI
        mDS.toggleFavoriteChannel(channelId);

        // favorites category: the list needs to be refreshed
        if (mTvContext.getCurrentCategory().getId() != 1000L) {
            // Outside category 1000 only the selected row's marker is updated. In category 1000
            // the whole list is reloaded instead.
            adapter.indicateSelectedChannelFavorite();
        } else {
            int position = mTvContext.getCurrentChannelPosition();

            // A position at or past the last index is pulled back to total minus 2, or to 0 when
            // the total is 1 or less. For example, with a total of 5, position 4 becomes 3, while
            // positions 0 to 3 stay as they are.
            if (position >= mTvContext.getCurrentCategoryTotal() - 1) {
                position = mTvContext.getCurrentCategoryTotal() > 1 ?
                        mTvContext.getCurrentCategoryTotal() - 2 : 0;
            }

            mView.onDataSetChanged(position);
        }
    }

    @Override
    public void toggleChannelFavorited(TvChannelListAdapter adapter, int position) {
        // Here the id is read from the given row, and the same clamp is applied to the passed
        // position, not to the context's position. Outside category 1000 the view is not touched.
        long channelId = adapter.getItemId(position);
        mDS.toggleFavoriteChannel(channelId);

        // favorites category: the list needs to be refreshed
        if (mTvContext.getCurrentCategory().getId() == 1000L) {
            if (position >= mTvContext.getCurrentCategoryTotal() - 1) {
                position = mTvContext.getCurrentCategoryTotal() > 1 ?
                        mTvContext.getCurrentCategoryTotal() - 2 : 0;
            }

            mView.onDataSetChanged(position);
        }
    }

    @Override
    public void addChannelFavorited(TvChannelListAdapter adapter) {
        // get channel id
        final long channelId = adapter.getSelectedChannelId();
        if (channelId < 0) {
            return;
        }

        // The toggle runs only when the channel is not yet a favorite, so this call can only add.
        if (!mDS.isFavoriteChannel(channelId)) {
            mDS.toggleFavoriteChannel(channelId);

            adapter.indicateSelectedChannelFavorite();
        }
    }

    @Override
    public void deleteChannelFavorited(TvChannelListAdapter adapter) {
        // get channel id
        final long channelId = adapter.getSelectedChannelId();
        if (channelId < 0) {
            return;
        }

        // The toggle runs only when the channel is a favorite, so this call can only remove. The
        // view then refreshes the same way as in toggleChannelFavorited.
        if (mDS.isFavoriteChannel(channelId)) {
            mDS.toggleFavoriteChannel(channelId);

            // favorites category: the list needs to be refreshed
            if (mTvContext.getCurrentCategory().getId() != 1000L) {
                adapter.indicateSelectedChannelFavorite();
            } else {
                int position = mTvContext.getCurrentChannelPosition();

                if (position >= mTvContext.getCurrentCategoryTotal() - 1) {
                    position = mTvContext.getCurrentCategoryTotal() > 1 ?
                            mTvContext.getCurrentCategoryTotal() - 2 : 0;
                }

                mView.onDataSetChanged(position);
            }
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onUpdateContextEvent(boolean categoryChange) {
        long categoryId = mTvContext.getCurrentCategory().getId();
        int channelPosition = mTvContext.getCurrentChannelPosition();

        // A full reload happens when the context's category differs from the one shown or the
        // caller flags a category change. Otherwise only the row at the current position is
        // refreshed.
        if (mCategoryId != categoryId || categoryChange) {
            mCategoryId = mTvContext.getCurrentCategory().getId();
            mView.onDataSetChanged(channelPosition);
        } else {
            mView.onChannelDataChanged(channelPosition);
        }
    }

    @Override
    public boolean isFirstCategoryCurrent() {
        // The first category id is 0 when BusinessRule.EXCLUDE_CATEGORY_ALL.no() is true, and 1000
        // otherwise.
        long categoryId = BusinessRule.EXCLUDE_CATEGORY_ALL.no() ? 0 : 1000L;
        return mCategoryId == categoryId;
    }

    @Override
    public boolean isLastCategoryCurrent() {
        // The last id in mDS's category order counts as the last category. The order must hold at
        // least one id, because an empty array makes the index -1 and throws.
        long[] ids = mDS.getCategoriesOrder();
        return mCategoryId == ids[ids.length - 1];
    }

    @Override
    public boolean isCategoryCurrent(long categoryId) {
        return mCategoryId == categoryId;
    }

    @Override
    public RemoteControlFunction getRemoteControlFunction(int keyCode) {
        // Any exception while mapping the key is logged to Crashlytics and turned into a null
        // result, so callers must accept null as meaning no function.
        try {
            // check mapping of key based on current configuration and return assigned function
            return mDS.getSystemSettings().getRemoteControlSet().mapCodeToKey(keyCode);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.format(Locale.ENGLISH,
                    "ERROR/%s @handleExtraRemoteControlKey: exception when mapping key code %d", TAG, keyCode));

            return null;
        }
    }

    @Override
    public void openSearchWidget() {
        mView.openSearchWidget();
    }

    @Override
    public String getSearchTitle() {
        return context.getString(R.string.tv_guide_channel_search_title);
    }

    @Override
    public String getLastSearchQuery() {
        return searchFilterText;
    }

    @Override
    public SearchViewContract.Presenter getSearchPresenter(SearchViewContract.View searchView,
                                                           SearchViewContract.SuggestionsListView suggestionsView) {
        // Each call builds a new search presenter, prefilled with the last stored query.
        return new ListingSearchPresenter(searchView, suggestionsView);
    }

    /**
     * Both hooks are empty because this presenter creates and owns its handler in the constructor.
     */
    @Override
    public void attachSynchronizationHandler(ChannelListSynchronizationHandler handler) {
        // synchronization is done in channel list
    }

    @Override
    public void detachSynchronizationHandler() {
        // synchronization is done in channel list
    }


    /**
     * Reads mDS, context and searchFilterText from the enclosing presenter and writes the text
     * back to it.
     */
    private class ListingSearchPresenter extends BaseSearchViewPresenter {

        /**
         * Both fields hold the text and matches from the most recent executeSearch call. They are
         * null before the first search.
         */
        String lastQueryText;
        List<TvGuideChannel> lastQueryResults;

        ListingSearchPresenter(SearchViewContract.View searchView,
                               SearchViewContract.SuggestionsListView suggestionsView) {
            super(context, searchView, suggestionsView);
            setInitialQueryText(getLastSearchQuery());
        }

        @Override
        protected Subscription executeSearch(String queryText,
                                             Action1<List<SearchResult>> onSuccess,
                                             Action1<DataException> onError) {
            lastQueryText = queryText;
            // The search runs on the calling thread. Each matching channel becomes a SearchResult
            // with its id and title.
            lastQueryResults = mDS.searchChannelsByPattern(queryText);

            List<SearchResult> suggestions = new ArrayList<>();
            for (TvGuideChannel channel : lastQueryResults) {
                suggestions.add(new SearchResult(channel.getId(), channel.getTitle()));
            }

            // Observable.just emits one item, so onSuccess receives the full list once, inside
            // subscribe. onError is never called here.
            return Observable.just(suggestions)
                    .subscribe(onSuccess);
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // The stored text is lastQueryText, the last searched text, not the submitted query
            // argument.
            searchFilterText = lastQueryText;

            // The search view is dismissed only for at least two characters and when no task is
            // running or waiting. Returning false leaves the submit to the search view's default
            // handling.
            if (lastQueryText != null && lastQueryText.length() >= 2) {
                if (!taskHandler.hasRunningOrWaitingTask()) {
                    mainSearchView.dismiss();
                }
            }

            return false;
        }

        @Override
        public void onSearchResultSelected(SearchResult item, int position) {
            searchFilterText = lastQueryText;

            mainSearchView.dismiss();

            // Nothing changes in the context when the channel is unknown or has no category id,
            // although the search view has already been dismissed.
            TvGuideChannel channel = mDS.getChannelById(item.getId());
            if (channel != null && channel.getCategoryId() != null) {
                // switch to channel category and position context
                int channelPosition, total;

                // For a nonzero category the channel's index is found by a linear scan of that
                // category's list, and stays 0 when no id matches.
                if (channel.getCategoryId() != 0) {
                    List<TvGuideChannel> channels = mDS.getCategoryChannels(channel.getCategoryId());

                    channelPosition = 0;
                    total = channels.size();

                    int i, n = total;
                    for (i = 0; i < n; i++) {
                        if (channel.getId() == channels.get(i).getId()) {
                            channelPosition = i;
                            break;
                        }
                    }
                } else {
                    // In category 0 the position comes from the channel number. For example,
                    // number 12 gives position 11, and the total is the size of category 0.
                    channelPosition = (int) channel.getNumber().longValue() - 1;
                    total = mDS.getCategoryChannels(0).size();

                }

                // current category
                TvGuideCategory category = mDS.getCategoryById(channel.getCategoryId());
                // A category id with no category behind it leaves the context unchanged.
                if (category == null) {
                    return;
                }

                // The category is set before the channel, and the event is posted only after both
                // are set.
                mTvContext.setCurrentCategory(category);
                mTvContext.setCurrentChannel(channel, channelPosition, total);

                EventBus.getDefault().post(new TvUpdateContextEvent());
            }
        }
    }
}
