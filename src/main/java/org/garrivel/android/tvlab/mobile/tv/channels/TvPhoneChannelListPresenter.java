/*
 * Supplies one category's channel list and keeps the shared TV guide context current. Data comes
 * from the injected TvDataContract, and the view is told to rebuild through onDataSetChanged. An
 * optional synchronization handler is scheduled on resume, on visibility change and on update, and
 * reset on stop. Between onResume and onStop the presenter is registered on the default EventBus.
 * While registered it handles channel selections, which can move the list to another category and
 * post a category-change event.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationHandler;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationPresenter;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationView;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;

import timber.log.Timber;

public class TvPhoneChannelListPresenter
        extends MvpBasePresenter<MvpView<MvpPresenter>>
        implements TvPhoneChannelListContract.Presenter, ChannelListSynchronizationPresenter {


    /**
     * Both injected fields are filled inside the constructor by DU, so they are usable from the
     * first method call onward.
     */
    @Inject TvDataContract mDS;

    @Inject TvGuideContext mTvContext;

    /**
     * The same object is also cast to TvPhoneChannelListContract.View in event(), so the view
     * passed in must implement both interfaces.
     */
    private final ChannelListSynchronizationView mView;
    private long mCategoryId;
    private ChannelListSynchronizationHandler mSynchronizationHandler;

    TvPhoneChannelListPresenter(Activity activity, long categoryId,
                                ChannelListSynchronizationView view) {
        super(activity, view);
        DU.with(activity).inject(this);
        mCategoryId = categoryId;
        mView = view;
    }


    @Override
    public void attachSynchronizationHandler(ChannelListSynchronizationHandler synchronizationHandler) {
        mSynchronizationHandler = synchronizationHandler;
        mSynchronizationHandler.attachView(mView);
    }

    @Override
    public void detachSynchronizationHandler() {
        if(mSynchronizationHandler != null) {
            mSynchronizationHandler.detachView();
            mSynchronizationHandler = null;
        }
    }

    @Override
    public void start() {
        // Only a non-empty category triggers onDataSetChanged; for a null or empty list the
        // fragment never builds an adapter.
        List<TvGuideChannel> list = mDS.getCategoryChannels(mCategoryId);
        if(list != null && list.size() > 0) {
            mView.onDataSetChanged();
        }
    }

    @Override
    public void onResume() {

        if(mSynchronizationHandler != null) {
            mSynchronizationHandler.scheduleChannelProgramsUpdate();
        }

        // The guard prevents a second register call on repeated resumes, which the greenrobot
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {

        if(mSynchronizationHandler != null) {
            mSynchronizationHandler.reset();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemsVisibilityChanged() {

        if(mSynchronizationHandler != null) {
            mSynchronizationHandler.scheduleChannelProgramsUpdate();
        }
    }

    @Override
    public void update() {
        // The list is redrawn whenever the context was stale, even though the schedule reload may
        // finish later.
        if(updateContext()) {
            mView.onDataSetChanged();
        }

        if(mSynchronizationHandler != null) {
            mSynchronizationHandler.scheduleChannelProgramsUpdate();
        }
    }

    @Override
    public void forceUpdate() {
        mView.onDataSetChanged();
    }

    /**
     * Returns true when the browsing date differs from the data source's current date and a
     * schedule reload was started, otherwise false.
     */
    private boolean updateContext() {
        LocalDate today = mDS.getCurrentDate();
        // For example, a context left on yesterday reloads the current channel's schedule for
        // today; on success the schedule, current program with its position and count, and
        // browsing date are set.
        if (!mTvContext.getBrowsingDate().equals(today)) {
            // Context is not up to date, update it with data related with today's date
            mDS.getSchedule(mTvContext.getCurrentChannel().getId(),
                    today,
                    s -> {
                        TvGuideProgram program = s.getCurrentProgram();
                        mTvContext.setCurrentSchedule(s);
                        mTvContext.setCurrentProgram(program,
                                s.getProgramPosition(program),
                                s.getItems().size());
                        // Update browsing date
                        mTvContext.setBrowsingDate(today);
                        // Posted after the context is updated so subscribers read the new state.
                        EventBus.getDefault().post(new TvUpdateContextEvent());
                    },
                    e -> handleError(e,
                            message -> {
                                // Errors whose kind requires logout show a dialog whose button
                                // logs out; the rest are only logged.
                                if (e.kind().shouldLogout()) {
                                    mView.showError(
                                            message,
                                            new DialogInterface.OnClickListener[]{
                                                    (dialog, which) -> logoutOnError()
                                            }
                                    );
                                } else {
                                    Timber.e(e, "%s @updateContext: ", LogTopic.CRITICAL);
                                }
                            }, R.string.error_loading_epg));
            // The result does not depend on whether the reload succeeds.
            return true;
        }
        return false;
    }

    @Override
    public List<TvGuideChannel> getChannelsList() {
        return mDS.getCategoryChannels(mCategoryId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvChannelSelectedPhoneEvent event) {
        Timber.d("%s @event(TvChannelSelectedPhoneEvent event)", LogTopic.CRITICAL);

        // First get the selected channel
        TvGuideChannel channel = mDS.getChannelById(event.getChannelId());
        // Unknown channels, or channels with no category, are ignored.
        if(channel == null || channel.getCategoryId() == null) {
            return;
        }

        // Find corresponding category

        TvGuideCategory category;
        // While the current category has id 0, the selection stays in category 0; otherwise it
        // moves to the channel's own category.
        if(mTvContext.getCurrentCategory().getId() == 0) {
            category = mDS.getCategoryById(0L);
        } else {
            category = mDS.getCategoryById(channel.getCategoryId());
        }

        if(category == null) {
            return;
        }

        // Find channel index within the category

        List<TvGuideChannel> channels = mDS.getCategoryChannels(category.getId());

        // If the channel is not found in the list, the index stays 0. For ids [5, 9, 12],
        // selecting channel 9 gives index 1.
        int index = 0;
        for(int cc = 0, s = channels.size() ; cc < s ; cc++) {
            if(channel.getId() == channels.get(cc).getId()) {
                index = cc;
                break;
            }
        }

        int categoryChannelsCount = channels.size();
        mTvContext.setCurrentChannel(channel, index, categoryChannelsCount);

        // Event leads to a category change?
        boolean categoryChanged = category.getId() != mTvContext.getCurrentCategory().getId();

        // The category-change flag was computed before setCurrentCategory, so it compares against
        // the old category.
        if(categoryChanged) {
            // mCategoryId changes before onDataSetChanged, so the rebuilt list reads the new
            // category's channels and selectPosition's index matches them.
            mCategoryId = category.getId();
            // Set categories data in TvContext
            mTvContext.setCurrentCategory(category);
        }

        ((TvPhoneChannelListContract.View) mView).onDataSetChanged();
        ((TvPhoneChannelListContract.View) mView).selectPosition(index);

        // The category event is posted after the list and selection are updated.
        if(categoryChanged) {
            // Post event to change EPG category (when necessary)
            EventBus.getDefault().post(new TvChannelCategorySelectedPhoneEvent(mCategoryId));
        }
    }

}
