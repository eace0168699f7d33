/*
 * Binds the channel list of one category on phones to rows. Each row drives its own
 * TvChannelPresenter, which calls back into the row's view methods. The list comes from the list
 * presenter at construction and again in set(). mSelectedPosition marks one row and starts at the
 * current channel of the injected TvGuideContext. Taps go through selectPosition and then EventBus
 * as TvChannelClickedEvent, long taps go to the favorites presenter by position, and the
 * RecyclerView is kept on attach so selection changes can scroll to the marked row.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelClickedEvent;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelContract;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelPresenter;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.greenrobot.eventbus.EventBus;

/**
 * Touch list of the channels of one category on the phone. Each row is bound by its own
 * TvChannelPresenter, as on TV. The row of the context's current channel is marked; a tap marks
 * the tapped row and posts TvChannelClickedEvent, which starts that channel, and a long tap
 * toggles the channel's favorite flag.
 */
public class TvPhoneChannelListAdapter extends RecyclerView.Adapter<TvPhoneChannelListAdapter.ChannelItemViewHolder> {

    /**
     * The activity, used for injection, inflating, each row's presenter and Glide.
     */
    private final Activity mContext;
    private final LayoutInflater mInflater;
    /**
     * Supplies the channel list; the adapter keeps only the returned list reference.
     */
    private final TvPhoneChannelListContract.Presenter mPresenter;
    /**
     * Receives long taps as list positions.
     */
    private final TvPhoneFavoriteChannelsContract.Presenter mFavoritesPresenter;

    /**
     * Injected in the constructor; its current channel decides which row is marked first.
     */
    @Inject
    TvGuideContext mTvGuideContext;

    private List<TvGuideChannel> mItems;
    /**
     * Index of the marked row; NO_POSITION (-1) marks none, since no bound position equals it.
     */
    private int mSelectedPosition;
    /**
     * Null until onAttachedToRecyclerView; scrolling is skipped while it is null.
     */
    private RecyclerView mRecyclerView;

    public TvPhoneChannelListAdapter(Activity context,
                                     TvPhoneChannelListContract.Presenter presenter,
                                     TvPhoneFavoriteChannelsContract.Presenter favoritesPresenter) {
        // Injection comes first because getCurrentChannelPosition below reads mTvGuideContext.
        DU.with(context).inject(this);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPresenter = presenter;
        mFavoritesPresenter = favoritesPresenter;

        mItems = mPresenter.getChannelsList();
        mSelectedPosition = getCurrentChannelPosition();
    }

    /**
     * Reloads the channels from the presenter and marks the context's current channel again.
     */
    public void set() {
        mItems = mPresenter.getChannelsList();
        mSelectedPosition = getCurrentChannelPosition();
        // Every row is rebound, since both the list and the mark may have moved.
        notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        mSelectedPosition = position;
        // Rebinding all rows also clears the previous mark. An out-of-range position marks nothing
        // and does not scroll.
        notifyDataSetChanged();
        if (mRecyclerView != null && position >= 0 && position < getItemCount()) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * Position of the context's current channel in this list, or NO_POSITION when it is not
     * listed here.
     */
    private int getCurrentChannelPosition() {
        TvGuideChannel current = mTvGuideContext.getCurrentChannel();
        if (current == null || mItems == null) return RecyclerView.NO_POSITION;
        for (int i = 0, size = mItems.size(); i < size; i++) {
            // Matched by id, not by identity, so an equal channel from another list still counts.
            // Example: current id 7 at index 3 gives 3.
            if (mItems.get(i).getId() == current.getId()) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Scrolls to the mark set in the constructor, which may be out of view in a long list.
        if (mSelectedPosition >= 0 && mSelectedPosition < getItemCount()) {
            mRecyclerView.scrollToPosition(mSelectedPosition);
        }
    }

    @Override
    public ChannelItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelItemViewHolder(mInflater.inflate(R.layout.tv_channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelItemViewHolder holder, int position) {
        // Only the row at mSelectedPosition gets the cursor. Every other bind hides it, which also
        // clears recycled rows.
        holder.bind(mItems.get(position), position == mSelectedPosition);
    }

    /**
     * The channel id, or NO_ID for a position outside the list.
     */
    @Override
    public long getItemId(int position) {
        return (mItems != null && position >= 0 && position < mItems.size())
                ? mItems.get(position).getId()
                : RecyclerView.NO_ID;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return (mItems == null) ? 0 : mItems.size();
    }

    /**
     * Row view that its presenter fills through TvChannelContract.View; the progress and dialog
     * callbacks do nothing here.
     */
    class ChannelItemViewHolder extends RecyclerView.ViewHolder
            implements TvChannelContract.View, View.OnClickListener, View.OnLongClickListener {

        private final View mFavoriteStarView;
        private final View mAudioIndicatorView;
        private final ImageView mChannelLogoView;
        private final TextView mChannelNumberView;
        private final TextView mChannelTitleView;
        private final View mActiveCursorView;
        private final TextView mProgramItemDescriptionView;
        private final ProgressBar mProgramItemProgressView;

        private final TvChannelContract.Presenter mChannelPresenter;

        ChannelItemViewHolder(View itemView) {
            super(itemView);
            mFavoriteStarView = itemView.findViewById(R.id.tv_channel_item_favorite_star);
            mAudioIndicatorView = itemView.findViewById(R.id.tv_channel_item_audio_indicator);
            mChannelLogoView = itemView.findViewById(R.id.tv_channel_item_logo);
            mChannelNumberView = itemView.findViewById(R.id.tv_channel_item_channel_number);
            mChannelTitleView = itemView.findViewById(R.id.tv_channel_item_channel_title);
            mActiveCursorView = itemView.findViewById(R.id.tv_channel_item_channel_cursor_active);
            mProgramItemDescriptionView = itemView.findViewById(R.id.tv_channel_item_program_item_description);
            mProgramItemProgressView = itemView.findViewById(R.id.tv_channel_item_program_item_progress);

            // One presenter per holder, created once and reused for every channel this recycled
            // row shows.
            mChannelPresenter = new TvChannelPresenter(mContext, this);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(TvGuideChannel channel, boolean selected) {
            mChannelPresenter.bind(channel);
            // Cursor visibility is set on every bind because recycled rows keep their old state.
            mActiveCursorView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while a change is pending; such taps are
            // ignored.
            if (position < 0 || position >= getItemCount()) return;
            selectPosition(position);
            // The event carries the context, the channel, its index and the list size.
            EventBus.getDefault().post(new TvChannelClickedEvent(
                    mTvGuideContext, mItems.get(position), position, mItems.size()));
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (position < 0 || position >= getItemCount()) return false;
            // Returning true consumes the long tap, so no click follows.
            mFavoritesPresenter.toggleChannelFavorited(position);
            return true;
        }

        @Override
        public void showChannel(Uri logoUri, String channelNumber, String channelTitle,
                                String programmeTitle, int liveProgressPercent) {
            // Glide loads the logo asynchronously; a new load into the same view replaces a
            // pending one from the row's previous channel.
            Glide.with(mContext).load(logoUri).into(mChannelLogoView);
            mChannelNumberView.setText(channelNumber);
            mChannelTitleView.setText(channelTitle);
            mProgramItemDescriptionView.setText(programmeTitle);
            mProgramItemProgressView.setProgress(liveProgressPercent);
        }

        @Override
        public void indicateFavorite(boolean isFavorite) {
            mFavoriteStarView.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        }

        @Override
        public void indicateMultipleAudioTracks(boolean hasMultipleAudioTracks) {
            // INVISIBLE keeps the indicator's space, so titles line up whether or not it shows;
            // the star uses GONE instead.
            mAudioIndicatorView.setVisibility(hasMultipleAudioTracks ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void showProgress() {
            //nothing here
        }

        @Override
        public void showProgress(int stringId) {
            //nothing here
        }

        @Override
        public void dismissProgress() {
            //nothing here
        }

        @Override
        public AlertDialog showError(int msgId, boolean cancelable, DialogInterface.OnClickListener... actions) {
            // The null return means callers that keep a dialog get none from a row.
            return null; //nothing here
        }

        @Override
        public AlertDialog showError(String msg, boolean cancelable, DialogInterface.OnClickListener... actions) {
            return null; //nothing here
        }

        @Override
        public AlertDialog showError(String msg, DialogInterface.OnClickListener... actions) {
            return null; //nothing here
        }

        @Override
        public AlertDialog onContractInactive() {
            return null; //nothing here
        }

        @Override
        public void logout() {
            //nothing here
        }
    }
}
